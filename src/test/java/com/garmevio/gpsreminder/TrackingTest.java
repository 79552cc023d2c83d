/*
 * Tests location tracking from fix to notification. It covers refresh intervals reaching the
 * LocationManager, entering and leaving raising notifications and log lines, and a notification
 * opening its notes. It also covers settings surviving a restart and the service being stopped,
 * started and launched at boot. Fixes go through Robolectric's ShadowLocationManager, with the
 * main looper clock moved past the request interval first.
 */
package com.garmevio.gpsreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

public class TrackingTest extends AppTestBase {
	private ShadowLocationManager locationManager() {
		// The app's LocationManager; its shadow records requests and delivers simulated fixes.
		return shadowOf((LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	private long interval(String provider) {
		// Interval of the first recorded request for the provider, in milliseconds.
		return locationManager().getLocationRequests(provider).get(0).getIntervalMillis();
	}

	/** A GPS fix, delivered once the clock has passed the request's interval. */
	private void fix(double latitude, double longitude) {
		// Idles for the current GPS refresh time, 30 s by default.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Globals.gpsLocRefreshTime));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Time and elapsed realtime are set so the fix counts as current and newer than any cached
		// fix.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		locationManager().simulateLocation(location);
		// Runs the queued callback, so onLocationChanged has fired by the time fix returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Notification notification() {
		return shadowOf((NotificationManager)RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void fixesFollowTheRefreshTimesAndReachTheNoteManager() {
		startApp();
		// Before any fix, getLastKnownLocation gives a blank Location at 0.0.
		assertEquals(0.0, Globals.gpsAccess.getLastKnownLocation().getLatitude(), 0);
		// The 30 s and 10 s defaults from freshProcess, in milliseconds.
		assertEquals(30000, interval(LocationManager.GPS_PROVIDER));
		assertEquals(10000, interval(LocationManager.NETWORK_PROVIDER));

		fix(48.0, 16.0);
		assertEquals(48.0, Globals.gpsAccess.getLastKnownLocation().getLatitude(), 0);
		// A location added after the fix is expected to become curLocation, since the fix lies
		// inside it.
		Globals.noteManager.addLocation();
		assertSame(Globals.noteManager.getSelLocation(), Globals.noteManager.curLocation);

		// 0 is rejected and the GPS time stays 30; 5 re-registers the network request at 5000 ms.
		Globals.gpsAccess.setGPSRefreshTime(0);
		Globals.gpsAccess.setNetRefreshTime(5);
		assertEquals(30, Globals.gpsLocRefreshTime);
		assertEquals(5000, interval(LocationManager.NETWORK_PROVIDER));
		Globals.gpsAccess.stop();
		// stop removes every request of this listener.
		assertTrue(locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	/** "Shop" at 48, 16 with an active in-note, an active out-note and an inactive in-note. */
	private void shop() {
		startApp();
		Globals.noteManager.addLocation();
		NoteLocation shop = Globals.noteManager.getSelLocation();
		shop.name = "Shop";
		shop.location.setLatitude(48.0);
		shop.location.setLongitude(16.0);
		String[] texts = {"buy bread", "pay parking", "old note"};
		for (int i = 0; i < texts.length; i++) {
			Globals.noteManager.addNoteForSelLocation();
			Globals.noteManager.getSelNote().text = texts[i];
			// Note 1 is the out-note and note 2 the inactive one.
			Globals.noteManager.getSelNote().activateIn = i != 1;
			Globals.noteManager.getSelNote().active = i != 2;
		}
		// As when leaving the map after moving the location there.
		Globals.noteManager.findCurrentLocation(Globals.gpsAccess.getLastKnownLocation());
	}

	@Test
	public void enteringAndLeavingRaiseNotificationsAndAreLogged() throws Exception {
		shop();
		// 0.0005 degree of longitude at latitude 48 is about 37 m, inside the shop's 100 m radius.
		fix(48.0, 16.0005);
		assertEquals("Entering Shop", notification().tickerText.toString());
		assertEquals(R.drawable.icon2, notification().getSmallIcon().getResId());
		Intent notes = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(ActiveNotesActivity.class.getName(), notes.getComponent().getClassName());
		// Only the active in-note is carried: pay parking is an out-note and old note is inactive.
		assertEquals("buy bread", String.join(",", notes.getStringArrayExtra("notetexts")));
		// A later location overlapping Shop is not entered again on each fix.
		Globals.noteManager.addLocation();
		Globals.noteManager.addNoteForSelLocation();
		fix(48.0, 16.0005);
		// The ticker still names Shop, so no new entering notification was posted for the
		// overlapping location.
		assertEquals("Entering Shop", notification().tickerText.toString());

		// 0.01 degree of latitude is about 1.1 km north, well outside the radius.
		fix(48.01, 16.0);
		assertEquals("Leaving Shop", notification().tickerText.toString());
		notes = shadowOf(notification().contentIntent).getSavedIntent();
		// Leaving carries only the active out-note.
		assertEquals("pay parking", String.join(",", notes.getStringArrayExtra("notetexts")));
		// The log is read from the gpsreminder folder on external storage.
		String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "gpsreminder/logs.txt").toPath()));
		assertTrue(log.contains("loc in Shop") && log.contains("loc out Shop"));
	}

	@Test
	public void tappingTheNotificationShowsItsNotes() throws Exception {
		shop();
		fix(48.0, 16.0);
		// Sending the pending intent records an activity start on the application.
		notification().contentIntent.send();
		Application app = RuntimeEnvironment.getApplication();
		ActiveNotesActivity screen = open(ActiveNotesActivity.class, shadowOf(app).getNextStartedActivity());

		assertTrue(((TextView)screen.findViewById(R.id.ActiveNotesTitle)).getText().toString().contains("Shop"));
		ListView list = (ListView)screen.findViewById(R.id.ActiveNotesList);
		// One row, since only buy bread belongs to entering.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("buy bread", ((TextView)row.findViewById(R.id.NoteItemExtTextView)).getText().toString());
		assertEquals(R.drawable.note_in, shadowOf(((ImageView)row.findViewById(R.id.NoteItemExtImage)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void settingsAreShownSavedAndLoadedOnTheNextStart() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				clickMenu(startApp().get(), "Settings")).setup();
		SettingsActivity settings = controller.get();
		EditText gps = (EditText)settings.findViewById(R.id.SettingsGpsLocRefreshTime);
		EditText net = (EditText)settings.findViewById(R.id.SettingsNetLocRefreshTime);
		assertTrue(((RadioButton)settings.findViewById(R.id.SettingsMeters)).isChecked());
		assertTrue(((CheckBox)settings.findViewById(R.id.SettingsCheckStartOnBoot)).isChecked());
		// 30 is the GPS default set by freshProcess.
		assertEquals("30", gps.getText().toString());

		((RadioButton)settings.findViewById(R.id.SettingsYards)).setChecked(true);
		((CheckBox)settings.findViewById(R.id.SettingsCheckStartOnBoot)).setChecked(false);
		gps.setText("5");
		net.setText("soon");
		controller.pause();
		// The text that is not a number is replaced by the kept 10 on pause.
		assertEquals("10", net.getText().toString());
		// The new GPS time reaches the request at once: 5 s.
		assertEquals(5000, interval(LocationManager.GPS_PROVIDER));
		gps.setText("0");
		// The 0 is rejected, so the field shows 5 after the round trip.
		controller.resume().pause();
		assertEquals("5", gps.getText().toString());

		// A restart must load the saved values.
		freshProcess();
		startApp();
		assertFalse(Globals.unitMeters);
		assertFalse(Globals.startOnBoot);
		assertEquals(5, Globals.gpsLocRefreshTime);
		// The network time stays 10, since its text was rejected.
		assertEquals(10, Globals.netLocRefreshTime);
	}

	@Test
	public void serviceButtonStopsAndStartsTheServiceAndGps() {
		SettingsActivity settings = open(SettingsActivity.class, clickMenu(startApp().get(), "Settings"));
		Button button = (Button)settings.findViewById(R.id.SettingsService);
		assertEquals("Stop Service", button.getText().toString());

		button.performClick();
		// Stopping clears Globals.notifyService and removes the GPS requests.
		assertNull(Globals.notifyService);
		assertTrue(locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertEquals("Start Service", button.getText().toString());

		button.performClick();
		assertEquals(NotifyService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
		// GPS updates are requested again at the default 30000 ms.
		assertEquals(30000, interval(LocationManager.GPS_PROVIDER));
		assertEquals("Stop Service", button.getText().toString());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenStartOnBootIsSaved() {
		Application app = RuntimeEnvironment.getApplication();
		// Nothing is saved yet, so startOnBoot defaults to true and the service starts.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(NotifyService.class, service).create();
		// A service started at boot becomes Globals.context itself, with no screen open.
		assertSame(Globals.notifyService, Globals.context);
		assertEquals(30000, interval(LocationManager.GPS_PROVIDER));

		// Once startOnBoot is saved as off, the next boot must start nothing.
		Globals.startOnBoot = false;
		Globals.saveSettings();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
