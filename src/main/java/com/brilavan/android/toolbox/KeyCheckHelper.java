/*
 * Decides once, at construction, whether the app passes an access check, and lets callers enforce
 * that result later through validate. The constructor reads an expected key string from the app's
 * manifest meta-data. It compares that string with a value derived from the app or device: the
 * package name, the SHA digests of the signing certificates, or the device ID, each encrypted with
 * triple-DES under privateKey and cut to 16 bytes of hex. For TIME the key is instead decrypted
 * into a start date and an end date, and the check passes while the current time lies between
 * them. The outcome is kept only in m_isKeyMatches.
 */
package com.brilavan.android.toolbox;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.Calendar;

public class KeyCheckHelper
{
  // ------------------------------------------------------------------------
  // - PUBLIC MEMBERS --------------------------------------------------------
  // ------------------------------------------------------------------------
  
  public enum RestrictionLevel
  {
    /**
     * Each level chooses what the manifest key is checked against; NONE skips the check.
     */
    PACKAGE,
    SIGNATURE,
    AID,
    DEVICE_ID,
    TIME,
    NONE
  };
  
  // ------------------------------------------------------------------------
  // - PRIVATE MEMBERS -------------------------------------------------------
  // ------------------------------------------------------------------------
  
  private final static String TAG = KeyCheckHelper.class.getSimpleName();
  
  /**
   * Block size used to pad the input before encryption, and the total length of the derived key:
   * the first 8 and the last 8 ciphertext bytes, giving 32 hex characters.
   */
  private final static int   KEY_BYTE_LENGTH = 16;
  private final static int   KEY_BYTE_LENGTH_TIME = 8;
  
  private Context  m_context = null;
  private RestrictionLevel m_restrictionLevel = RestrictionLevel.NONE;
  /**
   * Set true only by the constructor and never reset, so validate gives the same answer for the
   * life of the object.
   */
  private boolean     m_isKeyMatches = false;
  
  // ------------------------------------------------------------------------
  // - PUBLIC METHODS --------------------------------------------------------
  // ------------------------------------------------------------------------

  public KeyCheckHelper(Context context, String privateKey, 
                        RestrictionLevel restrictionLevel, String keyName)
  { int i = 0;
    String key = null;
    String[] comparable_keys = null;
    
    m_context = context;
    m_restrictionLevel = restrictionLevel;
    
    // NONE passes without reading the manifest. For the other levels, a missing meta-data entry
    // leaves key null and the check failed.
    if(m_restrictionLevel == RestrictionLevel.NONE)
    { m_isKeyMatches = true;
    }
    else
    { key = getKey(keyName);
      
      if(key != null)
      {
        // One matching certificate is enough, which covers packages signed with several.
        if(m_restrictionLevel == RestrictionLevel.SIGNATURE)
        { comparable_keys = getKeysFromSignature(context, privateKey);
          for(i=0; i < comparable_keys.length; i++)
          { if(key.equals(comparable_keys[i]) == true)
            { m_isKeyMatches = true;
              break;
            }
          }
        }
        else if(m_restrictionLevel == RestrictionLevel.TIME)
        { try
          { byte[] date_bytes = null;
            long[] start_date = new long[2];
            long[] end_date = new long[2];
            long      epoch_start_date = 0;
            long      epoch_end_date = 0;
            Calendar calendar = Calendar.getInstance();
            
            // key holds the encrypted BCD start date (yyyyMMdd) followed by the end date
            date_bytes = CryptoUtility.decryptDes3Cbc(privateKey.getBytes(), 
                                                      ByteArrayUtility.hexToBytes(key));
            // With the expected 8-byte plaintext, the first four bytes give the start date and the
            // last four the end date. Here resizeBytes with 4 simply truncates.
            start_date[0] = ByteArrayUtility.bcdBytesToLong(
                                  ByteArrayUtility.resizeBytes(date_bytes, 4));
            start_date[1] = ByteArrayUtility.bcdBytesToLong(
                                  ByteArrayUtility.extractEndBytes(date_bytes, 4));
            // start_date[1] already holds the end date; it is copied into end_date[0] so that both
            // dates go through the same calendar code.
            end_date[0] = start_date[1];
            
            // Splits a yyyyMMdd number: / 10000 gives the year, (% 10000) / 100 gives the month,
            // less one because Calendar months start at zero, and % 100 gives the day. The time of
            // day is set to midnight in the default time zone.
            calendar.set((int)(start_date[0] / 10000),
                         (int)((start_date[0] % 10000) / 100) - 1,
                         (int)(start_date[0] % 100), 0, 0, 0);
            epoch_start_date = calendar.getTimeInMillis();
            
            calendar.set((int)(end_date[0] / 10000),
                         (int)((end_date[0] % 10000) / 100) - 1,
                         (int)(end_date[0] % 100), 0, 0, 0);
            epoch_end_date = calendar.getTimeInMillis();
            
            // The start day is included and the end day is excluded, because the window closes at
            // the midnight that begins the end day.
            if((System.currentTimeMillis() >= epoch_start_date) && 
               (System.currentTimeMillis() < epoch_end_date))
            { m_isKeyMatches = true;
            }
          }
          catch(Exception e)
          { LogHelper.logError(TAG, "KeyCheckHelper", e);
          }
        }
        else
        { String self_key = null;
          // PACKAGE and DEVICE_ID each derive a single expected key, which must match as an exact,
          // case-sensitive string.
          if(m_restrictionLevel == RestrictionLevel.PACKAGE)
          { self_key = getKeyFromPackage(context, privateKey);
          }
          else if(m_restrictionLevel == RestrictionLevel.DEVICE_ID)
          { self_key = getKeyFromDeviceId(context, privateKey);
          }
          // bytesToHex writes uppercase, so the manifest value must use uppercase hex to match.
          if(key.equals(self_key) == true)
          { m_isKeyMatches = true;
          }
        }
      }
    }
  }

  /**
   * Throws IllegalAccessException carrying the restriction level's name when the constructor's
   * check failed. Otherwise it returns quietly, and it may be called any number of times.
   */
  public void validate() throws IllegalAccessException
  {
    if(m_isKeyMatches == false)
    { throw new IllegalAccessException(m_restrictionLevel.name());
    }
  }
  
  // ------------------------------------------------------------------------
  // - PROTECTED METHODS -----------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE METHODS -------------------------------------------------------
  // ------------------------------------------------------------------------

  // Derives the expected key from the application's package name
  private static String getKeyFromPackage(Context context, String privateKey)
  { 
    // Trace: a 25-byte package name is padded to 32 bytes and encrypts to 32 bytes, of which the
    // first 8 and last 8 are hex-encoded. A name of 16 bytes or fewer gives 16 ciphertext bytes,
    // all of which are kept.
    String package_name = context.getPackageName();
    // The bytes of privateKey form the triple-DES key, fitted to 24 bytes inside encryptDes3Cbc,
    // and the default IV is used.
    byte[] result_bytes = CryptoUtility.encryptDes3Cbc(privateKey.getBytes(), 
                          ByteArrayUtility.padBytesAsBlock(package_name.getBytes(), KEY_BYTE_LENGTH));
    return ByteArrayUtility.bytesToHex(ByteArrayUtility.appendBytes(
                                           ByteArrayUtility.resizeBytes(result_bytes, KEY_BYTE_LENGTH / 2), 
                                           ByteArrayUtility.extractEndBytes(result_bytes, KEY_BYTE_LENGTH / 2)));
  }
  
  private static String[] getKeysFromSignature(Context context, String privateKey)
  {
    int i = 0;
    String[] result = null;
    
    try
    { PackageInfo pkgInfo = null;
      byte[] sigData = null;
      MessageDigest messageDigest = null;
      String package_name = context.getPackageName();
      
      pkgInfo = context.getPackageManager().getPackageInfo(package_name,
                                 PackageManager.GET_SIGNATURES); 
      // One derived key per signing certificate, in the order the package manager lists them. An
      // exception is logged and whatever has been built so far is returned, or null if it happens
      // before this array is made.
      result = new String[pkgInfo.signatures.length];
      
      for(i=0; i < pkgInfo.signatures.length; i++)
      {  messageDigest = MessageDigest.getInstance("SHA");
         sigData = pkgInfo.signatures[i].toByteArray();
         messageDigest.update(sigData);
         sigData = messageDigest.digest();
         
        sigData = CryptoUtility.encryptDes3Cbc(privateKey.getBytes(), 
                                                        ByteArrayUtility.padBytesAsBlock(sigData, KEY_BYTE_LENGTH));
        result[i] = ByteArrayUtility.bytesToHex(ByteArrayUtility.appendBytes(
                                           ByteArrayUtility.resizeBytes(sigData, KEY_BYTE_LENGTH / 2), 
                                           ByteArrayUtility.extractEndBytes(sigData, KEY_BYTE_LENGTH / 2)));
      }
    }
    catch(Exception e)
    { LogHelper.logError(TAG, "getKeysFromSignature", e);
    }
    
    return result;
  }
  
  private static String getKeyFromDeviceId(Context context, String privateKey)
  {
    String result = null;
    TelephonyManager telephony_manager = null;
    
    try
    { telephony_manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      // A null device ID gives a null key, which never equals the manifest key.
      String uid = telephony_manager.getDeviceId();
      if(uid != null)
      { byte[] result_bytes = CryptoUtility.encryptDes3Cbc(privateKey.getBytes(), 
                ByteArrayUtility.padBytesAsBlock(uid.getBytes(), KEY_BYTE_LENGTH));
        result = ByteArrayUtility.bytesToHex(ByteArrayUtility.appendBytes(
                                           ByteArrayUtility.resizeBytes(result_bytes, KEY_BYTE_LENGTH / 2), 
                                           ByteArrayUtility.extractEndBytes(result_bytes, KEY_BYTE_LENGTH / 2)));
      }
    }
    catch(Exception e)
    { LogHelper.logError(TAG, "getKeyFromDeviceId", e);
    }
    
    return result;
  }

  /**
   * Reads a string from the app's manifest meta-data. Any failure, such as a missing meta-data
   * bundle, gives null, and so does an absent entry.
   */
  private String getKey(String key)
  { String result = null;
    
    try
    { ApplicationInfo ai = null;
      Bundle            bundle = null;
      ai = m_context.getPackageManager().getApplicationInfo(m_context.getPackageName(), PackageManager.GET_META_DATA);
      bundle = ai.metaData;
      result = bundle.getString(key);
    }
    catch(Exception e)
    { // Nothing needs to be done here
    }
    return result;
  }
}
