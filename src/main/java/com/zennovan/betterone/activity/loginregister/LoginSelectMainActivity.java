/*
 * Landing screen offering login, registration and two document links. Views are bound by
 * ButterKnife after the layout is set, then underlined and wired to a single click handler. Login
 * and register are both started for a result under the same request code, and a RESULT_OK reply
 * closes this screen too, so a completed sign-in does not return here.
 */
package com.zennovan.betterone.activity.loginregister;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.AssetHtmlActivity;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.tsengvn.typekit.TypekitContextWrapper;

public class LoginSelectMainActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.btn_login1)
    Button register;
    @Bind(R.id.tv4_login1)
    TextView tvTerms;
    @Bind(R.id.tv6_login1)
    TextView tvPrivacy;
    @Bind(R.id.buttn_login1)
    Button login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginshu_main);
        // Binding must follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        initView();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }
    private void initView(){
        // Looks up the same ids that ButterKnife has already bound, so each field ends up holding
        // the same view either way.
        login = (Button)findViewById(R.id.buttn_login1);
        register = (Button)findViewById(R.id.btn_login1);
        tvTerms = (TextView)findViewById(R.id.tv4_login1);
        tvPrivacy = (TextView)findViewById(R.id.tv6_login1);
        // setFlags replaces the paint's whole flag set with the underline flag, so the two links
        // are drawn underlined.
        tvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.buttn_login1:
                intent.setClass(this,LoginActivity.class);
                // Both buttons use App.INTENT_CODE_LOGIN, so onActivityResult treats success from
                // either screen the same way.
                startActivityForResult(intent, App.INTENT_CODE_LOGIN);
                break;
            case R.id.btn_login1:
                intent.setClass(this,RegisterActivity.class);
                startActivityForResult(intent, App.INTENT_CODE_LOGIN);
                break;
            case R.id.tv4_login1:
                // Opens a bundled HTML asset with a screen title; nothing is awaited, so returning
                // from it leaves this screen open.
                AssetHtmlActivity.startWithAsset("UseTerms.html", "使用条款", this);
                break;
            case R.id.tv6_login1:
                AssetHtmlActivity.startWithAsset("Untitled.html", "隐私政策", this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply closes this screen. Backing out of LoginActivity gives the
        // default cancelled result, so this screen stays.
        if (requestCode == App.INTENT_CODE_LOGIN && resultCode == RESULT_OK) {
            finish();
        }
    }
}
