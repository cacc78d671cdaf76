/*
 * Tests the flashlight by driving ControllerService through widget intents and FlashlightActivity
 * through its buttons. The torch is checked through the last camera opened, as recorded by a
 * camera shadow, and the front-screen light is checked through the activity's background colour
 * and window brightness. Each test sets the device's flash feature and permissions, and these
 * decide whether the service opens the screen with the camera flash or with the screen as the
 * light. Timings are checked by advancing the main looper, except for the late-pause checks, which
 * sleep in real time.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.WindowManager;

import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.controller.ControllerService.eState;
import com.brilavan.android.pocketbuddy.view.FlashlightActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashlightTest.ShadowTorchCamera.class)
public class FlashlightTest
{
	/** Robolectric's camera shadow, keeping the camera the app opened last. */
	@Implements(Camera.class)
	public static class ShadowTorchCamera extends ShadowCamera
	{
		/**
		 * Static, so it outlives a test; setUp clears it before each test.
		 */
		static Camera opened;

		@Implementation
		protected static Camera open()
		{
			return opened = ShadowCamera.open(0);
		}
	}

	private AppHost host;
	private ActivityController<FlashlightActivity> screen;

	@Before
	public void setUp()
	{
		ShadowTorchCamera.opened = null;
		host = new AppHost();
	}

	private void device(boolean flash, String... permissions)
	{
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		shadowOf(host.app).grantPermissions(permissions);
	}

	/**
	 * The extra checked here tells whether the service chose the camera flash, so each test first
	 * confirms the light source it expects.
	 */
	private FlashlightActivity turnOn(boolean usingFlash)
	{
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		screen = host.openStarted(FlashlightActivity.class);

		assertNotNull(screen);
		assertEquals(usingFlash, screen.getIntent().getBooleanExtra(FlashlightActivity.EXTRA_USING_CAMERA_FLASH, false));
		return screen.get();
	}

	private FlashlightActivity torch()
	{
		device(true, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT);
		return turnOn(true);
	}

	private FlashlightActivity frontScreen()
	{
		device(false, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT);
		return turnOn(false);
	}

	private boolean torchOn()
	{
		Camera camera = ShadowTorchCamera.opened;

		// The torch counts as on only while the camera is open, previewing and in torch flash
		// mode; releasing the camera is enough to count it as off.
		return camera != null && !shadowOf(camera).isReleased() && shadowOf(camera).isPreviewing()
			&& Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	private static float brightness(FlashlightActivity activity)
	{
		return activity.getWindow().getAttributes().screenBrightness;
	}

	private static boolean screenLit(FlashlightActivity activity)
	{
		int lit = activity.getResources().getColor(R.color.background_screen_lit);

		// Both the lit background colour and full brightness are needed, so the dim ambient screen
		// does not count as lit.
		return ((ColorDrawable) activity.findViewById(R.id.rootLayout).getBackground()).getColor() == lit && brightness(activity) == 1f;
	}

	private static void longPress(FlashlightActivity activity, int id)
	{
		activity.findViewById(id).performLongClick();
		AppHost.idle();
	}

	@Test
	public void widgetTurnsTheTorchOnAndOff()
	{
		FlashlightActivity activity = torch();

		assertTrue(torchOn());
		assertEquals(eState.FLASH_LIGHT, host.service.getState());

		host.send(ControllerService.ACTION_FLASHLIGHT_OFF);

		assertTrue(shadowOf(ShadowTorchCamera.opened).isReleased());
		assertTrue(activity.isFinishing());
		assertEquals(eState.OFF, host.service.getState());
	}

	@Test
	public void withoutFlashTheScreenIsTheLight()
	{
		FlashlightActivity activity = frontScreen();

		assertTrue(screenLit(activity));
		assertNull(ShadowTorchCamera.opened);
	}

	@Test
	public void aScreenResumedBeforeTheServiceConnectsLightsUpWhenItConnects()
	{
		ComponentName service = new ComponentName(host.app, ControllerService.class);
		final Thread main = Thread.currentThread();
		// If the screen blocks the UI thread while waiting for a connection that is delivered on
		// that same thread, this daemon timer interrupts the wait after 10 s, so the test fails
		// instead of hanging.
		Timer watchdog = new Timer(true);

		device(false, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT);
		// Bind requests are refused, so the screen resumes without any service connection.
		shadowOf(host.app).declareComponentUnbindable(service);
		// a screen that waits for the connection on the UI thread, which delivers it, is woken here
		watchdog.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				main.interrupt();
			}
		}, 10000);
		FlashlightActivity activity = turnOn(false);
		watchdog.cancel();
		// Clears any interrupt flag left by the watchdog, so it cannot affect later steps.
		Thread.interrupted();
		assertFalse(screenLit(activity));

		List<ServiceConnection> connections = shadowOf(host.app).getBoundServiceConnections();
		// The connection is handed over by hand to the screen's most recent bind; the screen must
		// light up at that moment.
		connections.get(connections.size() - 1).onServiceConnected(service, host.service.onBind(null));
		assertTrue(screenLit(activity));
	}

	@Test
	public void theTorchNeedsTheCameraPermissionToo()
	{
		device(true, Manifest.permission.FLASHLIGHT);
		// With only the flashlight permission granted, the service still uses the screen instead
		// of the flash.
		assertTrue(screenLit(turnOn(false)));

		host.send(ControllerService.ACTION_FLASHLIGHT_OFF);
		device(true, Manifest.permission.CAMERA);
		turnOn(true);
		assertTrue(torchOn());
	}

	@Test
	public void sosBlinksItsPatternUntilTheSecondLongPress()
	{
		FlashlightActivity activity = frontScreen();
		List<Long> phases = new ArrayList<>();
		boolean lit = true;
		long length = 0;

		longPress(activity, R.id.sosButton);
		assertEquals(eState.SOS_SIGNAL, host.service.getState());
		assertTrue(screenLit(activity));
		// The screen is sampled every 250 ms, which divides each phase length exactly. The first
		// 18 phases form one full signal (9 lit, each followed by a dim phase), and the 19th
		// confirms that the pattern starts again.
		while (phases.size() < 19)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			length += 250;
			if (screenLit(activity) != lit)
			{
				phases.add(length);
				lit = !lit;
				length = 0;
			}
		}
		// Lit phases are 750 ms for a short signal and 2000 ms for a long one, with 1000 ms dim
		// after each.
		assertEquals(Arrays.asList(750L, 1000L, 750L, 1000L, 750L, 1000L, 2000L, 1000L, 2000L, 1000L, 2000L, 1000L,
			750L, 1000L, 750L, 1000L, 750L, 1000L, 750L), phases);

		longPress(activity, R.id.sosButton);
		assertEquals(eState.FLASH_LIGHT, host.service.getState());
		// After 5 s with no change, the blinking has stopped and the plain light stays on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(screenLit(activity));
	}

	@Test
	public void sosBlinksTheTorchAndPowerLongPressReturnsToThePlainLight()
	{
		FlashlightActivity activity = torch();

		longPress(activity, R.id.sosButton);
		assertTrue(torchOn());
		// The first short signal of 750 ms goes dark, and the torch comes back after the 1000 ms
		// dim phase.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
		assertFalse(torchOn());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(torchOn());

		longPress(activity, R.id.powerButton);
		assertEquals(eState.FLASH_LIGHT, host.service.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(torchOn());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void ambientDimsToTheLowestBrightnessWithTheTorchLetGo()
	{
		FlashlightActivity activity = torch();

		longPress(activity, R.id.ambientButton);
		assertEquals(eState.AMBIENT_LIGHT, host.service.getState());
		assertFalse(torchOn());
		// Zero is the lowest brightness; the torch is released while ambient light is on.
		assertEquals(0f, brightness(activity), 0f);

		longPress(activity, R.id.ambientButton);
		assertEquals(eState.FLASH_LIGHT, host.service.getState());
		assertTrue(torchOn());
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(activity), 0f);
	}

	@Test
	public void powerLongPressTurnsOffOrClosesAndATapTurnsOnAgain()
	{
		FlashlightActivity activity = frontScreen();

		longPress(activity, R.id.powerButton);
		assertEquals(eState.OFF, host.service.getState());
		assertFalse(screenLit(activity));

		activity.findViewById(R.id.powerButton).performClick();
		AppHost.idle();
		assertEquals(eState.FLASH_LIGHT, host.service.getState());
		assertTrue(screenLit(activity));

		// The first long press turns the light off and the second turns it back on, so the screen
		// stays open.
		longPress(activity, R.id.powerButton);
		longPress(activity, R.id.powerButton);
		assertEquals(eState.FLASH_LIGHT, host.service.getState());
		assertTrue(screenLit(activity));
		assertFalse(activity.isFinishing());

		// With the notification widget enabled, a long press on the power button closes the screen
		// instead of only turning the light off.
		host.service.setEnable(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET, true);
		longPress(activity, R.id.powerButton);
		assertEquals(eState.OFF, host.service.getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backDuringSosTurnsEverythingOff()
	{
		FlashlightActivity activity = torch();

		longPress(activity, R.id.sosButton);
		activity.onBackPressed();
		AppHost.idle();

		assertEquals(eState.OFF, host.service.getState());
		assertFalse(torchOn());
		assertTrue(activity.isFinishing());
		ShadowTorchCamera.opened = null;
		// No SOS step left pending opens the camera again during 20 s of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertNull(ShadowTorchCamera.opened);
	}

	@Test
	public void onlyALatePauseOfTheLitScreenClosesIt() throws Exception
	{
		FlashlightActivity activity = frontScreen();

		// A pause followed at once by a resume keeps the light on and the screen open.
		screen.pause().resume();
		AppHost.idle();
		assertEquals(eState.FLASH_LIGHT, host.service.getState());
		assertFalse(activity.isFinishing());

		// A real sleep, not looper time, comes before this pause; a pause after it turns the light
		// off and closes the screen.
		Thread.sleep(600);
		screen.pause();
		AppHost.idle();
		assertEquals(eState.OFF, host.service.getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLatePauseClosesTheTorchOnlyInAmbient() throws Exception
	{
		FlashlightActivity activity = torch();

		Thread.sleep(600);
		screen.pause();
		AppHost.idle();
		// With the torch on, a late pause leaves both the torch and the screen as they are.
		assertTrue(torchOn());
		assertFalse(activity.isFinishing());

		screen.resume();
		longPress(activity, R.id.ambientButton);
		Thread.sleep(600);
		screen.pause();
		AppHost.idle();
		// In ambient mode, the same late pause turns everything off and closes the screen.
		assertEquals(eState.OFF, host.service.getState());
		assertTrue(activity.isFinishing());
	}
}
