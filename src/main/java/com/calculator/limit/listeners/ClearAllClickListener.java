/*
 * Empties the four input fields of the HomeActivity it is built with when the dialog button it is
 * attached to is pressed. It reaches the fields through the activity at click time, so they must
 * exist by then.
 */
package com.calculator.limit.listeners;

import android.content.DialogInterface;

import com.talsarex.limitcalculator.activities.HomeActivity;

/**
 * The "Yes" of the clear-all dialog: empties all four fields.
 */
public class ClearAllClickListener implements DialogInterface.OnClickListener {

    public final HomeActivity activity;

    public ClearAllClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.equationInput.setText("");
        activity.wrtInput.setText("");
        activity.sideInput.setText("");
        activity.limitInput.setText("");
    }
}
