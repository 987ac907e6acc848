package com.dorsano.ckecker.spellcheck.splash;

/**
 * The ad config: whether each network is on (1) and its unit ids. Filled by Gson.
 */
public class AdModel {
    private int isfbEnable;
    private String fbInter;
    private String fbBanner;
    private int isAdmobEnable;
    private String adMobInter;
    private String adMobBanner;

    public int getIsfbEnable() {
        return isfbEnable;
    }

    public String getFbInter() {
        return fbInter;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public int getIsAdmobEnable() {
        return isAdmobEnable;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }
}
