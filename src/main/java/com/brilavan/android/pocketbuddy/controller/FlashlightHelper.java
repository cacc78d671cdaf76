package com.brilavan.android.pocketbuddy.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.controller.ControllerService.eState;
import com.brilavan.android.pocketbuddy.view.FlashlightActivity;
import com.brilavan.android.toolbox.LogHelper;
import com.brilavan.android.toolbox.PermissionHelper;

/**
 * Drives the light: the camera flash where there is one and it may be used, otherwise the front
 * screen. FlashlightActivity follows the screen through ACTION_SCREEN_LIT and ACTION_SCREEN_DIM.
 */
public class FlashlightHelper
{
	private static final String TAG_COMPONENT = "PocketBuddy-FlashlightHelper";

	/**
	 * How long the light stays on for each signal of ... --- ...; a dim interval follows each.
	 */
	private static final long[] SOS_PATTERN = { ConstDef.TIME_SOS_SHORT_INTERVAL, ConstDef.TIME_SOS_SHORT_INTERVAL, ConstDef.TIME_SOS_SHORT_INTERVAL,
			ConstDef.TIME_SOS_LONG_INTERVAL, ConstDef.TIME_SOS_LONG_INTERVAL, ConstDef.TIME_SOS_LONG_INTERVAL,
			ConstDef.TIME_SOS_SHORT_INTERVAL, ConstDef.TIME_SOS_SHORT_INTERVAL, ConstDef.TIME_SOS_SHORT_INTERVAL };

	private Context m_context = null;
	private CameraHelper m_cameraHelper = null;
	private PermissionHelper m_permissionHelper = null;
	private eState m_state = eState.OFF;
	private boolean m_usingCameraFlash = false;
	private Handler m_handler = new Handler();
	private SosRunnable m_sosRunnable = new SosRunnable();
	private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

	/**
	 * @param context the service; its sendBroadcast keeps the broadcasts in the package
	 */
	protected FlashlightHelper(Context context, CameraHelper cameraHelper, PermissionHelper permissionHelper)
	{
		m_context = context;
		m_cameraHelper = cameraHelper;
		m_permissionHelper = permissionHelper;
	}

	protected eState getState()
	{
		return m_state;
	}

	/**
	 * @param forceClose turns everything off and closes FlashlightActivity, unless isRestart
	 * @param isRestart turns the plain light on again in the screen already open
	 */
	protected synchronized void toggleMain(boolean forceClose, boolean isRestart)
	{
		m_logHelper.log("toggleMain, state = " + m_state + ", forceClose = " + forceClose + ", isRestart = " + isRestart);

		if (isRestart)
		{
			turnOff();
			turnOn();
		}
		else if (forceClose)
		{
			if (m_state != eState.OFF)
			{
				turnOff();
				m_context.sendBroadcast(new Intent(ControllerService.ACTION_FORCE_CLOSE));
			}
		}
		else if (m_state == eState.OFF)
		{
			m_usingCameraFlash = m_cameraHelper.hasCameraFlash() && m_permissionHelper.hasPermission(PermissionHelper.eType.FLASHLIGHT);
			turnOn();

			Intent intent = new Intent(m_context, FlashlightActivity.class);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra(FlashlightActivity.EXTRA_USING_CAMERA_FLASH, m_usingCameraFlash);

			m_context.startActivity(intent);
		}
		else if (m_state == eState.FLASH_LIGHT)
		{
			turnOff();
		}
		else
		{
			// From SOS or ambient back to the plain light
			turnOff();
			turnOn();
		}
	}

	protected synchronized void toggleAmbient(boolean forceClose)
	{
		m_logHelper.log("toggleAmbient, state = " + m_state + ", forceClose = " + forceClose);

		if (toggleMode(eState.AMBIENT_LIGHT, forceClose))
		{
			// FlashlightActivity lights the screen at its lowest brightness in this state
			m_context.sendBroadcast(new Intent(FlashlightActivity.ACTION_SCREEN_LIT));
		}
	}

	protected synchronized void toggleSOSSignal(boolean forceClose)
	{
		m_logHelper.log("toggleSOSSignal, state = " + m_state + ", forceClose = " + forceClose);

		if (toggleMode(eState.SOS_SIGNAL, forceClose))
		{
			m_sosRunnable.m_step = 0;
			m_handler.post(m_sosRunnable);
		}
	}

	/**
	 * Turns the mode off when it is on or forced off; otherwise lets any other light go for it.
	 *
	 * @return true when the mode goes on
	 */
	private boolean toggleMode(eState mode, boolean forceClose)
	{
		boolean turnOn = !forceClose && (m_state != mode);

		if (turnOn || (m_state == mode))
		{
			turnOff();
		}
		if (turnOn)
		{
			m_state = mode;
		}
		return turnOn;
	}

	private void turnOn()
	{
		m_state = eState.FLASH_LIGHT;
		setLight(true);
	}

	/**
	 * Stops the SOS signal, lets the torch go and dims the screen.
	 */
	private void turnOff()
	{
		boolean screenWasLit = (m_state == eState.AMBIENT_LIGHT) || (m_state == eState.SOS_SIGNAL) || ((m_state == eState.FLASH_LIGHT) && !m_usingCameraFlash);

		m_handler.removeCallbacks(m_sosRunnable);
		m_cameraHelper.reset();
		m_state = eState.OFF;

		if (screenWasLit)
		{
			m_context.sendBroadcast(new Intent(FlashlightActivity.ACTION_SCREEN_DIM));
		}
	}

	private void setLight(boolean lit)
	{
		if (m_usingCameraFlash)
		{
			if (lit)
			{
				m_cameraHelper.turnFlashOn();
			}
			else
			{
				m_cameraHelper.reset();
			}
		}

		if (!m_usingCameraFlash || m_state == eState.SOS_SIGNAL)
		{
			m_context.sendBroadcast(new Intent(lit ? FlashlightActivity.ACTION_SCREEN_LIT : FlashlightActivity.ACTION_SCREEN_DIM));
		}
	}

	/**
	 * Blinks ... --- ... over and over: even steps light for the pattern's time, odd steps dim.
	 */
	private class SosRunnable implements Runnable
	{
		private int m_step = 0;

		@Override
		public void run()
		{
			boolean lit = (m_step % 2 == 0);
			long delay = lit ? SOS_PATTERN[m_step / 2] : ConstDef.TIME_SOS_DIM_INTERVAL;

			setLight(lit);
			m_step = (m_step + 1) % (SOS_PATTERN.length * 2);
			m_handler.postDelayed(this, delay);
		}
	}
}
