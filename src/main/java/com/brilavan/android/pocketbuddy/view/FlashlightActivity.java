package com.brilavan.android.pocketbuddy.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.ConstDef;
import com.brilavan.android.pocketbuddy.R;
import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.toolbox.HtmlTagUtility;
import com.brilavan.android.toolbox.LogHelper;

// **********************************************************************************************

public class FlashlightActivity extends BaseLockScreenActivity
{
	// --------------------------------
	// Public Constants
	// --------------------------------

	public static final String ACTION_SCREEN_LIT = "ACTION_SCREEN_LIT";
	public static final String ACTION_SCREEN_DIM = "ACTION_SCREEN_DIM";

	public static final String EXTRA_USING_CAMERA_FLASH = "EXTRA_USING_CAMERA_FLASH";

	// --------------------------------
	// Private Constants
	// --------------------------------

	private static final String TAG_COMPONENT = "PocketBuddy-FlashlightActivity";

	// --------------------------------
	// Private Variables
	// --------------------------------

	// flag to indicate whether device is using front facing screen
	private boolean m_usingFrontScreen       = false;
	private View m_rootLayout                = null;
	private ViewGroup m_powerButton          = null;
	private TextView m_sosButton             = null;
	private TextView m_ambientButton         = null;
	/**
	 * A single instance, so that removeCallbacks in updateScreen matches the runnable queued
	 * earlier.
	 */
	private ScreenUpdateHelper m_screenUpdateHelper = new ScreenUpdateHelper();
	private ButtonClickListener m_buttonClickListener = new ButtonClickListener();
	/**
	 * Non-null only while registered. unregisterUserPresentObserver relies on this to unregister
	 * exactly once.
	 */
	private UserPresentObserver m_userPresentObserver = null;
	private ServiceEventHandler m_serviceEventHandler = new ServiceEventHandler();
	private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

	// --------------------------------
	// Worker Methods
	// --------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// super :D
		super.onCreate(savedInstanceState);

		// set layout
		setContentView(R.layout.flashlight_activity);

		// determine if using front screen hack or actual camera flash
		m_usingFrontScreen = !getIntent().getBooleanExtra(
			FlashlightActivity.EXTRA_USING_CAMERA_FLASH, false);

		// set flags to keep screen on
		getWindow().addFlags(
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// register receiver to control dimming
		registerReceiver(m_serviceEventHandler,
			new IntentFilter(FlashlightActivity.ACTION_SCREEN_DIM));

		// register receiver to control dimming
		registerReceiver(m_serviceEventHandler,
			new IntentFilter(FlashlightActivity.ACTION_SCREEN_LIT));

		// register receiver to force close
		registerReceiver(m_serviceEventHandler,
			new IntentFilter(ControllerService.ACTION_FORCE_CLOSE));

		// set native orientation
		setNativeOrientation();

		// customize layout
		customizeLayout();
	}

	/**
	 * Back in the app, a pending user-present close is dropped and the screen is redrawn from the
	 * current state.
	 */
	@Override
	protected void onResume()
	{
		// super :D
		super.onResume();

		// no need to observe user present anymore since we are back in app
		unregisterUserPresentObserver();

		// update screen
		updateScreen();
	}

	@Override
	protected void onPause()
	{
		// super :D
		super.onPause();

		// ignore pauses happening shortly after resume
		if (System.currentTimeMillis() - m_lastResumeTime < ConstDef.TIME_IRREGULAR_RESUME_PAUSE_INTERVAL) {
			// A pause within 500 ms of the last resume returns here and leaves the flashlight
			// running. Only a later pause can close it.
			return;
		}

		// check params
		if ((!m_usingFrontScreen) &&
			((m_controllerService == null) ||
			(m_controllerService.getState() != ControllerService.eState.AMBIENT_LIGHT))) {
			// With the camera flash, a pause closes the flashlight only in ambient light mode, and
			// never when the service is not connected yet. With the front screen, any later pause
			// closes it.
			return;
		}

		// close flashlight
		onBackPressed();
	}

	/**
	 * One unregister removes all three actions, since the same receiver was registered for each in
	 * onCreate.
	 */
	@Override
	protected void onDestroy()
	{
		// unregister activity receiver
		unregisterReceiver(m_serviceEventHandler);

		// unregister observer
		unregisterUserPresentObserver();

		// super :D
		super.onDestroy();
	}

	/**
	 * Also reached from onPause, the force-close broadcast and the user-present observer. The
	 * light is always closed before finishing.
	 */
	@Override
	public void onBackPressed()
	{
		// close flashlight
		closeFlashlight();

		// close activity
		finish();
	}

	/**
	 * Every finish also removes the task from the recent tasks list.
	 */
	@Override
	public void finish()
	{
		// close and remove task from stack
		finishAndRemoveTask();
	}

	/** Lay out screen and controls */
	private void customizeLayout()
	{
		// get global layout and power button
		m_rootLayout = findViewById(R.id.rootLayout);
		m_powerButton = findViewById(R.id.powerButton);
		m_sosButton = findViewById(R.id.sosButton);
		m_ambientButton = findViewById(R.id.ambientButton);

		// declare localized variables
		int backgroundColor = getResources().getColor(R.color.background_inverse);

		// determine object properties based on whether we are using:
		// - camera flash, or
		// - front facing camera screen
		if (m_usingFrontScreen) {
			backgroundColor = getResources().getColor(R.color.background_screen_lit);
		}

		// declare localized variables
		int powerSize = m_customUiHelper.getPixelByRatio(ConstDef.BUTTON_RATIO);
		int powerMargin = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO_BIG);
		int textPadding = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);

		// declare power button layout / image
		ImageView buttonImage = new ImageView(this);
		LinearLayout.LayoutParams powerButtonLayout = new LinearLayout.LayoutParams(powerSize, powerSize);
		powerButtonLayout.gravity = Gravity.CENTER;
		powerButtonLayout.setMargins(powerMargin, powerMargin, powerMargin, powerMargin);

		// customize layout
		m_rootLayout.setBackgroundColor(backgroundColor);
		// The power button is a square of powerSize with equal margins on every side.
		m_powerButton.setLayoutParams(powerButtonLayout);
		m_sosButton.setText(
			Html.fromHtml(HtmlTagUtility.makeBold(
			HtmlTagUtility.makeBig(getString(R.string.button_sos)))));
		m_sosButton.setPadding(textPadding, textPadding, textPadding, textPadding);
		m_customUiHelper.setTextSize(m_sosButton, ConstDef.TEXTSIZE_BUTTON);
		m_customUiHelper.setTextViewColor(m_sosButton,
			getResources().getColor(R.color.foreground_flashlight_button),
			getResources().getColor(R.color.shadow), ConstDef.SPACING_RATIO_SMALL);
		m_ambientButton.setText(
			Html.fromHtml(HtmlTagUtility.makeBold(
			HtmlTagUtility.makeBig(getString(R.string.button_ambient)))));
		m_ambientButton.setPadding(textPadding, textPadding, textPadding, textPadding);
		((RelativeLayout.LayoutParams)m_ambientButton.getLayoutParams()).setMargins(0, 0, 0, powerMargin);
		// Ambient text is half the size of the SOS text.
		m_customUiHelper.setTextSize(m_ambientButton, 10);
		m_customUiHelper.setTextViewColor(m_ambientButton,
			getResources().getColor(R.color.foreground_flashlight_button),
			getResources().getColor(R.color.shadow), ConstDef.SPACING_RATIO_SMALL);
		buttonImage.setImageResource(R.drawable.power_button);
		m_powerButton.addView(buttonImage);

		// turn off buttons
		turnOffButtons();

		// listen for power button click
		m_powerButton.setOnClickListener(m_buttonClickListener);
		// The power button takes both short and long presses. SOS and ambient react only to long
		// presses.
		m_powerButton.setOnLongClickListener(m_buttonClickListener);
		m_sosButton.setOnLongClickListener(m_buttonClickListener);
		m_ambientButton.setOnLongClickListener(m_buttonClickListener);
	}

	/** Set background of SOS button depending on on/off state */
	@SuppressWarnings("deprecation")
	private void setSOSButtonBackground(boolean onOff)
	{
		// declare background
		GradientDrawable shape = new GradientDrawable();

		// declare local variables
		int cornerRadius = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);
		int color = getResources().getColor(R.color.sos_button_off);

		// set selection color
		if (onOff) {
			color = getResources().getColor(R.color.sos_button_on);
		}

		// set background
		shape.setCornerRadius(cornerRadius);
		shape.setColor(color);
		m_sosButton.setBackground(shape);
	}

	/** Set background of AMBIENT button depending on on/off state */
	@SuppressWarnings("deprecation")
	private void setAmbientButtonBackground(boolean onOff)
	{
		// declare background
		GradientDrawable shape = new GradientDrawable();

		// declare local variables
		int cornerRadius = m_customUiHelper.getPixelByRatio(ConstDef.SPACING_RATIO);
		int color = getResources().getColor(R.color.ambient_button_off);

		// set selection color
		if (onOff) {
			color = getResources().getColor(R.color.ambient_button_on);
		}

		// set background
		shape.setCornerRadius(cornerRadius);
		shape.setColor(color);
		m_ambientButton.setBackground(shape);
	}

	/** Helper method to close flashlight when hitting back button or pressing power */
	private synchronized void closeFlashlight()
	{
		// declare/initialize local variables
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Stays true unless the screen is already off. In that case there is nothing to unlock
		// before turning off.
		boolean unlockFirst = true;

		// check if screen is on already
		if (!powerManager.isScreenOn())
		{
			// no need to unlock device
			unlockFirst = false;

			// show home screen instead
			showHomeScreen();

			// register receiver to observe when user is present again
			m_userPresentObserver = new UserPresentObserver();
			// With the screen off, the home screen is shown and the activity closes itself once
			// ACTION_USER_PRESENT arrives after unlock. The reference is kept so resume or destroy
			// can unregister it.
			registerReceiver(m_userPresentObserver,
				new IntentFilter(Intent.ACTION_USER_PRESENT));
		}

		// turn off flashlight if controller service is available
		if (m_controllerService != null)
		{
			// first turn off
			if (m_controllerService.isFlashlightOn()) {
				// Called only while the light is on, so closing never acts on a light that is
				// already off.
				m_controllerService.toggleFlashlight(
					ControllerService.eState.FLASH_LIGHT, unlockFirst);
			}
		}

		// put screen in dim mode anyway
		dimScreen();

		// toggle UI buttons (off if nothing on)
		toggleButtons();
	}

	/** Let other thread update screen */
	private synchronized void updateScreen()
	{
		// declare/initialize localized variables
		View rootLayout = findViewById(R.id.rootLayout);

		// update screen running in parallel
		rootLayout.removeCallbacks(m_screenUpdateHelper);
		// Removing before posting keeps at most one pending update when resumes come quickly.
		rootLayout.post(m_screenUpdateHelper);
	}

	/** Turn on screen */
	private void litScreen()
	{
		// set brightness depending on state
		if ((m_controllerService != null) &&
			(m_controllerService.getState() != ControllerService.eState.AMBIENT_LIGHT)) {
			// Ambient mode and a missing service both use minimum brightness. Every other state
			// uses full brightness.
			screenFullBrightness();
		} else {
			screenMinimumBrightness();
		}

		// set lit background color
		m_rootLayout.setBackgroundColor(getResources().getColor(R.color.background_screen_lit));
	}

	/** Dim screen */
	private void dimScreen()
	{
		// Restores the default brightness and the inverse background whatever the state.
		screenDefaultBrightness();
		m_rootLayout.setBackgroundColor(getResources().getColor(R.color.background_inverse));
	}

	/** Unregister UserPresentObserver if necessary */
	private synchronized void unregisterUserPresentObserver()
	{
		// check if observer is defined and then unregister
		if (m_userPresentObserver != null) {
			unregisterReceiver(m_userPresentObserver);
			m_userPresentObserver = null;
		}
	}

	/** Toggle UI buttons depending on state */
	private void toggleButtons()
	{
		// if controller service is available, then check state
		if (m_controllerService != null)
		{
			// determine state
			ControllerService.eState state = m_controllerService.getState();

			// check state
			if (state == ControllerService.eState.SOS_SIGNAL) {
				// Only SOS and ambient have a highlighted look. Flashlight and all other states
				// show both buttons off.
				setSOSButtonBackground(true);
				setAmbientButtonBackground(false);
			} else if (state == ControllerService.eState.AMBIENT_LIGHT) {
				setSOSButtonBackground(false);
				setAmbientButtonBackground(true);
			} else {
				turnOffButtons();
			}
		} else {
			turnOffButtons();
		}
	}

	/** Utility to turn off buttons */
	private void turnOffButtons()
	{
		setSOSButtonBackground(false);
		setAmbientButtonBackground(false);
	}

	// --------------------------------------------------------------------------------------------
	// Inner Classes
	// --------------------------------------------------------------------------------------------

	/** Custom observer that automatically closes activity by observing new broadcast intent when
	 * user is present again */
	private class UserPresentObserver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// log
			m_logHelper.log("UserPresentHandler.onReceive");

			// make sure observer has been cleared
			unregisterUserPresentObserver();

			// close activity
			onBackPressed();
		}
	}

	/** Custom handler of service events broadcasted by helper */
	private class ServiceEventHandler extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// get action type from intent
			String action = intent.getAction();

			// log
			m_logHelper.log("ServiceEventHandler.onReceive, action = " + action);

			// check state in which intent is received
			if ((!isFinishing()) && (action.equals(ControllerService.ACTION_FORCE_CLOSE))) {
				// The force close is skipped while already finishing, so onBackPressed is not run
				// twice. Dim and lit actions are still handled.
				onBackPressed();
			} else if (action.equals(FlashlightActivity.ACTION_SCREEN_DIM)) {
				dimScreen();
			} else if (action.equals(FlashlightActivity.ACTION_SCREEN_LIT)) {

				// A lit broadcast is ignored for the camera flash unless the service is in ambient
				// mode.
				if ((m_usingFrontScreen) || ((m_controllerService != null) &&
					(m_controllerService.getState() == ControllerService.eState.AMBIENT_LIGHT))) {
					litScreen();
				}
			}
		}
	}

	/** Custom worker delegate for button event */
	private class ButtonClickListener implements View.OnClickListener, View.OnLongClickListener
	{
		@Override
		public void onClick(View view)
		{
            // log
            m_logHelper.log("onClick, view = " + view);

            // check param
            if ((view == m_powerButton) &&
				(!m_controllerService.isFlashlightOn())) {
                // A short tap can only turn the light on. Turning it off takes a long press, back
                // or a force-close broadcast.
                m_controllerService.toggleFlashlight(ControllerService.eState.FLASH_LIGHT, false, true);
			}
		}

		@Override
		public boolean onLongClick(View view)
		{
			// declare/initialize local variables
			boolean unlockBefore = true;
			boolean turnOnAfter = false;
			ControllerService.eState state = null;

			// sanity checks
			if (m_controllerService == null) {
                m_logHelper.logError("onLongClick, view = " + view + ", invalid m_controllerService");
                // Returning false leaves the long press unconsumed.
                return false;
            }

			// determine state
			state = m_controllerService.getState();

            // log
            m_logHelper.log("onLongClick, view = " + view + ", state = " + state.name());

			// check if power button is clicked
			if (view == m_powerButton) {
				// determine force close from notification widget setting
				unlockBefore = m_controllerService.isEnabled(
					ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET);

				// turn on again if flashlight is off
				if (!m_controllerService.isFlashlightOn()) {
					// Long press while off turns the light on again. The else branch below also
					// forces an unlock first.
					turnOnAfter = true;
				}

				// flashlight on with front screen or without ambient light
				if ((m_controllerService.isFlashlightOn()) &&
					((m_usingFrontScreen) || (state != ControllerService.eState.AMBIENT_LIGHT))) {
					// A long press during SOS switches straight to the plain flashlight without
					// unlocking. Otherwise the notification widget setting decides unlockBefore,
					// and the light goes off.
					if (state == ControllerService.eState.SOS_SIGNAL) {
						unlockBefore = false;
						turnOnAfter = true;
					}
				} else {
					// Reached when the flashlight is off, or in ambient mode with the camera
					// flash. Both cases unlock first.
					unlockBefore = true;
				}

				// turn off buttons
				turnOffButtons();

				// toggle on and off
				m_controllerService.toggleFlashlight(ControllerService.eState.FLASH_LIGHT,
					unlockBefore, turnOnAfter);

				// return
				return true;
			} else if (view == m_sosButton) {

				// check state
				if (state == ControllerService.eState.SOS_SIGNAL) {
					// A second long press on SOS returns to the plain flashlight state. Any other
					// state starts SOS.
					m_controllerService.toggleFlashlight(ControllerService.eState.FLASH_LIGHT, false);
				} else {
					m_controllerService.toggleFlashlight(ControllerService.eState.SOS_SIGNAL);
				}

				// toggle buttons
				toggleButtons();

				// return
				return true;
			} else if (view == m_ambientButton) {

				// check state
				if (state == ControllerService.eState.AMBIENT_LIGHT) {
					// Ambient toggles back to the flashlight state. A long press during SOS is
					// ignored, but the buttons are still refreshed.
					m_controllerService.toggleFlashlight(ControllerService.eState.FLASH_LIGHT, false, true);
				} else if (state != ControllerService.eState.SOS_SIGNAL) {
					m_controllerService.toggleFlashlight(ControllerService.eState.AMBIENT_LIGHT);
				}

				// toggle buttons
				toggleButtons();

				// return
				return true;
			}

			// return (not processed)
			return false;
		}
	}

	/** Runnable instance used to update screen */
	private class ScreenUpdateHelper implements Runnable
	{
		@Override
		public synchronized void run()
		{
			// check if controller is ready
			if (m_controllerService == null) {
				// This runnable is posted to the root view, so it runs on the UI thread, where the
				// connection also arrives: the connection runs it again.
				m_waitingForService = this;
				return;
			}

			// lit screen only when front screen flashlight is on
			if (m_usingFrontScreen && (m_controllerService.isFlashlightOn())) {
				// The screen is lit only when it is the light source and the flashlight is on.
				// Camera flash mode always dims here.
				litScreen();
			} else {
				dimScreen();
			}
		}
	}
}
