/*
 * Map overlay that reads the selected location from NoteManager on every draw and paints a
 * translucent circle of its radius. Taps write the tapped coordinates straight into that same
 * location. Nothing is saved here; the edit screen saves when it pauses.
 */
package com.garmevio.gpsreminder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Draws the selected location as a circle of its radius, and moves it to a tapped point unless the
 * tap was in the zoom band (MapLocationActivity.tapMask clear).
 */
public class CustomOverlay extends Overlay {
	public CustomOverlay(MapView mapView) {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		NoteLocation loc = Globals.noteManager.getSelLocation();
		// GeoPoint takes microdegrees, so 48.5 degrees becomes 48500000.
		GeoPoint p = new GeoPoint((int)(loc.location.getLatitude() * 1E6), (int)(loc.location.getLongitude() * 1E6));
		Point pt = mapView.getProjection().toPixels(p, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// ARGB: partial alpha over pure blue, so the map stays visible under the circle.
		paint.setColor(0x600000FF);
		// Mercator stretches distances by 1/cos(latitude) away from the equator.
		float radius = mapView.getProjection().metersToEquatorPixels(loc.radius)
				/ (float)Math.cos(Math.toRadians(loc.location.getLatitude()));
		// At 60 degrees latitude the cosine is 0.5, so a 100 m radius is drawn at twice its size
		// in equator pixels.
		canvas.drawCircle(pt.x, pt.y, radius, paint);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// Returning false leaves the tap to the map's other handlers.
		if (!MapLocationActivity.tapMask)
			return false;
		NoteLocation loc = Globals.noteManager.getSelLocation();
		loc.location.setLatitude(p.getLatitudeE6() / 1E6);
		loc.location.setLongitude(p.getLongitudeE6() / 1E6);
		// Redraws at once so the circle follows the tap.
		mapView.invalidate();
		return true;
	}
}
