/*
 * Tests the main location list: what a launch sets up, how each row shows a location's state,
 * which screens the menu items and a row tap open, and what the about screen displays.
 */
package com.garmevio.gpsreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {
	@Test
	public void startSetsUpTheAppAndAsksForALocationWhenThereIsNone() {
		// Built without startApp so that the recorded service start can be checked instead of
		// created.
		LocationListActivity main = Robolectric.buildActivity(LocationListActivity.class).setup().get();

		assertEquals(NotifyService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		// Globals.context points at the main screen after its resume.
		assertSame(main, Globals.context);
		assertNotNull(Globals.gpsAccess);
		assertNotNull(Globals.noteManager);
		assertTrue(((ViewGroup)main.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
		// With no locations saved, the screen asks for one with a toast.
		assertEquals("Press Menu button to add location", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsShowWhetherALocationIsActiveWithNotes() {
		ActivityController<LocationListActivity> controller = startApp();
		LocationListActivity main = controller.get();
		// The first location gets a note; the second stays without notes and is renamed.
		clickMenu(main, "New Location");
		Globals.noteManager.addNoteForSelLocation();
		clickMenu(main, "New Location");
		Globals.noteManager.getSelLocation().name = "Empty";
		// pause and resume so the list shows both changes.
		controller.pause().resume();

		// A location with a note uses the normal icon and colour; one without notes uses the
		// disabled ones.
		assertRow(main, 0, "New Location", R.drawable.loc, Globals.GUI_COLOR);
		assertRow(main, 1, "Empty", R.drawable.loc_dis, Globals.GUI_COLOR_DIS);
	}

	private static void assertRow(LocationListActivity main, int position, String name, int icon, int color) {
		ListView list = (ListView)main.findViewById(R.id.LocationsListiewNotes);
		View row = list.getAdapter().getView(position, null, list);
		TextView text = (TextView)row.findViewById(R.id.LocationitemExtTextView);
		assertEquals(name, text.getText().toString());
		assertEquals(color, text.getCurrentTextColor());
		// Robolectric remembers which resource a drawable came from, so the icon can be checked by
		// its id.
		assertEquals(icon, shadowOf(((ImageView)row.findViewById(R.id.LocationItemExtImage)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void menuAndRowsOpenTheirScreens() {
		ActivityController<LocationListActivity> controller = startApp();
		LocationListActivity main = controller.get();
		assertEquals(CurLocationActivity.class.getName(), clickMenu(main, "New Location").getComponent().getClassName());
		// New Location adds the location before the editor starts and asks for the name to be
		// preselected.
		assertEquals(1, Globals.noteManager.noteLocations.size());
		assertTrue(Globals.nameSelection);
		assertEquals(SettingsActivity.class.getName(), clickMenu(main, "Settings").getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), clickMenu(main, "About").getComponent().getClassName());

		controller.pause().resume();
		ListView list = (ListView)main.findViewById(R.id.LocationsListiewNotes);
		// Cleared first, so the assertion below proves that the tap selected row 0.
		Globals.noteManager.selLocationId = -1;
		// Passes position 0 and id 0 to the list's click listener.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(0, Globals.noteManager.selLocationId);
		assertEquals(NoteListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsNameMakerAndLink() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("GPS Reminder", ((TextView)about.findViewById(R.id.AboutTitle)).getText().toString());
		assertTrue(((TextView)about.findViewById(R.id.AboutBy)).getText().toString().contains("Garmevio"));
		// The link is a URL span in the text view, not just plain text.
		assertEquals("http://www.garmevio.com", ((TextView)about.findViewById(R.id.AboutLink)).getUrls()[0].getURL());
	}
}
