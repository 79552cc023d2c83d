package com.garmevio.gpsreminder;

public class Note {
	public String text = "";
	public boolean activateIn = true;//activate when in location; not out
	/**
	 * When false, the note is skipped by both in and out notifications.
	 */
	public boolean active = true;
}
