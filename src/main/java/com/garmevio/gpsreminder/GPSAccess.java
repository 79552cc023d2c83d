/*
 * Registers itself with the LocationManager for both GPS and network updates as soon as it is
 * built. It remembers the latest fix it receives and passes each one on to NoteManager. Changing a
 * refresh time stores it in Globals and re-registers, because the interval is fixed when updates
 * are requested. stop removes both requests together.
 */
package com.garmevio.gpsreminder;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Asks the LocationManager for GPS and network fixes from its creation on, and hands each fix to
 * Globals.noteManager. Refresh times are in seconds, as kept in Globals.
 */
public class GPSAccess implements LocationListener {
	private LocationManager lm;
	private Location lastLocation;

	public GPSAccess(Context context) {
		this.lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		start();
	}

	public void start() {
		// The long multiply turns 30 seconds into 30000 ms. A minimum distance of 0 means only
		// time paces the updates.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, Globals.gpsLocRefreshTime * 1000L, 0, this);
		lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, Globals.netLocRefreshTime * 1000L, 0, this);
	}

	public void stop() {
		lm.removeUpdates(this);
	}

	/**
	 * The newest of the fixes this object and the providers have. An empty Location when there is
	 * none, since callers copy it.
	 */
	public Location getLastKnownLocation() {
		// Starts from this listener's own fix; a provider's cached fix replaces it only if its
		// time is strictly newer.
		Location best = lastLocation;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location loc = lm.getLastKnownLocation(provider);
			if (loc != null && (best == null || loc.getTime() > best.getTime()))
				best = loc;
		}
		// A fresh Location reads 0.0, 0.0, which the tests expect before any fix.
		return (best != null) ? best : new Location("");
	}

	/** A value below 1 second is rejected and Globals keeps the old one. */
	public void setGPSRefreshTime(int seconds) {
		if (seconds < 1)
			return;
		Globals.gpsLocRefreshTime = seconds;
		// removeUpdates drops the requests of both providers, so both are requested again with the
		// current intervals.
		stop();
		start();
	}

	public void setNetRefreshTime(int seconds) {
		if (seconds < 1)
			return;
		Globals.netLocRefreshTime = seconds;
		stop();
		start();
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("gps access", "fix " + location);
		// Stored before NoteManager runs, so anything it calls already gets this fix from
		// getLastKnownLocation.
		this.lastLocation = location;
		Globals.noteManager.onNewLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
