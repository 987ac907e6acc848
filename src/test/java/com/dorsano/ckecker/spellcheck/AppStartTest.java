package com.dorsano.ckecker.spellcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsano.ckecker.spellcheck.notes.NoteActivity;
import com.dorsano.ckecker.spellcheck.notes.database.DatabaseHandler;
import com.dorsano.ckecker.spellcheck.splash.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the app as the launcher does: Splash_Activity, then the activity it starts. */
    static MyNoteSaveActivity launch(Intent intent) {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, intent).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        MyNoteSaveActivity activity = Robolectric.buildActivity(MyNoteSaveActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void startShowsSavedNotesNewestFirstWithBanners() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.execAction("INSERT INTO NOTES (content, stamp) VALUES ('older note', '2026-01-01 10:00:00')");
        db.execAction("INSERT INTO NOTES (content, stamp) VALUES ('newer note', '2026-02-01 10:00:00')");
        db.close();

        MyNoteSaveActivity activity = launch(launcherIntent());

        assertNotNull(Splash_Activity.adModel);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_launch) instanceof NoteActivity);
        RecyclerView list = activity.findViewById(R.id.noteRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("newer note", ((TextView) list.getChildAt(0).findViewById(R.id.noteContent)).getText().toString());
        assertEquals("older note", ((TextView) list.getChildAt(1).findViewById(R.id.noteContent)).getText().toString());
        assertTrue(((FrameLayout) activity.findViewById(R.id.adMobView1)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(((FrameLayout) activity.findViewById(R.id.adMobView)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
