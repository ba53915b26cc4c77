package com.calculator.limit.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsarex.limitcalculator.R;

/**
 * Puts one banner ad into a screen's banner container.
 */
public class BannerAdManager {

    private static final BannerAdManager INSTANCE = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a banner to container and loads it; a container that already holds one keeps it, so
     * repeated resumes show a single banner.
     */
    public void showBanner(Activity activity, ViewGroup container) {
        if (container.getChildCount() > 0)
            return;
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
