/*
 * RecyclerView adapter over notes. list keeps every note; filterList holds those currently shown,
 * starting as a copy of list. Each row shows a shortened text and date, with a delete button
 * routed to NoteRemoveListener and a card click routed to LoadNoteInterface. filter computes a
 * matching subset on a background thread and swaps it into filterList on the UI thread, discarding
 * results whose query is stale.
 */
package com.dorsano.ckecker.spellcheck.notes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsano.ckecker.spellcheck.MyNoteSaveActivity;
import com.dorsano.ckecker.spellcheck.R;
import com.dorsano.ckecker.spellcheck.ui.LoadNoteInterface;

import java.util.ArrayList;
import java.util.List;

class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never changed here; filtering always starts from this full list.
     */
    public List<Note> list;
    public Activity parentActivity;
    public NoteRemoveListener listener;
    public LoadNoteInterface loadNoteInterface;
    public List<Note> filterList = new ArrayList<Note>();
    /**
     * Latest query passed to filter, read on the UI thread to reject results from earlier
     * searches.
     */
    private String filterText;

    public void setLoadNoteInterface(LoadNoteInterface loadNoteInterface) {
        this.loadNoteInterface = loadNoteInterface;
    }

    public void setNoteRemoveListener(NoteRemoveListener noteRemoveListener){
        this.listener = noteRemoveListener;
    }

    public NoteAdapter(List<Note> list, Activity parentActivity){
        this.list = list;
        this.parentActivity = parentActivity;
        filterList.addAll(list);
    }

    public void dataSetChanged(){
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new Container(LayoutInflater.from(parentActivity).inflate(R.layout.note_list_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        Container container = (Container)viewHolder;
        // position indexes filterList, not list.
        final Note note = filterList.get(position);
        String summary = note.content;
        // Notes of 150 or more characters keep 145 plus "...": a 200-character note shows 148.
        if(summary.length()>=150)
            summary = summary.substring(0,145)+"...";
        container.content.setText(summary);
        String date = note.getNoteTimestamp().toGMTString();
        // Drops the trailing "GMT" zone label of toGMTString.
        container.timestamp.setText(date.substring(0,date.length()-3));
        container.removeNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed on unchanged.
                listener.doRemove(note,position);
            }
        });


        container.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNoteInterface.loadNote(note);
                ((MyNoteSaveActivity)parentActivity).showadd();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    private static class Container extends RecyclerView.ViewHolder{
        CardView cardView;
        TextView content;
        TextView timestamp;
        ImageView removeNote;
        Container(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            content = itemView.findViewById(R.id.noteContent);
            timestamp = itemView.findViewById(R.id.noteTimeStamp);
            removeNote = itemView.findViewById(R.id.removeNoteButton);
        }
    }

    /**
     * Case-insensitive substring match on the content, run on a new thread into a list of its own.
     * The UI thread then shows that list, unless a later search has started since.
     */
    public void filter(final String text) {
        filterText = text;
        // run in another thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Note> filtered = new ArrayList<Note>();
                // if text is cleared, set the original list
                if (TextUtils.isEmpty(text)) {
                    // TextUtils.isEmpty is true for null as well as "", so either restores every
                    // note.
                    filtered.addAll(list);
                } else {
                    // apply any filter
                    for (Note item : list) {
                        // Both sides are lower-cased, so the query "Cat" matches "concatenate".
                        if (item.getContent().toLowerCase().contains(text.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                }
                // run on UI thread
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Compared by identity: filterText is another object once a later
                        // search has started, and that search's list follows.
                        if (text != filterText) {
                            return;
                        }
                        // The reference is replaced rather than the shown list mutated, so the
                        // worker thread never touches data the view is reading.
                        filterList = filtered;
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
