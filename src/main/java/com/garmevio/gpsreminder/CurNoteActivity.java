/*
 * Edits the selected note of the selected location, in the same way as the location editor.
 * onResume fills the fields, onPause copies them back and saves everything, and delete removes the
 * note and finishes. The In/Out radio pair maps onto the single activateIn flag.
 */
package com.garmevio.gpsreminder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Edits the selected note of the selected location.
 */
public class CurNoteActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editnote);

		((Button)findViewById(R.id.CurNoteButtonDelete)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Globals.noteManager.deleteSelNote();
				Globals.noteManager.saveAll();
				finish();
			}
		});
	}

	void initView() {
		// Both getSelNote and getSelLocation must resolve, so a location and a note must be
		// selected before this screen resumes.
		Note note = Globals.noteManager.getSelNote();
		((TextView)findViewById(R.id.NotesTitle)).setText("Note for " + Globals.noteManager.getSelLocation().name);
		EditText text = (EditText)findViewById(R.id.CurNoteEditText);
		text.setText(note.text);
		// Set when a note was just created, and cleared so that a later resume leaves the text
		// selection alone.
		if (Globals.nameSelection) {
			text.selectAll();
			Globals.nameSelection = false;
		}
		((RadioButton)findViewById(R.id.CurNoteRadioButtonIn)).setChecked(note.activateIn);
		((RadioButton)findViewById(R.id.CurNoteRadioButtonOut)).setChecked(!note.activateIn);
		((CheckBox)findViewById(R.id.CurNoteCheckBoxActive)).setChecked(note.active);
	}

	void updateNote() {
		Note note = Globals.noteManager.getSelNote();
		note.text = ((EditText)findViewById(R.id.CurNoteEditText)).getText().toString();
		// Only the In button is read; with Out checked, activateIn becomes false.
		note.activateIn = ((RadioButton)findViewById(R.id.CurNoteRadioButtonIn)).isChecked();
		note.active = ((CheckBox)findViewById(R.id.CurNoteCheckBoxActive)).isChecked();
	}

	@Override
	public void onPause() {
		super.onPause();
		// After a delete nothing is selected and all is saved already.
		if (Globals.noteManager.selNoteId >= 0) {
			updateNote();
			Globals.noteManager.saveAll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Globals.context = this;
		initView();
	}
}
