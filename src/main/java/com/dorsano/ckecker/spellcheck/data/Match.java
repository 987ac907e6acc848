/*
 * Gson-filled model of one match, covering chars offset to offset+length-1 of the checked text;
 * offset 5 with length 3 covers chars 5, 6 and 7.
 */
package com.dorsano.ckecker.spellcheck.data;

import java.util.List;

/**
 * One issue found in the text: the range offset..offset+length, its messages and suggested
 * replacements.
 */
public class Match {
    private String message;
    private String shortMessage;
    private int offset;
    private int length;
    private List<Replacement> replacements;
    private Rule rule;

    public int getOffset() {
        return offset;
    }

    /**
     * This is the only setter, so a match can be moved when the text before it changes length.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public String getMessage() {
        return message;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public List<Replacement> getReplacements() {
        return replacements;
    }

    public Rule getRule() {
        return rule;
    }
}
