/*
 * One suggested text for a match's range, filled by Gson.
 */
package com.dorsano.ckecker.spellcheck.data;

public class Replacement {
    private String value;

    public String getValue() {
        return value;
    }
}
