/*
 * Callback reporting a list's new size to the implementer.
 */
package com.dorsano.ckecker.spellcheck.listeners;

public interface ListChangeListener {
    void updateCount(int size);
}
