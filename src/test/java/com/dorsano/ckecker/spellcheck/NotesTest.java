/*
 * Drives the notes list and the note editor under Robolectric, using helpers inherited from
 * AppTestBase to seed notes, launch screens and click views or menu items. Each test acts on the
 * UI, calls idle() or waits, then checks two things: the rows stored in the NOTES table and the
 * rows the list actually shows. Comparing the two shows that the list displays notes in the
 * reverse of their stored id order. The editor tests also start the checker server, because they
 * reach the editor through the checker screen.
 */
package com.dorsano.ckecker.spellcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsano.ckecker.spellcheck.notes.database.DatabaseHandler;
import com.dorsano.ckecker.spellcheck.ui.Editor_Activity;
import com.dorsano.ckecker.spellcheck.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotesTest extends AppTestBase {

    /**
     * Reads the content column of every row in NOTES in id order, straight from the database, so
     * it is unaffected by list order or search filters. Each call opens its own handler and closes
     * the cursor and handler before returning.
     */
    private static List<String> savedNotes() {
        List<String> notes = new ArrayList<>();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        Cursor cursor = db.execQuery("SELECT content FROM NOTES ORDER BY id");
        while (cursor.moveToNext()) {
            notes.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return notes;
    }

    /**
     * Reads the child views of the RecyclerView rather than its adapter, so only rows that exist
     * as views after layout(...) are counted.
     */
    private static List<String> shownNotes(MyNoteSaveActivity activity) {
        RecyclerView list = (RecyclerView) layout(activity.findViewById(R.id.noteRecyclerView));
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            notes.add(text(list.getChildAt(i), R.id.noteContent));
        }
        return notes;
    }

    private static String checkerText(MyNoteSaveActivity activity) {
        // Fails the test unless the content screen is MainActivity before the checker's input
        // field is read.
        assertTrue(content(activity) instanceof MainActivity);
        return ((EditText) activity.findViewById(R.id.inputText)).getText().toString();
    }

    @Test
    public void newOpensAnEmptyChecker() {
        MyNoteSaveActivity activity = launch(launcherIntent());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.newNote));
        idle();
        assertEquals("", checkerText(activity));
    }

    @Test
    public void tappingANoteOpensTheCheckerWithIt() {
        saveNotes("first note", "second note");
        MyNoteSaveActivity activity = launch(launcherIntent());
        // The list shows notes newest first, so with two notes saved child 1 holds "first note".
        layout(activity.findViewById(R.id.noteRecyclerView)).getChildAt(1).performClick();
        idle();
        assertEquals("first note", checkerText(activity));
    }

    @Test
    public void deleteRemovesTheNoteOnlyWhenConfirmed() {
        saveNotes("keep me", "delete me");
        MyNoteSaveActivity activity = launch(launcherIntent());
        // Child 0 shows "delete me", the later note, so this button targets it; the same button is
        // clicked twice, first cancelled and then confirmed.
        View removeFirst = layout(activity.findViewById(R.id.noteRecyclerView)).getChildAt(0).findViewById(R.id.removeNoteButton);

        removeFirst.performClick();
        // A cancel must leave both the table and the shown rows unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        idle();
        assertEquals(Arrays.asList("keep me", "delete me"), savedNotes());
        assertEquals(Arrays.asList("delete me", "keep me"), shownNotes(activity));

        removeFirst.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        idle();
        assertEquals(Arrays.asList("keep me"), savedNotes());
        assertEquals(Arrays.asList("keep me"), shownNotes(activity));
        assertTrue(shows(activity, "Note Deleted"));
    }

    @Test
    public void searchKeepsMatchingNotesIgnoringCaseAndEmptyShowsAll() throws InterruptedException {
        saveNotes("Apple pie", "banana bread", "APPLE juice");
        MyNoteSaveActivity activity = launch(launcherIntent());
        RecyclerView list = activity.findViewById(R.id.noteRecyclerView);
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.searchNotes).getActionView();

        search.setQuery("apple", false);
        // After this pause the count is still expected to be 3, so a filter result applied
        // directly from the filter thread would fail the test.
        Thread.sleep(300);
        // the filter thread hands its result to the UI thread, which alone changes the shown list
        assertEquals(3, list.getAdapter().getItemCount());
        // "Apple pie" and "APPLE juice" both match "apple" when case is ignored; newest-first
        // order puts "APPLE juice" first.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("APPLE juice", "Apple pie"), shownNotes(activity));

        // An empty query brings back all three notes.
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void saveAddsANewNoteUpdatesAnOpenedOneAndRefusesEmptyText() throws IOException {
        startServer();
        // The shared text goes through the checker into the editor, and saving it adds exactly one
        // row.
        Editor_Activity editor = edit(check(launch(shareIntent("Fresh text"))));
        click(editor, R.id.menu_edit_saveNote);
        assertEquals(Arrays.asList("Fresh text"), savedNotes());

        MyNoteSaveActivity activity = launch(launcherIntent());
        // Opening the only stored note makes the next save update that row; the table still holds
        // one note afterwards.
        layout(activity.findViewById(R.id.noteRecyclerView)).getChildAt(0).performClick();
        idle();
        editor = edit(check(activity));
        EditText field = editor.findViewById(R.id.editor_input_field);
        field.setText("Changed text");
        click(editor, R.id.menu_edit_saveNote);
        assertEquals(Arrays.asList("Changed text"), savedNotes());

        // Empty text must produce the toast and keep the stored text.
        field.setText("");
        click(editor, R.id.menu_edit_saveNote);
        assertTrue(shows(editor, "Nothing to Save!"));
        assertEquals(Arrays.asList("Changed text"), savedNotes());
    }

    @Test
    public void dictationAppendsTheBestResultAndNeedsARecognizer() throws IOException {
        startServer();
        Editor_Activity editor = edit(check(launch(shareIntent("Hello"))));
        EditText field = editor.findViewById(R.id.editor_input_field);

        click(editor, R.id.menu_edit_voiceRecord);
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // A cancelled recognition result must leave the field as it was.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("Hello", field.getText().toString());
        // Only the first result, "world", is appended, directly and without a space, giving
        // "Helloworld".
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("world", "word"))));
        assertEquals("Helloworld", field.getText().toString());

        // With activity checking on, starting an activity that no installed activity resolves
        // fails, so no speech recognizer is available; the app must toast and leave the text
        // unchanged.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(editor, R.id.menu_edit_voiceRecord);
        assertEquals("Speech to text not supported", ShadowToast.getTextOfLatestToast());
        assertEquals("Helloworld", field.getText().toString());
    }
}
