/*
 * Inflates dialog_yes_no on create, exposes the question text and both buttons as public fields,
 * and makes the cancel button dismiss the dialog.
 */
package com.zennovan.betterone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennovan.betterone.R;

/**
 * Confirm dialog: the caller sets the question on txtDesc and the action on btnOK; btnCancel
 * closes it.
 */
public class YesNoDialog extends Dialog {

    /**
     * Null until onCreate runs on the first show() or create(), so callers assign the text and the
     * OK listener only after that. btnOK does not dismiss the dialog itself.
     */
    public TextView txtDesc;
    public Button btnOK;
    public Button btnCancel;

    public YesNoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yes_no);
        txtDesc = (TextView) findViewById(R.id.simple_dialog_text);
        btnOK = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
