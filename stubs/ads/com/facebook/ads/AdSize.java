// Stand-in for Audience Network's AdSize (no ad server here): a banner's height in dp.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    public final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
