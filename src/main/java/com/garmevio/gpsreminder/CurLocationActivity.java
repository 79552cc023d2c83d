/*
 * Edits the location that NoteManager has selected. onResume fills the fields from it, onPause
 * writes them back and saves everything, and delete removes the location and closes the screen.
 * The map button opens MapLocationActivity, which changes the same shared location, so refilling
 * on every resume shows the moved coordinates on return. Globals.nameSelection makes the name
 * preselected once when the screen opens for a new location.
 */
package com.garmevio.gpsreminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Edits the selected location. The radius is shown in meters or yards after Globals.unitMeters but
 * kept in meters.
 */
public class CurLocationActivity extends Activity {
	/**
	 * Converts yards to meters: 1000 yards entered are stored as 914.4 m, and a 100 m radius shows
	 * as about 109.36 yards.
	 */
	static final float METERS_PER_YARD = 0.9144f;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editlocation);

		((Button)findViewById(R.id.CurLocButtonDelete)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Globals.noteManager.deleteSelLocation();
				Globals.noteManager.saveAll();
				finish();
			}
		});
		((Button)findViewById(R.id.CurLocButtonFromMap)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CurLocationActivity.this, MapLocationActivity.class));
			}
		});
	}

	void initView() {
		NoteLocation loc = Globals.noteManager.getSelLocation();
		EditText name = (EditText)findViewById(R.id.CurLocEditName);
		name.setText(loc.name);
		// The flag is cleared after use, so later resumes, such as the return from the map, do not
		// select the name again.
		if (Globals.nameSelection) {
			name.selectAll();
			Globals.nameSelection = false;
		}
		((TextView)findViewById(R.id.CurLocLabelRadius)).setText(Globals.unitMeters ? "Radius (meters)" : "Radius (yards)");
		((EditText)findViewById(R.id.CurLocEditRadius)).setText("" + (Globals.unitMeters ? loc.radius : loc.radius / METERS_PER_YARD));
		((CheckBox)findViewById(R.id.CurLocCheckBoxActive)).setChecked(loc.active);
		((TextView)findViewById(R.id.CurLocCoords)).setText(loc.location.getLatitude() + ", " + loc.location.getLongitude());
	}

	/**
	 * Writes the fields back into the selected location. A radius that is not a number keeps the
	 * old one.
	 */
	void updateLocation() {
		NoteLocation loc = Globals.noteManager.getSelLocation();
		loc.name = ((EditText)findViewById(R.id.CurLocEditName)).getText().toString();
		loc.active = ((CheckBox)findViewById(R.id.CurLocCheckBoxActive)).isChecked();
		try {
			// Parsed in the unit shown and converted back to meters, so 200 typed in yard mode
			// stores 182.88.
			float radius = Float.parseFloat(((EditText)findViewById(R.id.CurLocEditRadius)).getText().toString());
			loc.radius = Globals.unitMeters ? radius : radius * METERS_PER_YARD;
		} catch (NumberFormatException e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// After a delete nothing is selected and all is saved already.
		if (Globals.noteManager.selLocationId >= 0) {
			// Leaving for the map screen also passes here, so the map starts from the edited
			// values.
			updateLocation();
			Globals.noteManager.saveAll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Globals.context = this;
		// Refills from the shared location on every resume, so coordinates the map screen changed
		// show up here.
		initView();
	}
}
