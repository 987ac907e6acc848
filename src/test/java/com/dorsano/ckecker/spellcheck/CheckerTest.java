/*
 * Checker and result-screen tests, driven through a plain-text share so that MainActivity holds
 * TEXT. Most start the local server with MATCHES as the answer, press check and then act on the
 * GrammarResult screen. They cover its issue list, the struck-through marks at each match's
 * offset, replacements, rechecks, editing, speaking, copying, sharing and the back interstitial.
 * Language tests run either without a server, so the spinner holds the built-in list, or with one
 * that answers a one-entry list.
 */
package com.dorsano.ckecker.spellcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsano.ckecker.spellcheck.constants.BasicConstants;
import com.dorsano.ckecker.spellcheck.languages.SupportedLanguage;
import com.dorsano.ckecker.spellcheck.ui.Editor_Activity;
import com.dorsano.ckecker.spellcheck.ui.GrammarResult;
import com.dorsano.ckecker.spellcheck.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

public class CheckerTest extends AppTestBase {
    /**
     * In TEXT, "are" sits at chars 5 to 7 and "tset" at 11 to 14, which is what the two matches in
     * MATCHES cover.
     */
    static final String TEXT = "This are a tset.";
    /**
     * The second match has an empty shortMessage, so the list must fall back to its message as the
     * header.
     */
    static final String MATCHES = "{\"matches\": ["
            + "{\"message\": \"The verb 'are' is plural.\", \"shortMessage\": \"Grammar error\", \"offset\": 5, \"length\": 3,"
            + " \"replacements\": [{\"value\": \"is\"}], \"rule\": {\"issueType\": \"grammar\"}},"
            + "{\"message\": \"Possible spelling mistake found.\", \"shortMessage\": \"\", \"offset\": 11, \"length\": 4,"
            + " \"replacements\": [{\"value\": \"test\"}, {\"value\": \"set\"}], \"rule\": {\"issueType\": \"misspelling\"}}]}";

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private GrammarResult checked() throws IOException {
        startServer();
        // The server is started before launch, so both the language fetch and the check reach it.
        checkAnswer = MATCHES;
        return check(launch(shareIntent(TEXT)));
    }

    private static EditText resultText(GrammarResult result) {
        return result.findViewById(R.id.result_text_place);
    }

    private static int[] markStarts(GrammarResult result) {
        Spanned text = resultText(result).getText();
        // Start offsets are sorted so the comparison does not depend on the order getSpans
        // returns.
        return Arrays.stream(text.getSpans(0, text.length(), StrikethroughSpan.class)).mapToInt(text::getSpanStart).sorted().toArray();
    }

    private static RecyclerView issues(GrammarResult result) {
        // Laid out so the issue rows exist as children.
        return (RecyclerView) layout(result.findViewById(R.id.recyclerResultView));
    }

    @Test
    public void chosenLanguageIsKeptAndSetsTheCodeUnlistedKeptNameGivesAuto() {
        // Klingon is not in the list, so the spinner falls back to position 0 and the code to
        // auto.
        preferences().edit().putString(BasicConstants.SPINNER_SHARED_KEY, "Klingon").commit();
        Spinner spinner = launch(shareIntent(TEXT)).findViewById(R.id.languageSpinner);
        // No server runs, so the 15-entry built-in list is shown.
        assertEquals(15, spinner.getAdapter().getCount());
        assertEquals("auto", MainActivity.language);

        spinner.setSelection(6);
        // Idling delivers the selection callback, which stores French and sets the code to fr.
        idle();
        assertEquals("French", preferences().getString(BasicConstants.SPINNER_SHARED_KEY, null));
        assertEquals("fr", MainActivity.language);

        // Clearing the static code shows that the relaunch rebuilds it from the stored name,
        // restoring position 6 and fr.
        MainActivity.language = null;
        spinner = launch(shareIntent(TEXT)).findViewById(R.id.languageSpinner);
        assertEquals(6, spinner.getSelectedItemPosition());
        assertEquals("fr", MainActivity.language);
    }

    @Test
    public void fetchedLanguageListReplacesAndIsCachedUnreachableServerKeepsIt() throws IOException {
        startServer();
        // This is a one-entry answer, so the spinner should show only that entry and cache it
        // under LANG.
        languagesAnswer = "[{\"name\": \"Esperanto\", \"code\": \"eo\", \"longCode\": \"eo\"}]";
        Spinner spinner = launch(shareIntent(TEXT)).findViewById(R.id.languageSpinner);
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals("Esperanto", ((SupportedLanguage) spinner.getAdapter().getItem(0)).getName());
        String cached = preferences().getString("LANG", null);
        assertTrue(cached.contains("Esperanto"));

        // Once the server is stopped the fetch fails, yet one entry is still shown, so the cached
        // list is used and the cache is left as it was.
        server.stop(0);
        spinner = launch(shareIntent(TEXT)).findViewById(R.id.languageSpinner);
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals(cached, preferences().getString("LANG", null));
    }

    @Test
    public void checkListsTheMatchesWithCountAndMarks() throws IOException {
        GrammarResult result = checked();
        // URL encoding turns spaces into +.
        assertTrue(lastForm.contains("text=This+are+a+tset."));
        assertTrue(lastForm.contains("language=" + MainActivity.language));
        // The count shows 2 for two matches; the first row's header is its shortMessage and its
        // type is the capitalised issueType.
        assertEquals("2", text(result, R.id.menu_error_count));
        View first = issues(result).getChildAt(0);
        View second = issues(result).getChildAt(1);
        assertEquals("Grammar error", text(first, R.id.issueHeader));
        assertEquals("Grammar", text(first, R.id.issueType));
        assertEquals("The verb 'are' is plural.", text(first, R.id.issueMessage));
        assertEquals("Possible spelling mistake found.", text(second, R.id.issueHeader));
        assertEquals("Misspelling", text(second, R.id.issueType));
        assertEquals(2, ((RecyclerView) second.findViewById(R.id.possibleReplacements)).getAdapter().getItemCount());
        assertEquals(TEXT, resultText(result).getText().toString());
        // A mark starts at each match offset, 5 and 11.
        assertTrue(Arrays.equals(new int[]{5, 11}, markStarts(result)));
    }

    @Test
    public void checkWithoutMatchesShowsTheOkayDialogAndUnreachableServerToasts() throws IOException {
        startServer();
        MyNoteSaveActivity activity = launch(shareIntent("All good."));
        // The default checkAnswer has no matches, so the result screen shows the okay dialog
        // instead of a list.
        check(activity);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialogDismisser) != null);

        server.stop(0);
        // Stopping the server makes the next check fail, which shows a toast and starts no screen.
        click(activity, R.id.checkButton);
        assertEquals("Failed To Contact Server", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void replacementOnOkShiftsLaterMatchesAndCancelKeepsAll() throws IOException {
        GrammarResult result = checked();
        View replacement = layout(issues(result).getChildAt(0).findViewById(R.id.possibleReplacements)).getChildAt(0);

        // The first issue's first suggestion is "is"; cancelling its dialog must leave the text
        // and the list as they were.
        replacement.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        idle();
        assertEquals(TEXT, resultText(result).getText().toString());
        assertEquals(2, issues(result).getAdapter().getItemCount());

        replacement.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        idle();
        // OK swaps "are" (3 chars) for "is" (2 chars), so the text shrinks by 1, the applied match
        // leaves the list and the other mark moves from 11 to 10.
        assertEquals("This is a tset.", resultText(result).getText().toString());
        assertEquals("1", text(result, R.id.menu_error_count));
        assertTrue(Arrays.equals(new int[]{10}, markStarts(result)));

        // once the user has cut the text short, a match past its end opens no dialog
        resultText(result).setText("This");
        // The latest dialog is kept so that an unchanged reference proves no new one opened.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The remaining match now starts at 10, past the end of the 4-char text.
        layout(issues(result).getChildAt(0).findViewById(R.id.possibleReplacements)).getChildAt(0).performClick();
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingAnIssueSelectsItsRange() throws IOException {
        GrammarResult result = checked();
        issues(result).getChildAt(1).performClick();
        // The selection runs from offset to offset+length, that is 11 to 11+4 = 15.
        assertEquals(11, resultText(result).getSelectionStart());
        assertEquals(15, resultText(result).getSelectionEnd());
    }

    @Test
    public void recheckReplacesListCountAndMarks() throws IOException {
        GrammarResult result = checked();
        // The new answer is one typographical match over chars 0 to 3, with no replacements.
        checkAnswer = "{\"matches\": [{\"message\": \"Capitalise.\", \"shortMessage\": \"Case\", \"offset\": 0, \"length\": 4,"
                + " \"replacements\": [], \"rule\": {\"issueType\": \"typographical\"}}]}";
        // The search action checks again and must replace the list, count and marks rather than
        // add to them.
        click(result, R.id.action_search);
        assertEquals("1", text(result, R.id.menu_error_count));
        assertEquals("Case", text(issues(result).getChildAt(0), R.id.issueHeader));
        assertEquals(1, issues(result).getAdapter().getItemCount());
        assertTrue(Arrays.equals(new int[]{0}, markStarts(result)));
    }

    private Editor_Activity editSavedNote() throws IOException {
        // The first saved note in the fresh database gets id 1.
        saveNotes(TEXT);
        startServer();
        MyNoteSaveActivity activity = launch(launcherIntent());
        // Tapping the note opens the checker on it, and then check and edit walk through to the
        // editor.
        layout(activity.findViewById(R.id.noteRecyclerView)).getChildAt(0).performClick();
        idle();
        return edit(check(activity));
    }

    @Test
    public void editOpensTheEditorWithTextAndNoteId() throws IOException {
        Editor_Activity editor = editSavedNote();
        assertEquals(TEXT, ((EditText) editor.findViewById(R.id.editor_input_field)).getText().toString());
        // The note id travels from the checker through the result screen into the editor.
        assertEquals(1, editor.getIntent().getIntExtra(BasicConstants.NOTE_KEY, -1));
    }

    @Test
    public void doneEditingChecksAndKeepsTheNoteId() throws IOException {
        Editor_Activity editor = editSavedNote();
        ((EditText) editor.findViewById(R.id.editor_input_field)).setText("Edited text.");
        checkAnswer = MATCHES;
        // Done posts the edited text, finishes the editor and starts a fresh result screen.
        click(editor, R.id.doneButton);
        assertTrue(lastForm.contains("text=Edited+text."));
        assertTrue(editor.isFinishing());
        GrammarResult result = start(GrammarResult.class, editor);
        // The new result screen still carries note id 1 and the count for MATCHES.
        assertEquals(1, result.getIntent().getIntExtra(BasicConstants.NOTE_KEY, -1));
        assertEquals("2", text(result, R.id.menu_error_count));
    }

    @Test
    public void speakReadsTheTextAloud() throws IOException {
        GrammarResult result = checked();
        click(result, R.id.speakButton);
        // The last engine created is the result screen's, so its last spoken text must be TEXT.
        assertEquals(TEXT, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // a result screen releases its engine when it is destroyed
        Robolectric.buildActivity(GrammarResult.class, result.getIntent()).setup().destroy();
        // The freshly built screen made the newest engine, so this checks that destroy shut down
        // that screen's own engine.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws IOException {
        GrammarResult result = checked();
        click(result, R.id.copyButton);
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The whole window is searched, since the message may not sit in the content view.
        assertTrue(shows(result, "Copied to clipboard"));
    }

    @Test
    public void shareSendsTheTextAsPlainText() throws IOException {
        GrammarResult result = checked();
        click(result, R.id.shareButton);
        Intent sent = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backShowsALoadedInterstitialAndLoadsTheNext() throws IOException {
        GrammarResult result = checked();
        assertTrue(result.isAdmobLoaded());
        // Logs are cleared first so that only the show caused by back is counted.
        ShadowLog.clear();
        click(result, R.id.iv_back);
        assertTrue(result.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.startsWith("shown")).count());
        // A new ad is loaded again after the show.
        assertTrue(result.isAdmobLoaded());
    }
}
