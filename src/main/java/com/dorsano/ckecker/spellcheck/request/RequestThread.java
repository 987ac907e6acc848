/*
 * Runs one check as an AsyncTask. onPreExecute shows a progress dialog on the UI thread, and
 * doInBackground builds a URL-encoded form, posts it through JSONParser.request and parses the
 * answer as a JSONObject. onPostExecute then closes the dialog and reports to the listener. The
 * listener must be set before execute, since onPostExecute calls it without a check.
 */
package com.dorsano.ckecker.spellcheck.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.dorsano.ckecker.spellcheck.listeners.ResultFetchCompleteListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Posts a text and its language to the checker and hands the JSON answer to the listener, with
 * true, or null with false when no JSON answer came. Shows a progress dialog while it waits.
 */
public class RequestThread extends AsyncTask<Void, Void, JSONObject> {
    private final String url;
    private final String text;
    private final String language;
    private final Activity activity;
    private ProgressDialog pDialog;
    private ResultFetchCompleteListener resultFetchCompleteListener;

    public RequestThread(String url, String text, String language, Activity activity) {
        this.url = url;
        this.text = text;
        this.language = language;
        this.activity = activity;
    }

    public void setResultFetchCompleteListener(ResultFetchCompleteListener listener) {
        resultFetchCompleteListener = listener;
    }

    @Override
    public void onPreExecute() {
        pDialog = new ProgressDialog(activity);
        pDialog.setTitle("Checking Text");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(true);
        pDialog.setMessage("Please wait..");
        pDialog.show();
    }

    @Override
    public JSONObject doInBackground(Void... params) {
        try {
            // Each value is form-encoded as UTF-8, so "This are a tset." goes out as
            // text=This+are+a+tset.
            String body = "text=" + URLEncoder.encode(text, "UTF-8")
                    + "&language=" + URLEncoder.encode(language, "UTF-8");
            String response = new JSONParser().request(url, "POST", body);
            // A null response (unreachable server or error status) gives null without parsing; a
            // body that is not a JSON object throws JSONException and also gives null.
            return response == null ? null : new JSONObject(response);
        } catch (UnsupportedEncodingException | JSONException e) {
            Log.e("RequestThread", "No result: " + e);
            return null;
        }
    }

    @Override
    public void onPostExecute(JSONObject result) {
        // The dialog is dismissed only if it is still showing, since the user may have cancelled
        // it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        resultFetchCompleteListener.resultFetched(result, result != null);
    }
}
