/*
 * Tells the user there is too little data for a scanned item and offers to edit the person. The
 * person id arrives as an extra from start. A click on the error layout goes through
 * ScannerNoResultEditListener, which loads the person and opens the edit screen. The back button
 * finishes the activity.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovan.betterone.R;

public class ScannerNoResultActivity extends ActionBarActivity{

    private RelativeLayout errorLayout;
    private ImageButton backButton;
    private TextView titleView;
    int personId;

    public static void start(Context context, int personId) {
        context.startActivity(new Intent(context, ScannerNoResultActivity.class)
                .putExtra("person_id", personId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7400 together with result code 7000 closes this screen; other results
        // get only the base class handling.
        if (requestCode == 7400 && resultCode == 7000){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_no_result);
        // -1 is used when the extra is absent, and it is sent as is in the person request.
        personId = getIntent().getExtras().getInt("person_id", -1);

        errorLayout = (RelativeLayout) findViewById(R.id.ralat_shencai);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setText("数据不足");

        errorLayout.setOnClickListener(new ScannerNoResultEditListener(this));
        backButton.setOnClickListener(new ScannerNoResultBackListener(this));
    }
}
