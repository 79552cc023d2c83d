/*
 * Stand-in for the Maps add-on's Projection, which can't be had here: turns points into the
 * MapView's pixels and back.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);

	float metersToEquatorPixels(float meters);
}
