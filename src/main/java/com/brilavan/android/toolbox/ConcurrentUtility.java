/*
 * Wraps Thread.sleep, Thread.join and monitor wait/notify so that callers need no try blocks or
 * synchronized sections of their own. The thread and object helpers do nothing for a null
 * argument. Interrupt handling differs: suspendRun and waitForThread set the thread's interrupt
 * flag again, while the two wait helpers drop it.
 */
package com.brilavan.android.toolbox;

public class ConcurrentUtility
{
  // ------------------------------------------------------------------------
  // - PUBLIC MEMBERS --------------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE MEMBERS -------------------------------------------------------
  // ------------------------------------------------------------------------

  private final static long DELAY_TIME_DEFAULT = 1000;
  
  // ------------------------------------------------------------------------
  // - PUBLIC METHODS --------------------------------------------------------
  // ------------------------------------------------------------------------

  public static void suspendRun()
  { suspendRun(DELAY_TIME_DEFAULT);
  }
  
  /**
   * Sleeps the calling thread, and any exception ends the sleep quietly. A negative time makes
   * Thread.sleep throw IllegalArgumentException, which is also swallowed here.
   */
  public static void suspendRun(long timeInMillisecond)
  {
    try
    { Thread.sleep(timeInMillisecond);
    }
    catch (Exception e)
    { // The interrupt is kept for the caller to see
      if (e instanceof InterruptedException) Thread.currentThread().interrupt();
    }
  }
  
  /**
   * Blocks until the given thread has ended; a null thread returns at once.
   */
  public static void waitForThread(Thread thread)
  {
    if(thread != null)
    { 
      try
      {
        thread.join();
      }
      catch(Exception e)
      { // InterruptedException, kept for the caller to see
        Thread.currentThread().interrupt();
      }
    }
  }
  
  /**
   * Waits on the object's monitor until another thread notifies the same object. The monitor is
   * taken here because Object.wait throws IllegalMonitorStateException without it. An interrupt
   * just ends the wait, and the method returns normally.
   */
  public static void wait(Object object)
  {
    if(object != null)
    {
      synchronized(object)
      { try
        { 
          object.wait();
        }
        catch(InterruptedException e)
        {
        }
      }
    }
  }

  /**
   * Same as wait(Object), but it also returns after the timeout. Under Object.wait a value of 0
   * means no timeout, and a negative value throws IllegalArgumentException out of this method.
   */
  public static void wait(Object object, long timeInMillisecond)
  {
    if(object != null)
    {
      synchronized(object)
      { try
        { object.wait(timeInMillisecond);
        }
        catch(InterruptedException e)
        {
        }
      }
    }
  }

  /**
   * Wakes every thread waiting on the object through notifyAll, holding the monitor as
   * Object.notifyAll requires.
   */
  public static void notify(Object object)
  {
    if(object != null)
    {
      synchronized(object)
      { object.notifyAll();
      }
    }
  }
  
  // ------------------------------------------------------------------------
  // - PROTECTED METHODS -----------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE METHODS -------------------------------------------------------
  // ------------------------------------------------------------------------
  
}
