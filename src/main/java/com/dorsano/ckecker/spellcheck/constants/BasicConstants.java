/*
 * Shared keys and language-service addresses, plus a load counter; every field is public static
 * and non-final, so any class can reassign it.
 */
package com.dorsano.ckecker.spellcheck.constants;

public class BasicConstants {
    public static String baseURL = "https://languagetool.org/api/v2/check";
    public static String languagesURL = "https://languagetool.org/api/v2/languages";
    public static String JSON_KEY = "JSON_KEY";
    public static String TEXT_KEY = "TEXT_KEY";
    public static String NOTE_KEY = "NOTE_ID";
    public static String LANG_KEY = "LANG_KEY";
    public static String SPINNER_SHARED_KEY = "SPINNER";
    public static int loadCount = 0;
}
