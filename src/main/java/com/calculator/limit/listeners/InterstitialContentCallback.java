package com.calculator.limit.listeners;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.talsarex.limitcalculator.activities.ResultActivity;

/**
 * When the interstitial closes after a save tap, the save goes on: the result page is printed.
 */
public class InterstitialContentCallback extends FullScreenContentCallback {

    public final ResultActivity activity;

    public InterstitialContentCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (activity.pendingSave) {
            activity.pendingSave = false;
            activity.printWebView(activity.webView);
        }
    }
}
