/*
 * Shows each checker match as a card and applies a chosen replacement to the result_text_place
 * text field. Each card lists its suggestions through a nested ReplacementAdapter, whose taps
 * return to replacementClicked, which asks for confirmation in a dialog. On confirm, the handler
 * splices the replacement into the text, removes the match and shifts the offsets of later matches
 * by the length difference. It then redraws the text with processText, which marks every remaining
 * match. The match list is the caller's own list, changed in place, and ListChangeListener
 * receives the new count after each removal.
 */
package com.dorsano.ckecker.spellcheck.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsano.ckecker.spellcheck.R;
import com.dorsano.ckecker.spellcheck.data.Match;
import com.dorsano.ckecker.spellcheck.listeners.ListChangeListener;
import com.dorsano.ckecker.spellcheck.listeners.ReplacementItemClickListener;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class IssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ReplacementItemClickListener {
    // Starts as the checked text and is overwritten with the full text after each confirmed
    // replacement.
    public String data;
    // Found in the activity's layout, so that activity must contain result_text_place. Match
    // offsets are positions in this field's text.
    public EditText dataHolder;
    // Must be set through setListChangeListener before a replacement is confirmed, because the
    // confirm handler calls it directly.
    public ListChangeListener mListChangeListener;
    public List<Match> listOfMatches;
    private Match issue;
    private LayoutInflater inflater;
    private Activity context;
    private Dialog dialog;

    public IssueAdapter(Activity activity, List<Match> listOfMatches, String data) {
        context = activity;
        this.listOfMatches = listOfMatches;
        this.dataHolder = activity.findViewById(R.id.result_text_place);
        this.data = data;
        this.inflater = LayoutInflater.from(context);

        Log.e("ss","Found "+listOfMatches.size()+" matches");
    }

    public void setListChangeListener(ListChangeListener l) {
        mListChangeListener = l;
    }

    // Empties the shared list by removing index 0 size times, then sends a single range-removed
    // notice covering every row. For example, size 3 gives three removals and then
    // notifyItemRangeRemoved(0, 3). An empty list sends no notice.
    public void clearData() {
        int size = this.listOfMatches.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                this.listOfMatches.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    // Provides a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    private static class issueParent extends RecyclerView.ViewHolder {
        CardView issueCard;
        TextView headerText, messageView, issueType;
        RecyclerView listRecyclerView;

        issueParent(View view) {
            super(view);
            issueCard = view.findViewById(R.id.issueCard);
            headerText = view.findViewById(R.id.issueHeader);
            issueType = view.findViewById(R.id.issueType);
            listRecyclerView = view.findViewById(R.id.possibleReplacements);
            messageView = view.findViewById(R.id.issueMessage);
        }

    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View issueView = inflater.inflate(R.layout.issue_parent, parent, false);
        return new IssueAdapter.issueParent(issueView);
    }


    // Receives the tapped suggestion and its match from a ReplacementAdapter. The text and
    // positions are captured when the dialog opens, so confirming splices into the text as it
    // stood at that moment.
    @Override
    public void replacementClicked(final String value, final Match match) {
        try {
            // A range outside the current text throws here. The failure is logged and no dialog
            // opens.
            dataHolder.setSelection(match.getOffset(), match.getLength() + match.getOffset());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final int startPos = match.getOffset();
        final int endPos = match.getLength() + match.getOffset();
        final String textSource = dataHolder.getText().toString();

        // The flagged word, shown in the confirmation prompt.
        String str = textSource.substring(startPos, endPos);

        dialog = new Dialog(context, R.style.customDialog);
        dialog.setContentView(R.layout.replace_dialog);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView mCancelBtn = dialog.findViewById(R.id.txt_cancel);
        TextView mText = dialog.findViewById(R.id.text);
        mText.setText("Replace Word '" + str + "' with '" + value + "'?");

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView mOkayBtn = dialog.findViewById(R.id.txt_ok);
        mOkayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String valueTemp = textSource.substring(0, startPos) + value + textSource.substring(endPos);

                listOfMatches.remove(match);

                // A full refresh is used because the position of the removed row is not tracked
                // here.
                IssueAdapter.this.notifyDataSetChanged();
                mListChangeListener.updateCount(listOfMatches.size());

                // If the replacement was not the same length as the word replaced
                if(match.getLength() != value.length()) {
                    // Example: replacing "has" (3 characters) with "have" (4) gives a shift of +1,
                    // so a later match at offset 8 moves to 9. Matches that start before the edit,
                    // or at the same offset, keep their positions.
                    int shiftSize = value.length() - match.getLength();

                    // loop over each match and adjust the offsets
                    for (Match m : listOfMatches) {
                        if(m.getOffset() > match.getOffset()) {
                            m.setOffset(m.getOffset() + shiftSize);
                        }
                    }
                }
                // Runs after the offset loop so that processText marks the remaining matches at
                // their shifted positions.
                data = valueTemp;
                dataHolder.setText(processText(data));


                dialog.dismiss();
            }
        });

        dialog.show();

        // Applied after show: the dialog keeps full width, but its height now fits its content,
        // overriding the MATCH_PARENT height set earlier.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    // The header uses the short message and falls back to the full message when that is empty. The
    // type label capitalises its first letter, so grammar becomes Grammar, and it expects a
    // non-empty type string. Each bind builds a new horizontal ReplacementAdapter for the match,
    // with this adapter as its click listener.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        IssueAdapter.issueParent wrapper = (IssueAdapter.issueParent) holder;
        issue = listOfMatches.get(pos);
        // A final copy is needed because the click listener outlives this bind, while the issue
        // field is overwritten by each later bind.
        final Match boundIssue = issue;
        wrapper.issueCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tapping a card selects the flagged range in the text field; a range that no
                    // longer fits the text is caught and only logged.
                    dataHolder.setSelection(boundIssue.getOffset(), boundIssue.getLength() + boundIssue.getOffset());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        String headerText = issue.getShortMessage();
        headerText = headerText.length() == 0 ? issue.getMessage() : headerText;
        wrapper.headerText.setText(headerText);
        String typeVal = issue.getRule().getIssueType();

        typeVal = Character.toUpperCase(typeVal.charAt(0)) + typeVal.substring(1);
        wrapper.issueType.setText(typeVal);
        wrapper.messageView.setText(issue.getMessage());

        wrapper.listRecyclerView.removeAllViews();
        wrapper.listRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ReplacementAdapter adapter = new ReplacementAdapter(issue.getReplacements(), issue, context);
        Log.e("ss", "onBindViewHolder: " + issue.getReplacements().size());
        Log.e("so", "onBindViewHolder: " + issue);
        wrapper.listRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(IssueAdapter.this);

    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        Log.e("ms","getItemCount: "+listOfMatches.size());
        return listOfMatches.size();
    }

    // Marks every match in listOfMatches dark red, bold and struck through over [offset, offset +
    // length); for example, offset 2 and length 3 covers characters 2 to 4. A match outside the
    // text makes setSpan throw, and the catch lets the remaining matches still be marked.
    public SpannableString processText(String text) {

        SpannableString ss = new SpannableString(text);

        int startOffset;
        int errorLength;

        for (Match match : listOfMatches) {
            startOffset = match.getOffset();
            errorLength = match.getLength();
            try {
                ForegroundColorSpan focusedColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.darkRed));
                ss.setSpan(focusedColorSpan, startOffset, startOffset + errorLength, 0);


                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startOffset, startOffset + errorLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StrikethroughSpan(), startOffset, startOffset + errorLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ss;
    }
}
