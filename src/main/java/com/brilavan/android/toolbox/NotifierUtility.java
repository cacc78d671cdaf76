/*
 * Vibrates the device for a given time on a background thread, allowing one vibration at a time.
 * vibrate starts a VibrationThread only when none is alive. That thread holds the shared
 * s_vibrationThread slot for the whole duration by sleeping after it starts the vibrator, so
 * requests made in the meantime are dropped, not queued.
 */
package com.brilavan.android.toolbox;

import android.content.Context;
import android.os.Vibrator;

public class NotifierUtility
{
  // ------------------------------------------------------------------------
  // - PUBLIC MEMBERS --------------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE MEMBERS -------------------------------------------------------
  // ------------------------------------------------------------------------

  private static Thread s_vibrationThread = null;
  
  // ------------------------------------------------------------------------
  // - PUBLIC METHODS --------------------------------------------------------
  // ------------------------------------------------------------------------

  public static void vibrate(Context context)
  { vibrate(context, 200);
  }
  
  /**
   * Synchronized so that two callers cannot both find no live thread and start two; the
   * one-argument overload calls this with 200 ms.
   */
  public static synchronized void vibrate(Context context, int duration)
  {
    if((s_vibrationThread == null) || (s_vibrationThread.isAlive() == false))
    { s_vibrationThread = new VibrationThread(context, duration);
      s_vibrationThread.start();
    }
  }
  
  // ------------------------------------------------------------------------
  // - PROTECTED METHODS -----------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE METHODS -------------------------------------------------------
  // ------------------------------------------------------------------------
  
  private static class VibrationThread extends Thread
  { 
    private Context m_context = null;
    private long m_durationInMs = 0;
    
    public VibrationThread(Context context, long durationInMs)
    { 
      m_context = context;
      m_durationInMs = durationInMs;
    }
    public void run()
    {
      Vibrator vibrator = null;
      
      vibrator = (Vibrator)m_context.getSystemService(Context.VIBRATOR_SERVICE);
      
      // Without a vibrator service the thread ends at once and the slot keeps the dead thread,
      // which vibrate treats as free next time.
      if(vibrator != null)
      { vibrator.vibrate(m_durationInMs);
        // Vibrator.vibrate returns at once, so this sleep keeps the thread alive for the length of
        // the vibration and makes vibrate ignore overlapping requests.
        ConcurrentUtility.suspendRun(m_durationInMs);
        // Clears the slot so that the next vibrate call starts a fresh thread.
        s_vibrationThread = null;
      }
    }
  }
}
