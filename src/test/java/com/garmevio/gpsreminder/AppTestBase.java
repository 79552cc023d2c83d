/*
 * Base for the app's Robolectric tests. Before each test it resets every Globals field to what a
 * newly started process would hold. Its helpers drive the launch, the menus and screen starts the
 * way the system would. Robolectric only records started services and activities, so the helpers
 * take the recorded intent and build the target themselves.
 */
package com.garmevio.gpsreminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts each test as a fresh process would, and joins the app's screens as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Before
	public void freshProcess() {
		// Globals is static and outlives a test, so without this reset one test's NoteManager and
		// service would carry over into the next.
		Globals.context = null;
		Globals.gpsAccess = null;
		Globals.advertMngr = null;
		Globals.noteManager = null;
		Globals.notifyService = null;
		Globals.unitMeters = true;
		Globals.startOnBoot = true;
		Globals.gpsLocRefreshTime = 30;
		Globals.netLocRefreshTime = 10;
		Globals.nameSelection = false;
		Globals.sdLog = new SDLog();
	}

	/** Taps the app's icon: the main screen, and the service it starts. */
	ActivityController<LocationListActivity> startApp() {
		ActivityController<LocationListActivity> main = Robolectric.buildActivity(LocationListActivity.class).setup();
		Robolectric.buildService(NotifyService.class, shadowOf(main.get()).getNextStartedService()).create();
		return main;
	}

	/** Picks a menu item by its title and gives the screen that it started. */
	static Intent clickMenu(Activity activity, String title) {
		Menu menu = new RoboMenu(activity);
		// Builds the menu fresh on each call and selects every item whose title matches. With no
		// match nothing is selected, and whatever activity start was recorded last, or null, comes
		// back.
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().equals(title))
				activity.onOptionsItemSelected(menu.getItem(i));
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible in order.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
