package com.calculator.limit.listeners;

import android.view.View;

import com.talsarex.limitcalculator.activities.HomeActivity;

/**
 * Routes the keypad to the limit field (index 3) when it gains focus.
 */
public class LimitFocusListener implements View.OnFocusChangeListener {

    public final HomeActivity activity;

    public LimitFocusListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.focusedField = 3;
    }
}
