/*
 * Robolectric tests of the settings screen. Tests click switches by id, then check the values
 * stored in the PocketBuddy preferences, the service's foreground notification, and which safety
 * lock and camera permission rows exist. A permission answer is fed back as the result of the
 * request intent the activity started. One test destroys the screen and launches it again to check
 * that stored choices are shown.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.controller.ControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The settings screen (ViewActivity) as a user works it: its switches, rows and stored values. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private final AppHost host = new AppHost();

	/**
	 * Each click is followed by AppHost.idle so the click's effects are in place before the
	 * assertions.
	 */
	private static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		AppHost.idle();
	}

	private static CheckBox box(Activity activity, int id)
	{
		return activity.findViewById(id);
	}

	/** The user's answer to the permission dialog that the activity opened (it must have opened one). */
	private static void answer(ShadowActivity activity, int result)
	{
		// The answer comes back as the result of the request intent, carrying the name and result
		// extras a permission dialog returns; without a prior request the assertion fails.
		ShadowActivity.IntentForResult dialog = activity.getNextStartedActivityForResult();
		Intent data = new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] { Manifest.permission.CAMERA })
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result });

		assertNotNull("no permission dialog", dialog);
		activity.receiveResult(dialog.intent, Activity.RESULT_OK, data);
		AppHost.idle();
	}

	private SharedPreferences stored()
	{
		// The tests read the app's stored switches from the PocketBuddy preferences file.
		return host.app.getSharedPreferences("PocketBuddy", Context.MODE_PRIVATE);
	}

	@Test
	public void widgetSwitchTurnsTheNotificationOnAndAsksForTheCamera()
	{
		Activity activity = host.launch().get();
		ShadowActivity shadowActivity = shadowOf(activity);

		assertFalse(box(activity, R.id.enable_notification_widget_checkbox).isChecked());
		// With the widget off, neither the safety lock rows nor the camera permission row are
		// shown.
		assertNull(activity.findViewById(R.id.all_time_double_tap));
		assertNull(activity.findViewById(R.id.request_camera_permission));

		click(activity, R.id.enable_notification_widget_checkbox);

		assertTrue(stored().getBoolean(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET, false));
		assertTrue(box(activity, R.id.enable_notification_widget_checkbox).isChecked());
		// Turning the widget on puts the service in the foreground with a notification.
		assertNotNull(shadowOf(host.service).getLastForegroundNotification());
		assertFalse(shadowOf(host.service).isForegroundStopped());
		// the safety lock rows
		assertNotNull(activity.findViewById(R.id.all_time_double_tap));
		assertNotNull(activity.findViewById(R.id.lock_screen_double_tap));
		assertNotNull(activity.findViewById(R.id.in_call_double_tap));
		// the camera permission is asked for; the user says no, and its row offers to ask again
		assertEquals(Manifest.permission.CAMERA, shadowActivity.getLastRequestedPermission().requestedPermissions[0]);
		answer(shadowActivity, PackageManager.PERMISSION_DENIED);
		assertTrue(((TextView) activity.findViewById(R.id.request_camera_permission).findViewById(R.id.description))
				.getText().toString().contains("camera"));
		assertNotNull(shadowOf(host.service).getLastForegroundNotification());

		click(activity, R.id.request_camera_permission);
		// granted this time: the row goes
		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
		answer(shadowActivity, PackageManager.PERMISSION_GRANTED);
		assertNull(activity.findViewById(R.id.request_camera_permission));
		assertNotNull(shadowOf(host.service).getLastForegroundNotification());

		click(activity, R.id.enable_notification_widget_checkbox);

		// Switching the widget off stores false, stops the foreground notification and removes the
		// safety lock rows.
		assertFalse(stored().getBoolean(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET, true));
		assertTrue(shadowOf(host.service).isForegroundStopped());
		assertNull(activity.findViewById(R.id.all_time_double_tap));
	}

	@Test
	public void withTheCameraAllowedNothingIsAsked()
	{
		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
		Activity activity = host.launch().get();

		click(activity, R.id.enable_notification_widget_checkbox);

		// With the permission already held, no request is made and no permission row appears.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertNull(activity.findViewById(R.id.request_camera_permission));
		assertNotNull(activity.findViewById(R.id.all_time_double_tap));
	}

	@Test
	public void allTimeDoubleTapDisablesTheLockScreenAndInCallRows()
	{
		// The widget is stored as on before launch, so the safety lock rows exist from the start.
		stored().edit().putBoolean(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET, true).commit();
		Activity activity = host.launch().get();

		click(activity, R.id.lock_screen_double_tap_checkbox);
		assertTrue(stored().getBoolean(ControllerService.KEY_LOCK_SCREEN_DOUBLE_TAP, false));
		assertTrue(box(activity, R.id.lock_screen_double_tap_checkbox).isEnabled());
		// Lock screen double tap is stored on its own, and the in-call box stays off.
		assertFalse(box(activity, R.id.in_call_double_tap_checkbox).isChecked());

		click(activity, R.id.all_time_double_tap_checkbox);

		assertTrue(stored().getBoolean(ControllerService.KEY_ALL_TIME_DOUBLE_TAP, false));
		for (int id : new int[] { R.id.lock_screen_double_tap_checkbox, R.id.in_call_double_tap_checkbox })
		{
			// shown on, as the all-time switch covers them, and out of reach
			assertTrue(box(activity, id).isChecked());
			assertFalse(box(activity, id).isEnabled());
			assertFalse(((View) box(activity, id).getParent()).isEnabled());
		}
		// The in-call value stays false in storage: only the boxes as shown change.
		assertFalse(stored().getBoolean(ControllerService.KEY_IN_CALL_DOUBLE_TAP, false));

		click(activity, R.id.all_time_double_tap_checkbox);

		// Turning all-time off restores each box to its stored value, lock screen on and in call
		// off, and enables both again.
		assertTrue(box(activity, R.id.lock_screen_double_tap_checkbox).isEnabled());
		assertTrue(box(activity, R.id.lock_screen_double_tap_checkbox).isChecked());
		assertTrue(box(activity, R.id.in_call_double_tap_checkbox).isEnabled());
		assertFalse(box(activity, R.id.in_call_double_tap_checkbox).isChecked());
	}

	@Test
	public void settingsStayWhenTheScreenIsMadeAgain()
	{
		ActivityController<Activity> first = host.launch();

		click(first.get(), R.id.enable_notification_widget_checkbox);
		click(first.get(), R.id.in_call_double_tap_checkbox);
		first.pause().stop().destroy();

		Activity again = host.launch().get();

		// The relaunched screen shows the choices made before it was destroyed, and the service
		// reports in-call double tap as on.
		assertTrue(box(again, R.id.enable_notification_widget_checkbox).isChecked());
		assertTrue(box(again, R.id.in_call_double_tap_checkbox).isChecked());
		assertFalse(box(again, R.id.all_time_double_tap_checkbox).isChecked());
		assertFalse(box(again, R.id.lock_screen_double_tap_checkbox).isChecked());
		assertTrue(host.service.isEnabled(ControllerService.KEY_IN_CALL_DOUBLE_TAP));
	}
}
