/*
 * Reads the startOnBoot flag straight from the settings preferences whenever a broadcast arrives,
 * and starts NotifyService if the flag is on.
 */
package com.garmevio.gpsreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts NotifyService after boot when the saved startOnBoot setting is on. The service then sets
 * up the shared state itself, so Globals is left alone here.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The default is true, so a device that never saved settings still starts the service.
		if (context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("startOnBoot", true))
			context.startService(new Intent(context, NotifyService.class));
	}
}
