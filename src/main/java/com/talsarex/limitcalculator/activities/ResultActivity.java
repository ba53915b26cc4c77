/*
 * Shows the computed limit by wrapping the four strings from HomeActivity in LimitData and
 * exposing them, through a JavaScript bridge named calcBridge, to a bundled HTML page in a
 * WebView. Each creation also raises the feedback_count stored in feedback_sp by one. An
 * interstitial ad is loaded on every resume and shown when leaving with back. When an ad is ready,
 * the save key shows it instead of printing, and without one it prints the WebView at once.
 */
package com.talsarex.limitcalculator.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.calculator.limit.LimitData;
import com.calculator.limit.WebAppInterface;
import com.calculator.limit.listeners.InterstitialContentCallback;
import com.calculator.limit.listeners.ResultWebViewClient;
import com.calculator.limit.utils.BannerAdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talsarex.limitcalculator.R;

public class ResultActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Set when the save key shows the interstitial instead of printing, marking that a print was
     * asked for.
     */
    public boolean pendingSave;
    public WebView webView;
    public InterstitialAd interstitialAd;

    // ------------------------------------------- On Create ---------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);


        getSharedPreferences("data_sp_name", MODE_PRIVATE);
        SharedPreferences sp = getSharedPreferences("feedback_sp", MODE_PRIVATE);
        // A missing key reads as 0, so the first visit stores 1 and each later visit adds one.
        int count = sp.getInt("feedback_count", 0) + 1;
        sp.edit().putInt("feedback_count", count).apply();


        // ----------------------------- Get Intent -------------------------------

        Intent i = getIntent();
        // Without the equation extra the WebView is never configured, and the webView field stays
        // null.
        if (i != null && i.hasExtra("equation")) {
            String equation = i.getStringExtra("equation");
            String wrt = i.getStringExtra("wrt");
            String side = i.getStringExtra("side");
            String limit = i.getStringExtra("limit");

            // ------------------------------ WebView ------------------------------- //
            webView = findViewById(R.id.result_webView);

            // JavaScript must be on for the page to reach the calcBridge object registered below.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl("file:///android_asset/index.html");
            WebAppInterface bridge = new WebAppInterface();
            // The bridge carries the four input strings as one LimitData value.
            bridge.data = new LimitData(equation, wrt, side, limit);
            webView.addJavascriptInterface(bridge, "calcBridge");
            webView.setWebViewClient(new ResultWebViewClient(this));
        }

        findViewById(R.id.backArrowImg).setOnClickListener(this);
        findViewById(R.id.result_save_btn).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        BackPressTracker.track();
        // The ad is shown if one has loaded, and finish() runs right after in either case, so
        // leaving never waits on the ad.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new interstitial load starts on every resume, so the field ends up holding the most
        // recently loaded ad.
        loadInterstitialAd();
        BannerAdManager.getInstance().showBanner(this, findViewById(R.id.result_banner_fl));
    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("ResultActivity", "onAdFailedToLoad: " + loadAdError.getMessage());
                        interstitialAd = null;
                        // Each failure clears the field and starts another load at once. Until one
                        // succeeds, back and save take their no-ad paths.
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The loaded ad replaces the field's value and gets a full-screen callback
                        // bound to this activity.
                        ResultActivity.this.interstitialAd = interstitialAd;
                        ResultActivity.this.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(ResultActivity.this));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backArrowImg:
                onBackPressed();
                break;
            case R.id.result_save_btn:
                // With an ad ready, save shows it and sets pendingSave rather than printing now.
                // The break inside the if skips the direct print.
                if (interstitialAd != null) {
                    pendingSave = true;
                    interstitialAd.show(this);
                    break;
                }
                printWebView(webView);
                break;
        }

    }

    // ---------------------------------------- Print Web View --------------------------------------------
    public final void printWebView(WebView webView) {
        // Started without an equation, there is no page to print.
        if (webView == null)
            return;
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The job name is the app name plus " Document", and default print attributes leave paper
        // and layout choices to the print dialog.
        String jobName = getString(R.string.app_name) + " Document";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }
}
