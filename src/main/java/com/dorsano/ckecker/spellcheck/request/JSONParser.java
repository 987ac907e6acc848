package com.dorsano.ckecker.spellcheck.request;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP requests to the checker server over HttpURLConnection.
 */
public class JSONParser {

    /**
     * Sends the request, with body as a URL-encoded form when it is not null, and returns the
     * response body; null when the server can't be reached or answers with an error status.
     */
    public String request(String url, String method, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString();
        } catch (IOException e) {
            Log.e("JSONParser", "Request to " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns null when the request fails or the answer is not a JSON array.
     */
    public JSONArray makeHttpRequest(String url, String method) {
        String response = request(url, method, null);
        if (response == null) {
            return null;
        }
        try {
            return new JSONArray(response);
        } catch (JSONException e) {
            Log.e("JSONParser", "Not a JSON array: " + e);
            return null;
        }
    }
}
