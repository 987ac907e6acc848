package com.dorsano.ckecker.spellcheck.splash;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.dorsano.ckecker.spellcheck.MyNoteSaveActivity;

/**
 * Launcher: loads the ad config, then hands its own intent (a shared text too) to MyNoteSaveActivity.
 */
public class Splash_Activity extends BaseSplashActivity {

    public static AdModel adModel;

    // Both networks on, with placeholder unit ids.
    private static final String AD_CONFIG = "{\"isfbEnable\": 1, \"fbInter\": \"fb-inter-placeholder\","
            + " \"fbBanner\": \"fb-banner-placeholder\", \"isAdmobEnable\": 1,"
            + " \"adMobInter\": \"admob-inter-placeholder\", \"adMobBanner\": \"admob-banner-placeholder\"}";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adModel = new Gson().fromJson(AD_CONFIG, AdModel.class);

        Intent intent = new Intent(getIntent());
        intent.setClass(this, MyNoteSaveActivity.class);
        startActivity(intent);
        finish();
    }
}
