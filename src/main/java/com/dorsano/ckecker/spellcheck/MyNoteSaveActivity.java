/*
 * Hosts the notes list and swaps in the checker screen for a chosen or shared note. onCreate
 * places a NoteActivity fragment in content_launch with this activity as its load callback. It
 * then checks the launch intent, and plain text shared through ACTION_SEND replaces that list with
 * a MainActivity fragment holding a new note. Alongside, it builds a Facebook interstitial when
 * the remote ad model enables it, reloads the ad after each dismissal and logs load events to
 * Firebase Analytics. showadd alternates, so only every other call may show the ad.
 */
package com.dorsano.ckecker.spellcheck;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorsano.ckecker.spellcheck.notes.Note;
import com.dorsano.ckecker.spellcheck.notes.NoteActivity;
import com.dorsano.ckecker.spellcheck.splash.BaseSplashActivity;
import com.dorsano.ckecker.spellcheck.splash.Splash_Activity;
import com.dorsano.ckecker.spellcheck.ui.LoadNoteInterface;
import com.dorsano.ckecker.spellcheck.ui.MainActivity;

public class MyNoteSaveActivity extends BaseSplashActivity implements LoadNoteInterface {

    /**
     * The notes-list fragment placed by onCreate; this class does not change it afterwards.
     */
    Fragment newFragment = null;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null when the ad model turns Facebook ads off, and every ad method checks for null
     * before using it.
     */
    private InterstitialAd interstitialAdFB;

    /**
     * Turn flag for showadd: true means the next call may show an ad. It flips on every call, so
     * only the 1st, 3rd, 5th and later odd calls can show one.
     */
    private boolean admob = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_launch);

        // Must be set before loadFBAd runs, since a started load logs its event through this
        // instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Order matters: loadFBAd does nothing while interstitialAdFB is still null, so the ad has
        // to be built first.
        initFBFullAd();
        loadFBAd();

        // The light status bar flag exists only from API 23, and on the white bar it turns the
        // status icons dark so they stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

            NoteActivity noteActivity = new NoteActivity();
            // A note picked in the list comes back through loadNote on this activity.
            noteActivity.setLoadNoteInterface(this);
            newFragment = noteActivity;

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Custom animations apply only to operations added after them, so they are set before
            // replace.
            transaction.setCustomAnimations(R.animator.enter_from_left,R.animator.exit_to_right);
            transaction.replace(R.id.content_launch, newFragment);
            transaction.commit();

        // After the notes list, so that a shared text's checker replaces it.
        acceptIntents();
    }

    /**
     * Only an ACTION_SEND with a MIME type of exactly text/plain and a non-null EXTRA_TEXT opens a
     * note. Any other launch intent, or a type with extra parameters, leaves the notes list
     * showing.
     */
    private void acceptIntents() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String receivedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (receivedText != null) {
                    appendIntentNote(receivedText);
                }
            }
        }
    }

    /**
     * Wraps the shared text in a Note whose first argument is -1 and whose second is null, then
     * opens it the same way as a note chosen from the list.
     */
    private void appendIntentNote(String data) {
        Note note = new Note(-1, null, data);
        loadNote(note);
    }

    /**
     * Replaces whatever sits in content_launch with a new MainActivity fragment carrying the note.
     * It is reached both from the list through LoadNoteInterface and from appendIntentNote. Each
     * call builds a fresh fragment, and the transaction is not added to the back stack.
     */
    @Override
    public void loadNote(Note note) {
        MainActivity mainActivity = new MainActivity();
        mainActivity.setNote(note);

        // The action bar can be missing, depending on the theme, so the title is set only when it
        // exists.
        if(getSupportActionBar() != null){
         getSupportActionBar().setTitle("SpelloGram");
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.enter_from_left,R.animator.exit_to_right);
        transaction.replace(R.id.content_launch, mainActivity);
        transaction.commit();
    }

    /**
     * The interstitial is built only when the ad model's isfbEnable value is 1, using its
     * placement id; any other value leaves interstitialAdFB null. The listener reloads after each
     * dismissal so a new ad is ready for a later showadd. It also logs successful loads and errors
     * to analytics, tagged with the placement id.
     */
    public void initFBFullAd() {
        if (Splash_Activity.adModel.getIsfbEnable() == 1) {
            interstitialAdFB = new InterstitialAd(this, Splash_Activity.adModel.getFbInter());
            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadFBAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Bundle bundle = new Bundle();
                    // The empty-string prefix turns whatever getFbInter returns into text; a null
                    // reference becomes the word null.
                    bundle.putString("adid", "" + Splash_Activity.adModel.getFbInter());
                    mFirebaseAnalytics.logEvent("FBInterError", bundle);
                    Log.e("fb", "onError: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Bundle bundle = new Bundle();
                    bundle.putString("adid", "" + Splash_Activity.adModel.getFbInter());
                    mFirebaseAnalytics.logEvent("FbInterLoaded", bundle);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }

    /**
     * Starts a load only when an interstitial exists and is not already loaded, so calls made
     * while an ad is ready do nothing. Each load it starts is logged as FBInterLoading.
     */
    public void loadFBAd() {
        if (interstitialAdFB != null && !interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.loadAd();
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + Splash_Activity.adModel.getFbInter());
            mFirebaseAnalytics.logEvent("FBInterLoading", bundle);
        }
    }

    /**
     * Reports false when no interstitial was built, which is the case whenever Facebook ads are
     * disabled.
     */
    public boolean isFBLoaded() {
        if (interstitialAdFB != null) {
            return interstitialAdFB.isAdLoaded();
        }
        return false;
    }

    public void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * The flag flips whether or not an ad was actually shown, so a call that finds nothing loaded
     * still uses up its turn. For example, calls 1 and 3 may show an ad, while calls 2 and 4 only
     * reset the flag.
     */
    public void showadd() {
        if (admob) {
            if (Splash_Activity.adModel.getIsfbEnable() == 1 && isFBLoaded()) {
                showFBInterstitial();
            }
            admob = false;
        } else {
            admob = true;
        }
    }
}
