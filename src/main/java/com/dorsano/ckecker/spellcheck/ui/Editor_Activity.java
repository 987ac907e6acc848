/*
 * Lets the user edit a piece of text, taken from the launching intent along with an optional note
 * id, then either save it as a note or send it for checking. Saving goes through DatabaseHandler,
 * updating the existing note when the id is positive and adding one otherwise. The back key and
 * doneEditing both start a RequestThread with the text and MainActivity.language. Its callback,
 * resultFetched, closes this screen and opens GrammarResult with the response, text, language and
 * note id. A voice button launches the platform speech recognizer, and onActivityResult appends
 * its first result to the editor.
 */
package com.dorsano.ckecker.spellcheck.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dorsano.ckecker.spellcheck.R;
import com.dorsano.ckecker.spellcheck.constants.BasicConstants;
import com.dorsano.ckecker.spellcheck.listeners.ResultFetchCompleteListener;
import com.dorsano.ckecker.spellcheck.notes.database.DatabaseHandler;
import com.dorsano.ckecker.spellcheck.request.RequestThread;

import org.json.JSONObject;

import java.util.ArrayList;

public class Editor_Activity extends AppCompatActivity implements ResultFetchCompleteListener {

    private EditText editor;
    /**
     * Note id from the intent, or -1 when none was passed. The -1 makes saveNote add a new note
     * instead of updating one.
     */
    private int noteID;
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult to pick
     * out the speech result.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 10100;//Speech To Text
    ImageView menu_edit_saveNote, menu_edit_voiceRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_);

        // The light status bar flag exists only from API 23, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        editor = findViewById(R.id.editor_input_field);
        editor.setText(new SpannableString(getIntent().getStringExtra(BasicConstants.TEXT_KEY)));
        noteID = getIntent().getIntExtra(BasicConstants.NOTE_KEY, -1);

        menu_edit_voiceRecord = findViewById(R.id.menu_edit_voiceRecord);
        menu_edit_saveNote = findViewById(R.id.menu_edit_saveNote);
        menu_edit_voiceRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
        menu_edit_saveNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });
    }

    private void saveNote() {
        String editName = editor.getText().toString();
        // Empty text shows a message and returns before any database handler is created.
        if (editName.isEmpty()) {
            Snackbar.make(findViewById(R.id.activity_editor_), "Nothing to Save!", Snackbar.LENGTH_SHORT)
                    .setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
            return;
        }
        DatabaseHandler handler = new DatabaseHandler(Editor_Activity.this);
        // Only positive ids update. The default -1, and 0, both take the add branch, and noteID is
        // not changed after an add.
        if (noteID > 0) {
            if (handler.updateNote(noteID, editName))
                Snackbar.make(findViewById(R.id.activity_editor_), "Note Updated.", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(findViewById(R.id.activity_editor_), "Error Occured", Snackbar.LENGTH_SHORT).show();
        } else {
            if (handler.addNote(editName))
                Snackbar.make(findViewById(R.id.activity_editor_), "Note Saved", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(findViewById(R.id.activity_editor_), "Error Occured", Snackbar.LENGTH_SHORT).show();
        }
        // Runs after either branch, so the handler opened above is closed whether the write
        // succeeded or not.
        handler.close();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. It submits the text for checking instead, and the screen
        // closes only when resultFetched gets a successful response.
        doneEditing(null);
    }

    public void doneEditing(View view) {
        // The check runs asynchronously. This activity is both the context and the listener, so
        // the answer comes back through resultFetched.
        RequestThread thread = new RequestThread(BasicConstants.baseURL, editor.getText().toString(), MainActivity.language, Editor_Activity.this);
        thread.setResultFetchCompleteListener(this);
        thread.execute();
    }


    @Override
    public void resultFetched(JSONObject result, Boolean status) {
        // When status is true, the response is forwarded to the result screen. When it is false,
        // only the failure toast is shown.
        if (status) {
            Intent intent = new Intent(this, GrammarResult.class);
            intent.putExtra(BasicConstants.JSON_KEY, result.toString());
            intent.putExtra(BasicConstants.TEXT_KEY, editor.getText().toString());
            intent.putExtra(BasicConstants.LANG_KEY, MainActivity.language);
            intent.putExtra(BasicConstants.NOTE_KEY, noteID);
            // The editor finishes before the result screen starts, so it is not left on the back
            // stack beneath it.
            finish();
            finishActivity(0);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Failed To Contact Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Showing google speech input dialog
     * */
    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, MainActivity.language);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Speak Now");
        try {
            // Throws ActivityNotFoundException when no app handles the recognize action, and the
            // catch turns that into a toast.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), "Speech to text not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first, highest-ranked candidate is appended with no separator, so
                    // "hello" plus a spoken "world" gives "helloworld".
                    editor.setText(editor.getText().toString()+result.get(0));
                }
                break;
            }

        }
    }
}
