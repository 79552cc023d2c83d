/*
 * Tests the note list and note editor for one location called Home: row text and icons, menu
 * targets, creating and editing a note, and deleting one. Notes are mostly added straight through
 * NoteManager. The screens are then paused and resumed so they pick the notes up.
 */
package com.garmevio.gpsreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotesTest extends AppTestBase {
	/** A location "Home" with no notes, tapped in the main list: its note list. */
	private ActivityController<NoteListActivity> openHome() {
		ActivityController<LocationListActivity> main = startApp();
		clickMenu(main.get(), "New Location");
		Globals.noteManager.getSelLocation().name = "Home";
		// pause and resume so the list shows the renamed location before its row is tapped.
		main.pause().resume();
		((ListView)main.get().findViewById(R.id.LocationsListiewNotes)).performItemClick(null, 0, 0);
		// The row tap only records the start, so the note list is built from that intent.
		return Robolectric.buildActivity(NoteListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
	}

	private static void addNote(String text, boolean in, boolean active) {
		// Adding a note makes it the selected one, so the getSelNote calls below change the new
		// note.
		Globals.noteManager.addNoteForSelLocation();
		Globals.noteManager.getSelNote().text = text;
		Globals.noteManager.getSelNote().activateIn = in;
		Globals.noteManager.getSelNote().active = active;
	}

	private static View row(ListView list, int position) {
		// No view is given for reuse, so each call inflates a fresh row.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listShowsShortenedNotesWithTheirStateAndOpensThem() {
		ActivityController<NoteListActivity> controller = openHome();
		addNote("in and active, longer than twenty", true, true);
		addNote("in", true, false);
		addNote("out", false, true);
		addNote("out off", false, false);
		// pause and resume so the list picks up the four notes added directly.
		controller.pause().resume();
		NoteListActivity notes = controller.get();

		assertEquals("Notes for Home", ((TextView)notes.findViewById(R.id.NotesTitle)).getText().toString());
		ListView list = (ListView)notes.findViewById(R.id.NotesList);
		// Texts over 20 characters show their first 20 followed by three dots.
		assertEquals("in and active, longe...", ((TextView)row(list, 0).findViewById(R.id.NoteItemExtTextView)).getText().toString());
		// Icons by state, in the order the notes were added: in and active, in and inactive, out
		// and active, out and inactive.
		int[] icons = {R.drawable.note_in, R.drawable.note_in_dis, R.drawable.note_out, R.drawable.note_out_dis};
		for (int i = 0; i < icons.length; i++)
			assertEquals(icons[i], shadowOf(((ImageView)row(list, i).findViewById(R.id.NoteItemExtImage)).getDrawable()).getCreatedFromResId());

		// Position 2 is the active out-note, which the tap then selects.
		list.performItemClick(null, 2, 2);
		assertEquals(2, Globals.noteManager.selNoteId);
		assertEquals(CurNoteActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
		assertEquals(CurLocationActivity.class.getName(), clickMenu(notes, "Edit Location").getComponent().getClassName());
		assertEquals(SettingsActivity.class.getName(), clickMenu(notes, "Settings").getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), clickMenu(notes, "About").getComponent().getClassName());
	}

	@Test
	public void newNoteIsEditedLeftAndShownInTheList() {
		ActivityController<NoteListActivity> notes = openHome();
		Intent intent = clickMenu(notes.get(), "New Note");
		// Paused as Android would when the editor opens on top of it.
		notes.pause();
		ActivityController<CurNoteActivity> controller = Robolectric.buildActivity(CurNoteActivity.class, intent).setup();
		CurNoteActivity edit = controller.get();
		EditText text = (EditText)edit.findViewById(R.id.CurNoteEditText);
		assertEquals("New Note", text.getText().toString());
		// The whole text is selected because the New Note menu set nameSelection.
		assertEquals("New Note".length(), text.getSelectionEnd() - text.getSelectionStart());
		assertFalse(Globals.nameSelection);
		// New notes default to In and active.
		assertTrue(((RadioButton)edit.findViewById(R.id.CurNoteRadioButtonIn)).isChecked());
		assertTrue(((CheckBox)edit.findViewById(R.id.CurNoteCheckBoxActive)).isChecked());

		text.setText("take the key");
		((RadioButton)edit.findViewById(R.id.CurNoteRadioButtonOut)).setChecked(true);
		((CheckBox)edit.findViewById(R.id.CurNoteCheckBoxActive)).setChecked(false);
		controller.pause();
		// Resuming should show the note that the editor saved on pause.
		notes.resume();
		View row = row((ListView)notes.get().findViewById(R.id.NotesList), 0);
		assertEquals("take the key", ((TextView)row.findViewById(R.id.NoteItemExtTextView)).getText().toString());
		// Out and inactive gives the note_out_dis icon.
		assertEquals(R.drawable.note_out_dis, shadowOf(((ImageView)row.findViewById(R.id.NoteItemExtImage)).getDrawable()).getCreatedFromResId());
		Note saved = new NoteManager().noteLocations.get(0).notes.get(0);
		assertEquals("take the key", saved.text);
		assertFalse(saved.activateIn);
		assertFalse(saved.active);
	}

	@Test
	public void deleteRemovesTheNote() {
		ActivityController<NoteListActivity> notes = openHome();
		addNote("first", true, true);
		addNote("second", true, true);
		// Saved so that the delete below has a stored note to remove.
		Globals.noteManager.saveAll();
		notes.pause().resume();
		((ListView)notes.get().findViewById(R.id.NotesList)).performItemClick(null, 0, 0);
		// Paused before the editor opens, as Android does.
		notes.pause();
		CurNoteActivity edit = open(CurNoteActivity.class, shadowOf(notes.get()).getNextStartedActivity());
		edit.findViewById(R.id.CurNoteButtonDelete).performClick();

		assertTrue(edit.isFinishing());
		notes.resume();
		ListView list = (ListView)notes.get().findViewById(R.id.NotesList);
		// One row is left and the stored first note is now second, so the selected first note was
		// the one deleted.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("second", new NoteManager().noteLocations.get(0).notes.get(0).text);
	}
}
