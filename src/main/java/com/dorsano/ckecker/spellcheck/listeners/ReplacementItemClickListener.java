/*
 * Callback carrying a clicked replacement string with its owning match.
 */
package com.dorsano.ckecker.spellcheck.listeners;

import com.dorsano.ckecker.spellcheck.data.Match;

public interface ReplacementItemClickListener {

    void replacementClicked(String item,Match match);

}
