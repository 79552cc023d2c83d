/*
 * Stand-in for the Maps add-on's MapController, which can't be had here: moves its MapView's
 * centre and zoom level at once, with no animation.
 */
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint p) {
		mapView.center = p;
		mapView.invalidate();
	}

	public int setZoom(int zoomLevel) {
		// Clamps to a fixed 1 to 21, where the add-on's limit depends on the map area.
		mapView.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}
}
