/*
 * Shows the notes carried by the intent that opened it. The location name becomes the title, and
 * the note texts and flags feed a NoteListAdapter. An ad banner goes into the R.id.ad container.
 */
package com.garmevio.gpsreminder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Opened from NotifyService's notification: shows the notes that its intent carries.
 */
public class ActiveNotesActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activenotes);
		Globals.advertMngr.initialize(this, R.id.ad);

		// The intent must carry locname, notetexts and itemflags, and both arrays go to the
		// adapter unchanged.
		Bundle extras = getIntent().getExtras();
		TextView title = (TextView)findViewById(R.id.ActiveNotesTitle);
		ListView list = (ListView)findViewById(R.id.ActiveNotesList);
		title.setText(extras.getString("locname"));
		list.setAdapter(new NoteListAdapter(this, R.id.NoteItemExtTextView,
				extras.getStringArray("notetexts"), extras.getIntArray("itemflags")));
	}
}
