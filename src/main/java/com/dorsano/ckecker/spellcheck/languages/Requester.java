/*
 * Supplies the list of supported languages in two steps. loadLanguages reads a JSON array from the
 * default shared preferences, falling back to a built-in list, parses it with Gson and hands it to
 * the listener at once. It then starts a background fetch from the language-list endpoint behind a
 * progress dialog. When that fetch returns an array, the result is parsed, passed to the listener
 * a second time and stored in preferences for the next start. supportedLanguages always holds the
 * most recent list handed to the listener.
 */
package com.dorsano.ckecker.spellcheck.languages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.dorsano.ckecker.spellcheck.constants.BasicConstants;
import com.dorsano.ckecker.spellcheck.listeners.LanguageLoadCompleteListener;
import com.dorsano.ckecker.spellcheck.request.JSONParser;

import org.json.JSONArray;

public class Requester {

    /**
     * Preference key for the cached array; it is unrelated to BasicConstants.LANG_KEY, whose value
     * differs.
     */
    private final String LANGUAGE_KEY = "LANG";
    public Activity activity;
    private final String URL = BasicConstants.languagesURL;
    /**
     * Null until loadLanguages runs; replaced again only when the background fetch succeeds.
     */
    public SupportedLanguage[] supportedLanguages = null;
    public LanguageLoadCompleteListener languageLoadCompleteListener ;

    public void setLanguageLoadCompleteListener(LanguageLoadCompleteListener listener) {
        languageLoadCompleteListener = listener;
    }

    public Requester(Activity activity) {
        this.activity = activity;
    }

    /**
     * The listener must be set first, since it is invoked directly here and again on fetch
     * success. Call on the UI thread: AsyncTask.execute and the progress dialog both require it.
     */
    public void loadLanguages() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The built-in fifteen-language list applies only while nothing is cached under "LANG";
        // after one successful fetch the server's array is read here instead.
        String languagesJson = sharedPreferences.getString(LANGUAGE_KEY, "[\n" +
                "  {\n" +
                "    \"name\": \"English (US)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-US\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (Australian)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-AU\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (Canadian)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-CA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (GB)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-GB\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (New Zealand)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-NZ\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (South African)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-ZA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"French\",\n" +
                "    \"code\": \"fr\",\n" +
                "    \"longCode\": \"fr\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Catalan\",\n" +
                "    \"code\": \"ca\",\n" +
                "    \"longCode\": \"ca-ES\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Catalan (Valencian)\",\n" +
                "    \"code\": \"ca\",\n" +
                "    \"longCode\": \"ca-ES-valencia\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"German (Austria)\",\n" +
                "    \"code\": \"de\",\n" +
                "    \"longCode\": \"de-AT\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"German (Germany)\",\n" +
                "    \"code\": \"de\",\n" +
                "    \"longCode\": \"de-DE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"German (Swiss)\",\n" +
                "    \"code\": \"de\",\n" +
                "    \"longCode\": \"de-CH\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Polish\",\n" +
                "    \"code\": \"pl\",\n" +
                "    \"longCode\": \"pl-PL\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Chinese\",\n" +
                "    \"code\": \"zh\",\n" +
                "    \"longCode\": \"zh-CN\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Japanese\",\n" +
                "    \"code\": \"ja\",\n" +
                "    \"longCode\": \"ja-JP\"\n" +
                "  }\n" +
                "]");
        supportedLanguages = new Gson().fromJson(languagesJson , SupportedLanguage[].class);
        // Called synchronously, so the listener has usable languages before any network result
        // arrives.
        languageLoadCompleteListener.Complete(supportedLanguages);
        // The server's list then replaces this one and is cached under "LANG".
        new asyncFetch().execute();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread; the
     * task writes supportedLanguages of the enclosing Requester.
     */
    private class asyncFetch extends AsyncTask<String, String, JSONArray> {
        ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            // Needs the Activity as context. Because it is cancelable, back dismisses only the
            // dialog; the fetch continues and onPostExecute still runs.
            pDialog = new ProgressDialog(activity);
            pDialog.setTitle("Refreshing Language List");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(true);
            pDialog.setMessage("Please wait..");
            pDialog.show();
        }

        @Override
        public void onPostExecute(JSONArray jsonArray) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null result leaves the current list and the cache as they were and skips the
            // second listener call.
            if (jsonArray != null) {
                supportedLanguages = new Gson().fromJson(jsonArray.toString(), SupportedLanguage[].class);
                languageLoadCompleteListener.Complete(supportedLanguages);
                // update the preference for future reference
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The raw array text is stored so the next loadLanguages parses it in place of the
                // built-in default; apply writes asynchronously.
                editor.putString(LANGUAGE_KEY, jsonArray.toString());
                editor.apply();
            }
        }

        @Override
        public JSONArray doInBackground(String... params) {
            // Runs off the UI thread, where Android forbids network calls.
            JSONParser jsonParser = new JSONParser();
            return jsonParser.makeHttpRequest(URL, "GET");
        }
    }
}
