package com.zennovan.betterone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennovan.betterone.R;

/**
 * Views are bound in show(), not onCreate(), so the view fields stay null until show() has run at
 * least once. By default it shows textView2 (heading), textView (text), btnTop and btnBottom; the
 * name field and the message views start hidden.
 */
public class EntryDialog extends Dialog {

    Context context;
    public Button btnTop, btnBottom, btnMsg, btnBao;
    public TextView textView, textView2, textViewMsg;
    public EditText edit_name;

    public EntryDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EntryDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // The content view is set after super.show(), so the layout is reapplied and the buttons
        // looked up again on every show.
        super.show();

        setContentView(R.layout.dialog_entry);
        btnTop = (Button) findViewById(R.id.btn_cancel);

        btnBottom = (Button) findViewById(R.id.btn_ok);
        btnMsg = (Button) findViewById(R.id.btn_msg);
        btnBao = (Button) findViewById(R.id.btn_bao);
        textView = (TextView) findViewById(R.id.textView);
        textView2 = (TextView) findViewById(R.id.textView2);
        textViewMsg = (TextView) findViewById(R.id.textView_msg);
        edit_name = (EditText) findViewById(R.id.edit_name);
    }

}
