/*
 * Shows a short result screen for an item lookup instead of detailed size scores. The response
 * handed over in the intent picks the ring colour and a two-part message. The person's picture is
 * loaded asynchronously into the centre of the ring. The add-measurements button fetches the
 * person again and opens the person editor. Results from the editor or from a rerun lookup may
 * close the screen.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.betterone.Models.retrofitresponse.Lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.Models.retrofitresponse.Person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.app.PersonRequestHelper;
import com.zennovan.betterone.helpers.ScannerResultHelpers;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.RingDrawable;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.SafeButton;
import com.zennovan.betterone.views.SquareLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScannerResultLazyActivity extends BaseActivity {

    @InjectView(R.id.btn_back)
    ImageButton btnBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.btn_right)
    ImageButton btnRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_left)
    TextView tvLeft;
    @InjectView(R.id.title_container)
    RelativeLayout titleContainer;
    @InjectView(R.id.circle_container)
    SquareLayout circleContainer;
    @InjectView(R.id.head_img)
    RoundImageView headImg;
    @InjectView(R.id.btn_add_measurements)
    SafeButton btnAddMeasurements;
    @InjectView(R.id.tv_top)
    TextView tvTop;
    @InjectView(R.id.tv_bottom)
    TextView tvBottom;

    /**
     * Read from the "person_id" extra; it selects whose image is loaded and whom the editor opens
     * for.
     */
    int personId = -1;
    private ScannerResultHelpers helpers;
    /**
     * start passes no item id and nothing in this class assigns one, so this keeps -1.
     */
    private int itemId = -1;

    /**
     * Passes only a person id and the response. initData finishes the activity when the response
     * is missing.
     */
    public static void start(int personId,ScoreLookupResponse response, Activity activity) {
        activity.startActivity(new Intent(activity,
                ScannerResultLazyActivity.class)
                .putExtra("person_id", personId)
                .putExtra("response", response));
    }

    /**
     * lazy_result_type 1 and 2 both colour the ring green and 3 colours it red. Any other value
     * leaves the ring drawable at its initial colour. The image request runs asynchronously, so
     * the message text is set before the picture arrives.
     */
    private void showResult(final ScoreLookupResponse response) {
        RingDrawable ringDrawable = new RingDrawable();
        circleContainer.setBackgroundDrawable(ringDrawable);
        if(response.lazy_result_type==1)
        {
            ringDrawable.setRingColor(R.color.green);
        }
        if(response.lazy_result_type==2)
        {
            ringDrawable.setRingColor(R.color.green);
        }
        if(response.lazy_result_type==3)
        {
            ringDrawable.setRingColor(R.color.red);
        }
        ringDrawable.invalidateSelf();

        PersonRequestHelper.getInstance().getPerson(personId, new Callback<Person>() {
            @Override
            public void success(Person person, Response response) {
                ImageLoader.getInstance().displayImage(person.person_image, headImg, App.imageOptions);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.handleError(activity, error);
            }
        });
        setMessage(response.lazy_message);
    }

    private void setTexts(String top, String bottom) {
        tvTop.setText(top);
        tvBottom.setText(bottom);
    }

    /**
     * The first line of the message goes to the top text and every later line to the bottom text,
     * each followed by a newline. For example "Fits\nSleeves long\nTry M" gives a top of "Fits"
     * and a bottom of "Sleeves long\nTry M\n". A one-line message leaves the bottom empty. The
     * message must not be null.
     */
    private void setMessage(String message) {
        String[] parts = message.split("\n");
        String top = parts[0];
        StringBuilder bottom = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            bottom.append(parts[i] + '\n');
        }
        setTexts(top, bottom.toString());
    }

    /**
     * The title is set whether or not a response arrived. With no response, finish() is called but
     * the method carries on, so helpers is still created.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        personId = bundle.getInt("person_id", - 1);

        ScoreLookupResponse sizeScoreResponse = (ScoreLookupResponse) bundle.getSerializable("response");
        initTitle();
        if (sizeScoreResponse != null) {
            showResult(sizeScoreResponse);
        } else
            finish();

        helpers = new ScannerResultHelpers(this, personId);
    }

    private void initTitle() {
        tvTitle.setText(getString(R.string.scanner_result_title));
    }



    private void initListeners() {
        btnAddMeasurements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches a fresh copy of the person before opening the editor and reports network
                // failures through Utils.handleError.
                PersonRequestHelper.getInstance().getPerson(personId, new retrofit.Callback<Person>() {
                    @Override
                    public void success(Person person, Response response) {
                        EditPersonActivity.start(person, ScannerResultLazyActivity.this);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.handleError(ScannerResultLazyActivity.this, error);
                    }
                });
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    final void closeActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5000 with RESULT_OK reruns the automatic lookup with the stored itemId.
        // Request code 7400 returning result code 7000 closes this screen.
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
            helpers.searchByItemIdAuto(itemId);
        }
        if (requestCode == 7400 && resultCode == 7000)
            finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the views injected before initData, which writes to the
        // title, the ring and the message views.
        setContentView(R.layout.activity_scanner_result_lazy);
        ButterKnife.inject(this);

        initData();
        initListeners();
    }


}
