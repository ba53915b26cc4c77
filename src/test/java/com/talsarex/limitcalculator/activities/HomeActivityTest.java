/*
 * Robolectric tests that drive HomeActivity through its views: keypad keys, focus routing, symbol
 * lists, the sign and clear-all dialogs, the calculate checks and the work done on resume. JUnit
 * makes a new test object per test, so each test gets a fresh activity, built and taken through
 * setup with the launcher intent. Dialogs are reached through ShadowDialog, toasts through
 * ShadowToast, and started activities through the activity's shadow. The resume tests share the
 * "feedback_sp" preferences with the ResultActivity instances they create.
 */
package com.talsarex.limitcalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.calculator.limit.listeners.ReviewRequestListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.talsarex.limitcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    // ---- Helpers ----

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run in order, so controller can use launcher and home can use controller.
     */
    private final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    /**
     * setup runs create, start and resume, so views, listeners and the banner are in place before
     * any test body runs.
     */
    private final ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
    private final HomeActivity home = controller.get();

    /**
     * Clicks each view in the order given, as a user tapping keys one after another would.
     */
    private void tap(int... ids) {
        for (int id : ids) home.findViewById(id).performClick();
    }

    private static String text(EditText field) {
        return field.getText().toString();
    }

    /**
     * Joins all four fields, so a check on it also proves that no text went into a field it should
     * not have.
     */
    private String allFields() {
        return text(home.equationInput) + text(home.wrtInput) + text(home.sideInput) + text(home.limitInput);
    }

    private void fill(String equation, String wrt, String side, String limit) {
        home.equationInput.setText(equation);
        home.wrtInput.setText(wrt);
        home.sideInput.setText(side);
        home.limitInput.setText(limit);
    }

    // ---- Keypad ----

    @Test
    public void launcherOpensKeypadTypingIntoEquation() {
        // The launcher intent must resolve to HomeActivity, so this test covers the screen a user
        // sees first.
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        // No field is focused by hand here, so the keys must go to the equation field by default.
        tap(R.id.ck_one_tv, R.id.ck_plus_tv, R.id.ck_two_tv);
        assertEquals("1+2", allFields());
        assertEquals("1+2", text(home.equationInput));
    }

    @Test
    public void keysInsertAtCursor() {
        home.equationInput.setText("xx");
        home.equationInput.setSelection(1);
        // Starting from "xx" with the cursor at 1, the inserted texts are "/", "abs(", "7", "*"
        // and "-", so the text becomes "x/abs(7*-x" and the cursor ends at 1+1+4+1+1+1 = 9.
        tap(R.id.ck_divide_tv, R.id.absTv, R.id.ck_seven_tv, R.id.ck_multiply_tv, R.id.ck_minus_tv);
        assertEquals("x/abs(7*-x", text(home.equationInput));
        assertEquals(9, home.equationInput.getSelectionStart());
    }

    @Test
    public void focusRoutesKeypad() {
        EditText[] fields = {home.equationInput, home.wrtInput, home.sideInput, home.limitInput};
        // Walking from the last field to the first makes each step a real change of focus, and the
        // expected index for each field is its position in the array, 3 down to 0.
        for (int i = fields.length - 1; i >= 0; i--) {
            fields[i].requestFocus();
            assertEquals(i, home.focusedField);
        }
        home.limitInput.requestFocus();
        // After the loop the equation field has focus, so the limit field is refocused first; a
        // "9" only there proves the keypad follows focus.
        tap(R.id.ck_nine_tv);
        assertEquals("9", text(home.limitInput));
        assertEquals("9", allFields());
    }

    @Test
    public void listsInsertPickedItem() {
        tap(R.id.ck_sin_tv);
        // The sin key opens the symbol popup with a list whose item 1 is "csc".
        assertEquals("csc", home.symbolPopup.list.getAdapter().getItem(1));
        home.symbolPopup.list.performItemClick(null, 1, 1);
        // Picking an item must close the popup before the next list is opened.
        assertFalse(home.symbolPopup.popupWindow.isShowing());
        tap(R.id.varImg);
        home.symbolPopup.list.performItemClick(null, 3, 3);
        // "cosec(x" is what the two picks, "csc" and item 3 of the variable list, leave in the
        // empty equation field.
        assertEquals("cosec(x", text(home.equationInput));
    }

    @Test
    public void signDialogFillsSide() {
        tap(R.id.home_directionSign_et);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The minus key of the sign dialog writes "-" and closes the dialog.
        dialog.findViewById(R.id.custSign_minus_tv).performClick();
        assertEquals("-", text(home.sideInput));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backspaceDeletesBeforeCursorOnly() {
        home.equationInput.setText("sin(x");
        home.equationInput.setSelection(5);
        // With the cursor at 5 only the character before it, ")" missing so "x", is removed, and
        // the cursor moves back to 4.
        tap(R.id.ck_single_clear_iv);
        assertEquals("sin(", text(home.equationInput));
        assertEquals(4, home.equationInput.getSelectionStart());
        home.equationInput.setSelection(0);
        // With the cursor at 0 there is nothing before it, so the text must stay unchanged.
        tap(R.id.ck_single_clear_iv);
        assertEquals("sin(", text(home.equationInput));
    }

    @Test
    public void clearAllAsksFirst() {
        fill("x", "x", "+", "0");
        tap(R.id.ck_clear_tv);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks are handled through a message on the main looper, so the
        // looper is idled before checking their effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button must close the dialog and keep "x", "x", "+" and "0".
        assertEquals("xx+0", allFields());
        tap(R.id.ck_clear_tv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", allFields());
    }

    // ---- Calculate ----

    @Test
    public void calculateReportsFirstEmptyField() {
        // Side is always left empty here; the expected messages show the order of the checks:
        // equation first, then limit, then with-respect-to.
        String[] expected = {"Equation not valid", "Limit can't be empty", "With respect can't be empty"};
        String[][] inputs = {{"", "", ""}, {"x", "", ""}, {"x", "", "0"}};
        for (int i = 0; i < expected.length; i++) {
            fill(inputs[i][0], inputs[i][1], "", inputs[i][2]);
            tap(R.id.ck_calculate_btn);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        // No failed check may open the result screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void calculateOpensResultWhenConnected() {
        fill("sin(x)/x", "x", "+", "0");
        tap(R.id.ck_calculate_btn);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        // The four inputs must reach ResultActivity as the extras "equation", "wrt", "side" and
        // "limit".
        assertEquals("sin(x)/x x + 0", started.getStringExtra("equation") + " " + started.getStringExtra("wrt")
                + " " + started.getStringExtra("side") + " " + started.getStringExtra("limit"));

        // Clearing the mobile network's info leaves the activity with no connection, so calculate
        // must refuse with a toast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        tap(R.id.ck_calculate_btn);
        assertEquals("Connection not available", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumed the earlier intent, so null here means the second tap
        // started nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    // ---- Resume: review, feedback count, banner ----

    @Test
    public void reviewFlowLaunchesOnlyOnSuccess() {
        final int[] launched = {0};
        // The subclass only counts calls and then does what FakeReviewManager does.
        FakeReviewManager manager = new FakeReviewManager(home) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                launched[0]++;
                return super.launchReviewFlow(activity, info);
            }
        };
        // requestReviewFlow on FakeReviewManager returns a successful task, so this call must
        // launch once.
        new ReviewRequestListener(home, manager).onComplete(manager.requestReviewFlow());
        assertEquals(1, launched[0]);
        // A task made with an exception is failed, so the count must stay at 1.
        new ReviewRequestListener(home, manager).onComplete(Tasks.forException(new Exception("no store")));
        assertEquals(1, launched[0]);
    }

    @Test
    public void feedbackStoreClearsAfterThreeResults() {
        SharedPreferences store = home.preferenceStore.preferences;
        Intent result = new Intent(home, ResultActivity.class).putExtra("equation", "x");
        for (int i = 0; i < 4; i++)
            Robolectric.buildActivity(ResultActivity.class, result).create();
        store.edit().putBoolean("dont_show_again", true).apply();
        // pause then resume runs the activity's resume work again on the existing activity; while
        // "dont_show_again" is set the count must stay at 4.
        controller.pause().resume();
        assertEquals(4, store.getInt("feedback_count", 0));
        store.edit().remove("dont_show_again").apply();
        controller.pause().resume();
        // Once the flag is gone the same resume work must reset the count to 0.
        assertEquals(0, store.getInt("feedback_count", 0));
    }

    @Test
    public void oneBannerAfterResumes() {
        // A second resume must not add a second banner, because the container already holds one.
        controller.pause().resume();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.home_bannerAd_fl)).getChildCount());
    }
}
