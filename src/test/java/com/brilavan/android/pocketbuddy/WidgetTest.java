/*
 * Drives the notification widget through AppHost. Each test turns settings on, either through the
 * settings checkbox or by writing them into the "PocketBuddy" preferences before the host is
 * built, and then starts the service. It then inflates the single posted notification's
 * RemoteViews to inspect and click the buttons. A click is traced to the action of the service
 * Intent it starts, and activities started in response are read from the shadow application and
 * then cleared. The tests cover the flashlight and settings buttons and which buttons show for a
 * given camera feature, permission and stored key tag. They also cover how the double-tap settings
 * gate actions by elapsed time, lock state and call state.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.model.DatabaseManager;
import com.brilavan.android.pocketbuddy.model.KeyTagDataAccess;
import com.brilavan.android.pocketbuddy.view.FlashlightActivity;
import com.brilavan.android.pocketbuddy.view.ViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
	/**
	 * Fails when zero or several notifications are showing; otherwise inflates the contentView
	 * onto a fresh FrameLayout, so each call sees the widget as it was last posted.
	 */
	private static View widget(AppHost host)
	{
		NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();

		assertEquals(1, shown.size());
		return shown.get(0).contentView.apply(host.app, new FrameLayout(host.app));
	}

	/**
	 * The resource id the ImageView's drawable was created from is what tells flashlight_on from
	 * flashlight_off.
	 */
	private static int lightIcon(View widget)
	{
		return shadowOf(((ImageView) widget.findViewById(R.id.flashlightButton)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Peeks at the service Intent the click started without removing it, calls
	 * host.deliverStarts(), and returns that Intent's action, so a test can check which command
	 * the button sends.
	 */
	private static String click(AppHost host, View widget, int button)
	{
		widget.findViewById(button).performClick();
		Intent intent = shadowOf(host.app).peekNextStartedService();
		host.deliverStarts();
		return intent.getAction();
	}

	/**
	 * Clears the queue after reading it, so the next call reports only activities started later;
	 * returns null when none was started.
	 */
	private static String started(AppHost host)
	{
		Intent intent = shadowOf(host.app).getNextStartedActivity();
		shadowOf(host.app).clearNextStartedActivities();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Uses commit so each value is written before the test goes on to create its AppHost.
	 */
	private static void setEnabled(String... keys)
	{
		for (String key : keys)
		{
			RuntimeEnvironment.getApplication().getSharedPreferences("PocketBuddy", Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
		}
	}

	@Test
	public void widgetSwitchShowsTheWidgetWhoseButtonsWork()
	{
		AppHost host = new AppHost();
		// The front camera feature and the CAMERA permission let the mirror button show, and the
		// stored key tag lets the tag button show, as asserted below.
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
		new KeyTagDataAccess(new DatabaseManager(host.app)).replace(TestData.KROGER);
		Activity settings = host.launch().get();

		settings.findViewById(R.id.enable_notification_widget_checkbox).performClick();
		// Runs queued main-looper work so the notification is posted before widget() reads it.
		AppHost.idle();
		View widget = widget(host);

		assertNotNull(shadowOf(host.service).getLastForegroundNotification());
		assertEquals(R.drawable.flashlight_off, lightIcon(widget));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.mirrorButton).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.tagButton).getVisibility());
		// Drops activities started so far so that started() below reports only what the flashlight
		// click opens.
		shadowOf(host.app).clearNextStartedActivities();

		// The click sends ACTION_FLASHLIGHT_ON, FlashlightActivity is started and the reposted
		// widget shows flashlight_on; the next click sends ACTION_FLASHLIGHT_OFF and the icon goes
		// back to flashlight_off.
		assertEquals(ControllerService.ACTION_FLASHLIGHT_ON, click(host, widget, R.id.flashlightButton));
		assertEquals(FlashlightActivity.class.getName(), started(host));
		widget = widget(host);
		assertEquals(R.drawable.flashlight_on, lightIcon(widget));
		assertEquals(ControllerService.ACTION_FLASHLIGHT_OFF, click(host, widget, R.id.flashlightButton));
		widget = widget(host);
		assertEquals(R.drawable.flashlight_off, lightIcon(widget));

		widget.findViewById(R.id.settingButton).performClick();
		assertEquals(ViewActivity.class.getName(), started(host));

		// Unchecking the switch again must take the service out of the foreground.
		settings.findViewById(R.id.enable_notification_widget_checkbox).performClick();
		assertTrue(shadowOf(host.service).isForegroundStopped());
	}

	@Test
	public void mirrorButtonNeedsFrontCameraAndPermissionTagButtonNeedsTagsScreenOnRefreshes()
	{
		setEnabled(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET);
		AppHost withoutFront = new AppHost();
		shadowOf(withoutFront.app).grantPermissions(Manifest.permission.CAMERA);
		withoutFront.send(null);
		assertEquals(View.GONE, widget(withoutFront).findViewById(R.id.mirrorButton).getVisibility());
		withoutFront.serviceController.destroy();

		// Second case: front camera present but permission denied and no key tag stored, so both
		// buttons are gone.
		shadowOf(withoutFront.app).denyPermissions(Manifest.permission.CAMERA);
		shadowOf(withoutFront.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		AppHost host = new AppHost();
		host.send(null);
		View widget = widget(host);
		assertEquals(View.GONE, widget.findViewById(R.id.mirrorButton).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.tagButton).getVisibility());

		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
		new KeyTagDataAccess(new DatabaseManager(host.app)).replace(TestData.KROGER);
		// The screen-on broadcast must repost the widget; only then are the newly granted
		// permission and the stored tag reflected, and both buttons become visible.
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppHost.idle();

		widget = widget(host);
		assertEquals(View.VISIBLE, widget.findViewById(R.id.mirrorButton).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.tagButton).getVisibility());
	}

	@Test
	public void allTimeDoubleTapRunsAnActionOnlyOnTwoTapsOfItWithinASecond()
	{
		setEnabled(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET, ControllerService.KEY_ALL_TIME_DOUBLE_TAP);
		AppHost host = new AppHost();
		host.send(null);
		// Kept so the test can show that a single tap starts nothing and still reposts the
		// foreground notification.
		Notification before = shadowOf(host.service).getLastForegroundNotification();

		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		assertNull(started(host));
		assertNotSame(before, shadowOf(host.service).getLastForegroundNotification());
		// A KEY_TAG tap between two flashlight taps breaks the pair, so the second flashlight tap
		// still starts nothing.
		host.send(ControllerService.ACTION_KEY_TAG);
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		assertNull(started(host));

		// After 1 s the earlier tap no longer pairs, so the tap at 1000 ms starts nothing. The
		// next tap comes 900 ms later, inside the one-second window, and opens FlashlightActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		assertNull(started(host));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		assertEquals(FlashlightActivity.class.getName(), started(host));
	}

	@Test
	public void lockScreenAndInCallDoubleTapApplyOnlyWhenLockedOrInACall()
	{
		setEnabled(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET,
				ControllerService.KEY_LOCK_SCREEN_DOUBLE_TAP, ControllerService.KEY_IN_CALL_DOUBLE_TAP);
		AppHost host = new AppHost();
		// With only the lock-screen and in-call settings on, a single tap acts while the device is
		// unlocked and not in a call.
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		assertTrue(host.service.isFlashlightOn());
		host.send(ControllerService.ACTION_FLASHLIGHT_OFF);
		assertFalse(host.service.isFlashlightOn());

		// Restricted input mode stands for a locked keyguard; a lone tap then leaves the
		// flashlight off.
		shadowOf((KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		assertFalse(host.service.isFlashlightOn());
		shadowOf((KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);

		// Waiting 1 s keeps the tap made while locked from pairing with the next one, so the
		// in-call check below sees a lone tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		assertFalse(host.service.isFlashlightOn());
	}
}
