/*
 * Turns millisecond values into display strings. Instants are formatted with SimpleDateFormat in
 * the default time zone, while durations are split arithmetically into hours, minutes, seconds and
 * milliseconds. timeInMsToString builds a compact unit-labelled form whose detail is chosen by
 * eTimeFormat, and timeInMsToTimeString builds a colon-separated clock form.
 */
package com.brilavan.android.toolbox;

import java.text.SimpleDateFormat;

public class ConversionUtility
{
  // ------------------------------------------------------------------------
  // - PUBLIC MEMBERS --------------------------------------------------------
  // ------------------------------------------------------------------------
  
  public enum eTimeFormat
  {
    /**
     * How much timeInMsToString shows below a minute: milliseconds and seconds, seconds only, or
     * neither.
     */
    WITH_MS,
    WITH_SEC,
    WITHOUT_SEC
  };
  
  // ------------------------------------------------------------------------
  // - PRIVATE MEMBERS -------------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PUBLIC METHODS --------------------------------------------------------
  // ------------------------------------------------------------------------

  public static String dateTimeToString(long timeMs)
  { return (new SimpleDateFormat("yyyy-MM-dd @ HH:mm")).format(timeMs);
  }

  /**
   * Formats an instant with seconds and the zone offset. The long is accepted because
   * DateFormat.format(Object) takes any Number as epoch milliseconds.
   */
  public static String dateTimeToStringWithTimeZone(long timeMs)
  { return (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")).format(timeMs);
  }
  
  public static String timeInMsToString(long timeInMs)
  { return timeInMsToString(timeInMs, eTimeFormat.WITH_MS);
  }
  /**
   * Trace for 3723456 ms: milliseconds 456, seconds 3723 % 60 = 3, minutes 62 % 60 = 2, hours 1.
   * WITH_MS gives "1h 2m 3.456s", WITH_SEC gives "1h 2m 3s" and WITHOUT_SEC gives "1h 2m".
   */
  public static String timeInMsToString(long timeInMs, eTimeFormat includeSeconds)
  { String result_string = "";
    long     milliseconds = timeInMs % 1000;
    long     seconds = 0;
    long     minutes = 0;
    long     hours = 0;
    
    seconds  = timeInMs / 1000 % 60;
    minutes  = timeInMs / 1000 / 60 % 60;
    hours    = timeInMs / 1000 / 60 / 60;
    
    if(hours > 0)
    { result_string = String.valueOf(hours) + "h ";
    }
    // Minutes appear whenever hours are present, even when zero. Below a minute with WITHOUT_SEC a
    // 0 is still written so that the result is never empty; for example, 5000 ms gives "0m".
    if((minutes > 0) || (hours > 0))
    { result_string = result_string + String.valueOf(minutes) + "m";
    }
    else if(includeSeconds == eTimeFormat.WITHOUT_SEC)
    { result_string = result_string + String.valueOf(minutes) + "m";
    }
    // Below a minute with seconds enabled, only seconds are written, so 5000 ms gives "5s".
    if(includeSeconds != eTimeFormat.WITHOUT_SEC)
    { if(result_string.length() > 0)
      { result_string = result_string + " ";
      }
      result_string += String.valueOf(seconds);
      // Zero milliseconds add nothing, so 3000 ms gives "3s" rather than "3.000s". Otherwise the
      // value is zero-filled to three digits, so 7 becomes ".007" and 45 becomes ".045".
      if(includeSeconds == eTimeFormat.WITH_MS)
      { if(milliseconds > 0)
        { result_string = result_string + ".";
          if(milliseconds < 100)
          { result_string = result_string + "0";
          }
          if(milliseconds < 10)
          { result_string = result_string + "0";
          }
          result_string = result_string + String.valueOf(milliseconds);
        }
      }
      result_string = result_string + "s";
    }
    return result_string;
  }
  
  /**
   * Clock form with minutes and seconds zero-filled to two digits; hours are shown only when
   * nonzero and are not padded. 65000 ms gives "01:05", and 3723456 ms gives "1:02:03".
   */
  public static String timeInMsToTimeString(long timeInMs)
  { String result_string = "";
    long     seconds = 0;
    long     minutes = 0;
    long     hours = 0;
    String  secString = null;
    String  minString = null;
    
    seconds  = timeInMs / 1000 % 60;
    minutes  = timeInMs / 1000 / 60 % 60;
    hours    = timeInMs / 1000 / 60 / 60;
    secString = String.valueOf(seconds);
    minString = String.valueOf(minutes);
    if(minString.length() == 1)
    { minString = "0" + minString;
    }
    if(secString.length() == 1)
    { secString = "0" + secString;
    }
    
    if(hours > 0)
    { result_string = String.valueOf(hours) + ":";
    }
    result_string = result_string + minString + ":" + secString;
    
    return result_string;
  }
  
  // ------------------------------------------------------------------------
  // - PROTECTED METHODS -----------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE METHODS -------------------------------------------------------
  // ------------------------------------------------------------------------
  
}
