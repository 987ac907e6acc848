/*
 * Callback contract for handing a selected Note to whatever implements loadNote.
 */
package com.dorsano.ckecker.spellcheck.ui;

import com.dorsano.ckecker.spellcheck.notes.Note;

public interface LoadNoteInterface {
    void loadNote(Note note);
}
