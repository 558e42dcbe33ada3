/*
 * Hosts one scan-result fragment under a title bar and can rerun that fragment's comparison for
 * another person. open stores a callback in a static field and starts this screen; onResume
 * registers the instance with ScannerActivityHandler, then fires the callback once with this
 * activity and clears it. displayFragment swaps a fragment into the container on a posted job and
 * copies its title, OK button text and listener, and shopping-link state into the bar. Picking a
 * person with the user button, or coming back from the person edit screen with a changed result,
 * goes through remakeLastCall. remakeLastCall gives the current fragment's comparisonHandler a
 * person and repeats its last call.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.PersonSelectorFragment;
import com.zennovan.betterone.fragment.scannerresult.BaseScannerResultFragment;
import com.zennovan.betterone.helper.scanner.ScannerActivityHandler;
import com.zennovan.betterone.helper.websitemanager.WebsiteManager;
import com.zennovan.betterone.interfaces.FragmentDisplayer;
import com.zennovan.betterone.interfaces.FragmentDisplayerOpenCallback;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.views.SafeButton;
import com.tsengvn.typekit.TypekitContextWrapper;

public class BaseScannerResultActivity extends BaseScannerActivity implements FragmentDisplayer {

    @Bind(R.id.btn_right)
    protected ImageView btnRight;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.fragment_container)
    RelativeLayout fragmentContainer;
    @Bind(R.id.btn_ok)
    SafeButton btnOk;
    @Bind(R.id.lin_btns)
    RelativeLayout linBtns;
    @Bind(R.id.btn_jump)
    ImageButton btnJump;

    /**
     * This is static, so it survives between the open call and the new instance's first onResume.
     * A second open before that resume replaces the first callback.
     */
    public static FragmentDisplayerOpenCallback openCallback;


    /**
     * The fragment this screen shows; remakeLastCall and onActivityResult throw if no fragment
     * has been displayed yet.
     */
    private BaseScannerResultFragment fragment;

    public BaseScannerResultActivity() {
    }

    /**
     * The callback is stored before startActivity, so it is in place by the time the new screen's
     * onResume reads it.
     */
    public static void open(FragmentDisplayerOpenCallback openCallback, Activity activity) {
        BaseScannerResultActivity.openCallback = openCallback;
        activity.startActivity(new Intent(activity, BaseScannerResultActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Typekit before the activity uses it, so the fonts it
        // supplies apply to views inflated here.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_scanner_result);
        // Binding must come after setContentView so the ids resolve. It must also come before
        // init, which uses btnRight and btnBack.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers this instance as the current result screen; onDestroy clears the
        // reference.
        ScannerActivityHandler.baseScannerResultActivity = this;
        if (openCallback != null) {
            openCallback.openFinished(this);
            // Clearing the callback after it fires means a later resume, for example after
            // returning from another screen, does not fire it again.
            openCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScannerActivityHandler.baseScannerResultActivity = null;
    }

    protected void init() {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageDrawable(getResources().getDrawable(R.drawable.user));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNewPerson();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Opens the person picker. Choosing someone reruns the last comparison with that person, and
     * dismissing changes nothing.
     */
    public void selectNewPerson() {
        PersonSelectorFragment.showDialog(this, new PersonSelectorListener() {
            @Override
            public void setPerson(Person p) {
                remakeLastCall(p);

            }

            @Override
            public void onDismiss() { }
        });
    }

    public void remakeLastCall(Person p) {
        // The person is set first so that the repeated call uses the new person.
        fragment.comparisonHandler.setPerson(p);
        fragment.comparisonHandler.remakeLastCall();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the person-edit request that comes back with the changed result reruns the
        // comparison. It passes the handler's current person, so the call repeats for the same
        // person with their edited data.
        if (requestCode == App.INTENT_CODE_PERSON_EDIT && resultCode == App.INTENT_RESULT_PERSON_CHANGED) {
            remakeLastCall(fragment.comparisonHandler.getPerson());
        }
    }

    @Override
    public void displayFragment(final Fragment targetFragment){
        // A zero delay still puts the work on the window's message queue. The fragment swap and
        // bar updates therefore run on the UI thread after the caller returns, not inside the
        // call.
        this.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is assigned before the transaction, so remakeLastCall,
                // onActivityResult and the jump listener all work with the newly shown fragment.
                fragment=(BaseScannerResultFragment)targetFragment;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    // replace removes whatever fragment the container held before. The transaction
                    // is not added to the back stack.
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                tvTitle.setText(fragment.title);
                btnOk.setOnClickListener(fragment.btnOkOnClick);
                // An empty btnOkText hides the OK button; any other text shows the button with
                // that text.
                if (StringUtils.isEmpty(fragment.btnOkText)) {
                    btnOk.setVisibility(View.GONE);
                } else {
                    btnOk.setVisibility(View.VISIBLE);
                }
                btnOk.setText(fragment.btnOkText);
                // The jump button shows only when the fragment has a shopping URL and the
                // WebsiteManager for that URL allows the icon. A null URL hides the button without
                // consulting WebsiteManager.
                btnJump.setVisibility((fragment.displayShoppingIcon != null && WebsiteManager.getManagerFromUrl(fragment.displayShoppingIcon).showShoppingIcon) ? View.VISIBLE : View.GONE);
                // The listener reads the fragment field when clicked, so it opens the URL of
                // whatever fragment this screen shows at that time.
                btnJump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebsiteManager.openUrl(fragment.displayShoppingIcon, activity);
                    }
                });
            }
        }, 0);
    }
}
