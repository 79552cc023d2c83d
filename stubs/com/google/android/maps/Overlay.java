/*
 * Stand-in for the Maps add-on's Overlay, which can't be had here: something MapView draws on top
 * of the map and hands taps to.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true when the tap was handled, so later overlays don't get it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
