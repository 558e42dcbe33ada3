/*
 * Screen where the user types an item number and, after picking a person from a selector dialog,
 * hands both to a comparison handler. onCreate inflates the layout, binds the views and sets the
 * title. The search button runs save, which checks the typed text and either opens the person
 * selector or shows a short toast. The back button and the system back key both just finish the
 * activity.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.fragment.PersonSelectorFragment;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.interfaces.PersonSelectorListener;

public class SearchByItemNoActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    ImageButton btnBack;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Held as a FragmentActivity so save can pass this screen to
     * PersonSelectorFragment.showDialog.
     */
    private FragmentActivity activity = this;

    /**
     * Starts this screen from any activity; the intent carries no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent (activity, SearchByItemNoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_item_no);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.huohao_item));

        initView();
    }


    /**
     * Also bound to the title bar back button; it finishes without calling super.
     */
    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        this.finish();
    }

    private void initView() {
    }


    @OnClick(R.id.btn_search)
    public void save() {

        // 判断是否为空
        final TextView tvUrl = (TextView) findViewById(R.id.tv_url);
        // Only non-empty text opens the selector; empty text falls through to the toast below.
        if (!tvUrl.getText().toString().equals("") && !tvUrl.getText().toString().equals(null)) {

            PersonSelectorFragment.showDialog(activity, new PersonSelectorListener() {
                @Override
                public void setPerson(Person person) {
                    // The text is read when the person is picked, not when the button was tapped,
                    // so edits made while the selector is open are used.
                    ComparisonHandler.createNewComparisonHandler(person, null).withItemNo(tvUrl.getText().toString());
                }

                @Override
                public void onDismiss() {

                }


            });
        } else {
            Toast.makeText(this, "货号不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
