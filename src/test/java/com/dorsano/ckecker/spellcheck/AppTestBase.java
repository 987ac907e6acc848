/*
 * Robolectric base for the app tests. Before each test both checker URLs point at port 1 on the
 * loopback address, where requests fail and the app takes its no-server paths. startServer instead
 * serves the check and languages paths from an in-process HttpServer, whose answers tests set
 * through checkAnswer and languagesAnswer. launch plays the launcher's start through
 * Splash_Activity, and start, check and edit each build the activity the previous one started.
 * Each idles the main looper so that posted work such as onPostExecute has run before the test
 * looks.
 */
package com.dorsano.ckecker.spellcheck;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsano.ckecker.spellcheck.constants.BasicConstants;
import com.dorsano.ckecker.spellcheck.notes.database.DatabaseHandler;
import com.dorsano.ckecker.spellcheck.splash.Splash_Activity;
import com.dorsano.ckecker.spellcheck.ui.Editor_Activity;
import com.dorsano.ckecker.spellcheck.ui.GrammarResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does, with BasicConstants' URLs on this machine: a small
 * checker-format server when a test starts one, else a closed port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Null until startServer is called; stopServer closes it after each test.
     */
    HttpServer server;
    /**
     * Volatile because server handler threads read these answers and write lastForm while the test
     * thread sets and reads them.
     */
    volatile String checkAnswer = "{\"matches\": []}";
    /**
     * Null by default, which reply turns into a 404.
     */
    volatile String languagesAnswer;
    volatile String lastForm;

    @Before
    public void pointAtThisMachine() {
        // These tests never open port 1, so connections fail and JSONParser returns null.
        BasicConstants.baseURL = "http://127.0.0.1:1/v2/check";
        BasicConstants.languagesURL = "http://127.0.0.1:1/v2/languages";
        // AsyncTask work runs at once; its onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real one is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/check", exchange -> {
            // The raw form body is kept so tests can check how text and language were encoded.
            lastForm = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, checkAnswer);
        });
        server.createContext("/v2/languages", exchange -> reply(exchange, languagesAnswer));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2";
        BasicConstants.baseURL = base + "/check";
        BasicConstants.languagesURL = base + "/languages";
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        if (body == null) {
            // A length of -1 sends no body, and the error status makes JSONParser.request return
            // null.
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static MyNoteSaveActivity launch(Intent intent) {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, intent).setup().get();
        // Splash_Activity finishes itself in onCreate after starting MyNoteSaveActivity, so its
        // next started activity is the one to build.
        assertTrue(splash.isFinishing());
        return start(MyNoteSaveActivity.class, splash);
    }

    static void saveNotes(String... contents) {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        for (int i = 0; i < contents.length; i++) {
            // later notes get later stamps, so the list shows them first
            db.execAction("INSERT INTO NOTES (content, stamp) VALUES ('" + contents[i] + "', '2026-01-0" + (i + 1) + " 10:00:00')");
        }
        db.close();
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    static Intent shareIntent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /** Builds the activity that from started last, which must be of the given class. */
    static <T extends Activity> T start(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started activity must be of the expected class, so the test fails here rather than
        // on a wrong cast.
        assertTrue(next.getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Idling runs work the new activity posted during setup, such as a finished AsyncTask's
        // onPostExecute.
        idle();
        return activity;
    }

    /** Presses the checker's check button and opens the result screen that it starts. */
    static GrammarResult check(MyNoteSaveActivity activity) {
        // With the synchronous executor the click runs the request at once, and idle delivers its
        // result, whose handler starts the result screen.
        click(activity, R.id.checkButton);
        return start(GrammarResult.class, activity);
    }

    static Editor_Activity edit(GrammarResult result) {
        click(result, R.id.editButton);
        return start(Editor_Activity.class, result);
    }

    static Fragment content(MyNoteSaveActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content_launch);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lays out a list so that its rows exist as child views. */
    static ViewGroup layout(ViewGroup list) {
        // Exact specs of 1000 by 4000 give the list room to create rows for the few items the
        // tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** True when a view under the activity's window shows the text (a Snackbar's, say). */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // This is a depth-first search, and the text must match in full.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the looper between polls
        // so main-thread callbacks can make the condition true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) {
            fail("condition not met in time");
        }
    }
}
