/*
 * Renders each note row with shortened text and one of four icons chosen from two bits in that
 * row's flags. The entry bit picks the in or out icon family, and the active bit picks the normal
 * or dimmed variant and the text color. items and itemFlags are parallel arrays indexed by row
 * position.
 */
package com.garmevio.gpsreminder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class NoteListAdapter extends ArrayAdapter<String> {
	  private String[] items;
	  private int[] itemFlags;
	  /**
	   * The two flags are separate bits, so both fit in one int; a value of 3 means an active
	   * entry note.
	   */
	  static public final int ITEMFLAG_ACTIVE = 1;
	  static public final int ITEMFLAG_IN = 2;

	          public NoteListAdapter(Context context, int textViewResourceId, String[] items,int[] itemFlags) {
	                  super(context, textViewResourceId, items);
	                  this.items = items;
					  this.itemFlags = itemFlags;
	          }
	          
	          @Override
	          public View getView(int position, View convertView, ViewGroup parent) {
	                  View v = convertView;
	                  if (v == null) {
	                      LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                      v = vi.inflate(R.layout.noteitemext, null);
	                  }
	                  Log.d("note adapter","items "+this.items.length+","+position);

	                  TextView tv = (TextView)v.findViewById(R.id.NoteItemExtTextView);
	                  String tx;
	                  // Example: a 25-character text shows its first 20 characters plus "...",
	                  // while a 20-character text is shown unchanged.
	                  if(this.items[position].length() > 20){
	                	  tx = this.items[position].substring(0,20) + "...";
	                  }
	                  else {
	                	  tx = this.items[position];
	                  }
	                  tv.setText(tx);
	                  ImageView iv = (ImageView)v.findViewById(R.id.NoteItemExtImage);
	                  if(iv != null){
	                	  // Example: flags 2 (entry bit set, active bit clear) give the dim color
	                	  // and the note_in_dis icon.
	                	  if(ITEMFLAG_IN == (itemFlags[position] & ITEMFLAG_IN)){
		                	  if(ITEMFLAG_ACTIVE == (itemFlags[position] & ITEMFLAG_ACTIVE)){
		        				tv.setTextColor(Globals.GUI_COLOR);
		                    	iv.setImageResource(R.drawable.note_in);
		                	  }else{
		        				tv.setTextColor(Globals.GUI_COLOR_DIS);
		                    	iv.setImageResource(R.drawable.note_in_dis);
		                	  }
		                  }else{
			                	  if(ITEMFLAG_ACTIVE == (itemFlags[position] & ITEMFLAG_ACTIVE)){
			        				tv.setTextColor(Globals.GUI_COLOR);
			                    	iv.setImageResource(R.drawable.note_out);
			                	  }else{
			        				tv.setTextColor(Globals.GUI_COLOR_DIS);
			                    	iv.setImageResource(R.drawable.note_out_dis);
			                	  }
	                  }

	                }
	                 	return v;
	           }
	  };
