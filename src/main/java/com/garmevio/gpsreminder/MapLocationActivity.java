/*
 * Shows a Google map centered on the selected location at zoom level 16, with the map's zoom
 * controls placed in a separate layout. A touch listener shows those controls only when a touch
 * falls in a bottom band of the map and records the result in the static tapMask flag. GPS updates
 * are requested in onCreate and removed in onDestroy, and the listener ignores every callback. On
 * pause, NoteManager recomputes which location contains the last known fix, so a location moved
 * here takes effect.
 */
package com.garmevio.gpsreminder;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

public class MapLocationActivity extends MapActivity {
	private LocationManager lm;
    private MapView mapView; 

    private MapController mc; 
	private LocationListener locationListener;
	static public GeoPoint p;
	
    CustomOverlay customOverlay;  
    LinearLayout zoomLayout;
    static public boolean zoomVisibleOnDown;
    static public boolean tapMask;
    /**
     * Height of the bottom band where touches keep the zoom controls visible. A view reports
     * height 0 until it has been laid out, so the value read in onCreate can be 0 and the touch
     * listener refreshes it.
     */
    static public int zoomViewH;
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);
		this.lm=(LocationManager)getSystemService(Context.LOCATION_SERVICE);  
        
		this.locationListener=new MyLocationListener();  
		// Minimum time and distance of 0 request every GPS fix the provider produces.
		this.lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        mapView = (MapView) findViewById(R.id.mapview1);  
        
        mc = mapView.getController(); 
        mapView.displayZoomControls(true);
        mapView.getOverlays().add(customOverlay = new CustomOverlay(mapView));  
        
        
        mapView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("map view","touch y "+event.getY());
				Log.d("map view","view h "+mapView.getHeight());
		        int h = zoomLayout.getHeight();
		        // Example: a 50 px zoom layout gives a 65 px band; on a 400 px map, touches below
		        // y = 335 show the controls and touches above hide them.
		        if(h>0)zoomViewH = h + 15;
				if(event.getY()>mapView.getHeight()-zoomViewH){
					tapMask = false;
					mapView.displayZoomControls(true);
				}else{
					tapMask = true;
					mapView.displayZoomControls(false);
				}
				// Returning false leaves the event unconsumed, so the map still pans and zooms on
				// the same touch.
				return false;
				
			}
		});

        this.zoomLayout = (LinearLayout) findViewById(R.id.layout_zoom); 
        View zoomView = mapView.getZoomControls(); 

        this.zoomLayout.addView(zoomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
        mapView.displayZoomControls(true); 
        this.zoomViewH = this.zoomLayout.getHeight();
        
        // GeoPoint takes integer microdegrees, for example latitude 51.5 becomes 51500000.
        GeoPoint p = new GeoPoint((int)(Globals.noteManager.getSelLocation().location.getLatitude() * 1E6),  
                						(int)(Globals.noteManager.getSelLocation().location.getLongitude() * 1E6)); 
        
       mc.animateTo(p);
        mc.setZoom(16);
        mapView.invalidate(); 
		Log.d("map view","zoom viewh "+this.zoomViewH);

	}
	protected boolean isRouteDisplayed() {  
        return false;  
    }  
  
 
    @Override  
    protected void onPause() {
        // Recomputes NoteManager's current location from the last known fix before this screen
        // leaves the foreground.
        Globals.noteManager.findCurrentLocation(Globals.gpsAccess.getLastKnownLocation());
        super.onPause(); 
    }
    @Override
    protected void onDestroy() {
        // Stops the updates requested in onCreate.
        this.lm.removeUpdates(this.locationListener);
        super.onDestroy();
    }
    private class MyLocationListener implements LocationListener{
    	Location prevLoc;
    	
    	@Override
		public void onLocationChanged(Location loc) {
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
}
