package com.calculator.limit.listeners;

import android.view.View;

import com.talsarex.limitcalculator.activities.HomeActivity;

/**
 * Routes the keypad to the side field (index 2) when it gains focus.
 */
public class SideFocusListener implements View.OnFocusChangeListener {

    public final HomeActivity activity;

    public SideFocusListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.focusedField = 2;
    }
}
