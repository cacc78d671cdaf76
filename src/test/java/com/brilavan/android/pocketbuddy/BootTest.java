/*
 * Tests the boot receiver: it starts ControllerService, and so its foreground notification, only
 * when the notification widget setting is on in the app's preferences.
 */
package com.brilavan.android.pocketbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.brilavan.android.pocketbuddy.controller.ControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootTest
{
	private Intent boot(AppHost host, boolean widget)
	{
		// commit writes at once, so the value is stored before the boot broadcast is handled.
		host.app.getSharedPreferences("PocketBuddy", Context.MODE_PRIVATE).edit()
				.putBoolean(ControllerService.KEY_ENABLE_NOTIFICATION_WIDGET, widget).commit();
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idle();
		// Peek rather than take, so the intent stays queued for deliverStarts.
		return shadowOf(host.app).peekNextStartedService();
	}

	@Test
	public void bootStartsTheServiceWithTheWidgetOn()
	{
		AppHost host = new AppHost();
		Intent start = boot(host, true);

		assertNotNull(start);
		assertEquals(ControllerService.class.getName(), start.getComponent().getClassName());
		host.deliverStarts();
		assertNotNull(shadowOf(host.service).getLastForegroundNotification());
	}

	@Test
	public void bootStartsNothingWithTheWidgetOff()
	{
		assertNull(boot(new AppHost(), false));
	}
}
