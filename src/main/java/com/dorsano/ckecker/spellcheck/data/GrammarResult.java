package com.dorsano.ckecker.spellcheck.data;

import java.util.List;

/**
 * The checker's answer, as Gson reads it from the JSON.
 */
public class GrammarResult {
    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }
}
