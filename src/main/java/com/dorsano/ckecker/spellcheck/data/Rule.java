/*
 * Gson fills only issueType from a match's rule object.
 */
package com.dorsano.ckecker.spellcheck.data;

public class Rule {
    private String issueType;

    public String getIssueType() {
        return issueType;
    }
}
