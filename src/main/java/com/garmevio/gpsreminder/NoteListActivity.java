/*
 * Lists the notes of the location currently selected in NoteManager. onResume rebuilds the list
 * from that location, or closes the screen when nothing is selected. Tapping a note stores its row
 * index as selNoteId and opens CurNoteActivity. The menu adds a note, reopens the location editor,
 * or opens settings or about.
 */
package com.garmevio.gpsreminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class NoteListActivity extends Activity{
	
	  public void onCreate(Bundle savedInstanceState) 
	  {
		  super.onCreate(savedInstanceState);
		  this.setContentView(R.layout.notes);
	      Globals.advertMngr.initialize(this,R.id.ad);
	  }

	  void initView(){
		  NoteLocation loc = Globals.noteManager.getSelLocation();
		  String[] names = new String[loc.notes.size()];
	  	  int[] itemFlags = new int[loc.notes.size()];
		  // Fills parallel text and flag arrays in note order; each flag word combines
		  // NoteListAdapter's entry bit and active bit.
		  for(int i=0;i<loc.notes.size();i++){
	  		  names[i] = loc.notes.get(i).text;
	  		  if((loc.notes.get(i).activateIn))
	  			  itemFlags[i] |= NoteListAdapter.ITEMFLAG_IN;
    		  if((loc.notes.get(i).active))
    			  itemFlags[i] |= NoteListAdapter.ITEMFLAG_ACTIVE;
	  	  }
		  
	      ArrayAdapter<String> adapter = new NoteListAdapter(this, R.id.NoteItemExtTextView, names,itemFlags);      
		  TextView title = (TextView)this.findViewById(R.id.NotesTitle);
		  ListView list = (ListView)this.findViewById(R.id.NotesList);
	  	  
		  
		  title.setText("Notes for "+ loc.name);
		  list.setAdapter(adapter);
		  list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						Globals.noteManager.selNoteId = position;
		        		Intent myIntent = new Intent(NoteListActivity.this, CurNoteActivity.class);
		        		NoteListActivity.this.startActivity(myIntent);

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
    	// deleteSelLocation sets selLocationId to -1, so returning here after the location was
    	// deleted closes this screen instead of reading a removed index.
    	if(Globals.noteManager.selLocationId >=0 ){
    		this.initView();
    	}
    	else{
    		this.finish();
    	}
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getTitle().equals("New Note")){
        	// Adds a "New Note" to the selected location and selects it, so CurNoteActivity opens
        	// on the new note.
        	Globals.noteManager.addNoteForSelLocation();
        	Globals.nameSelection = true;
    		Intent myIntent = new Intent(this, CurNoteActivity.class);
    		this.startActivity(myIntent);
        }
        else if(item.getTitle().equals("Edit Location")){
  		// Reopens the editor on the already selected location; nameSelection is left as it is
  		// because no new item is created.
  		Intent myIntent = new Intent(this,CurLocationActivity.class );
  		this.startActivity(myIntent);
  		Log.d("note list","edit loc");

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
        menu.add("New Note");
        menu.add("Edit Location");
        menu.add("Settings");
        menu.add("About");
        return super.onCreateOptionsMenu(menu);
    }
}
