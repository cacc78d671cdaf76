package com.brilavan.android.pocketbuddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.brilavan.android.pocketbuddy.controller.ControllerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Does the host's part that Robolectric leaves out: ControllerService is built, handed to
 * bindService, and given each startService intent; activities the app starts are opened.
 */
public class AppHost
{
	public final Application app = RuntimeEnvironment.getApplication();
	public final ServiceController<ControllerService> serviceController = Robolectric.buildService(ControllerService.class).create();
	public final ControllerService service = serviceController.get();
	private int m_startId = 0;

	public AppHost()
	{
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ControllerService.class), service.onBind(null));
	}

	/** Gives ControllerService each intent that startService recorded. */
	public void deliverStarts()
	{
		Intent intent;

		while ((intent = shadowOf(app).getNextStartedService()) != null)
		{
			serviceController.withIntent(intent).startCommand(0, ++m_startId);
		}
		idle();
	}

	/** An intent to ControllerService, as the widget's PendingIntents send it. */
	public void send(String action)
	{
		app.startService(new Intent(app, ControllerService.class).setAction(action));
		deliverStarts();
	}

	/** Opens the manifest's launcher activity as Android does. */
	public ActivityController<Activity> launch()
	{
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Opens the activity that the app started last, or null when it started none. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> ActivityController<T> openStarted(Class<T> type)
	{
		Intent intent = shadowOf(app).getNextStartedActivity();

		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
		{
			return null;
		}
		return (ActivityController<T>) open(intent);
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> ActivityController<T> open(Intent intent)
	{
		try
		{
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();

			deliverStarts();
			controller.start().postCreate(null).resume().visible();
			idle();
			return controller;
		}
		catch (ClassNotFoundException exception)
		{
			throw new IllegalArgumentException(exception);
		}
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
