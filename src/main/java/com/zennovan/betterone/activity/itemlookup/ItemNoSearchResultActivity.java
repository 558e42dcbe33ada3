/*
 * Lists the items found for a code so the user can pick one, then looks up the chosen item for a
 * person. start packs the person id and the response into the intent. onCreate copies the response
 * into a new GetIdFromGoodResponse and builds the screen in showResults. It then creates the
 * ScannerResultHelpers that ItemNoSearchItemClickListener calls when a row is tapped.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodResponse;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.helpers.ScannerResultHelpers;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.LoadingDialog;

import java.util.Collection;

public class ItemNoSearchResultActivity extends BaseActivity {

    @InjectView(R.id.btn_back)
    ImageView btnBack;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.btn_right)
    ImageButton btnRight;

    /**
     * Serves as the context for the loading dialog, the adapter and the helpers.
     */
    FragmentActivity activity = this;
    private int personId;
    ListView listView;
    ItemNoSearchAdapter adapter;
    ScannerResultHelpers scannerHelpers;
    LoadingDialog loadingDialog;

    /**
     * The layout is set here rather than in onCreate, so ButterKnife.inject and every view lookup
     * must follow setContentView inside this method.
     */
    private void showResults(GetIdFromGoodResponse response){
        setContentView(R.layout.activity_itemno_search);
        ButterKnife.inject(this);
        tvTitle.setText(getString(R.string.choose_item_title));
        listView = (ListView) findViewById(R.id.listView);
        btnBack.setOnClickListener(new ItemNoSearchBackListener(this));
        listView.setOnItemClickListener(new ItemNoSearchItemClickListener(this));

        // this is passed as the owning activity and activity as the Context; both refer to the
        // same instance.
        adapter = new ItemNoSearchAdapter(this,activity,response);
        listView.setAdapter(adapter);
    }


    public static void start(GetIdFromGoodResponse response,  int personId, Activity activity) {
        activity.startActivity(new Intent(activity, ItemNoSearchResultActivity.class)
                .putExtra("person_id", personId)
                .putExtra("response", response));
    }


    @Override
    public void onBackPressed() {
        // The back key and the back button both end here.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(activity);
        // -1 is used when person_id is absent, and it is passed on to ScannerResultHelpers
        // unchanged.
        personId = getIntent().getIntExtra("person_id", -1);
        GetIdFromGoodResponse response = new GetIdFromGoodResponse();
        // The serialized extra is copied element by element into a new response object rather than
        // cast to one.
        response.addAll((Collection) getIntent().getSerializableExtra("response"));

        if (response !=null){
            showResults(response);
        } else {
            Utils.showErrorMessage(43, activity);

        }

        // Created after showResults, but taps are delivered only after onCreate returns, so the
        // click listener finds it set.
        scannerHelpers = new ScannerResultHelpers(activity, personId);

    }

}
