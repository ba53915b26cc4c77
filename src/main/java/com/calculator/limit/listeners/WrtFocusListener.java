package com.calculator.limit.listeners;

import android.view.View;

import com.talsarex.limitcalculator.activities.HomeActivity;

/**
 * Routes the keypad to the with-respect-to field (index 1) when it gains focus.
 */
public class WrtFocusListener implements View.OnFocusChangeListener {

    public final HomeActivity activity;

    public WrtFocusListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.focusedField = 1;
    }
}
