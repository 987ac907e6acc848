package com.dorsano.ckecker.spellcheck;

import android.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsano.ckecker.spellcheck.constants.BasicConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on the Robolectric host as the launcher does and prints its first screen. Not a
 * test: run it by name (see the README). -Dchecker.url points the app at the checker server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String server = System.getProperty("checker.url", "http://127.0.0.1:8081/v2");
        BasicConstants.baseURL = server + "/check";
        BasicConstants.languagesURL = server + "/languages";

        MyNoteSaveActivity activity = AppTestBase.launch(AppTestBase.launcherIntent());
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.content_launch);
        RecyclerView notes = activity.findViewById(R.id.noteRecyclerView);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Screen: " + fragment.getClass().getSimpleName());
        System.out.println("Saved notes: " + notes.getAdapter().getItemCount());
    }
}
