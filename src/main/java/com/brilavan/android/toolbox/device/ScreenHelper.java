/*
 * Reports screen events to one ScreenEventObserver. While an observer is set, a broadcast receiver
 * turns screen-on, screen-off, user-present and configuration-change broadcasts into observer
 * calls, and a one-second poll on a Handler watches the system screen-off timeout setting.
 * setObserver with a non-null observer registers the receiver and posts an initial on or off
 * report; with null it unregisters, and the poll stops at its null check. The poll runs only while
 * the screen is on: each non-off broadcast reschedules it, screen off cancels it, and each run
 * reschedules itself. m_observer and the cached m_screenTimeout are shared by these paths and the
 * public getters.
 */
package com.brilavan.android.toolbox.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.brilavan.android.toolbox.LogHelper;

public class ScreenHelper
{
	private static final String TAG_COMPONENT = "ScreenHelper";
	/**
	 * Fallback in milliseconds, used when the screen-off timeout setting cannot be read.
	 */
	private static final long TIME_INTERVAL_SCREEN_TIMEOUT = 5000;
	
	private Context m_context = null;
	private PowerManager m_powerManager = null;
	private KeyguardManager m_keyguardManager = null;
	private WindowManager m_windowManager = null;
	private ScreenEventObserver m_observer = null;
	private Long m_screenTimeout = null;
	private ScreenEventHandler m_screenEventHandler = new ScreenEventHandler();
	/**
	 * Built with no looper argument, so the thread that creates this helper must have a Looper;
	 * the poll and the initial report run on that thread.
	 */
	private Handler m_handler = new Handler();
	private UpdateTimeoutRunnable m_updateTimeoutRunnable = new UpdateTimeoutRunnable();
	private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);
	
	private class ScreenEventHandler extends BroadcastReceiver
	{
		@Override
		public synchronized void onReceive(Context context, Intent intent)
		{
			if (m_observer == null) // ignore events that arrive after the observer was cleared
			{
				return;
			}
			
			String action = intent.getAction();
			m_logHelper.log("onReceive, " + action);
			
			if (action.equals(Intent.ACTION_SCREEN_OFF))
			{
				// Screen off stops the timeout poll before reporting.
				cancelUpdateTimeout();
				m_observer.onScreenOff();
			}
			else
			{
				// Any other action restarts the poll one second out, so the timeout is watched
				// again once the screen is back.
				scheduleUpdateTimeout();
				if (action.equals(Intent.ACTION_SCREEN_ON))
				{
					m_observer.onScreenOn();
				}
				
				// Every action other than a configuration change, including SCREEN_ON, also
				// reports onScreenUnlocked, once the keyguard no longer shows.
				if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED))
				{
					m_observer.onScreenRotated(isScreenRotated());
				}
				else if (isScreenUnLocked())
				{
					m_observer.onScreenUnlocked();
				}
			}
		}
	}
	
	private class UpdateTimeoutRunnable implements Runnable
	{	
		@Override
		public void run()
		{
			if (m_observer == null) // stop polling once the observer was cleared
			{
				return;
			}
			else
			{
				// Before the first read the old value counts as 0, so the first poll reports a
				// change unless getScreenTimeout already cached the value; e.g. null then 30000
				// triggers onScreenTimeoutChange.
				long oldTimeout = (m_screenTimeout == null) ? 0 : m_screenTimeout;
				m_screenTimeout = Settings.System.getLong(m_context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, TIME_INTERVAL_SCREEN_TIMEOUT);
				
				// A change from 30000 to 60000 ms is reported; reading the same value again stays
				// silent.
				if (m_screenTimeout != oldTimeout)
				{
					m_logHelper.logError("timeout changed = " + oldTimeout + " >> " + m_screenTimeout);
					m_observer.onScreenTimeoutChange();
				}
				
				// Rescheduling keeps the one-second poll running until screen off or observer
				// removal.
				scheduleUpdateTimeout();
			}				
		}	
	}
	
	public ScreenHelper(Context _context)
	{
		m_context = _context;
		m_powerManager = (PowerManager) m_context.getSystemService(Context.POWER_SERVICE);
		m_keyguardManager = (KeyguardManager) m_context.getSystemService(Context.KEYGUARD_SERVICE);
		m_windowManager = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public synchronized void setObserver(ScreenEventObserver observer)
	{
		this.m_observer = observer;
		if (m_observer != null)
		{			
			m_context.registerReceiver(m_screenEventHandler, new IntentFilter(Intent.ACTION_SCREEN_ON));
			m_context.registerReceiver(m_screenEventHandler, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			m_context.registerReceiver(m_screenEventHandler, new IntentFilter(Intent.ACTION_USER_PRESENT));
			m_context.registerReceiver(m_screenEventHandler, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
			m_logHelper.log("enabled...");
			
			// Posted rather than run inline, so the first report reaches the observer on the
			// handler thread after setObserver returns, and is skipped if the observer was cleared
			// in between.
			m_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (m_observer != null)
					{
						if (isScreenOn())
						{
							scheduleUpdateTimeout();
							m_observer.onScreenOn();
						}
						else
						{	
							m_observer.onScreenOff();
						}
					}
				}
			});
		}
		else
		{	
			m_context.unregisterReceiver(m_screenEventHandler);
			m_logHelper.log("disable...");
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	public boolean isScreenOn()
	{	
		boolean result;
		
		// Display.getState is used only with an Activity context on API 21 and later; any state
		// other than STATE_ON, such as a doze state, counts as off.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && m_context instanceof Activity)
		{		
			int state = ((Activity) m_context).getWindowManager().getDefaultDisplay().getState();
			m_logHelper.log("display state = " + state);
			result = (state == Display.STATE_ON);
		}
		else
		{
			result = m_powerManager.isScreenOn();
		}
		
		m_logHelper.log("isScreenOn = " + result);
		return result;
	}
	
	public boolean isScreenUnLocked()
	{
		boolean result = false;
		
		// An off screen always reports locked; otherwise unlocked means the keyguard is not
		// restricting input.
		if (isScreenOn())
		{
			result = !m_keyguardManager.inKeyguardRestrictedInputMode();
		}
		 
		m_logHelper.log("isScreenUnLocked = " + result);
		return result;
	}
	
	public long getScreenTimeout()
	{
		// While an observer is set, the poll keeps the cache current to within a second, so the
		// cache is returned; without an observer, or before any read, the setting is read afresh.
		if (m_screenTimeout == null || m_observer == null)
		{
			m_screenTimeout = Settings.System.getLong(m_context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, TIME_INTERVAL_SCREEN_TIMEOUT);
		}
		
		return m_screenTimeout;
	}
	
	public boolean isScreenRotated()
	{
		boolean result = false;
		
		int rotation = m_windowManager.getDefaultDisplay().getRotation();
		m_logHelper.log("rotation = " + rotation);
		// Any rotation other than the natural one, including 180 degrees, counts as rotated.
		if (rotation != Surface.ROTATION_0)
		{	
			result = true;
		}
		
		return result;
	}
	
	private void scheduleUpdateTimeout()
	{
		// Removing first leaves at most one pending poll, however often this is called.
		cancelUpdateTimeout();
		m_handler.postDelayed(m_updateTimeoutRunnable, 1000);
	}
	
	private void cancelUpdateTimeout()
	{
		m_handler.removeCallbacks(m_updateTimeoutRunnable);
	}

	public interface ScreenEventObserver
	{
		void onScreenOn();
		void onScreenOff();
		void onScreenUnlocked();
		void onScreenTimeoutChange();
		void onScreenRotated(boolean rotated);
	}
}
