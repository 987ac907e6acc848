// Stand-in for Google Mobile Ads' AdSize (no ad server here): a banner's height in dp.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    public final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
