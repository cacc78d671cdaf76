/*
 * Writes log lines to logcat and, optionally, to a file on external storage, under a per-instance
 * or per-call tag. The configuration is static and shared by all instances. setLoggingEnabled
 * controls only the logcat output, while the file is appended to whenever setLogFileName has set a
 * name, whatever that flag says. The static log methods are synchronized on the class, so lines
 * from different threads are written one at a time.
 */
package com.brilavan.android.toolbox;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

public class LogHelper
{
  // ------------------------------------------------------------------------
  // - PUBLIC MEMBERS --------------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE MEMBERS -------------------------------------------------------
  // ------------------------------------------------------------------------

  private final static String FORMAT = "MM-dd HH:mm:ss.SSS";
  /**
   * Gates only the Log.d and Log.e calls.
   */
  private static boolean s_isLoggingEnabled = false;
  /**
   * File name relative to the external storage root; null turns file logging off.
   */
  private static String   s_logFileName = null;
  
  /**
   * Tag that the instance shortcuts pass to the static methods.
   */
  private String m_tag = null;
  
  // ------------------------------------------------------------------------
  // - PUBLIC METHODS --------------------------------------------------------
  // ------------------------------------------------------------------------
  
  public LogHelper(String tag)
  {
    m_tag = tag;
  }
  
  public void log(String message)
  { LogHelper.log(m_tag, message);
  }
  
  public void logError(String message)
  { LogHelper.logError(m_tag, message);
  }

  public void logError(String message, Throwable throwable)
  { LogHelper.logError(m_tag, message, throwable);
  }
  
  public static synchronized void log(String tag, String message)
  { 
    if(s_isLoggingEnabled == true)
    { Log.d(tag, message);
    }
    LogHelper.logToFile(false, tag, message);
  }

  public static synchronized void logError(String tag, String message)
  { LogHelper.logError(tag, message, null);
  }

  /**
   * The throwable's toString, which gives its class name and message, is appended after a comma;
   * the stack trace is not logged.
   */
  public static synchronized void logError(String tag, String message, Throwable throwable)
  { 
    if(throwable != null)
    { message = message + ", " + throwable.toString();
    }
    if(s_isLoggingEnabled == true)
    { Log.e(tag, message);
    }
    LogHelper.logToFile(true, tag, message);
  }

  public static void setLoggingEnabled(boolean enable)
  { s_isLoggingEnabled = enable;
  }
  
  public static void setLogFileName(String logFileName)
  { s_logFileName = logFileName;
  }
  
  /**
   * Deletes the log file. The next write starts a new file, because each write opens the file in
   * append mode and creates it if needed.
   */
  public static void clearLogFile()
  {
    if(s_logFileName != null)
    { try
      {
        (new File(Environment.getExternalStorageDirectory().getAbsolutePath(), 
                  s_logFileName)).delete();
      }
      catch(Exception e)
      { // quietly skip
      }
    }
  }
  
  // ------------------------------------------------------------------------
  // - PROTECTED METHODS -----------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE METHODS -------------------------------------------------------
  // ------------------------------------------------------------------------
  
  private static void logToFile(boolean isError, String tag, String message)
  { String fileName = s_logFileName;
    
    // Each line has the form "MM-dd HH:mm:ss.SSS tag::INFO message", with ::ERROR in place of
    // ::INFO for errors. The file is opened, appended to and closed on every call.
    try
    { if(fileName != null)
      { String timeStamp = (new SimpleDateFormat(FORMAT)).format(System.currentTimeMillis());
        
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), 
                             s_logFileName);
        
        // FileWriter with true appends and creates the file if it is missing. A failure to open or
        // write is dropped silently, so logging never throws to the caller.
        PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
        
        String output = timeStamp + " " + tag;
        
        if(isError)
        { output += "::ERROR";
        }
        else
        { output += "::INFO";
        }
        
        output += " " + message;
        
        pw.println(output);
        pw.close();
      }
    }
    catch(Exception e)
    { // quietly skip
    }
  }
}
