package com.calculator.limit.listeners;

import com.talsarex.limitcalculator.activities.HomeActivity;

/**
 * Inserts the item picked from a SymbolPopup into the focused field.
 */
public class SymbolSelectedListener {

    public final HomeActivity activity;

    public SymbolSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onSymbolSelected(String symbol) {
        activity.insertText(symbol);
    }
}
