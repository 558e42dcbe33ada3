/*
 * Shows a list of blurred comparison entries passed in an intent extra and lets the user dismiss
 * them. A caller opens it with start, or with startForResult to get the entries back. onCreate
 * reads the extra, binds views through ButterKnife and findViews, fills the list through
 * BlurredResponseItemAdapter, and then sets listeners. Whether a calling activity exists decides
 * two things: the confirm button's label here, and whether BlurredResultConfirmListener returns
 * the entries.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.betterone.Models.retrofitresponse.Lookup.BlurredPolicy.BlurredResponse;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.adapters.BlurredResponseItemAdapter;
import com.zennovan.betterone.views.SafeButton;

import java.util.ArrayList;

public class BlurredResultActivity extends BaseActivity{
    /**
     * The listener classes finish the activity through this field.
     */
    Activity activity = this;

    @InjectView(R.id.btn_back)
    ImageView btnBack;

    @InjectView(R.id.btn_right)
    ImageButton btnRight;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    Button btnOk;

    ListView listView;

    ArrayList<BlurredResponse.BlurredResponseItem> responseItems;

    /**
     * The caller's onActivityResult sees request code 8400 when this screen returns.
     */
    public static void startForResult(BlurredResponse response, Activity from){
        from.startActivityForResult(new Intent(from, BlurredResultActivity.class)
                .putExtra("response", response),
                8400);
    }

    public static void start(BlurredResponse response, Activity from){
        from.startActivity(new Intent(from, BlurredResultActivity.class)
                .putExtra("response", response));
    }

    private void findViews(){
        listView = (ListView) findViewById(R.id.listView);
        // The btn_ok view must be a SafeButton, or this cast throws.
        btnOk = (SafeButton) findViewById(R.id.btn_ok);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    private void setListeners(){
        btnBack.setOnClickListener(new BlurredResultBackListener(this));
        btnOk.setOnClickListener(new BlurredResultConfirmListener(this));
    }

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wuma_result);
        ButterKnife.inject(this);
        // Both start methods put this extra; an intent without extras would make getExtras() null
        // here.
        responseItems = (ArrayList<BlurredResponse.BlurredResponseItem>) getIntent().getExtras().get("response");
        BlurredResponseItemAdapter adapter = new BlurredResponseItemAdapter(responseItems, activity);

        // findViews runs after ButterKnife.inject, so tvTitle is looked up a second time from the
        // same layout id.
        findViews();
        tvTitle.setText("无码对比结果");
        listView.setAdapter(adapter);

        // setListeners needs btnBack from inject and btnOk from findViews, so it must come after
        // both.
        setListeners();
        // When opened for a result, the button returns to the item comparison
        if (getCallingActivity() != null){
            btnOk.setText("返回商品对比");
        } else {
            btnOk.setText("确定");
        }
    }
}
