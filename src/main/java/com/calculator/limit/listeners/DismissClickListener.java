/*
 * Stateless button handler, shared through INSTANCE, whose click only dismisses the dialog that
 * reports it, so one object can serve any number of dialogs.
 */
package com.calculator.limit.listeners;

import android.content.DialogInterface;

/**
 * Only closes the dialog it belongs to.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
