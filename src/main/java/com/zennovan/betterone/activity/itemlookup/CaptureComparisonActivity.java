/*
 * Entry screen that offers two ways into a comparison. The sao button starts
 * CaptureScannerActivity, and the back button finishes the screen. The wuma button opens the
 * person picker; once someone is chosen it builds a fresh ComparisonHandler for that person and
 * calls itemNotFound(null) on it. Views are bound in onCreate and unbound in onDestroy.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.fragment.PersonSelectorFragment;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.interfaces.PersonSelectorListener;

public class CaptureComparisonActivity extends BaseActivity {
    /**
     * Replaced with a new handler each time a person is picked, so only the latest one is kept.
     */
    private ComparisonHandler comparisonHandler;
    @Bind(R.id.tv_title)
    TextView tv_Title;
    @Bind(R.id.btn_back)
    ImageButton btn_Back;
    @Bind(R.id.imageBtn_wuma)
    ImageButton imageButton_wuma;
    @Bind(R.id.imageBtn_sao)
    ImageButton imageButton_sao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_comparison);
        ButterKnife.bind(this);
        tv_Title.setText("智能选码");
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageButton_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CaptureScannerActivity.class));
            }
        });
        imageButton_wuma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonSelectorFragment.showDialog(activity, new PersonSelectorListener() {
                    @Override
                    public void setPerson(Person p) {
                        // A new handler is created for every pick, with null as its second
                        // argument, and then itemNotFound runs with no item.
                        comparisonHandler = ComparisonHandler.createNewComparisonHandler(p, null);
                        comparisonHandler.itemNotFound(null);
                    }

                    @Override
                    public void onDismiss() { }
                });
            }
        });
    }
    /**
     * Starts this screen from the given activity with a plain intent that carries no extras.
     */
    public static void startIntent(Activity activity){
        activity.startActivity(new Intent(activity, CaptureComparisonActivity.class));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the bound view fields.
        ButterKnife.unbind(this);
    }
}
