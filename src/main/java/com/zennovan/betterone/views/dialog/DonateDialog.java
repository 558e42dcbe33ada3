/*
 * Inflates dialog_donate on create and exposes its text view and two buttons as public fields, for
 * the caller to fill and wire.
 */
package com.zennovan.betterone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zennovan.betterone.R;

/**
 * Asks whether donations nobody has claimed in time stay open: the caller puts the donation ids
 * and the question in tv_id and handles 是 (btn_shi) and 否 (btn_fu).
 */
public class DonateDialog extends Dialog {

    /**
     * These fields stay null until onCreate runs on the first show() or create(), so callers set
     * text and listeners only after that.
     */
    public TextView tv_id;
    public Button btn_shi;
    public Button btn_fu;

    public DonateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_donate);
        tv_id = (TextView) findViewById(R.id.tv_id);
        btn_shi = (Button) findViewById(R.id.btn_shi);
        btn_fu = (Button) findViewById(R.id.btn_fu);
    }
}
