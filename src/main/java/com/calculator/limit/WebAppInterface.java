package com.calculator.limit;

import android.webkit.JavascriptInterface;

/**
 * Hands the inputs to the script of index.html, which reaches this object as "calcBridge".
 */
public class WebAppInterface {

    public LimitData data;

    @JavascriptInterface
    public String getEquation() {
        return data.equation;
    }

    @JavascriptInterface
    public String getWrt() {
        return data.wrt;
    }

    @JavascriptInterface
    public String getSide() {
        return data.side;
    }

    @JavascriptInterface
    public String getLimit() {
        return data.limit;
    }
}
