/*
 * Checks start-up under Robolectric and the link between R.java and the packaged resources. The
 * first test launches through AppHost and expects the analytics application, the settings
 * activity, one bound service connection and the rows and texts of the settings layout. The second
 * test walks each nested class of R by reflection and compares each field's value with the id the
 * resources report for the same name.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavan.android.pocketbuddy.controller.ControllerService;
import com.brilavan.android.pocketbuddy.view.ViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherOpensTheSettingsWithTheServiceStartedAndBound()
	{
		AppHost host = new AppHost();
		Activity activity = host.launch().get();

		assertTrue(host.app instanceof AnalyticsApplication);
		assertTrue(activity instanceof ViewActivity);
		// Exactly one connection must be bound on the application after launch.
		assertEquals(1, shadowOf(host.app).getBoundServiceConnections().size());
		// started: its settings are read
		assertFalse(host.service.isEnabled(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET));

		ViewGroup rows = activity.findViewById(R.id.mainContainer);
		// General, the widget switch, Key tags and the key tag row
		assertEquals(4, rows.getChildCount());
		assertEquals("General", ((TextView) rows.getChildAt(0)).getText().toString());
		assertEquals("Show the notification widget", ((TextView) activity.findViewById(R.id.enable_notification_widget)).getText().toString());
		assertNotNull(activity.findViewById(R.id.keytag_info));
		assertEquals(ControllerService.eState.OFF, host.service.getState());
	}

	/** Every resource that the APK holds under an R.java name has exactly the id R.java gives it. */
	@Test
	public void resourcesKeepTheIdsOfRJava() throws Exception
	{
		Resources resources = new AppHost().app.getResources();
		int checked = 0;

		for (Class<?> type : R.class.getClasses())
		{
			// R.styleable holds int arrays and attribute indexes rather than resource ids, so
			// getIdentifier has nothing to match them against.
			if (type == R.styleable.class)
			{
				continue;
			}
			for (Field field : type.getFields())
			{
				int id = resources.getIdentifier(field.getName(), type.getSimpleName(), "com.brilavan.android.pocketbuddy");

				// getIdentifier returns 0 for a name the resources do not know; such fields are
				// neither compared nor counted.
				if (id != 0)
				{
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					checked++;
				}
			}
		}
		// The lower bound stops the test passing when almost nothing was found; with a wrong
		// package name every lookup gives 0 and checked stays 0.
		assertTrue(checked > 150);
		// The toolbox library's R and the app's R must share the app_name id.
		assertEquals(com.brilavan.android.toolbox.R.string.app_name, R.string.app_name);
		assertEquals("Pocket Buddy", resources.getString(com.brilavan.android.toolbox.R.string.app_name));
	}
}
