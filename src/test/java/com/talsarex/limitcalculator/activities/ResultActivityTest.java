/*
 * Robolectric tests for ResultActivity: the result page it loads, the save button with and without
 * an interstitial ad, and the back arrow. The page checks run the assets' limit.js in Rhino, with
 * the "calcBridge" object that the activity registered on its WebView and a minimal document
 * object, then read what the script wrote or call its solve directly. Printing is observed through
 * log messages naming the print feature, one per print.
 */
package com.talsarex.limitcalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.talsarex.limitcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    // ---- Helpers ----

    private static ResultActivity start(String equation, String wrt, String side, String limit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("equation", equation).putExtra("wrt", wrt).putExtra("side", side).putExtra("limit", limit);
        // Idling the main looper runs work the activity posted during setup, such as delivering
        // the loaded interstitial ad.
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the page's script in Rhino with the calcBridge that the activity registered. */
    private static Scriptable runPage(ResultActivity activity) throws Exception {
        // The page must come from the app's assets, which is what makes reading limit.js from the
        // assets below match it.
        assertEquals("file:///android_asset/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            // Without this Rhino wraps Java strings returned by the bridge as Java objects, and
            // string operations in the script would not see plain JavaScript strings.
            cx.getWrapFactory().setJavaPrimitiveWrap(false);
            Scriptable scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "calcBridge",
                    Context.javaToJS(shadowOf(activity.webView).getJavascriptInterface("calcBridge"), scope));
            // getElementById returns a new empty object and keeps it in elements under its id, so
            // the test can read what the script put on, for example, elements.result.
            cx.evaluateString(scope, "var elements = {}, document = {getElementById: function (id) {"
                    + " return elements[id] = {}; }};", "document", 1, null);
            cx.evaluateReader(scope, new InputStreamReader(activity.getAssets().open("limit.js"), "UTF-8"),
                    "limit.js", 1, null);
            return scope;
        } finally {
            // Every enter is paired with an exit; the returned scope stays usable, and js enters a
            // new context to evaluate in it.
            Context.exit();
        }
    }

    /** Evaluates code in the page's scope and returns its value as text. */
    private static String js(Scriptable page, String code) {
        Context cx = Context.enter();
        try {
            return Context.toString(cx.evaluateString(page, code, "test", 1, null));
        } finally {
            Context.exit();
        }
    }

    /** The result that the page's solve shows for one problem. */
    private static String solve(Scriptable page, String equation, String wrt, String side, String limit) {
        // Each argument is placed between single quotes in the script text, and only the result
        // property of what solve returns is read.
        return js(page, "solve('" + equation + "', '" + wrt + "', '" + side + "', '" + limit + "').result");
    }

    private static int printCount() {
        return (int) ShadowLog.getLogs().stream().filter(log -> log.msg.contains("android.software.print")).count();
    }

    // ---- Result page ----

    @Test
    public void pageShowsProblemAndLimit() throws Exception {
        Scriptable page = runPage(start("sin(x)/x", "x", "+", "0"));
        // The side "+" is shown as a superscript plus after the point, and sin(x)/x at 0 gives 1.
        assertEquals("lim x\u21920\u207a  sin(x)/x = 1", js(page, "elements.problem.textContent + ' = ' + elements.result.textContent"));
    }

    @Test
    public void pageRules() throws Exception {
        Scriptable page = runPage(start("x", "x", "", "0"));
        // Sides, infinity and values that never settle.
        assertEquals("1 -1 does not exist", solve(page, "abs(x)/x", "x", "+", "0") + " "
                + solve(page, "abs(x)/x", "x", "-", "0") + " " + solve(page, "abs(x)/x", "x", "", "0"));
        // 1/x from the right is ∞, lnx from the right at 0 is -∞, (1+1/x)^x at ∞ shows 2.71828,
        // and sin(1/x) at 0 never settles.
        assertEquals("\u221e -\u221e 2.71828 does not exist", solve(page, "1/x", "x", "+", "0") + " "
                + solve(page, "lnx", "x", "+", "0") + " " + solve(page, "(1+1/x)^x", "x", "", "\u221e")
                + " " + solve(page, "sin(1/x)", "x", "", "0"));
        // Rounding errors near the point, and a limit of 0.
        assertEquals("0.5 0", solve(page, "(1-cos(x))/x^2", "x", "", "0") + " " + solve(page, "sqrt(x)", "x", "+", "0"));
        // The keypad's syntax: implicit products, bare function arguments, roots, brackets, constants.
        assertEquals("1 1 3 3 9.28319", solve(page, "xcosec(x)", "x", "", "0") + " " + solve(page, "lnx", "x", "", "e")
                + " " + solve(page, "\u221bx", "x", "", "27") + " " + solve(page, "[x+1]*{x-1}", "x", "", "2")
                + " " + solve(page, "2x+3", "x", "", "\u03c0"));
        // Input that can't be read.
        assertEquals("Unbalanced bracket|Something is missing at the end|Can't read \"y\"",
                solve(page, "sin(x", "x", "", "0") + "|" + solve(page, "x+", "x", "", "0")
                        + "|" + solve(page, "y+1", "x", "", "0"));
    }

    // ---- Save and back ----

    @Test
    public void saveShowsLoadedAdThenPrints() {
        ResultActivity result = start("x", "x", "", "0");
        assertNotNull(result.interstitialAd);
        int before = printCount();
        result.findViewById(R.id.result_save_btn).performClick();
        // The loaded interstitial reports its closing during show, so the callback clears
        // pendingSave and prints within the click.
        assertFalse(result.pendingSave);
        assertEquals(before + 1, printCount());
        result.interstitialAd = null;
        // With no ad the save prints directly, adding a second print.
        result.findViewById(R.id.result_save_btn).performClick();
        assertEquals(before + 2, printCount());
        // Without an equation there is no page: save, with and without an ad, prints nothing.
        ResultActivity empty = Robolectric.buildActivity(ResultActivity.class).setup().get();
        empty.findViewById(R.id.result_save_btn).performClick();
        empty.interstitialAd = null;
        empty.findViewById(R.id.result_save_btn).performClick();
        assertEquals(before + 2, printCount());
        // The result screen must also hold exactly one banner.
        assertEquals(1, ((ViewGroup) result.findViewById(R.id.result_banner_fl)).getChildCount());
    }

    @Test
    public void backRecordsAndCloses() {
        ResultActivity result = start("x", "x", "", "0");
        result.findViewById(R.id.backArrowImg).performClick();
        assertTrue(result.isFinishing());
        // The back arrow must both finish the activity and leave a BackPressTracker log entry.
        assertTrue(ShadowLog.getLogsForTag("BackPressTracker").size() > 0);
    }
}
