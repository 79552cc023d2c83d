/*
 * Starts the main screen and its service as a tap on the icon would, then prints the title, each
 * list row's text and the latest toast. It asserts nothing; it lets the start be watched from the
 * command line.
 */
package com.garmevio.gpsreminder;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric (mvn -q test -Dtest=Launch): does what Android does when the
 * user taps the app's icon, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		LocationListActivity activity = Robolectric.buildActivity(LocationListActivity.class).setup().get();
		// Robolectric only records the service start, so building the service from that intent
		// completes the launch.
		Robolectric.buildService(NotifyService.class, shadowOf(activity).getNextStartedService()).create();

		System.out.println(activity.getTitle());
		ListView list = (ListView)activity.findViewById(R.id.LocationsListiewNotes);
		ListAdapter adapter = list.getAdapter();
		// Each row is built with no view to reuse, so every row is inflated even if it would be
		// off screen.
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView row = (TextView)adapter.getView(i, null, list).findViewById(R.id.LocationitemExtTextView);
			System.out.println("  " + row.getText());
		}
		// There is no toast unless one was shown, as the main screen does when there are no
		// locations.
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
