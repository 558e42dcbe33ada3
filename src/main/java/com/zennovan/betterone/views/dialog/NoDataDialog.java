/*
 * Inflates dialog_notice on create, exposes its two texts and two buttons as public fields and
 * makes the cancel button dismiss the dialog. What OK does is left to the caller.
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
 * Notice dialog: a heading (txtDesc), a message (textMsg) and the buttons; btnCancel closes it.
 */
public class NoDataDialog extends Dialog {

    /**
     * Null until onCreate runs on the first show() or create(), so callers assign texts and
     * btnOK's listener only after that.
     */
    public TextView txtDesc;
    public TextView textMsg;
    public Button btnOK;
    public Button btnCancel;

    public NoDataDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        txtDesc = (TextView) findViewById(R.id.simple_dialog_text);
        textMsg = (TextView) findViewById(R.id.text_msg);
        btnOK = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        // A caller that replaces this listener also removes the dismiss on cancel.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
