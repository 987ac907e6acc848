// Stand-in for Audience Network's banner AdView (no ad server here): a plain grey view of the banner's height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.GRAY);
        setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        Log.i("FBAdView", "banner loaded: " + placementId);
    }
}
