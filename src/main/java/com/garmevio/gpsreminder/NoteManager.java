/*
 * Owns the locations and notes, the selection indexes the screens share, and the logic that
 * detects entering and leaving locations. onNewLocation handles each fix: it sends an exit
 * notification when the fix leaves the current location, sends at most one entry notification,
 * then recomputes curLocation. Each notification first rebuilds curLocationActiveNotes, which is
 * what the service is given. loadAll and saveAll keep everything in the private "loc" preferences
 * file under keys built from location and note indexes. loadAll runs in the constructor and needs
 * Globals.context and Globals.gpsAccess to be set.
 */
package com.garmevio.gpsreminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import java.util.Timer;
import java.util.Vector;

public class NoteManager {
	Timer testTimer = new Timer();
	int testId = 0;
	NoteLocation curLocation;
	boolean curLocationIn;
	/**
	 * List order is the display order, the meaning of selLocationId and the index used in storage
	 * keys.
	 */
	Vector<NoteLocation>noteLocations = new Vector<NoteLocation>();
	Vector<Note> curLocationActiveNotes = new Vector<Note>();
	/**
	 * -1 after a deletion means nothing is selected.
	 */
	int selLocationId;
	int selNoteId;

    public NoteManager(){
    	this.loadAll();
    }
    void load(){
    	this.noteLocations.clear();

    	//test data
    	this.addLocation();
    	this.getSelLocation().name = "Home";
    	this.addLocation();
    	this.getSelLocation().name = "Office";
    }
    
    /**
     * selLocationId must be a valid index; a value of -1 makes Vector.get throw.
     */
    NoteLocation getSelLocation(){
    	return  this.noteLocations.get(this.selLocationId);
    }
    
    public void addLocation(){
    	
    	NoteLocation loc = new NoteLocation();
    	loc.name = "New Location";
    	loc.radius = 100;
    	// The new location is centered on a copy of the last known fix, with a default radius of
    	// 100 m.
    	loc.location = new Location(Globals.gpsAccess.getLastKnownLocation());
    	this.noteLocations.add(loc);
    	// Selecting the new entry is what lets callers, including loadAll, fill it in through
    	// getSelLocation.
    	this.selLocationId = this.noteLocations.size()-1;
    	Log.d("note","loc "+loc.location.toString());
 
    	// The new location contains the fix it was created at (distance 0, radius 100), but it
    	// becomes curLocation only if no earlier location in the list also contains that fix.
    	findCurrentLocation(loc.location);
    }

    public void addNoteForSelLocation(){
    	NoteLocation loc = this.getSelLocation();
		Note note = new Note();
		note.text = "New Note";
		loc.notes.add(note);
		this.selNoteId = loc.notes.size()-1;
    }


		/**
		 * Replaces curLocationActiveNotes with the active exit notes (activateIn false). The list
		 * is updated even when the service is not running; only the notification is skipped.
		 */
		void notifyLocationOut(NoteLocation loc){
			Log.d("loc out","loc out "+loc.name);
			Globals.sdLog.writeLine("loc out "+loc.name);
			this.curLocationActiveNotes.clear();
			for(int i=0;i<loc.notes.size();i++){
				if((loc.notes.get(i).active)&&(loc.notes.get(i).activateIn == false))
					this.curLocationActiveNotes.add(loc.notes.get(i));
			}
			if(Globals.notifyService != null)
				Globals.notifyService.showNotification(this.getLastLocationActiveNotes(),loc,false);

	}
	/**
	 * Same as the exit case but collects active entry notes and passes true to the service.
	 */
	void notifyLocationIn(NoteLocation loc){
		Log.d("loc in","loc in "+loc.name);
		Globals.sdLog.writeLine("loc in "+loc.name);
			this.curLocationActiveNotes.clear();
			for(int i=0;i<loc.notes.size();i++){
				if((loc.notes.get(i).active)&&(loc.notes.get(i).activateIn == true))
					this.curLocationActiveNotes.add(loc.notes.get(i));
			}
			if(Globals.notifyService != null)
				Globals.notifyService.showNotification(this.getLastLocationActiveNotes(),loc,true);
	}
	
	public void onNewLocation(Location location){
		Log.d("loc mngr","new loc last loc "+this.curLocation);
		// Example: with a radius of 100 and a fix 120 m from the center, the exit notification
		// fires and curLocation is cleared. An inactive or empty current location gets no exit
		// notification, but the findCurrentLocation call at the end still moves curLocation.
		if(this.curLocation!=null)if((this.curLocation.active) && (this.curLocation.notes.size()>0)  &&  (location.distanceTo(curLocation.location)>curLocation.radius)){
			notifyLocationOut(curLocation);
			curLocation=null;
		}
	    // The break limits this to one entry notification per fix, even when locations overlap. It
	    // also stops at curLocation, which the device is already in, so a later location that
	    // overlaps it is not entered again on every fix.
	    for(NoteLocation l:noteLocations)if((l.location.distanceTo(location)<=l.radius) && ((l==curLocation)  || (l.active && l.notes.size()>0))){
	    	if(l!=curLocation)notifyLocationIn(l);
	    	break;
	    }
		// Recomputes curLocation as the first location in list order that contains this fix,
		// whether or not it is active, so the next fix's exit check compares against it.
		findCurrentLocation(location);
	}
	
	/**
	 * The radius test is inclusive: a fix exactly radius meters away counts as inside. If no
	 * location contains the fix, curLocation becomes null.
	 */
	void findCurrentLocation(Location location){
		Log.d("note mngr","find location cur "+location);
	    this.curLocation = null;
	    for(NoteLocation l:noteLocations){
	    	float dist = l.location.distanceTo(location);
	    	Log.d("loc mngr","dist "+dist);
	    	if(dist<=l.radius){
	    		this.curLocation = l;
	    		break;
	    	}
	    }
    	if(this.curLocation!= null){
    		Log.d("note mngr","new cur location "+this.curLocation.name);
    	}else{
    		Log.d("note mngr","new cur location null");
    	}
	}
	
	/**
	 * Needs both selLocationId and selNoteId to be valid indexes.
	 */
	public Note getSelNote(){
		NoteLocation loc = this.getSelLocation();
		return loc.notes.get(this.selNoteId);
	}
	public Vector<Note> getLastLocationActiveNotes(){
		return this.curLocationActiveNotes;
	}
	/**
	 * Removing a location shifts every later location down one index. Both selections become -1,
	 * which callers check before use.
	 */
	public void deleteSelLocation(){
		Log.d("note manager","delte loc "+this.selLocationId);
		if(this.selLocationId >= 0){
			this.noteLocations.remove(this.selLocationId);
			this.selLocationId = -1;
			this.selNoteId = -1;
		}
	}
	public void deleteSelNote(){
		if(this.selNoteId >= 0){
			NoteLocation loc = this.getSelLocation();
			loc.notes.remove(this.selNoteId);
			this.selNoteId = -1;
		}
	}
	/**
	 * Each stored location is created through addLocation, which supplies defaults and selects it,
	 * so getSelLocation and addNoteForSelLocation attach the stored values and notes to that
	 * location. A missing key keeps the default from addLocation or Note.
	 */
	void loadAll(){
		Log.d("note mngr","******************************************************************");
		this.curLocation = null;
		this.noteLocations.clear();
		
	    SharedPreferences settings = Globals.context.getSharedPreferences("loc", Context.MODE_PRIVATE);
	    
	    int locNum = settings.getInt("locNum", 0);
	    NoteLocation loc;
	    
	    Log.d("note mngr","load "+ locNum);
	    for(int i=0;i<locNum;i++){
		    this.addLocation();
		    loc = this.getSelLocation();
		    int noteNum = settings.getInt("l"+i+"noteNum", 0);
			loc.radius = settings.getFloat("l"+i+"radius", loc.radius);
			loc.active = settings.getBoolean("l"+i+"active", loc.active);
			// Coordinates are stored as floats, so a loaded value keeps only about seven
			// significant digits of the original double.
			loc.location.setLatitude(settings.getFloat("l"+i+"lattitude", (float)loc.location.getLatitude()));
			loc.location.setLongitude(settings.getFloat("l"+i+"longtitude", (float)loc.location.getLongitude()));
			loc.name = settings.getString("l"+i+"name", loc.name);
			Log.d("note mngr","loc loaded "+ loc.name);
		    for(int j=0;j<noteNum;j++){
			    this.addNoteForSelLocation();
		    	Note note = this.getSelNote();
		    	note.activateIn = settings.getBoolean("l"+i+"n"+j+"activateIn", note.activateIn);
		    	note.active = settings.getBoolean("l"+i+"n"+j+"active", note.active);
		    	note.text = settings.getString("l"+i+"n"+j+"text", note.text);
				Log.d("note mngr","note loaded "+ note.text);
		    }
	    }
	    // Each addLocation call above recomputed curLocation, so it is reset here and matched
	    // again against the last fix, using the same first-match inclusive test. If there is no
	    // fix, it stays null.
	    this.curLocation = null;
	    //check gps position
	    Location lastLoc = Globals.gpsAccess.getLastKnownLocation();
		Log.d("note mngr","gps last loc "+lastLoc);
	    if(lastLoc != null) for(NoteLocation l:this.noteLocations){
			Log.d("note mngr","gps last loc "+lastLoc);
			Log.d("note mngr","loc  "+l.location.getLatitude()+","+l.location.getLongitude());
			Log.d("note mngr","radius  "+l.radius);
			Log.d("note mngr","dist  "+l.location.distanceTo(lastLoc));
	    	if(l.location.distanceTo(lastLoc) <= l.radius){
	    		this.curLocation = l;
	    		break;
	    	}
	    }
		Log.d("note mngr","load cur loc "+((this.curLocation == null)?"null":this.curLocation.name));
		Log.d("note mngr","---------------------------------------------------------");
	}
	    
	/**
	 * Writes the location count, then "l<i>…" keys for each location and "l<i>n<j>…" keys for each
	 * note. Keys left over from an earlier, larger save remain in the file, but loadAll never
	 * reads them because it stops at the stored counts.
	 */
	void saveAll(){
		Log.d("note mngr","save "+this.noteLocations.size());
	
	    SharedPreferences settings = Globals.context.getSharedPreferences("loc", Context.MODE_PRIVATE);
	    
		// We need an Editor object to make preference changes.
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("locNum", this.noteLocations.size());
		for(int i=0;i<this.noteLocations.size();i++){
			NoteLocation loc = this.noteLocations.get(i);
			editor.putInt("l"+i+"noteNum", loc.notes.size());
			editor.putBoolean("l"+i+"active", loc.active);
			editor.putString("l"+i+"name", loc.name);
			editor.putFloat("l"+i+"radius", loc.radius);
			editor.putFloat("l"+i+"lattitude", (float) loc.location.getLatitude());
			editor.putFloat("l"+i+"longtitude", (float) loc.location.getLongitude());
			Log.d("note mngr","loc saved "+ loc.name);
			for(int j=0;j<loc.notes.size();j++){
				Note note = loc.notes.get(j);
		    	editor.putBoolean("l"+i+"n"+j+"activateIn", note.activateIn);
		    	editor.putBoolean("l"+i+"n"+j+"active", note.active);
		    	editor.putString("l"+i+"n"+j+"text", note.text);
				Log.d("note mngr","  note saved "+ note.text);
			}
		}
	
		// Commit the edits!
		editor.commit();
	}



}
