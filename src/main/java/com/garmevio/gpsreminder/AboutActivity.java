/*
 * Shows the about screen. The activity only sets its layout and keeps no state.
 */
package com.garmevio.gpsreminder;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about layout holds the app's name, its maker and the maker's web address.
 */
public class AboutActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
