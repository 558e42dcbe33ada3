package com.zennovan.betterone.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.zennovan.betterone.R;

/**
 * Views are bound in show(), not onCreate(), so btnTop and btnBottom stay null until show() has
 * run at least once.
 */
public class EntryDialog extends Dialog {

    Context context;
    public Button btnTop, btnBottom;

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
    }

}
