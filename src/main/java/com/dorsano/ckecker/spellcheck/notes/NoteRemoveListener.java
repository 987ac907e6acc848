/*
 * NoteAdapter's route for asking NoteActivity to delete a note.
 */
package com.dorsano.ckecker.spellcheck.notes;

public interface NoteRemoveListener {

    void doRemove(Note note , int position);
}
