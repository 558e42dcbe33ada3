/*
 * Takes an item number, typed or passed in, asks for a person and starts a comparison for that
 * item. start puts the number in the "item_no" extra, and onCreate copies it into the text field.
 * search rejects an empty field with a toast. Otherwise it opens the person picker, and on a pick
 * it reads the field again and passes the person and number to a new ComparisonHandler through
 * withItemNo. Two helpers hide or toggle the soft keyboard.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.fragment.PersonSelectorFragment;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.interfaces.FinishListener;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.tsengvn.typekit.TypekitContextWrapper;

public class SearchByItemNoScannerActivity extends BaseScannerActivity {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_url)
    EditText etItemNo;

    /**
     * Holds this activity so the anonymous picker listener can pass it on, because inside the
     * listener this refers to the listener.
     */
    private FragmentActivity activity = this;
    /**
     * A finished callback that does nothing when called.
     */
    FinishListener finishListener = new FinishListener() {
        @Override
        public void finished() { }
    };

    /**
     * The number travels as the "item_no" extra, which onCreate reads back.
     */
    public static void start(Activity activity, String itemNo){
        activity.startActivity(new Intent(activity,SearchByItemNoScannerActivity.class).putExtra("item_no", itemNo));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_item_no);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.huohao_item));
        // If the extra is absent, getStringExtra returns null and the field is shown empty.
        etItemNo.setText(getIntent().getStringExtra("item_no"));


        resetViews();
    }

    private void searchWithItemNo(Person p, String itemNo) {

        // Each search builds a new handler for the chosen person before withItemNo runs.
        comparisonHandler = ComparisonHandler.createNewComparisonHandler(p, null);
        comparisonHandler.withItemNo(itemNo);

    }

    private void resetViews() {

    }

    @OnClick(R.id.btn_search)
    public void search() {
        // Only a completely empty field is rejected; text of just spaces passes the check and is
        // searched.
        if (etItemNo.getText().toString().equals("") || etItemNo.getText().toString().equals(null) ) {
                Toast.makeText(this, "货号不能为空", Toast.LENGTH_SHORT).show();

        } else {
            PersonSelectorFragment.showDialog(activity, new PersonSelectorListener() {
                @Override
                public void setPerson(Person p) {
                    // The field is read when the person is picked, not when search was tapped, so
                    // edits made while the picker is open are used.
                    searchWithItemNo(p, etItemNo.getText().toString());
                }

                @Override
                public void onDismiss() { }
            });
        }
    }

    /**
     * Both the on-screen back button and the system back key just finish this screen.
     */
    @OnClick(R.id.btn_back)
    @Override
    public void onBackPressed() {
        finish();
    }


    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // Without a focused view there is no window token to hide from, so the method does
        // nothing.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so calling this while the keyboard
        // is open can hide it.
        inputManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }
}
