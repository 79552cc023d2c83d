/*
 * Edits the settings held in Globals. The widgets are filled from Globals when the activity is
 * created. On every pause, updateSettings copies the widget values back, passes any changed
 * refresh times to gpsAccess and saves. The service button decides between start and stop by
 * checking Globals.notifyService, which NotifyService sets in onCreate and clears in stop and
 * onDestroy.
 */
package com.garmevio.gpsreminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

public class SettingsActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.settings);
	    initView();
	}

	void initView() {
		load();
		
		RadioButton rbMeters = (RadioButton)findViewById(R.id.SettingsMeters);
		RadioButton rbYards = (RadioButton)findViewById(R.id.SettingsYards);
		CheckBox cbStartOnBoot = (CheckBox)findViewById(R.id.SettingsCheckStartOnBoot);
		Button serviceButton = (Button)findViewById(R.id.SettingsService);
		EditText gpsLocRefresTime = (EditText)findViewById(R.id.SettingsGpsLocRefreshTime);
		EditText netLocRefresTime = (EditText)findViewById(R.id.SettingsNetLocRefreshTime);
		if (Globals.notifyService != null)
			serviceButton.setText("Stop Service");
		else
			serviceButton.setText("Start Service");
		serviceButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Globals.notifyService == null) {
					Intent svc = new Intent(SettingsActivity.this, NotifyService.class);
					startService(svc);
					// startService returns before NotifyService.onCreate runs, so gpsAccess is
					// started here directly, and Globals.gpsAccess must already exist.
					Globals.gpsAccess.start();
					((Button)v).setText("Stop Service");
				} else {
					Globals.notifyService.stop();
					((Button)v).setText("Start Service");
				}
			}
		});
		
		rbMeters.setChecked(Globals.unitMeters);
		rbYards.setChecked(!Globals.unitMeters);
		cbStartOnBoot.setChecked(Globals.startOnBoot);
		gpsLocRefresTime.setText("" + Globals.gpsLocRefreshTime);
		netLocRefresTime.setText("" + Globals.netLocRefreshTime);
	}

	
	void updateSettings() {
		RadioButton rbMeters = (RadioButton)findViewById(R.id.SettingsMeters);
		CheckBox cbStartOnBoot = (CheckBox)findViewById(R.id.SettingsCheckStartOnBoot);
		EditText gpsLocRefresTime = (EditText)findViewById(R.id.SettingsGpsLocRefreshTime);
		EditText netLocRefresTime = (EditText)findViewById(R.id.SettingsNetLocRefreshTime);

		Globals.unitMeters = rbMeters.isChecked();
		Globals.startOnBoot = cbStartOnBoot.isChecked();

		// These start as the current values, so a field that fails to parse leaves its setting
		// unchanged. Both parses share one try, so a bad gps field also skips the net field.
		int  gpsLocRefreshTimeVal = Globals.gpsLocRefreshTime;
		int  netLocRefreshTimeVal = Globals.netLocRefreshTime;
		try {
			gpsLocRefreshTimeVal = Integer.parseInt(gpsLocRefresTime.getText().toString());
			netLocRefreshTimeVal = Integer.parseInt(netLocRefresTime.getText().toString());
		} catch (Exception e) {
			Log.d("settings", "conv exc" + e.getMessage());
		}
		Log.d("settings", "gps " + gpsLocRefreshTimeVal + "," + Globals.gpsLocRefreshTime);
		Log.d("settings", "net prov " + netLocRefreshTimeVal + "," + Globals.netLocRefreshTime);
		
		// Only changed values go to gpsAccess. The fields are then refilled from Globals, so they
		// show what Globals holds after the setters.
		if (gpsLocRefreshTimeVal != Globals.gpsLocRefreshTime)
			Globals.gpsAccess.setGPSRefreshTime(gpsLocRefreshTimeVal);
		if (netLocRefreshTimeVal != Globals.netLocRefreshTime)
			Globals.gpsAccess.setNetRefreshTime(netLocRefreshTimeVal);
		gpsLocRefresTime.setText("" + Globals.gpsLocRefreshTime);
		netLocRefresTime.setText("" + Globals.netLocRefreshTime);
		
		save();
	}

	
	void load() {
	}

	void save() {
		Globals.saveSettings();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Settings are applied on pause, so leaving the screen in any way commits them.
		updateSettings();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This makes Globals.context non-null, so a later NotifyService.onCreate skips building
		// its own shared state.
		Globals.context = this;
	}
}
