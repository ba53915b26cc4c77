/*
 * Drives the limit calculator's input screen, where four fields (equation, with-respect-to
 * variable, side and limit) are filled only through on-screen keys and popups, because the soft
 * keyboard is turned off on each of them. focusedField picks which field insertText and backspace
 * edit: 0 is the equation, and 1, 2 and 3 are the with-respect-to, side and limit fields. onClick
 * routes each registered key. Digits and operators go straight to insertText, grouped keys open
 * SymbolPopup or the sign dialog, and the calculate key validates the fields, checks network state
 * and passes all four strings to ResultActivity as intent extras. onResume starts an in-app review
 * request and shows the banner each time the screen returns.
 */
package com.talsarex.limitcalculator.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calculator.limit.listeners.ClearAllClickListener;
import com.calculator.limit.listeners.DismissClickListener;
import com.calculator.limit.listeners.EquationFocusListener;
import com.calculator.limit.listeners.LimitFocusListener;
import com.calculator.limit.listeners.MinusSignClickListener;
import com.calculator.limit.listeners.PlusSignClickListener;
import com.calculator.limit.listeners.ReviewRequestListener;
import com.calculator.limit.listeners.SideFocusListener;
import com.calculator.limit.listeners.SymbolSelectedListener;
import com.calculator.limit.listeners.WrtFocusListener;
import com.calculator.limit.utils.BannerAdManager;
import com.calculator.limit.utils.PreferenceStore;
import com.calculator.limit.utils.SymbolPopup;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.talsarex.limitcalculator.R;

public class HomeActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Index of the field that key presses edit. Only the values 0 to 3 match a branch in
     * insertText and backspace, so any other value makes both do nothing.
     */
    public int focusedField;
    public EditText limitInput;
    public EditText sideInput;
    public EditText wrtInput;
    public TextInputEditText equationInput;

    /**
     * Popup built once in onCreate and reused by every grouped key, each of which passes its own
     * options and the pressed view.
     */
    public SymbolPopup symbolPopup;
    public PreferenceStore preferenceStore;

    /**
     * The equation's index in focusedField.
     */
    public static final int FOCUS_EQUATION = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Starts on the equation, so key presses made before any focus change land in the equation
        // field.
        focusedField = FOCUS_EQUATION;

        preferenceStore = new PreferenceStore(this);

        // -------------------- Inputs & Buttons ---------------

        equationInput = findViewById(R.id.home_equation_tiet);
        // Turning off the soft keyboard leaves the custom keypad as the only way to type here, and
        // the same is done for the other three fields below.
        equationInput.setShowSoftInputOnFocus(false);

        limitInput = findViewById(R.id.main_computeLimit_et);
        limitInput.setShowSoftInputOnFocus(false);
        // showCustomSignPopup
        sideInput = findViewById(R.id.home_directionSign_et);
        // A tap on the side field also reaches onClick, whose home_directionSign_et case opens the
        // sign dialog.
        sideInput.setOnClickListener(this);
        sideInput.setShowSoftInputOnFocus(false);

        wrtInput = findViewById(R.id.home_wrt_et);
        wrtInput.setShowSoftInputOnFocus(false);

        // Every keypad view shares this activity as its click listener, so onClick switches on the
        // view id. A key added to the layout needs both a registration here and a case there.
        findViewById(R.id.ck_one_tv).setOnClickListener(this);
        findViewById(R.id.ck_clear_tv).setOnClickListener(this);
        findViewById(R.id.sqrRlBg).setOnClickListener(this);
        findViewById(R.id.ck_symbols_ll).setOnClickListener(this);
        findViewById(R.id.absTv).setOnClickListener(this);
        findViewById(R.id.varImg).setOnClickListener(this);
        findViewById(R.id.ck_single_clear_iv).setOnClickListener(this);
        findViewById(R.id.ck_seven_tv).setOnClickListener(this);
        findViewById(R.id.ck_eight_tv).setOnClickListener(this);
        findViewById(R.id.ck_nine_tv).setOnClickListener(this);
        findViewById(R.id.ck_sin_tv).setOnClickListener(this);
        findViewById(R.id.ck_divide_tv).setOnClickListener(this);
        findViewById(R.id.ck_four_tv).setOnClickListener(this);
        findViewById(R.id.ck_five_tv).setOnClickListener(this);
        findViewById(R.id.ck_six_tv).setOnClickListener(this);
        findViewById(R.id.ck_cos_tv).setOnClickListener(this);
        findViewById(R.id.ck_multiply_tv).setOnClickListener(this);
        findViewById(R.id.ck_two_tv).setOnClickListener(this);
        findViewById(R.id.ck_three_tv).setOnClickListener(this);
        findViewById(R.id.ck_tan_tv).setOnClickListener(this);
        findViewById(R.id.ck_minus_tv).setOnClickListener(this);
        findViewById(R.id.ck_zero_tv).setOnClickListener(this);
        findViewById(R.id.ck_power_tv).setOnClickListener(this);
        findViewById(R.id.ck_start_brace_tv).setOnClickListener(this);
        findViewById(R.id.ck_end_brace_tv).setOnClickListener(this);
        findViewById(R.id.ck_plus_tv).setOnClickListener(this);
        findViewById(R.id.ck_calculate_btn).setOnClickListener(this);

        ////--------------------- Focus Change Listeners

        equationInput.setOnFocusChangeListener(new EquationFocusListener(this));
        wrtInput.setOnFocusChangeListener(new WrtFocusListener(this));
        sideInput.setOnFocusChangeListener(new SideFocusListener(this));
        limitInput.setOnFocusChangeListener(new LimitFocusListener(this));

        // Created after the fields are looked up, with a SymbolSelectedListener bound to this
        // activity as its selection callback.
        symbolPopup = new SymbolPopup(this, R.layout.cust_popup, new SymbolSelectedListener(this));
    }


    @Override
    public void onResume() {
        super.onResume();

        // -------------------- Google Rating Dialog -------------------
        Context ctx = getApplicationContext();
        // Falls back to the activity itself when no application context is returned, so the review
        // manager is never built from null.
        if (ctx == null) {
            ctx = this;
        }
        // A review flow is requested on every resume. The asynchronous result goes to
        // ReviewRequestListener together with the manager, because launching the flow needs both
        // the manager and the returned ReviewInfo.
        ReviewManager manager = ReviewManagerFactory.create(ctx);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new ReviewRequestListener(this, manager));


        // -------------------------- Ads ----------------
        BannerAdManager.getInstance().showBanner(this, findViewById(R.id.home_bannerAd_fl));
        // Clear the stored feedback state once the count passes 3, unless the user opted out
        if ((!preferenceStore.preferences.getBoolean("dont_show_again", false)) &&
                preferenceStore.preferences.getInt("feedback_count", 0) > 3) {
            // clear() removes every key in these preferences, not only the two read here. For
            // example, a feedback_count of 4 with dont_show_again unset empties the whole store,
            // and the count then reads as 0 again.
            preferenceStore.preferences.edit().clear().apply();
        }


        // -----------------------------------------
        equationInput.setShowSoftInputOnFocus(false);
        // Set again on each resume, so the keypad stays the only input for the equation and limit
        // fields after returning from another screen.
        limitInput.setShowSoftInputOnFocus(false);
    }


    public final void showToast(String msg) {
        // Long duration and centred gravity. The calculate key uses this for its validation and
        // connectivity messages.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Deletes the character just before the cursor in the field chosen by selectedField (0
     * equation, 1 with-respect-to, 2 side, 3 limit), and other values do nothing. It rebuilds the
     * text, writes it back and puts the cursor where the deleted character was. Example: text
     * "sin(x" with the cursor at 5 gives i = 4, removes "x" and leaves the cursor at 4.
     */
    public void backspace(int selectedField) {

        // ------------------- Equation -----------------------------
        if (selectedField == FOCUS_EQUATION) {
            if (equationInput.getText().toString().isEmpty())
                return;
            int i = equationInput.getSelectionStart() - 1;
            // A cursor at the start, or no selection (which reports a negative start), means
            // nothing lies before it, so the text is left unchanged.
            if (i < 0) return;
            StringBuilder neu = new StringBuilder(equationInput.getText().toString());
            neu.deleteCharAt(i);
            equationInput.setText(String.valueOf(neu));
            // setText replaces the whole content and its selection, so focus is taken back and the
            // cursor is placed explicitly at the deletion point.
            equationInput.requestFocus();
            equationInput.setSelection(i);

        }

        // ------------------- With Respect To ----------------------
        if (selectedField == 1) {
            if (wrtInput.getText().toString().isEmpty())
                return;
            int i = wrtInput.getSelectionStart() - 1;
            if (i < 0) return;
            StringBuilder neu = new StringBuilder(wrtInput.getText().toString());
            neu.deleteCharAt(i);
            wrtInput.setText(String.valueOf(neu));
            wrtInput.requestFocus();
            wrtInput.setSelection(i);

        }

        // ------------------- Side -------------------------------
        if (selectedField == 2) {
            if (sideInput.getText().toString().isEmpty())
                return;
            // Same steps as the equation branch, applied to the side field. Only one branch can
            // match a given selectedField, even though the ifs are independent.
            int i = sideInput.getSelectionStart() - 1;
            if (i < 0) return;
            StringBuilder neu = new StringBuilder(sideInput.getText().toString());
            neu.deleteCharAt(i);
            sideInput.setText(String.valueOf(neu));
            sideInput.requestFocus();
            sideInput.setSelection(i);

        }

        // ------------------- Limit ------------------------------
        if (selectedField == 3) {
            if (limitInput.getText().toString().isEmpty())
                return;
            int i = limitInput.getSelectionStart() - 1;
            if (i < 0) return;
            StringBuilder neu = new StringBuilder(limitInput.getText().toString());
            neu.deleteCharAt(i);
            limitInput.setText(String.valueOf(neu));
            limitInput.requestFocus();
            limitInput.setSelection(i);

        }
    }

    /**
     * Inserts str at the cursor of the field chosen by focusedField and moves the cursor just past
     * it. Selected text is kept, since only the selection start is used. Four function names are
     * first rewritten to a longer spelling that ends in an opening bracket, and every other string
     * goes in unchanged. Example: "2*" with the cursor at 2 and str "csc" becomes "2*cosec(" with
     * the cursor at 8.
     */
    public final void insertText(String str) {

        // Only exact matches are rewritten, so "csc" and "csch" do not clash with each other, and
        // names such as "sin" arrive without a bracket.
        if (str.equals("csch")) {
            str = "cosech(";
        }
        if (str.equals("csc")) {
            str = "cosec(";
        }
        if (str.equals("arccsc")) {
            str = "arccosec(";
        }
        if (str.equals("arccsch")) {
            str = "arccosech(";
        }


        // ---------------------------- Equation ------------------------
        if (focusedField == FOCUS_EQUATION) {
            int i = equationInput.getSelectionStart();
            StringBuilder neu = new StringBuilder(equationInput.getText().toString());
            neu.insert(i, str);
            equationInput.setText(neu.toString());
            equationInput.requestFocus();
            // The cursor moves past the inserted text, so consecutive keys append in order. For
            // example, i = 3 and "abs(" put the cursor at 7.
            equationInput.setSelection(i + str.length());

        }

        // ------------------------ With Respect to ----------------------
        if (focusedField == 1) {
            int i = wrtInput.getSelectionStart();
            StringBuilder neu = new StringBuilder(wrtInput.getText().toString());
            neu.insert(i, str);
            wrtInput.setText(neu.toString());
            wrtInput.requestFocus();
            wrtInput.setSelection(i + str.length());

        }

        // ------------------------ Side -------------------------------
        if (focusedField == 2) {
            int i = sideInput.getSelectionStart();
            StringBuilder neu = new StringBuilder(sideInput.getText().toString());
            neu.insert(i, str);
            sideInput.setText(neu.toString());
            sideInput.requestFocus();
            sideInput.setSelection(i + str.length());

        }

        // -------------------------- Limit ------------------------------
        if (focusedField == 3) {
            int i = limitInput.getSelectionStart();
            StringBuilder neu = new StringBuilder(limitInput.getText().toString());
            neu.insert(i, str);
            limitInput.setText(neu.toString());
            limitInput.requestFocus();
            limitInput.setSelection(i + str.length());

        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // --------------------------- Signs Button ------------------------
            case R.id.home_directionSign_et:
                // A new sign dialog is built on each tap of the side field. The plus and minus
                // listeners each receive this activity, their own view and the dialog.
                final Dialog signDialog = new Dialog(this);
                signDialog.setContentView(R.layout.cust_signs);
                TextView plus = signDialog.findViewById(R.id.custSign_plus_tv);
                final TextView minus = signDialog.findViewById(R.id.custSign_minus_tv);
                plus.setOnClickListener(new PlusSignClickListener(this,plus,signDialog));
                minus.setOnClickListener(new MinusSignClickListener(this,minus,signDialog));
                signDialog.show();

                break;
            case R.id.ck_one_tv:
                insertText("1");
                break;
            case R.id.ck_two_tv:
                insertText("2");
                break;
            case R.id.ck_three_tv:
                insertText("3");
                break;
            case R.id.ck_four_tv:
                insertText("4");
                break;
            case R.id.ck_five_tv:
                insertText("5");
                break;
            case R.id.ck_six_tv:
                insertText("6");
                break;
            case R.id.ck_seven_tv:
                insertText("7");
                break;
            case R.id.ck_eight_tv:
                insertText("8");
                break;
            case R.id.ck_nine_tv:
                insertText("9");
                break;
            case R.id.ck_zero_tv:
                insertText("0");
                break;
            case R.id.ck_start_brace_tv:
                // Grouped keys pass the pressed view along with their options, and the array order
                // is the order in which the choices are offered.
                symbolPopup.showSymbols(new String[]{"(", "{", "["}, v);
                break;
            case R.id.ck_end_brace_tv:
                symbolPopup.showSymbols(new String[]{")", "}", "]"}, v);
                break;
            case R.id.ck_sin_tv:
                insertText("");
                // Function groups go through showFunctions rather than showSymbols. The csc, csch,
                // arccsc and arccsch entries here are the names that insertText rewrites.
                symbolPopup.showFunctions(new String[]{"sin", "csc", "arcsin", "arcsinh", "csch","arccsc", "arccsch", "sinh"}, v);
                break;

            case R.id.ck_cos_tv:
                symbolPopup.showFunctions(new String[]{"cos", "sec", "arccos", "arccosh", "sech","arcsec", "arcsech", "cosh"}, v);
                break;
            case R.id.ck_tan_tv:
                symbolPopup.showFunctions(new String[]{"tan", "cot", "arctan", "arctanh", "tanh","arccot", "arccoth", "coth"}, v);
                break;
            case R.id.ck_power_tv:
                symbolPopup.showSymbols(new String[]{"^", "^2", "^3", "^4", "^5"}, v);
                break;
            case R.id.sqrRlBg:
                symbolPopup.showSymbols(new String[]{"sqrt(", "\u221b", "\u221c"}, v);
                break;
            case R.id.absTv:
                insertText("abs(");
                break;
            case R.id.varImg:
                symbolPopup.showSymbols(new String[]{"a", "b", "c", "x", "y", "z"}, v);
                break;
            case R.id.ck_multiply_tv:
                insertText("*");
                break;
            case R.id.ck_divide_tv:
                insertText("/");
                break;
            case R.id.ck_plus_tv:
                insertText("+");
                break;
            case R.id.ck_minus_tv:
                insertText("-");
                break;
            case R.id.ck_symbols_ll:
                symbolPopup.showSymbols(new String[]{"\u03C0", "ln", "\u03B8", "e", "\u221E"}, v);
                break;
            // ------------------------- Clear All --------------------------
            case R.id.ck_clear_tv:
                // Asks for confirmation first. Only the "Yes" button's ClearAllClickListener acts,
                // while "No" uses a shared dismiss listener instance.
                AlertDialog alert = new AlertDialog.Builder(this)
                        .setTitle("Reset")
                        .setMessage("Clear all fields!")
                        .setPositiveButton("Yes", new ClearAllClickListener(this))
                        .setNegativeButton("No", DismissClickListener.INSTANCE)
                        .create();

                alert.show();
                break;
            // ------------------------- Single Clear --------------------------
            case R.id.ck_single_clear_iv:
                // Forwards the current focusedField to backspace. Values outside 0 to 3 pass no
                // check, and nothing is deleted.
                if (focusedField == FOCUS_EQUATION)
                    backspace(FOCUS_EQUATION);
                if (focusedField == 1)
                    backspace(1);
                if (focusedField == 2)
                    backspace(2);
                if (focusedField == 3)
                    backspace(3);
                break;
            // ------------------------- Calculate Limit -------------------
            case R.id.ck_calculate_btn:
                // Check for empty equation and limit!
                String msg = null;
                // Checks run in the order equation, limit, with-respect-to, so only the first
                // empty field is reported. The side field may be empty and is still sent.
                if (equationInput.getText().toString().isEmpty())
                    msg = "Equation not valid";
                else if (limitInput.getText().toString().isEmpty())
                    msg = "Limit can't be empty";
                else if (wrtInput.getText().toString().isEmpty())
                    msg = "With respect can't be empty";
                else {
                    ConnectivityManager cm = (ConnectivityManager)
                            getSystemService(CONNECTIVITY_SERVICE);
                    // Only mobile and Wi-Fi are checked, and each counts only in the CONNECTED
                    // state. A null NetworkInfo for either type counts as not connected.
                    NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean isConnected = (mobileInfo != null
                            && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                            (wifiInfo != null
                                    && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
                    if (isConnected) {
                        // All four fields are sent as strings under the keys equation, wrt, side
                        // and limit, which ResultActivity reads back.
                        Intent i = new Intent(HomeActivity.this, ResultActivity.class);
                        i.putExtra("equation", equationInput.getText().toString());
                        i.putExtra("wrt", wrtInput.getText().toString());
                        i.putExtra("side", sideInput.getText().toString());
                        i.putExtra("limit", limitInput.getText().toString());
                        startActivity(i);
                    } else
                        msg = "Connection not available";
                }
                // msg stays null only when ResultActivity was started, so every failed check ends
                // with exactly one toast.
                if (msg != null)
                    showToast(msg);
                break;
        }
    }
}
