/*
 * Runs DES and triple-DES block encryption through the javax.crypto Cipher API with no padding.
 * Each method first fits the key to the algorithm's length with ByteArrayUtility.resizeBytes, so
 * short keys are repeated and long keys are cut. The two-argument CBC overloads supply
 * ByteArrayUtility.NULL_BYTE_8 as the IV. Any failure is printed and reported as a null result, so
 * callers must check for null.
 */
package com.brilavan.android.toolbox;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtility
{
  // ------------------------------------------------------------------------
  // - PUBLIC MEMBERS --------------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE MEMBERS -------------------------------------------------------
  // ------------------------------------------------------------------------

  // disable the default constructor
  private CryptoUtility()
  { }

  // ------------------------------------------------------------------------
  // - PUBLIC METHODS --------------------------------------------------------
  // ------------------------------------------------------------------------

  public static byte[] encryptDes3Cbc(byte[] key, byte[] data)
  { return encryptDes3Cbc(key, data, ByteArrayUtility.NULL_BYTE_8);
  }
  
  /**
   * With NoPadding the data must be a multiple of 8 bytes; otherwise doFinal throws and null is
   * returned. The output has the same length as the input.
   */
  public static byte[] encryptDes3Cbc(byte[] key, byte[] data, byte[] icv)
  { byte[] result_array = null;
    Cipher cipher_helper = null;
    
    try
    { cipher_helper = Cipher.getInstance("DESede/CBC/NoPadding");
      // DESede takes 24 key bytes: a 16-byte key becomes K1 K2 K1, and an 8-byte key is repeated
      // three times.
      byte[] tripleDes = ByteArrayUtility.resizeBytes(key, 24);
      cipher_helper.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                                          tripleDes, "DESede"), new IvParameterSpec(icv));
      result_array = cipher_helper.doFinal(data);
    }
    catch(Exception e)
    { e.printStackTrace();
    }
    return result_array;
  }
  
  public static byte[] encryptDesCbc(byte[] key, byte[] data)
  { return encryptDesCbc(key, data, ByteArrayUtility.NULL_BYTE_8);
  }
  
  /**
   * Single DES in CBC mode; data must again be a multiple of 8 bytes.
   */
  public static byte[] encryptDesCbc(byte[] key, byte[] data, byte[] icv)
  { byte[] result_array = null;
    Cipher cipher_helper = null;
    
    try
    { cipher_helper = Cipher.getInstance("DES/CBC/NoPadding");
      // DES keys are 8 bytes, so only the first 8 of a longer key are used and a shorter key is
      // repeated.
      byte[] singleDes = ByteArrayUtility.resizeBytes(key, 8);
      cipher_helper.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                                          singleDes, "DES"), new IvParameterSpec(icv));
      result_array = cipher_helper.doFinal(data);
    }
    catch(Exception e)
    { e.printStackTrace();
    }
    return result_array;
  }
  
  /**
   * ECB mode takes no IV, so each 8-byte block is encrypted on its own and equal input blocks give
   * equal output blocks.
   */
  public static byte[] encryptDesEcb(byte[] key, byte[] data)
  { byte[] result_array = null;
    Cipher cipher_helper = null;
    
    try
    { cipher_helper = Cipher.getInstance("DES/ECB/NoPadding");
      byte[] singleDes = ByteArrayUtility.resizeBytes(key, 8);
      cipher_helper.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                                          singleDes, "DES"));
      result_array = cipher_helper.doFinal(data);
    }
    catch(Exception e)
    { e.printStackTrace();
    }
    return result_array;
  }
  
  public static byte[] decryptDes3Cbc(byte[] key, byte[] data)
  { return decryptDes3Cbc(key, data, ByteArrayUtility.NULL_BYTE_8);
  }
  
  /**
   * Inverse of encryptDes3Cbc: the same key and IV must be used for the original data to come
   * back.
   */
  public static byte[] decryptDes3Cbc(byte[] key, byte[] data, byte[] icv)
  { byte[] result_array = null;
    Cipher cipher_helper = null;
    
    try
    { cipher_helper = Cipher.getInstance("DESede/CBC/NoPadding");
      byte[] tripleDes = ByteArrayUtility.resizeBytes(key, 24);
      cipher_helper.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                                          tripleDes, "DESede"), new IvParameterSpec(icv));
      result_array = cipher_helper.doFinal(data);
    }
    catch(Exception e)
    { e.printStackTrace();
    }
    return result_array;
  }
  
  // ------------------------------------------------------------------------
  // - PROTECTED METHODS -----------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE METHODS -------------------------------------------------------
  // ------------------------------------------------------------------------
}
