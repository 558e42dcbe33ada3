/*
 * Shows a bundled asset HTML page in a WebView under a title bar. The two static starters put the
 * asset path and the title into the Intent as "path" and "title" extras; one of them goes through
 * startActivityForResult with the caller's request code. onCreate reads both extras back, binds
 * the views and wires the back and close buttons to finish. It then loads the page.
 */
package com.zennovan.betterone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.SafeButton;

public class AssetHtmlActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wv1)
    WebView webView;
    @Bind(R.id.btn_close)
    SafeButton btnClose;

    public static void startWithAssetForResult( String path,String title,Activity context,int request_code){
        context.startActivityForResult(new Intent(context, AssetHtmlActivity.class)
                .putExtra("path",path)
                .putExtra("title",title)
                , request_code);
    }
    public static void startWithAsset(String path, String title, Activity context) {
        context.startActivity(new Intent(context, AssetHtmlActivity.class)
                .putExtra("path",path)
                .putExtra("title",title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yin_shi);
        // Binding has to follow setContentView, because the fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        String title=getIntent().getStringExtra("title");
        String path=getIntent().getStringExtra("path");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitle.setText(title);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // JavaScript is turned on before loading, so the page's scripts can run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/"+path);
    }
}
