/*
 * Robolectric tests of the mirror screen that the service opens on ACTION_MIRROR. Before each
 * test, a front camera is registered at index 0 with the camera permission and one preview size,
 * 16:9 against the display's short side. Tests reach the service's camera through reflection to
 * check previewing and sizing, the bar colour cycle, the face-based timeout and the ways the
 * mirror closes. Time is moved on with idleFor on the main looper rather than with real sleeps.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.view.MirrorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brilavan.android.pocketbuddy.view")
public class MirrorTest
{
	private AppHost host;

	@Before
	public void frontCamera()
	{
		host = new AppHost();
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
		DisplayMetrics display = host.app.getResources().getDisplayMetrics();
		// For a short side of 480 the added size is 853 by 480, since 480 * 16 / 9 truncates to
		// 853.
		int shortSide = Math.min(display.widthPixels, display.heightPixels);
		// The probe camera only adds the size to the shadow parameters and is then released; the
		// tests rely on the mirror's own Camera.open seeing that size.
		Camera probe = Camera.open(0);
		shadowOf(probe.getParameters()).addSupportedPreviewSize(shortSide * 16 / 9, shortSide);
		probe.release();
	}

	private ActivityController<MirrorActivity> openMirror()
	{
		host.send(ControllerService.ACTION_MIRROR);
		return host.openStarted(MirrorActivity.class);
	}

	private Camera mirrorCamera()
	{
		// Reads the Camera held by the service's m_cameraHelper by field name, so renaming either
		// field breaks these tests.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(host.service, "m_cameraHelper"), "m_camera");
	}

	@Test
	public void mirrorTurnsTheLightOffShowsTheFrontCameraAndBackReleasesIt()
	{
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);
		assertTrue(host.service.isFlashlightOn());
		ActivityController<MirrorActivity> mirror = openMirror();

		assertNotNull(mirror);
		SurfaceView surface = mirror.get().findViewById(R.id.mirrorSurface);
		Camera camera = mirrorCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(surface.getHolder(), shadowOf(camera).getPreviewDisplay());
		// The surface is sized from the preview turned a quarter turn: its height is the preview
		// width and its width the preview height.
		assertEquals(surface.getLayoutParams().height, camera.getParameters().getPreviewSize().width);
		assertEquals(surface.getLayoutParams().width, camera.getParameters().getPreviewSize().height);
		assertEquals(ControllerService.eState.MIRROR, host.service.getState());

		mirror.get().onBackPressed();

		assertTrue(mirror.get().isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(ControllerService.eState.OFF, host.service.getState());
	}

	@Test
	public void withoutAnExactRatioTheNearestPreviewSizeIsShown()
	{
		Camera probe = Camera.open(0);
		Camera.Parameters parameters = probe.getParameters();
		// The supported sizes are reset to three: 640 by 480 and 1024 by 768 are 4:3, and only
		// 1280 by 720 is 16:9, the one the mirror must pick.
		shadowOf(parameters).initSupportedPreviewSizes();
		shadowOf(parameters).addSupportedPreviewSize(640, 480);
		shadowOf(parameters).addSupportedPreviewSize(1280, 720);
		shadowOf(parameters).addSupportedPreviewSize(1024, 768);
		probe.release();

		openMirror();
		Camera camera = mirrorCamera();

		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(1280, camera.getParameters().getPreviewSize().width);
	}

	@Test
	public void lightButtonCyclesTheBars()
	{
		MirrorActivity mirror = openMirror().get();
		// Each click moves to the next colour, half lit, then lit, then back to transparent, the
		// starting colour.
		int[] cycle = { R.color.background_screen_half_lit, R.color.background_screen_lit, R.color.transparent };

		assertBars(mirror, R.color.transparent);
		for (int color : cycle)
		{
			mirror.findViewById(R.id.lightButton).performClick();
			assertBars(mirror, color);
		}
	}

	private void assertBars(MirrorActivity mirror, int color)
	{
		// All four bars around the preview must share the same colour.
		for (int id : new int[] { R.id.topBar, R.id.leftBar, R.id.rightBar, R.id.bottomBar })
		{
			assertEquals(mirror.getResources().getColor(color), ((ColorDrawable) mirror.findViewById(id).getBackground()).getColor());
		}
	}

	@Test
	public void timeoutClosesTheMirrorUnlessAFaceIsSeen()
	{
		MirrorActivity mirror = openMirror().get();
		Camera camera = mirrorCamera();
		// The face listener the mirror registered is read from the camera's mFaceListener field.
		Camera.FaceDetectionListener faces = ReflectionHelpers.getField(camera, "mFaceListener");

		// A face seen after 50 s keeps the mirror open 50 s later. An empty detection at that
		// point is followed within 11 s by closing the mirror and releasing the camera.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		faces.onFaceDetection(new Camera.Face[] { new Camera.Face() }, camera);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertFalse(mirror.isFinishing());
		faces.onFaceDetection(new Camera.Face[0], camera);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

		assertTrue(mirror.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void lateResumePauseAndForceCloseCloseTheMirror()
	{
		ActivityController<MirrorActivity> mirror = openMirror();
		// A pause right after opening keeps the mirror; a pause 600 ms after a resume closes it.
		mirror.pause();
		assertFalse(mirror.get().isFinishing());
		mirror.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		mirror.pause();
		assertTrue(mirror.get().isFinishing());

		mirror = openMirror();
		Camera camera = mirrorCamera();
		// Turning the flashlight on while the mirror is open closes it and releases its camera.
		host.send(ControllerService.ACTION_FLASHLIGHT_ON);

		assertTrue(mirror.get().isFinishing());
		assertTrue(shadowOf(camera).isReleased());
	}
}
