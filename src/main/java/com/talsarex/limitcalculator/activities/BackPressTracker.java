package com.talsarex.limitcalculator.activities;

import android.util.Log;

/**
 * Records back presses on the result screen in the log.
 */
public class BackPressTracker {

    public static void track() {
        Log.d("BackPressTracker", "back pressed");
    }
}
