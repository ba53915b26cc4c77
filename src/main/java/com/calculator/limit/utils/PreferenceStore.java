package com.calculator.limit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "feedback_sp" store that ResultActivity counts "feedback_count" into.
 */
public class PreferenceStore {

    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("feedback_sp", Context.MODE_PRIVATE);
    }
}
