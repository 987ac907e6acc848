/*
 * Callback delivering a fetched JSON object together with a status flag.
 */
package com.dorsano.ckecker.spellcheck.listeners;

import org.json.JSONObject;

public interface ResultFetchCompleteListener {

    void resultFetched(JSONObject jsonObject, Boolean status);
}
