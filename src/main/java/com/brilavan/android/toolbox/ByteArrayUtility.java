/*
 * Static helpers for raw byte arrays: hex and BCD conversion, concatenation, tiling to a length,
 * tail extraction and zero padding. The conversions pair up. longToBcdBytes feeds a decimal string
 * through hexToBytes, and bcdBytesToLong reverses it through bytesToHex, so packed BCD is handled
 * as hex whose digits are all 0-9. resizeBytes builds on replicateBytes, and the block padders
 * only compute a rounded size and pass it to padBytes or padBcdBytes. Array results are always
 * freshly allocated, and several methods return null instead of throwing when a size cannot be
 * met.
 */
package com.brilavan.android.toolbox;

public class ByteArrayUtility
{
  // ------------------------------------------------------------------------
  // - PUBLIC MEMBERS --------------------------------------------------------
  // ------------------------------------------------------------------------
   public final static byte[] NULL_BYTE_8 =
                                       ByteArrayUtility.hexToBytes("0000000000000000");

  // ------------------------------------------------------------------------
  // - PRIVATE MEMBERS -------------------------------------------------------
  // ------------------------------------------------------------------------
  
  private final static char[] HEX_VALUE_MAP = 
                                        { '0','1','2','3','4','5','6','7',
                                          '8','9','A','B','C','D','E','F' };

  // ------------------------------------------------------------------------
  // - PUBLIC METHODS --------------------------------------------------------
  // ------------------------------------------------------------------------

  public static String bytesToHex(byte[] byteArray)
  { int i;
    // Two hex characters per byte, high nibble first; an empty array gives an empty string.
    char[] hexChars = new char[byteArray.length * 2];
    int     b_value;

    // process each byte
    for(i=0; i < byteArray.length; i++)
    {
      // The mask turns the signed byte into 0..255, so 0xA5 (stored as -91) becomes 165; 165 >>> 4
      // is 10, giving 'A', and 165 & 0x0F is 5, giving '5'. Digits come out uppercase.
      b_value = byteArray[i] & 0xFF;
      hexChars[i * 2] = HEX_VALUE_MAP[b_value >>> 4];
      hexChars[i * 2 + 1] = HEX_VALUE_MAP[b_value & 0x0F];
    }
    return new String(hexChars);
  }
  
  /**
   * Parses pairs of hex digits in either case into bytes; an odd-length string loses its final
   * character because the length is halved by integer division. It runs during class
   * initialisation for NULL_BYTE_8, before HEX_VALUE_MAP is assigned, so it must not use that
   * table.
   */
  public static byte[] hexToBytes(String string)
  { int i;
    byte[] result_array = new byte[string.length() / 2];

    for(i=0; i < result_array.length; i++)
    {
      // High digit shifted left four bits plus low digit: "3F" gives (3 << 4) + 15 = 63.
      result_array[i] = (byte)((Character.digit(string.charAt(i*2), 16) << 4) 
                      + (Character.digit(string.charAt(i*2+1), 16)));
    }
    return result_array;
  }
  
  /**
   * Reads packed BCD by printing the bytes as hex and parsing that text as decimal: {0x12, 0x34}
   * gives "1234" and then 1234. A nibble above 9 puts a letter in the text, and Long.parseLong
   * then throws NumberFormatException.
   */
  public static long bcdBytesToLong(byte[] byteArray)
  { return Long.parseLong(ByteArrayUtility.bytesToHex(byteArray));
  }
  
  /**
   * Packs the decimal digits of the value two per byte, most significant first.
   */
  public static byte[] longToBcdBytes(long longValue)
  { String longValueString = Long.toString(longValue);
    // hexToBytes needs an even digit count, so a leading zero is added: 123 becomes "0123" and
    // then {0x01, 0x23}.
    if((longValueString.length() % 2) != 0)
    { longValueString = "0" + longValueString;
    }
    return ByteArrayUtility.hexToBytes(longValueString);
  }
  
  /**
   * Copies the array into one a byte longer and stores the new byte last.
   */
  public static byte[] appendByte(byte[] byteArray, byte newData)
  { byte[] result_array = new byte[byteArray.length + 1];
    System.arraycopy(byteArray, 0, result_array, 0, byteArray.length);
    result_array[byteArray.length] = newData;
    return result_array;
  }
    
  /**
   * Result is byteArray followed by newData.
   */
  public static byte[] appendBytes(byte[] byteArray, byte[] newData)
  { byte[] result_array = new byte[byteArray.length + newData.length];
    System.arraycopy(byteArray, 0, result_array, 0, byteArray.length);
    System.arraycopy(newData, 0, result_array, byteArray.length, newData.length);
    return result_array;
  }
  
  /**
   * A single replication, so the result is a same-length copy; padBytes and padBcdBytes use it
   * when no padding is needed.
   */
  public static byte[] replicateBytes(byte[] byteArray)
  { return ByteArrayUtility.replicateBytes(byteArray, 1);
  }
  
  /**
   * Concatenates the array with itself replications times, so {1,2} with 3 gives {1,2,1,2,1,2}. A
   * count below one returns null.
   */
  public static byte[] replicateBytes(byte[] byteArray, int replications)
  { int i;
    byte[] result_array = null;
    
    if(replications >= 1)
    { result_array = new byte[byteArray.length * replications];
      for(i=0; i < replications; i++)
      { System.arraycopy(byteArray, 0, result_array, byteArray.length * i, byteArray.length);
      }
    }
    return result_array;
  }
  
  /**
   * Tiles the source to exactly newSize bytes: replicateBytes supplies the whole copies, and a
   * partial copy of the leading bytes finishes the array. A 16-byte source resized to 24 gives
   * multiple 1 and remainder 8, so the source is followed by its own first 8 bytes. Shrinking 24
   * to 8 gives multiple 0 and keeps the first 8. A newSize of zero or less returns null.
   */
  public static byte[] resizeBytes(byte[] byteArray, int newSize)
  { int multiple = 0;
    int remainder = 0;
    byte[] result_array = null;
    byte[] temp_array = null;
    
    if(newSize > 0)
    { multiple = newSize / byteArray.length;
      remainder = newSize % byteArray.length;
      
      result_array = new byte[newSize];
      
      if(multiple >= 1)
      { temp_array = ByteArrayUtility.replicateBytes(byteArray, multiple);
        System.arraycopy(temp_array, 0, result_array, 0, temp_array.length);
      }
      if(remainder > 0)
      { System.arraycopy(byteArray, 0, result_array, byteArray.length * multiple, remainder);
      }
    }
    return result_array;
  }
  
  /**
   * Returns the last numberOfBytes bytes, or null when more bytes are asked for than exist.
   */
  public static byte[] extractEndBytes(byte[] byteArray, int numberOfBytes)
  { byte[] results = null;
    
    if(numberOfBytes <= byteArray.length)
    { results = new byte[numberOfBytes];
      System.arraycopy(byteArray, byteArray.length - numberOfBytes, results, 0, numberOfBytes);
    }
    return results;
  }
  
  /**
   * Right-pads with zero bytes to size, so {0x41} with size 3 gives {0x41, 0, 0}. An equal size
   * returns a copy and a smaller size returns null.
   */
  public static byte[] padBytes(byte[] byteArray, int size)
  { int i;
    byte[] result_array = null;
    int     padding_count = 0;
    
    if(size > byteArray.length)
    { padding_count = size - byteArray.length;
      result_array = new byte[size];
      System.arraycopy(byteArray, 0, result_array, 0, byteArray.length);
      
      for(i=0; i < padding_count; i++)
      { result_array[byteArray.length + i] = (byte)0x00;
      }
    }
    else if(size == byteArray.length)
    { result_array = ByteArrayUtility.replicateBytes(byteArray);
    }
    return result_array;
  }
  
  /**
   * Rounds the length up to the next multiple of blockSize and right-pads to it: 20 bytes with
   * block 16 gives 16 + 16 = 32, while exactly 16 bytes stays at 16 and is only copied.
   */
  public static byte[] padBytesAsBlock(byte[] byteArray, int blockSize)
  { return ByteArrayUtility.padBytes(byteArray, 
                                     (((byteArray.length / blockSize) * blockSize) + 
                                      ((byteArray.length % blockSize) > 0 ? blockSize : 0)));
  }
  
  /**
   * Like padBytes, but the zeros go in front, which keeps a BCD number's value: {0x12} with size 3
   * gives {0, 0, 0x12}.
   */
  public static byte[] padBcdBytes(byte[] byteArray, int size)
  { int i;
    byte[] result_array = null;
    int     padding_count = 0;
    
    if(size > byteArray.length)
    { padding_count = size - byteArray.length;
      result_array = new byte[size];
      // The source lands at offset size - length, so it ends at the last byte.
      System.arraycopy(byteArray, 0, result_array, 
                                   result_array.length - byteArray.length, byteArray.length);
      
      for(i=0; i < padding_count; i++)
      { result_array[0 + i] = (byte)0x00;
      }
    }
    else if(size == byteArray.length)
    { result_array = ByteArrayUtility.replicateBytes(byteArray);
    }
    return result_array;
  }
  
  /**
   * Same rounding as padBytesAsBlock, with the zeros added in front.
   */
  public static byte[] padBcdBytesAsBlock(byte[] byteArray, int blockSize)
  { return ByteArrayUtility.padBcdBytes(byteArray, 
                                     (((byteArray.length / blockSize) * blockSize) + 
                                      ((byteArray.length % blockSize) > 0 ? blockSize : 0)));
  }
  
  // ------------------------------------------------------------------------
  // - PROTECTED METHODS -----------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE METHODS -------------------------------------------------------
  // ------------------------------------------------------------------------
  
}
