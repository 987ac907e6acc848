/*
 * Shows the outcome of a text check. The JSON response from the intent is parsed with Gson into
 * the data GrammarResult, its matches feed an IssueAdapter list, and processText marks each match
 * range in the editable text. Pressing the search icon sends the current text through a
 * RequestThread, and resultFetched then rebuilds the list, count and marks from the new response.
 * Double-tapping the text hands it and the note id back to Editor_Activity. The screen also holds
 * a text-to-speech engine for reading the text, an interstitial ad shown after back, and copy and
 * share actions.
 */
package com.dorsano.ckecker.spellcheck.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.dorsano.ckecker.spellcheck.R;
import com.dorsano.ckecker.spellcheck.adapters.IssueAdapter;
import com.dorsano.ckecker.spellcheck.constants.BasicConstants;
import com.dorsano.ckecker.spellcheck.data.Match;
import com.dorsano.ckecker.spellcheck.listeners.AdapterCallbackListener;
import com.dorsano.ckecker.spellcheck.listeners.ListChangeListener;
import com.dorsano.ckecker.spellcheck.listeners.ResultFetchCompleteListener;
import com.dorsano.ckecker.spellcheck.request.RequestThread;
import com.dorsano.ckecker.spellcheck.splash.BaseSplashActivity;
import com.dorsano.ckecker.spellcheck.splash.Splash_Activity;

import java.util.Locale;

import org.json.JSONObject;

public class GrammarResult extends BaseSplashActivity implements AdapterCallbackListener, ResultFetchCompleteListener, ListChangeListener, TextToSpeech.OnInitListener {

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Parsed check response. It is replaced on each successful resultFetched, and processText
     * reads its match ranges.
     */
    com.dorsano.ckecker.spellcheck.data.GrammarResult grammarResult;
    /**
     * text is the string the current matches refer to. language is sent with every new check
     * request.
     */
    String text,language;
    /**
     * Set by loadUI.
     */
    public EditText dataHolder;
    /**
     * Note id carried through to Editor_Activity, or -1 when the intent had none.
     */
    int noteID;
    TextView menu_error_count;
    /**
     * Mirrors the number shown in menu_error_count. It is set from the match list size or from
     * updateCount.
     */
    int error_count=0;
    IssueAdapter adapter;
    ImageView iv_back, action_search;
    private InterstitialAd mInterstitialAdMob;
    TextToSpeech tts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_result);

        // initAdmobFullAd must run first, because loadAdmobAd does nothing while the ad object is
        // null.
        initAdmobFullAd(this);
        loadAdmobAd();
        showBanner(findViewById(R.id.adMobView1));

        // Light status bar styling needs API 23 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        menu_error_count=findViewById(R.id.menu_error_count);
        iv_back = findViewById(R.id.iv_back);
        action_search = findViewById(R.id.action_search);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try{
            //deserialise data from intent
            grammarResult = new Gson().fromJson(getIntent().getStringExtra(BasicConstants.JSON_KEY),com.dorsano.ckecker.spellcheck.data.GrammarResult.class);
            text = getIntent().getStringExtra(BasicConstants.TEXT_KEY);
            language = getIntent().getStringExtra(BasicConstants.LANG_KEY);
            noteID = getIntent().getIntExtra(BasicConstants.NOTE_KEY,-1);
            // A missing JSON or text extra aborts the block. The error is only logged, and loadUI
            // and the speech engine setup are skipped.
            if(grammarResult==null || text==null)
                throw new Exception("Invalid Intent Handle");
            // With no matches the dialog is shown first, and loadUI still runs afterwards to fill
            // the empty list and the unmarked text.
            if(grammarResult.getMatches().size()==0)
                showResultOkayDialog();

            loadUI();
            //Add the Text - speaker
            tts = new TextToSpeech(getApplicationContext(),this);
        }catch (Exception e){
            Log.e("GrammarResultUI","Error parsing GSON "+e.toString());
        }

        action_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited text, with its old marks dropped by toString, becomes the new base
                // string before the request goes out.
                text = dataHolder.getText().toString();
                RequestThread thread = new RequestThread(BasicConstants.baseURL,text,language,GrammarResult.this);
                thread.setResultFetchCompleteListener(GrammarResult.this);
                thread.execute();
            }
        });
    }
    /*Screen Rotation Handling*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void loadUI() {
        //Loading list
        mRecyclerView = findViewById(R.id.recyclerResultView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(GrammarResult.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new IssueAdapter(this,grammarResult.getMatches(),text);
        adapter.setListChangeListener(this);
        mRecyclerView.setAdapter(adapter);
        error_count = grammarResult.getMatches().size();
        menu_error_count.setText(String.valueOf(error_count));
        // Asks for the options menu to be rebuilt now that the count has changed.
        invalidateOptionsMenu();

        //Load the replaced Text
        dataHolder = findViewById(R.id.result_text_place);
        dataHolder.setText(processText(text));
        // A double tap anywhere on the text opens edit mode. loadTextEditMode is passed null
        // because it does not use its View.
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                loadTextEditMode(null);
                return true;
            }
        });

        dataHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true only when the detector consumed the event, as with the double tap.
                // Other touches return false, so the EditText still handles cursor moves and
                // typing.
                if (gestureDetector.onTouchEvent(event))
                    return true;
                else
                    return false;
            }

        });
    }

    /**
     * Builds a new SpannableString and colours, bolds and strikes through each match range, from
     * offset to offset plus length. For the text "Teh cat" and a match with offset 0 and length 3,
     * only "Teh" gets the three spans. A range outside the text makes setSpan throw. The exception
     * is caught per match, so that match is skipped and the rest are still marked.
     */
    private SpannableString processText(String text) {
        SpannableString spannableString = new SpannableString(text);
        for (Match m : grammarResult.getMatches()) {
            int offset = m.getOffset();
            int length = m.getLength();
            try {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkRed)), offset, offset + length, 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), offset, offset + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(), offset, offset + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    @Override
    public void updateRecyclerView() {
        // Redraws the rows from the adapter's current data without building a new adapter.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }



    @Override
    public void resultFetched(JSONObject result, Boolean status) {
        if(status){
            grammarResult = new Gson().fromJson(result.toString(),com.dorsano.ckecker.spellcheck.data.GrammarResult.class);

            // No matches: the list is emptied, the count zeroed and the dialog shown. dataHolder
            // keeps its current content, without marks.
            if(grammarResult.getMatches().size()==0){
                mRecyclerView.removeAllViews();
                adapter.clearData();
                error_count = 0;
                menu_error_count.setText(String.valueOf(error_count));
                dataHolder.setText(processText(dataHolder.getText().toString()));
                invalidateOptionsMenu();
                showResultOkayDialog();
            }else {
                error_count = grammarResult.getMatches().size();
                menu_error_count.setText(String.valueOf(error_count));
                invalidateOptionsMenu();
                // With new matches, a fresh IssueAdapter replaces the old one. This screen is set
                // as its list listener again, so updateCount keeps receiving changes.
                mRecyclerView.removeAllViews();
                adapter = new IssueAdapter(this, grammarResult.getMatches(), text);
                adapter.setListChangeListener(this);
                mRecyclerView.setAdapter(adapter);
                // toString removes the previous spans, so processText marks only the new ranges.
                text = dataHolder.getText().toString();
                dataHolder.setText(processText(text));
            }
        }else
            Toast.makeText(getApplicationContext(),"Failed To Contact Server",Toast.LENGTH_SHORT).show();
    }

    private void showResultOkayDialog() {
        // Full-screen dialog with a transparent background. Its buttons either close it, or share
        // the current text through a chooser and then close it.
        final Dialog dialog = new Dialog(GrammarResult.this,R.style.customDialog);
        dialog.setContentView(R.layout.result_ok_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final Button dismiss = dialog.findViewById(R.id.dialogDismisser);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button shareText = dialog.findViewById(R.id.shareText);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,dataHolder.getText().toString());
                startActivity(Intent.createChooser(intent,"Share Via"));
                dialog.dismiss();
            }
        });
        dialog.show();
        // Once the dialog is shown, its window attributes are rewritten so it keeps full width but
        // wraps its height. This replaces the MATCH_PARENT height set earlier.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /*
    This method is called from the Adapter listener list when any of the list item changes
     */
    @Override
    public void updateCount(int count) {
        // Called by the adapter when its list changes. count is the new number of issues and
        // replaces the stored one.
        error_count = count;
        menu_error_count.setText(String.valueOf(error_count));
        invalidateOptionsMenu();

        if(BasicConstants.loadCount%7==1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 6000);
        }
        // loadCount is static on BasicConstants, so it keeps rising across screen instances. It is
        // incremented on every call, whichever branch ran above.
        BasicConstants.loadCount++;
    }

    /**
     * Hands the plain current text and the note id to a new Editor_Activity and finishes this one.
     * Only one of the two screens stays open.
     */
    public void loadTextEditMode(View view) {
        //replace with the edit data activity
        Intent intent = new Intent(GrammarResult.this,Editor_Activity.class);
        intent.putExtra(BasicConstants.TEXT_KEY,dataHolder.getText().toString());
        intent.putExtra(BasicConstants.NOTE_KEY,noteID);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. The interstitial then shows only when the ad model's
        // flag is 1 and an ad has already loaded.
        super.onBackPressed();
        if (Splash_Activity.adModel.getIsAdmobEnable() == 1) {
            if (isAdmobLoaded()) {
                showAdmobInterstitial();
            }
        }
    }

    public void readText(View view) {
        //Reading from tts
        if(tts.isSpeaking()){
            tts.stop();
        }else{
            try {
                tts.speak(text,TextToSpeech.QUEUE_FLUSH,null);
            }catch (Exception e){
                Log.e("GrammarResult",e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine that onCreate made for this screen.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // On success the engine uses the device default locale, not the language sent for
        // checking.
        if(status!=TextToSpeech.ERROR){
            tts.setLanguage(Locale.getDefault());
        }else {
            Log.e("GrammarResult","Cant load TTS");
            Toast.makeText(this,"Cant load Text-to-speech",Toast.LENGTH_SHORT).show();
        }
    }

    public void copyToClipBoard(View view) {
        // Copies plain text, since toString drops the match marks.
        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData c = ClipData.newPlainText("SpelloGram",dataHolder.getText().toString());
        clipboardManager.setPrimaryClip(c);
        Snackbar.make(findViewById(R.id.grammarResultContainer),"Copied to clipboard",Snackbar.LENGTH_SHORT).show();
    }

    public void share(View view) {
        // Sends straight to ACTION_SEND with no chooser, unlike the share button in the result
        // dialog.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, dataHolder.getText().toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    public void initAdmobFullAd(Context mContext) {
        // An already loaded ad is kept. Otherwise a new ad object is built with the unit id from
        // Splash_Activity.adModel, replacing any unloaded one.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            return;
        }
        this.mInterstitialAdMob = new InterstitialAd(mContext);
        this.mInterstitialAdMob.setAdUnitId(Splash_Activity.adModel.getAdMobInter());
        this.mInterstitialAdMob.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }

            // Once an ad is closed, a new one is requested so a later show has one ready.
            public void onAdClosed() {
                loadAdmobAd();
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdClicked() {
                super.onAdClicked();
            }

            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    public void loadAdmobAd() {
        // Skips the request when no ad object exists or one is already loaded, so loads are not
        // duplicated.
        if (mInterstitialAdMob != null && !mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    public boolean isAdmobLoaded() {
        // Returns false when initAdmobFullAd has not created the ad yet.
        if (mInterstitialAdMob != null) {
            return mInterstitialAdMob.isLoaded();
        }
        return false;
    }




}
