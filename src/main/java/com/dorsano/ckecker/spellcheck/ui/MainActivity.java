/*
 * Fragment that checks the note's text. When its view is created it fills the text box from the
 * note, asks Requester for languages and wires the check button to a RequestThread. Each Complete
 * call rebuilds the spinner and restores the kept language, while a user's choice saves the name
 * and updates the static code. resultFetched then opens the result screen with the answer, text,
 * code and note id, or shows a toast on failure.
 */
package com.dorsano.ckecker.spellcheck.ui;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorsano.ckecker.spellcheck.R;
import com.dorsano.ckecker.spellcheck.adapters.SpinnerAdapter;
import com.dorsano.ckecker.spellcheck.constants.BasicConstants;
import com.dorsano.ckecker.spellcheck.languages.Requester;
import com.dorsano.ckecker.spellcheck.languages.SupportedLanguage;
import com.dorsano.ckecker.spellcheck.listeners.LanguageLoadCompleteListener;
import com.dorsano.ckecker.spellcheck.listeners.ResultFetchCompleteListener;
import com.dorsano.ckecker.spellcheck.notes.Note;
import com.dorsano.ckecker.spellcheck.request.RequestThread;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The checker: the note's text, the language spinner and the check button. The chosen language's
 * name is kept under SPINNER_SHARED_KEY and its code is in language.
 */
public class MainActivity extends Fragment implements LanguageLoadCompleteListener, ResultFetchCompleteListener {

    /**
     * Static, so the code outlives the fragment; it is read by the check button and resultFetched,
     * and both Complete and user selections overwrite it.
     */
    public static String language = "auto";
    private Note note;
    private EditText inputText;
    private Spinner languageSpinner;
    private SpinnerAdapter spinnerAdapter;
    /**
     * The position the fragment itself put the spinner at, used to tell Complete's setSelection
     * apart from a user's choice.
     */
    private int shownPosition;

    public void setNote(Note note) {
        this.note = note;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        inputText = view.findViewById(R.id.inputText);
        // setNote must be called before the view is created, since note is read here.
        inputText.setText(note.getContent());
        languageSpinner = view.findViewById(R.id.languageSpinner);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The spinner reports the selection that Complete made too: that is no choice.
                if (position == shownPosition) {
                    return;
                }
                // Only the name is stored; the code is looked up from it each time, here and in
                // Complete.
                shownPosition = position;
                String name = spinnerAdapter.getItem(position).getName();
                preferences().edit().putString(BasicConstants.SPINNER_SHARED_KEY, name).apply();
                language = spinnerAdapter.getCode(name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Requester requester = new Requester(getActivity());
        requester.setLanguageLoadCompleteListener(this);
        requester.loadLanguages();

        view.findViewById(R.id.checkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text and language are read at click time, so edits and spinner changes made
                // after loading are the ones sent.
                RequestThread thread = new RequestThread(BasicConstants.baseURL, inputText.getText().toString(), language, getActivity());
                thread.setResultFetchCompleteListener(MainActivity.this);
                thread.execute();
            }
        });
        return view;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    /**
     * Called with the built-in or cached list, and again with a fetched one: the spinner is rebuilt
     * and the kept language reselected.
     */
    @Override
    public void Complete(SupportedLanguage[] languages) {
        spinnerAdapter = new SpinnerAdapter(Arrays.asList(languages), getActivity());
        languageSpinner.setAdapter(spinnerAdapter);
        String kept = preferences().getString(BasicConstants.SPINNER_SHARED_KEY, "");
        // The loop keeps the last index whose name equals the kept one, or 0 when none does, as
        // with an empty or unlisted kept name.
        shownPosition = 0;
        for (int i = 0; i < languages.length; i++) {
            if (kept.equals(languages[i].getName())) {
                shownPosition = i;
            }
        }
        // shownPosition is set before setSelection so that the selection callback this triggers
        // returns early and does not overwrite the kept name with a fallback item.
        languageSpinner.setSelection(shownPosition);
        // The code comes from the kept name, not from the shown item, so an unlisted name shown at
        // position 0 still gets its own lookup.
        language = spinnerAdapter.getCode(kept);
    }

    @Override
    public void resultFetched(JSONObject result, Boolean status) {
        // status is true exactly when result is non-null, so result.toString() is reached only
        // when there is an answer.
        if (status) {
            Intent intent = new Intent(getActivity(), GrammarResult.class);
            intent.putExtra(BasicConstants.JSON_KEY, result.toString());
            intent.putExtra(BasicConstants.TEXT_KEY, inputText.getText().toString());
            intent.putExtra(BasicConstants.LANG_KEY, language);
            intent.putExtra(BasicConstants.NOTE_KEY, (int) note.getId());
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Failed To Contact Server", Toast.LENGTH_SHORT).show();
        }
    }
}
