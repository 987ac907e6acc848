/*
 * Mutable holder for one saved note: row id, timestamp and text. NoteActivity builds it from a
 * database row, or with id -1 and a null timestamp for an unsaved note; NoteAdapter reads content
 * directly.
 */
package com.dorsano.ckecker.spellcheck.notes;

import java.sql.Timestamp;

public class Note {
    String content;
    Integer id;
    Timestamp noteTimestamp;

    public Note(Integer id, Timestamp noteTimestamp, String content) {
        this.noteTimestamp = noteTimestamp;
        this.content = content;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Timestamp getNoteTimestamp() {
        return noteTimestamp;
    }

    public void setNoteTimestamp(Timestamp noteTimestamp) {
        this.noteTimestamp = noteTimestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
