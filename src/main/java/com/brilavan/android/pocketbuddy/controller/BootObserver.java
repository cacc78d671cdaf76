/*
 * Handles any broadcast it is registered for: it clears the log file and logs the receipt, then
 * starts ControllerService only when ControllerService reports its core feature enabled for this
 * context.
 */
package com.brilavan.android.pocketbuddy.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilavan.android.toolbox.LogHelper;

public class BootObserver extends BroadcastReceiver
{
	private static final String TAG_COMPONENT = "PocketBuddy-" + BootObserver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogHelper.clearLogFile();

		LogHelper.log(TAG_COMPONENT, "BootObserver, onReceive");

		if (ControllerService.isCoreFeatureEnabled(context) == true)
		{
			context.startService(new Intent(context, ControllerService.class));
		}
	}
}
