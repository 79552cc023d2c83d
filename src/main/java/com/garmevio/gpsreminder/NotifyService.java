package com.garmevio.gpsreminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.Vector;

public class NotifyService extends Service {
	private NotificationManager mNM;

	@Override
	public void onCreate() {
		Log.d("note service", "onCreate");
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Registering here lets SettingsActivity tell whether the service is running by checking
		// for null.
		Globals.notifyService = this;
		// started without the app running: set up the shared state ourselves
		if (Globals.context == null) {
			Globals.context = this;
			if (Globals.gpsAccess == null)
				Globals.gpsAccess = new GPSAccess(this); 
			Globals.noteManager = new NoteManager();
			Globals.advertMngr = new AdvertMngr();
		}
		// Also covers the case where the app already set Globals.context but no GPSAccess exists
		// yet.
		if (Globals.gpsAccess == null)
			Globals.gpsAccess = new GPSAccess(this); 
		Globals.sdLog.writeLine("service started");

	}

	@Override
	public void onDestroy() {
		// Callers treat null as "service not running".
		Globals.notifyService = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Hands in-process clients the service object itself.
	 */
	public class LocalBinder extends Binder {
		NotifyService getService() {
			return NotifyService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	public void showNotification(Vector<Note> activeNotes, NoteLocation loc, boolean entering) {

		CharSequence text;
		if (entering)
			text = "Entering " + loc.name;
		else
			text = "Leaving " + loc.name;

		// Set the icon, scrolling text and timestamp
		Notification notification = new Notification(R.drawable.icon2, text,
				System.currentTimeMillis());

		// The PendingIntent to launch our activity if the user selects this 
		// notification
		Intent intIntent = new Intent(this, ActiveNotesActivity.class);
		Bundle intIntentBundle = new Bundle();
		String[] notes = new String[activeNotes.size()];
		int[] itemFlags = new int[activeNotes.size()];
		for (int i=0; i<activeNotes.size(); i++) {
			notes[i] = activeNotes.get(i).text;
			// The same flags as NoteListAdapter's, so a note with both set gets 3.
			// notes[i] and itemFlags[i] always describe the same note.
			if (activeNotes.get(i).activateIn)
				itemFlags[i] |= NoteListAdapter.ITEMFLAG_IN;
			if (activeNotes.get(i).active)
				itemFlags[i] |= NoteListAdapter.ITEMFLAG_ACTIVE;
		}
		intIntentBundle.putStringArray("notetexts", notes);
		intIntentBundle.putIntArray("itemflags", itemFlags);
		intIntentBundle.putString("locname", loc.name);

		intIntent.putExtras(intIntentBundle);
		intIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Log.d("showNotification", "notes size " + notes.length);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Set the info for the views that show in the notification panel.
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(text)
				.setContentText("Show notes").setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // clear notification when selected
		notification.defaults |= Notification.DEFAULT_ALL;
		// Send the notification.
		mNM.cancel(1); // clear previous before showing new or it may not be heard
		// Every call uses id 1, so only the latest entering or leaving notification is shown.
		mNM.notify(1, notification);
	}

	/**
	 * Clears the shared reference at once rather than waiting for onDestroy, so the settings
	 * button shows the right state right away.
	 */
	public void stop() {
		Globals.gpsAccess.stop();
		stopSelf();
		Globals.notifyService = null;
	}
}
