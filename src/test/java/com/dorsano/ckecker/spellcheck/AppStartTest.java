/*
 * Launch tests that start through Splash_Activity. They cover the note list with saved notes and
 * both banners, which shared intents open the checker instead, and how often showadd shows the
 * interstitial.
 */
package com.dorsano.ckecker.spellcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsano.ckecker.spellcheck.notes.NoteActivity;
import com.dorsano.ckecker.spellcheck.splash.Splash_Activity;
import com.dorsano.ckecker.spellcheck.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppTestBase {

    @Test
    public void startShowsSavedNotesNewestFirstWithBanners() {
        // saveNotes gives the second note the later stamp, so it should come first.
        saveNotes("older note", "newer note");

        MyNoteSaveActivity activity = launch(launcherIntent());

        assertEquals(1, Splash_Activity.adModel.getIsfbEnable());
        assertTrue(content(activity) instanceof NoteActivity);
        // The list is laid out by hand so its rows exist as children.
        RecyclerView list = (RecyclerView) layout(activity.findViewById(R.id.noteRecyclerView));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("newer note", text(list.getChildAt(0), R.id.noteContent));
        assertEquals("older note", text(list.getChildAt(1), R.id.noteContent));
        // Note the crossed ids: adMobView1 holds the gms AdView and adMobView holds the
        // com.facebook.ads AdView.
        assertTrue(((FrameLayout) activity.findViewById(R.id.adMobView1)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(((FrameLayout) activity.findViewById(R.id.adMobView)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void sharedPlainTextOpensTheCheckerOtherIntentsKeepTheList() {
        MyNoteSaveActivity activity = launch(shareIntent("Shared words"));
        assertTrue(content(activity) instanceof MainActivity);
        assertEquals("Shared words", ((TextView) activity.findViewById(R.id.inputText)).getText().toString());

        // Only text/plain with an EXTRA_TEXT opens the checker; an HTML share and a plain share
        // without text both stay on the list.
        Intent html = new Intent(Intent.ACTION_SEND).setType("text/html").putExtra(Intent.EXTRA_TEXT, "<b>x</b>");
        assertTrue(content(launch(html)) instanceof NoteActivity);
        assertTrue(content(launch(new Intent(Intent.ACTION_SEND).setType("text/plain"))) instanceof NoteActivity);
    }

    @Test
    public void interstitialShowsOnEveryOtherNoteOpenAndReloads() {
        MyNoteSaveActivity activity = launch(launcherIntent());
        assertTrue(activity.isFBLoaded());
        // Logs from launch are cleared so only the three calls below are counted.
        ShadowLog.clear();

        activity.showadd();
        activity.showadd();
        activity.showadd();

        // If every other call shows an ad, three calls show it twice, on the first and the third.
        assertEquals(2, ShadowLog.getLogsForTag("FBInterstitialAd").stream()
                .filter(log -> log.msg.startsWith("shown")).count());
        // each dismissal requests the next ad, and the request is logged
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith("FBInterLoading")).count());
        // An ad is loaded again after the reloads.
        assertTrue(activity.isFBLoaded());
    }
}
