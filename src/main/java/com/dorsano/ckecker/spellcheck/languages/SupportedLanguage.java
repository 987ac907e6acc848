package com.dorsano.ckecker.spellcheck.languages;

/**
 * One entry of the languages list, as Gson reads it from the JSON.
 */
public class SupportedLanguage {
    private String name;
    private String longCode;

    public String getName() {
        return name;
    }

    public String getLongCode() {
        return longCode;
    }
}
