package com.calculator.limit.listeners;

import android.app.Dialog;
import android.widget.TextView;

import com.talsarex.limitcalculator.activities.HomeActivity;

/**
 * The minus key of the sign dialog: it does what PlusSignClickListener does, with its own sign.
 */
public class MinusSignClickListener extends PlusSignClickListener {

    public MinusSignClickListener(HomeActivity activity, TextView sign, Dialog dialog) {
        super(activity, sign, dialog);
    }
}
