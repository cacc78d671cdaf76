package com.brilavan.android.pocketbuddy.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.toolbox.ConversionUtility;
import com.brilavan.android.toolbox.LogHelper;
import com.brilavan.android.toolbox.device.ScreenHelper;
import com.brilavan.android.toolbox.ui.CustomUiHelper;

/**
 * Base class for activities shown over the lock screen. When the auto timeout
 * elapses, {@link #onBackPressed()} is called.
 */
abstract public class BaseLockScreenActivity extends FragmentActivity
{
	/**
	 * This is the lower bound on the auto timeout: device settings shorter than one minute are
	 * raised to it.
	 */
	private static final long TIME_INTERVAL_SCREEN_TIMEOUT = 60 * 1000; // 1 minute

	protected boolean m_isBound = false;
	protected ControllerServiceConnection m_controllerServiceServiceConnection = new ControllerServiceConnection();
	protected ControllerService m_controllerService = null;
	protected ScreenHelper m_screenHelper = null;
	protected CustomUiHelper m_customUiHelper = null;
	/**
	 * This starts true because the activity is not in the foreground until onResume runs.
	 */
	protected boolean m_isPaused = true;
	protected long m_lastResumeTime = 0;
	protected long m_timeoutInterval = 0;
	protected Handler m_handler = new Handler();
	/**
	 * An update that ran before the service was connected. The connection is delivered on the same
	 * UI thread, so it runs this update then, instead of the update waiting for it there.
	 */
	protected Runnable m_waitingForService = null;
	/**
	 * This stays null unless a subclass assigns it. While it is null, scheduleAutoTimeout and
	 * cancelAutoTimeout do nothing.
	 */
	protected AutoTimeoutRunnable m_autoTimeoutRunnable = null;
	protected LogHelper m_logHelper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The logger is created right after super.onCreate. Every lifecycle method logs through
		// it, so nothing may log before this line.
		m_logHelper = new LogHelper("PocketBuddy-" + getClass().getSimpleName());
		m_logHelper.log("onCreate");

		// Initialize helpers
		m_screenHelper = new ScreenHelper(this);
		m_customUiHelper = new CustomUiHelper(this);
		
		// Set flags
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				);

		// This runs again in onResume so that a change to the device setting while paused is
		// picked up.
		determineScreenTimeout();

		// Start the service
		startService(new Intent(this, ControllerService.class));
		doBindService();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_logHelper.log("onResume");
		
		m_isPaused = false;
		m_lastResumeTime = System.currentTimeMillis();
		determineScreenTimeout();
		
		// Send close dialog intent to collapse the status bar
		sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_logHelper.log("onPause");
		
		m_isPaused = true;
		// This clears any brightness override so it does not stay in effect once the activity
		// leaves the foreground.
		screenDefaultBrightness();
	}

	@Override
	protected void onDestroy()
	{
		m_logHelper.log("onDestroy");
		// The service is unbound before super.onDestroy, while the activity is still a valid
		// context.
		doUnbindService();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		m_logHelper.log("onConfigurationChanged");
	}

	/**
	 * Sets the window brightness to full.
	 */
	protected void screenFullBrightness()
	{
		Window window = getWindow();
		window.getAttributes().screenBrightness = 1.0f;
		// The brightness field is changed in place. The setLayout call re-dispatches the window
		// attributes so the change takes effect. The same applies in the other brightness methods.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Sets the window brightness to default (normal).
	 */
	protected void screenDefaultBrightness()
	{
		Window window = getWindow();
		window.getAttributes().screenBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Sets the window brightness to minimum.
	 */
	protected void screenMinimumBrightness()
	{
		Window window = getWindow();
		window.getAttributes().screenBrightness = 0f;
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Sets the requested orientation to portrait or landscape. This should be
	 * overridden if the activity needs to set the orientation to anything
	 * other than the most native orientation (i.e. portrait for portrait or
	 * landscape for landscape).
	 */
	protected void setNativeOrientation()
	{
		if (m_customUiHelper.isDisplayNativePortrait())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	/**
	 * Determines the screen time-out interval from the device setting, using
	 * at least one minute.
	 */
	protected synchronized void determineScreenTimeout()
	{
		// Get the default timeout for the device
		long defaultTimeoutForDevice = m_screenHelper.getScreenTimeout();
		// Example: a device setting of 30000 ms gives 60000 ms, and a setting of 120000 ms is kept
		// as is.
		if (defaultTimeoutForDevice < TIME_INTERVAL_SCREEN_TIMEOUT)
		{
			m_timeoutInterval = TIME_INTERVAL_SCREEN_TIMEOUT;
		}
		else
		{
			m_timeoutInterval = defaultTimeoutForDevice;
		}
	}
	
	/**
	 * Schedules the auto timeout.
	 */
	protected synchronized void scheduleAutoTimeout()
	{
		if (m_autoTimeoutRunnable != null)
		{
			// Any pending timeout is cancelled first, so only one callback is queued at a time.
			cancelAutoTimeout();
			
			// Keep the screen on
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
			m_handler.postDelayed(m_autoTimeoutRunnable, m_timeoutInterval);
			m_logHelper.log("scheduleAutoTimeout @ " + ConversionUtility.dateTimeToStringWithTimeZone(System.currentTimeMillis() + m_timeoutInterval));
		}
	}

	/**
	 * Cancels the auto timeout.
	 */
	protected synchronized void cancelAutoTimeout()
	{
		if (m_autoTimeoutRunnable != null)
		{
			// Cancel auto time-out
			m_handler.removeCallbacks(m_autoTimeoutRunnable, null);
			// The keep-on flag is cleared here so the device's normal screen timeout applies again
			// once no auto timeout is pending.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * Runnable that backs out of this screen when the auto timeout elapses.
	 *
	 */
	protected class AutoTimeoutRunnable implements Runnable
	{
		@Override
		public void run()
		{
			m_logHelper.log("AutoTimeoutRunnable");
			// Timing out behaves the same as the user pressing back, so subclasses handle both in
			// onBackPressed.
			onBackPressed();
		}
	}

	/**
	 * Shows the device's home screen.
	 */
	protected void showHomeScreen()
	{
		m_logHelper.log("showHomeScreen");
		
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	// NEW_TASK is set so the home screen opens in its own task rather than on top of this one.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	// Private

	/**
	 * Connect to the controller service.
	 */
	private void doBindService()
	{
		if (!m_isBound)
		{
			// m_isBound only becomes true if the bind request succeeded. The guard above prevents
			// a second bind while one is active.
			m_isBound = bindService(new Intent(this, ControllerService.class), m_controllerServiceServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Disconnect from the controller service.
	 */
	private void doUnbindService()
	{
		if (m_isBound)
		{
			// Unbinding only when bound avoids an IllegalArgumentException from unbinding a
			// connection that was never registered.
			unbindService(m_controllerServiceServiceConnection);
			m_isBound = false;
		}
	}
	
	/**
	 * Connection between this activity and the controller service.
	 * 
	 */
	private class ControllerServiceConnection implements ServiceConnection
	{
		@Override
		public synchronized void onServiceConnected(ComponentName className, IBinder service)
		{
			m_controllerService = ((ControllerService.LocalBinder) service).getService();

			// An update that ran before this connection runs now that the service is available.
			if (m_waitingForService != null)
			{
				Runnable update = m_waitingForService;

				m_waitingForService = null;
				update.run();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// After a disconnect, m_controllerService is null, so users must check for null before
			// calling it.
			m_controllerService = null;
		}
	}
}
