/*
 * Tests the location editor end to end: opening it from the main menu, the meter/yard conversion,
 * delete, reloading after a simulated restart, and moving the location with a map tap. The tests
 * drive the real lifecycle through ActivityController. They check what was saved by constructing a
 * fresh NoteManager instead of reading the one in memory.
 */
package com.garmevio.gpsreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LocationTest extends AppTestBase {
	/**
	 * Kept so that tests can later pause and resume the main screen.
	 */
	private ActivityController<LocationListActivity> main;

	/** Main menu, "New Location": the edit screen on the new location. */
	private ActivityController<CurLocationActivity> newLocation() {
		main = startApp();
		return editNewLocation();
	}

	private ActivityController<CurLocationActivity> editNewLocation() {
		// The menu item adds the location and gives the intent that starts the editor.
		Intent edit = clickMenu(main.get(), "New Location");
		return Robolectric.buildActivity(CurLocationActivity.class, edit).setup();
	}

	private static String text(CurLocationActivity screen, int id) {
		return ((TextView)screen.findViewById(id)).getText().toString();
	}

	@Test
	public void editShowsTheLocationAndLeavingSavesIt() {
		ActivityController<CurLocationActivity> controller = newLocation();
		CurLocationActivity edit = controller.get();
		EditText name = (EditText)edit.findViewById(R.id.CurLocEditName);
		assertEquals("New Location", name.getText().toString());
		// The whole name is selected because New Location set Globals.nameSelection, which
		// initView then clears.
		assertEquals(0, name.getSelectionStart());
		assertEquals("New Location".length(), name.getSelectionEnd());
		assertFalse(Globals.nameSelection);
		// New locations start with a 100 m radius, and the float shows as 100.0.
		assertEquals("100.0", text(edit, R.id.CurLocEditRadius));
		assertTrue(text(edit, R.id.CurLocLabelRadius).contains("meters"));
		assertTrue(((CheckBox)edit.findViewById(R.id.CurLocCheckBoxActive)).isChecked());
		// There is no GPS fix yet, so the new location sits at 0.0, 0.0.
		assertEquals("0.0, 0.0", text(edit, R.id.CurLocCoords));

		name.setText("Home");
		((CheckBox)edit.findViewById(R.id.CurLocCheckBoxActive)).setChecked(false);
		((EditText)edit.findViewById(R.id.CurLocEditRadius)).setText("200");
		// Pausing writes the fields back and saves; nothing is written while the screen stays in
		// front.
		controller.pause();
		NoteLocation loc = new NoteManager().noteLocations.get(0);
		assertEquals("Home", loc.name);
		assertEquals(200f, loc.radius, 0);
		assertFalse(loc.active);
	}

	@Test
	public void radiusIsShownInYardsAndKeptInMetersAndNonNumbersAreIgnored() {
		main = startApp();
		// Switched after the app starts but before the editor opens, so initView shows yards.
		Globals.unitMeters = false;
		ActivityController<CurLocationActivity> controller = editNewLocation();
		CurLocationActivity edit = controller.get();
		assertTrue(text(edit, R.id.CurLocLabelRadius).contains("yards"));
		// 100 m divided by 0.9144 gives 109.36 yards.
		assertEquals(109.36, Float.parseFloat(text(edit, R.id.CurLocEditRadius)), 0.01);

		((EditText)edit.findViewById(R.id.CurLocEditRadius)).setText("1000");
		// pause stores 1000 yards as 914.4 m, and resume fills the field from it again.
		controller.pause().resume();
		assertEquals(914.4f, Globals.noteManager.getSelLocation().radius, 0.01);
		((EditText)edit.findViewById(R.id.CurLocEditRadius)).setText("far");
		controller.pause();
		// far does not parse, so the radius stays at 914.4 m.
		assertEquals(914.4f, Globals.noteManager.getSelLocation().radius, 0.01);
	}

	@Test
	public void deleteRemovesTheLocationAndClosesTheScreens() {
		ActivityController<CurLocationActivity> controller = newLocation();
		// Pausing saves the new location, so the screens opened next work on stored data.
		controller.pause().resume();
		// A note list on the selected location, paused as if the editor had opened on top of it.
		ActivityController<NoteListActivity> notes = Robolectric.buildActivity(NoteListActivity.class).setup();
		notes.pause();
		// A second editor with no intent; it works on the same selection held in Globals.
		CurLocationActivity edit = Robolectric.buildActivity(CurLocationActivity.class).setup().get();
		edit.findViewById(R.id.CurLocButtonDelete).performClick();

		assertTrue(edit.isFinishing());
		// Delete also saved, so a fresh NoteManager finds no locations.
		assertEquals(0, new NoteManager().noteLocations.size());
		notes.resume();
		// The note list is expected to close itself on resume once its location is gone.
		assertTrue(notes.get().isFinishing());
		main.pause().resume();
		assertEquals(0, ((android.widget.ListView)main.get().findViewById(R.id.LocationsListiewNotes)).getAdapter().getCount());
	}

	@Test
	public void savedLocationsAndNotesComeBackOnTheNextStart() {
		// Pausing the editor saves the location; coordinates and a note are then set directly and
		// saved again.
		newLocation().pause();
		NoteLocation loc = Globals.noteManager.getSelLocation();
		loc.location.setLatitude(48.5);
		loc.location.setLongitude(16.25);
		Globals.noteManager.addNoteForSelLocation();
		Globals.noteManager.getSelNote().text = "buy milk";
		Globals.noteManager.getSelNote().activateIn = false;
		Globals.noteManager.getSelNote().active = false;
		Globals.noteManager.saveAll();

		// Resets Globals as a new process would, so the data can only come back from storage.
		freshProcess();
		startApp();
		NoteLocation loaded = Globals.noteManager.noteLocations.get(0);
		assertEquals("New Location", loaded.name);
		assertEquals(48.5, loaded.location.getLatitude(), 1e-6);
		assertEquals(16.25, loaded.location.getLongitude(), 1e-6);
		Note note = loaded.notes.get(0);
		assertEquals("buy milk", note.text);
		assertFalse(note.activateIn);
		assertFalse(note.active);
	}

	@Test
	public void aTapOnTheMapMovesTheLocationButNotInTheZoomBand() {
		ActivityController<CurLocationActivity> controller = newLocation();
		CurLocationActivity edit = controller.get();
		edit.findViewById(R.id.CurLocButtonFromMap).performClick();
		// The editor pauses before the map opens, as Android does, and saves its fields.
		controller.pause();
		ActivityController<MapLocationActivity> mapScreen = Robolectric.buildActivity(MapLocationActivity.class,
				shadowOf(edit).getNextStartedActivity()).setup();
		MapLocationActivity map = mapScreen.get();
		MapView mapView = (MapView)map.findViewById(R.id.mapview1);
		// Point 40 px right of centre and 50 px down. It is converted first so the expected
		// coordinates match what the tap will write.
		GeoPoint target = mapView.getProjection().fromPixels(mapView.getWidth() / 2 + 40, 50);

		// A tap near the bottom edge falls in the zoom band and must leave the latitude at 0.0.
		tap(mapView, mapView.getWidth() / 2, mapView.getHeight() - 2);
		assertEquals(0.0, Globals.noteManager.getSelLocation().location.getLatitude(), 0);
		tap(mapView, mapView.getWidth() / 2 + 40, 50);
		assertEquals(target.getLatitudeE6() / 1E6, Globals.noteManager.getSelLocation().location.getLatitude(), 1e-6);
		assertEquals(target.getLongitudeE6() / 1E6, Globals.noteManager.getSelLocation().location.getLongitude(), 1e-6);

		mapScreen.pause().stop().destroy();
		// Exactly one GPS request remains once the map screen is gone.
		assertEquals(1, shadowOf((LocationManager)map.getSystemService(Context.LOCATION_SERVICE))
				.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		// Resuming the editor fills its fields from the location the tap moved.
		controller.resume();
		assertEquals(target.getLatitudeE6() / 1E6 + ", " + target.getLongitudeE6() / 1E6, text(edit, R.id.CurLocCoords));
		controller.pause();
		// Pausing the editor saved the moved coordinates.
		assertEquals(target.getLatitudeE6() / 1E6, new NoteManager().noteLocations.get(0).location.getLatitude(), 1e-4);
	}

	private static void tap(MapView mapView, int x, int y) {
		// Down and up at the same point and time make a tap, not a drag.
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
