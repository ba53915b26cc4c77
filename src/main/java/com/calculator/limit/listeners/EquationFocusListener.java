package com.calculator.limit.listeners;

import android.view.View;

import com.talsarex.limitcalculator.activities.HomeActivity;

/**
 * Routes the keypad to the equation field (index 0) when it gains focus.
 */
public class EquationFocusListener implements View.OnFocusChangeListener {

    public final HomeActivity activity;

    public EquationFocusListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.focusedField = HomeActivity.FOCUS_EQUATION;
    }
}
