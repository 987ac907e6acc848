/*
 * Callback telling the implementer to refresh its recycler view.
 */
package com.dorsano.ckecker.spellcheck.listeners;

public interface AdapterCallbackListener {

    void updateRecyclerView();
}
