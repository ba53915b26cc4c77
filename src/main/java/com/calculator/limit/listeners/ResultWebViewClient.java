package com.calculator.limit.listeners;

import android.webkit.WebViewClient;

import com.talsarex.limitcalculator.activities.ResultActivity;

/**
 * Keeps the result page inside the result screen's WebView.
 */
public class ResultWebViewClient extends WebViewClient {

    public final ResultActivity activity;

    public ResultWebViewClient(ResultActivity activity) {
        this.activity = activity;
    }
}
