/*
 * Declares one string constant naming this package's C2D_MESSAGE permission.
 */
package com.dorsano.ckecker.spellcheck;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorsano.ckecker.spellcheck.permission.C2D_MESSAGE";
    }
}
