/*
 * Drives the older android.hardware.Camera API in two modes that share one held camera: a torch,
 * and a front-camera preview drawn into a SurfaceView with face detection. Flash and front-camera
 * support are read from the package manager once, at construction, and gate each mode. While the
 * mirror runs, any callback with at least one face is forwarded to the observer that turnMirrorOn
 * registered. reset releases whatever camera is held and clears the observer and the torch flag.
 * turnMirrorOn calls reset first, so starting the mirror turns off a lit torch, while turnFlashOn
 * does nothing as long as any camera is held.
 */
package com.brilavan.android.pocketbuddy.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Face;
import android.hardware.Camera.FaceDetectionListener;
import android.hardware.Camera.Size;
import android.view.SurfaceView;

import com.brilavan.android.pocketbuddy.controller.ControllerService.UserDetectionObserver;
import com.brilavan.android.toolbox.LogHelper;

import java.util.List;

public class CameraHelper implements FaceDetectionListener
{
	private static final String TAG_COMPONENT = "PocketBuddy-CameraHelper";

	private boolean m_hasCameraFlash = false;
	private boolean m_hasFrontCamera = false;
	/**
	 * Set only once the torch preview has started; reset clears it, including when turnMirrorOn
	 * takes over the camera.
	 */
	private boolean m_isFlashOn = false;
	/**
	 * The one camera held by either mode, null once released; turnFlashOn checks it so that it
	 * does not open a second camera.
	 */
	private Camera m_camera = null;
	private UserDetectionObserver m_userDetectionObserver = null;
	private LogHelper m_logHelper = new LogHelper(TAG_COMPONENT);

	@Override
	public void onFaceDetection(Face[] faces, Camera camera)
	{
		// The observer is assigned only after face detection has started, so callbacks that arrive
		// earlier or after reset are dropped.
		if ((faces.length > 0) && (m_userDetectionObserver != null))
		{
			m_userDetectionObserver.onUserDetected();
		}
	}

	protected CameraHelper(Context context)
	{
		m_hasCameraFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		m_hasFrontCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	protected boolean hasCameraFlash()
	{
		return m_hasCameraFlash;
	}

	protected boolean hasFrontCamera()
	{
		return m_hasFrontCamera;
	}

	protected boolean isFlashOn()
	{
		return m_isFlashOn;
	}

	protected synchronized void turnFlashOn()
	{
		// Skips when there is no flash or when a camera is already held, whether by the torch or
		// the mirror.
		if ((m_hasCameraFlash == true) && (m_camera == null))
		{
			try
			{
				m_camera = Camera.open();
				Camera.Parameters parameters = m_camera.getParameters();
				// A SurfaceTexture with texture name 0 gives the preview a target, so startPreview
				// can run without any view.
				SurfaceTexture dummySurface = new SurfaceTexture(0);

				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
				m_camera.setParameters(parameters);
				m_camera.setPreviewTexture(dummySurface);
				m_camera.startPreview();

				m_isFlashOn = true;
			}
			catch (Exception exception)
			{
				m_logHelper.logError("setFlashlightEnabled", exception);
				// Releases the partly set-up camera and clears state, so a later call can try
				// again.
				reset();
			}
		}
	}

	@SuppressWarnings("deprecation")
	protected void turnMirrorOn(SurfaceView surfaceView, int rotation, UserDetectionObserver userDetectionObserver)
	{
		// Drops any held camera, including a lit torch, before the front camera is opened.
		reset();

		if ((m_hasFrontCamera == true) && (surfaceView != null))
		{
			// Tries each index in turn. A failure moves on to the next index, and the first front
			// camera set up without error ends the loop.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++)
			{
				try
				{
					CameraInfo cameraInfo = new CameraInfo();

					Camera.getCameraInfo(i, cameraInfo);

					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					{
						Size previewSize = null;
						float previewDifference = 0;
						// Short over long side of the layout, e.g. 720 by 1280 (or 1280 by 720)
						// gives 0.5625, matching a 1280 by 720 preview size.
						float targetRatio = (float) Math.min(surfaceView.getLayoutParams().width, surfaceView.getLayoutParams().height) / Math.max(surfaceView.getLayoutParams().width, surfaceView.getLayoutParams().height);
						int[] previewFPSRange = null;
						// Maps rotation to degrees: rotation 1 gives 0, rotation 2 (upside down)
						// gives 270, rotation 3 gives (3 - 1) * 90 = 180.
						int orientation = (rotation == 2) ? 270 : ((rotation - 1) * 90);

						// A negative orientation (rotation 0) falls back to 90 degrees
						if (orientation < 0)
						{
							orientation = 90;
						}

						m_camera = Camera.open(i);

						Camera.Parameters parameters = m_camera.getParameters();
						List<Size> previewSizes = parameters.getSupportedPreviewSizes();
						List<int[]> previewFPSRanges = parameters.getSupportedPreviewFpsRange();

						// For a target of 0.5625, a 1280 by 720 size (difference 0) beats 640 by
						// 480 (ratio 0.75, difference 0.1875).
						for (int j = 0; j < previewSizes.size(); j++)
						{
							Size size = previewSizes.get(j);
							float ratio = (float) Math.min(size.width, size.height) / Math.max(size.width, size.height);

							m_logHelper.log("supported Preview Size = " + size.width + ", " + size.height + " (" + ratio + ")");

							// The ratio nearest the layout's wins; among equally near ones the widest
							// wins, and ties go to the later entry.
							float difference = Math.abs(ratio - targetRatio);

							if ((previewSize == null) || (difference < previewDifference) || ((difference == previewDifference) && (size.width >= previewSize.width)))
							{
								previewSize = size;
								previewDifference = difference;
							}
						}

						for (int j = 0; j < previewFPSRanges.size(); j++)
						{
							int[] range = previewFPSRanges.get(j);

							m_logHelper.log("supported Preview FPS = " + range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " + range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);

							// Keeps the range with the highest maximum whatever its minimum; with
							// >= a later range of equal maximum replaces an earlier one.
							if ((previewFPSRange == null) || (range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] >= previewFPSRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]))
							{
								previewFPSRange = range;
							}
						}

						m_logHelper.log("preferred Preview ratio = " + targetRatio + ", orientation = " + orientation);
						m_logHelper.log("preferred Preview Size = " + previewSize.width + ", " + previewSize.height);
						m_logHelper.log("preferred Preview FPS = " + previewFPSRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + ", " + previewFPSRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);

						// An empty size or range list leaves its choice null, and the exception
						// this raises is caught below like any other failure.
						parameters.setPreviewSize(previewSize.width, previewSize.height);
						parameters.setPreviewFpsRange(previewFPSRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], previewFPSRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);

						m_camera.setParameters(parameters);
						m_camera.setDisplayOrientation(orientation);
						m_camera.setPreviewDisplay(surfaceView.getHolder());
						m_camera.setFaceDetectionListener(this);
						m_camera.startPreview();
						m_camera.startFaceDetection();

						m_userDetectionObserver = userDetectionObserver;

						m_logHelper.log("turnMirrorOn succeed");

						break;
					}
				}
				catch (Exception exception)
				{
					// Releasing here lets the next index be opened from a cleared state.
					reset();

					m_logHelper.logError("turnMirrorOn, " + exception.toString());
				}
			}
		}
	}

	/**
	 * Works with no camera held, and always drops the observer and turns the torch state off.
	 */
	protected synchronized void reset()
	{
		if (m_camera != null)
		{
			// Stops detection and the preview before release, the reverse of the order
			// turnMirrorOn started them.
			m_camera.stopFaceDetection();
			m_camera.stopPreview();
			m_camera.release();

			m_logHelper.log("reset");
		}

		m_userDetectionObserver = null;
		m_camera = null;
		m_isFlashOn = false;
	}
}
