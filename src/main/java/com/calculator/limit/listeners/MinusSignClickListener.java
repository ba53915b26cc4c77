package com.calculator.limit.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talsarex.limitcalculator.activities.HomeActivity;

/**
 * Puts the tapped sign into the side field and closes the sign dialog.
 */
public class MinusSignClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final TextView sign;
    public final Dialog dialog;

    public MinusSignClickListener(HomeActivity activity, TextView sign, Dialog dialog) {
        this.activity = activity;
        this.sign = sign;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.sideInput.setText(sign.getText().toString());
        dialog.dismiss();
    }
}
