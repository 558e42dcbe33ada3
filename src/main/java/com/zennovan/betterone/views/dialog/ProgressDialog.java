/*
 * Subclass of the platform ProgressDialog that adds only the context constructor and otherwise
 * behaves as its parent.
 */
package com.zennovan.betterone.views.dialog;

import android.content.Context;

/**
 * The progress dialog type MyWardrobeActivity declares a field of (a plain ProgressDialog).
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
