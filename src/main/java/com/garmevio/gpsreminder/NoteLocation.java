/*
 * A named circular area: a center Location, a radius compared against distanceTo results in
 * meters, an active switch and its notes. New instances start active with an empty note list.
 * debugNotes appends one entry note and one exit note for testing.
 */
package com.garmevio.gpsreminder;

import android.location.Location;

import java.util.Vector;

public class NoteLocation {
	String name;
	Vector<Note> notes;
	float radius;
	boolean active;
	Location location;
	
	public NoteLocation(){
		this.active = true;
		this.notes = new Vector<Note>();
	}
	
	void debugNotes(){
		Note note = new Note();
		note.text = this.name+" test in";
		note.activateIn = true;
		note.active = true;
		notes.add(note);
		note = new Note();
		note.text = this.name+" test out";
		note.activateIn = false;
		note.active = true;
		notes.add(note);
	}
	}
