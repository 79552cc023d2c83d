/*
 * Holds app-wide static state shared by the screens and managers: the current Context, the single
 * GPS, ad, note and notification objects, display colors and four user settings. loadSettings and
 * saveSettings copy those settings to and from the private "settings" preferences file through
 * Globals.context, so context must be set before either runs. Both methods use the same defaults,
 * so a missing key reads back as the initial field value.
 */
package com.garmevio.gpsreminder;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

public class Globals {
	public static int GUI_COLOR = 0xFFCCCCCC;
	public static int GUI_COLOR_DIS = 0xFF505050;
	public static Context context;
	public static GPSAccess gpsAccess;
	public static AdvertMngr advertMngr;
	public static NoteManager noteManager;
	public static NotifyService notifyService;
	public static boolean unitMeters = true;
	public static boolean startOnBoot = true;
	public static int gpsLocRefreshTime = 30;
	public static int netLocRefreshTime = 10;

	public static SDLog sdLog = new SDLog();
	
	/**
	 * Set to true just before an editor screen is opened for a freshly added location or note, so
	 * that screen can tell a new item from an existing one.
	 */
	public static boolean nameSelection = false;
	
	static void loadSettings(){
	    SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

	    unitMeters = settings.getBoolean("unitMeters", true);
	    startOnBoot = settings.getBoolean("startOnBoot", true);
	    gpsLocRefreshTime = settings.getInt("gpsLocRefreshTime", 30);
	    netLocRefreshTime = settings.getInt("netLocRefreshTime", 10);
	}

	static void saveSettings(){
	    SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	    
		// We need an Editor object to make preference changes.
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("unitMeters", unitMeters);
		editor.putBoolean("startOnBoot", startOnBoot);
		editor.putInt("gpsLocRefreshTime", gpsLocRefreshTime);
		editor.putInt("netLocRefreshTime", netLocRefreshTime);
	
		// Commit the edits!
		editor.commit();		
	}
	
	
	
	Service service;

}
