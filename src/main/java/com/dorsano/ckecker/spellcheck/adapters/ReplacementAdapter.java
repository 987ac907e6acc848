/*
 * Lists one match's suggested replacements as tappable items. A tap passes the item's value,
 * together with that match, to the registered click listener. IssueAdapter builds one of these for
 * each bound card and registers itself as the listener.
 */
package com.dorsano.ckecker.spellcheck.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsano.ckecker.spellcheck.R;
import com.dorsano.ckecker.spellcheck.data.Match;
import com.dorsano.ckecker.spellcheck.data.Replacement;
import com.dorsano.ckecker.spellcheck.listeners.ReplacementItemClickListener;

import java.util.List;

class ReplacementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Match match;
    /**
     * Must be set before any item is tapped, since onClick calls it directly. IssueAdapter sets it
     * right after attaching the adapter.
     */
    public ReplacementItemClickListener itemClickListener;
    private Activity activity;
    private List<Replacement> replacementList;

    ReplacementAdapter(List<Replacement> replacementList, Match match, Activity activity) {
        super();

        this.replacementList = replacementList;
        this.activity = activity;
        this.match = match;

        Log.e("sss","ReplacementAdapter: "+this.replacementList.size());
    }

    public void setItemClickListener(ReplacementItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        return new Wrapper(LayoutInflater.from(activity).inflate(R.layout.replacement_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Wrapper wrapper = (Wrapper) holder;
        wrapper.item.setText(replacementList.get(position).getValue());

        wrapper.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the displayed text, which is the replacement value set at bind, together
                // with the match given at construction. Every item in one list therefore refers to
                // the same match.
                itemClickListener.replacementClicked(wrapper.item.getText().toString(), match);
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("mms","getItemCount: "+replacementList.size());
        return replacementList.size();
    }

    private static class Wrapper extends RecyclerView.ViewHolder {
        TextView item;

        Wrapper(View view) {
            super(view);
            item = view.findViewById(R.id.replacementHolderView);

        }
    }
}
