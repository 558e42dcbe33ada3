/*
 * The caller's work is handed over through a static field: open stores the callback and starts
 * this screen, the first onResume passes the screen to the callback, and the callback can then put
 * its fragment in with displayFragment.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.interfaces.FragmentDisplayer;
import com.zennovan.betterone.interfaces.FragmentDisplayerOpenCallback;
import com.tsengvn.typekit.TypekitContextWrapper;

/**
 * Full-screen host for BlurredScannerSelectionFragment, the "choose the style yourself" step of an
 * item that has no size data. The fragment brings its own title bar, so it fills the whole
 * content area.
 */
public class BlurredSelectionActivity extends BaseActivity implements FragmentDisplayer {

    /**
     * Held statically until the started activity first resumes, then cleared; a second open
     * before that replaces it.
     */
    public static FragmentDisplayerOpenCallback openCallback;

    public static void open(FragmentDisplayerOpenCallback openCallback, FragmentActivity activity) {
        BlurredSelectionActivity.openCallback = openCallback;
        activity.startActivity(new Intent(activity, BlurredSelectionActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Typekit makes the views inflated here use the fonts
        // configured through it.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openCallback != null) {
            openCallback.openFinished(this);
            // Cleared after the call, so resuming later, for example back from another screen,
            // does not call the callback again.
            openCallback = null;
        }
    }

    @Override
    public void displayFragment(final Fragment fragment) {
        // Posted so the transaction runs after the current lifecycle call has returned.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // replace removes whatever fragment held android.R.id.content before, so only the
                // last one displayed remains.
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, fragment)
                        .commit();
            }
        }, 0);
    }
}
