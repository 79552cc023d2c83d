/*
 * Lists the saved locations and acts as the launch screen that builds the shared globals. onCreate
 * starts NotifyService, stores itself in Globals.context and creates GPSAccess, NoteManager and
 * the ad manager, then loads settings. onResume rebuilds the list every time, so changes made in
 * other screens show up when the user returns. Tapping a row makes that location the selection in
 * NoteManager and opens its note list. Options menu items are dispatched by their title text.
 */
package com.garmevio.gpsreminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public class LocationListActivity extends Activity {
    /**
     * Bit set in a row's flags when the location is active and has at least one note; it selects
     * the bright text color and icon.
     */
    public static final int ITEMFLAG_ACTIVE = 1;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        

        Intent myIntent = new Intent(this, NotifyService.class);
        startService(myIntent);
        Globals.sdLog.writeLine("activity started");
        
        // The order matters: NoteManager's constructor loads saved data through Globals.context
        // and reads the last fix through Globals.gpsAccess, so both must be assigned before it is
        // created.
        Globals.context = this;
        Globals.gpsAccess = new GPSAccess(this);
        Globals.noteManager = new NoteManager();
        
        Globals.advertMngr = new AdvertMngr();
        
        Globals.loadSettings();
        this.setContentView(R.layout.locations);
        Globals.advertMngr.initialize(this,R.id.ad);
    }
    /**
     * Builds names and itemFlags as arrays parallel to noteLocations, so a row position is also
     * the index into noteLocations.
     */
    void initView(){
  	  Vector<NoteLocation> locs = Globals.noteManager.noteLocations;
  	  String[] names = new String[locs.size()];
  	  int[] itemFlags = new int[locs.size()];
  	  for(int i=0;i<locs.size();i++){
  		  names[i] = locs.get(i).name;
  		  // An active location with no notes is still shown dimmed, because it has nothing to
  		  // notify.
  		  if((locs.get(i).active)&&(locs.get(i).notes.size()>0))itemFlags[i] |= ITEMFLAG_ACTIVE;
  	  }
  		
        ArrayAdapter<String> adapter = new ItemsAdapter(this, R.id.LocationitemTextView, names,itemFlags);
        
        ListView list = (ListView)this.findViewById(R.id.LocationsListiewNotes);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		        // The row position is used directly as the selection index, which depends on the
		        // rows being in noteLocations order.
		        Globals.noteManager.selLocationId = position;
        		Intent myIntent = new Intent(LocationListActivity.this, NoteListActivity.class);
        		LocationListActivity.this.startActivity(myIntent);

			}});
    }
    
    @Override
    public void onDestroy (){
    	super.onDestroy();
    }

    @Override
    public void onPause(){
    	super.onPause();
    }

    @Override
    public void onResume(){
    	super.onResume();
    	Globals.context = this;
    	this.initView();
    	if(Globals.noteManager.noteLocations.size()==0){
			Toast t = Toast.makeText(getApplicationContext(), "Press Menu button to add location",3000);
			t.show();
    	}
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getTitle()=="New Location"){
        	// addLocation appends a location centered on the last known fix and selects it, so
        	// CurLocationActivity edits the new entry.
        	Globals.noteManager.addLocation();
        	Globals.nameSelection = true;
        	Log.d("namesel", "1"+Globals.nameSelection);
    		Intent myIntent = new Intent(this, CurLocationActivity.class);
    		this.startActivity(myIntent);
        }
        else if(item.getTitle()=="About"){
    		Intent myIntent = new Intent(this, AboutActivity.class);
    		this.startActivity(myIntent);
        }
        else if(item.getTitle()=="Settings"){
    		Intent myIntent = new Intent(this, SettingsActivity.class);
    		this.startActivity(myIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        menu.add("New Location");
        menu.add("Settings");
        menu.add("About");
        return super.onCreateOptionsMenu(menu);
    }

 /**
  * Row adapter over the parallel name and flag arrays. It inflates the locationitemext layout only
  * when no recycled view is passed in.
  */
 private class ItemsAdapter extends ArrayAdapter<String>
 {
	private String[] items;
	private int[] itemFlags;

			public ItemsAdapter(Context context, int textViewResourceId, String[] items,int[] itemFlags) {
					super(context, textViewResourceId, items);
					this.items = items;
					this.itemFlags = itemFlags;
			}
			
			@Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	                View v = convertView;
	                if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.locationitemext, null);
	                }
	                TextView tv = (TextView)v.findViewById(R.id.LocationitemExtTextView);
	                tv.setText(items[position]);
	                ImageView iv = (ImageView)v.findViewById(R.id.LocationItemExtImage);
	                if(iv != null){
	                    // Example: flags 1 give the bright color and loc icon; flags 0 give the
	                    // dim color and loc_dis icon.
	                    if(ITEMFLAG_ACTIVE == (itemFlags[position] & ITEMFLAG_ACTIVE)){
	        				tv.setTextColor(Globals.GUI_COLOR);
	                    	iv.setImageResource(R.drawable.loc);
	                    }else{
	        				tv.setTextColor(Globals.GUI_COLOR_DIS);
	                    	iv.setImageResource(R.drawable.loc_dis);
	                    }
	                }
	       return v;
	        }
 };

}
