/*
 * Stand-in for the ad network's banner view, which can't be had here. The ad network is not
 * rebuilt: this is a blank banner of a fixed height that fetches and shows nothing.
 */
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
		setMinimumHeight(48);
	}
}
