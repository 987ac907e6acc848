/*
 * Receives a parsed language array; Requester may call it twice.
 */
package com.dorsano.ckecker.spellcheck.listeners;

import com.dorsano.ckecker.spellcheck.languages.SupportedLanguage;

public interface LanguageLoadCompleteListener {

    void Complete(SupportedLanguage[] languages);
}
