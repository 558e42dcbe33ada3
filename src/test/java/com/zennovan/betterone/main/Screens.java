/*
 * Static helpers shared by the main-area tests. laterRun stores the first-load flag as false
 * before building MainActivity, so the shell starts without its intro. find walks the visible view
 * tree depth-first for an exact text match. dialog reports only a dialog that is still showing.
 * target reduces a started Intent to its component class name so tests can compare it with a class
 * name.
 */
package com.zennovan.betterone.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.views.dialog.LoginDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** Helpers of the main area's tests: launching the shell, finding a shown text, the dialog in front. */
class Screens {
    /** MainActivity as on a later run (no intro). */
    static MainActivity laterRun() {
        // This is saved before the activity is built, so the activity that setup creates and
        // starts already sees a later run.
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The visible TextView under root showing exactly text, or null. */
    static TextView find(View root, String text) {
        // A view that is not VISIBLE cuts off its whole subtree, so text inside a hidden or gone
        // parent is never matched, even when the child itself is visible.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search is depth-first in child index order, so when several visible views
                // show the same text, the first one in that order wins.
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialog in front (the latest one shown and not dismissed), or null. */
    static android.app.Dialog dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning the last dialog shown even after it has been dismissed,
        // so isShowing is checked to leave out one already closed.
        return d != null && d.isShowing() ? d : null;
    }

    /** Asserts the login dialog is in front and closes it (LoginDialog.shown is kept across tests). */
    static void closeLoginDialog() {
        assertTrue("login dialog shown", dialog() instanceof LoginDialog);
        dialog().dismiss();
    }

    static String target(Intent intent) {
        // A null intent, meaning nothing was started, gives null, so assertEquals fails with a
        // readable message instead of a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
