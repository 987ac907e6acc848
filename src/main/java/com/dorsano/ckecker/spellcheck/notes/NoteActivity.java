/*
 * Fragment that shows saved notes from the NOTES table, newest first, and lets the user search,
 * delete, open or start a note. onCreateView calls loadNotes, which reads every row, builds a
 * fresh NoteAdapter and registers this fragment as its remove listener and the shared
 * LoadNoteInterface. The adapter calls doRemove, which asks for confirmation, deletes the row and
 * reloads through loadNotes. Typing in the menu's search view forwards each change to the
 * adapter's filter. The host activity must be MyNoteSaveActivity, because the banner code casts to
 * it.
 */
package com.dorsano.ckecker.spellcheck.notes;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dorsano.ckecker.spellcheck.MyNoteSaveActivity;
import com.dorsano.ckecker.spellcheck.R;
import com.dorsano.ckecker.spellcheck.notes.database.DatabaseHandler;
import com.dorsano.ckecker.spellcheck.ui.LoadNoteInterface;

import java.sql.Timestamp;
import java.util.ArrayList;

public class NoteActivity extends Fragment implements NoteRemoveListener{
    View view;
    private Dialog dialog;
    RecyclerView mRecyclerView;
    NoteAdapter adapter;
    /**
     * Set this before the view is created: loadNotes passes the current value to the adapter, so
     * later changes reach it only on the next reload.
     */
    LoadNoteInterface loadNoteInterface;

    public void setLoadNoteInterface(LoadNoteInterface anInterface) {
        loadNoteInterface = anInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Search filters the shown notes as the query changes; New opens an empty checker.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notes, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.searchNotes).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the search view handle submit itself; filtering already
                // happened on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.newNote) {
            // Id -1, no timestamp and empty content mark the note as not yet stored.
            loadNoteInterface.loadNote(new Note(-1, null, ""));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_note, container, false);
        // A failure in loadNotes, such as an unparsable stamp, is only logged; the view is still
        // returned.
        try {
            mRecyclerView = view.findViewById(R.id.noteRecyclerView);
            loadNotes();
        } catch (Exception e) {
            Log.e("MainActivity", e.getMessage());
        }


            FrameLayout fl = view.findViewById(R.id.adMobView1);
            ((MyNoteSaveActivity) getActivity()).showBanner(fl);


            FrameLayout adMobView = view.findViewById(R.id.adMobView);
            MyNoteSaveActivity.showFBBanner(getActivity(), adMobView);

        return view;
    }

    public void loadNotes(){
        ArrayList<Note> noteArrayList = new ArrayList<>();
        DatabaseHandler db = new DatabaseHandler(getActivity());
        // Columns are read by index: 0 is id, 1 content, 2 stamp. The stamp text must follow the
        // yyyy-mm-dd hh:mm:ss[.f] form or Timestamp.valueOf throws IllegalArgumentException.
        String query = "SELECT * FROM NOTES ORDER BY stamp DESC";
        Cursor cursor = db.execQuery(query);
        try {
            // The count check matters because the do-while reads a row before testing isAfterLast,
            // which would fail on an empty cursor.
            if (cursor != null && cursor.getCount() != 0) {
                //cursor's read pointer should be at the top before reading
                cursor.moveToFirst();
                do {
                    Note note = new Note(cursor.getInt(0), Timestamp.valueOf(cursor.getString(2)),
                            cursor.getString(1));
                    noteArrayList.add(note);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } finally {
            // Closed on every path, an empty table and a stamp that fails to parse included.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        // Each call builds a new adapter over a fresh list, so any active search filter is
        // dropped.
        adapter = new NoteAdapter(noteArrayList, getActivity());
        adapter.setNoteRemoveListener(this);
        adapter.setLoadNoteInterface(loadNoteInterface);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        clearFocus();
    }


    /**
     * Only the confirm button deletes; cancel just closes the dialog.
     */
    @Override
    public void doRemove(final Note note, final int position) {
        dialog = new Dialog(getActivity(), R.style.customDialog);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView cancel = dialog
                .findViewById(R.id.txt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView yes = dialog.findViewById(R.id.txt_ok);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler db = new DatabaseHandler(getActivity());
                // Deletes by the note's id; on success the list is reloaded from the table, so the
                // removed row disappears.
                String query = "DELETE FROM NOTES where id = "+note.getId();
                if(db.execAction(query)) {
                    Snackbar snackbar = Snackbar
                            .make(getActivity().findViewById(R.id.activity_note), "Note Deleted", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    loadNotes();
                    adapter.notifyItemRemoved(position);
                    adapter.dataSetChanged();
                    dialog.dismiss();
                }
                else{
                    Snackbar snackbar = Snackbar
                            .make(getActivity().findViewById(R.id.activity_note), "Sorry. Delete failed", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        // These attributes are applied after show, overriding the earlier full-screen size: width
        // still fills, height now wraps the dialog content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @SuppressWarnings("deprecation")
    private void clearFocus(){
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
