/*
 * Adds ad banners into a given FrameLayout, each only when its network's flag in
 * Splash_Activity.adModel is exactly 1. Both methods read that static model with no null check, so
 * Splash_Activity.onCreate must have filled it first.
 */
package com.dorsano.ckecker.spellcheck.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Base of the app's screens: places the banners of the networks that Splash_Activity.adModel enables.
 */
public class BaseSplashActivity extends AppCompatActivity {

    public void showBanner(FrameLayout frameLayout) {
        // A flag of 0, or a field missing from the JSON and so left 0 by Gson, adds no view.
        if (Splash_Activity.adModel.getIsAdmobEnable() == 1) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Splash_Activity.adModel.getAdMobBanner());
            frameLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showFBBanner(Activity activity, FrameLayout frameLayout) {
        if (Splash_Activity.adModel.getIsfbEnable() == 1) {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                    Splash_Activity.adModel.getFbBanner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            frameLayout.addView(adView);
            adView.loadAd();
        }
    }
}
