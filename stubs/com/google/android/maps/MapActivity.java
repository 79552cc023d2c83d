/*
 * Stand-in for the Maps add-on's MapActivity, which can't be had here: a plain Activity.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * Concrete here with no isRouteDisplayed, which the add-on's MapActivity makes subclasses
 * implement.
 */
public class MapActivity extends Activity {
}
