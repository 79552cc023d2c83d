/*
 * Appends a new AdView to the ViewGroup with the given id, so the activity's layout must already
 * be set.
 */
package com.garmevio.gpsreminder;

import android.app.Activity;
import android.view.ViewGroup;

import com.admob.android.ads.AdView;

/**
 * Puts an ad banner into a screen's ad container.
 */
public class AdvertMngr {
	public void initialize(Activity activity, int id) {
		ViewGroup container = (ViewGroup)activity.findViewById(id);
		container.addView(new AdView(activity));
	}
}
