/*
 * Shows how well an item's sizes fit a person, using a ScoreLookupResponse passed in through the
 * launching intent. The first size's score drives an animated ring drawable and a rendered HTML
 * comment. A list then shows one row per measurement with the first size's message and, when a
 * second size exists, its message alongside. onCreate must build the ring drawable before initData
 * runs, because initData draws the first result straight away. The person button opens a selector
 * and repeats the lookup for the same item under the chosen person, refreshing this screen or
 * closing it depending on which callback the helper fires.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.betterone.Models.retrofitresponse.Lookup.Accurate.FitResponse;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.Accurate.FitResponseCompressed;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.Accurate.SizeScoreResponse;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.Accurate.SizeScoreResponseCompressed;
import com.zennovan.betterone.Models.retrofitresponse.Person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.adapters.FitAdapterCompressed;
import com.zennovan.betterone.helpers.ScannerResultHelpers;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.CircularProgressDrawableWithIndicators;
import com.zennovan.betterone.views.Indicator;
import com.zennovan.betterone.views.LoadingDialog;
import com.zennovan.betterone.views.SafeButton;

import java.util.ArrayList;

public class ScannerResultActivity extends BaseActivity {

    @InjectView(R.id.btn_back)
    ImageButton btnBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.btn_right)
    ImageButton btnRight;
    @InjectView(R.id.size_tv)
    TextView sizeTv;
    @InjectView(R.id.outer_circle)
    ImageView outerCircle;
    @InjectView(R.id.name1)
    TextView name1;
    @InjectView(R.id.name2)
    TextView name2;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.expand)
    SafeButton btnDetails;
    private final int delayMs = 2000;
    /**
     * Held as a FragmentActivity so it can be given to helpers and used for finishing, message
     * display and screen-size lookups.
     */
    private FragmentActivity context = this;
    private CircularProgressDrawableWithIndicators progressDrawable;
    LoadingDialog loadingDialog;
    ScannerResultHelpers helpers;
    /**
     * Latest scores shown on screen: showSizeScores replaces its contents and buildCompressed
     * reads it back through getSizeScores.
     */
    ArrayList<SizeScoreResponse> sizeScores = new ArrayList<SizeScoreResponse>();
    /**
     * Stays -1 until initData reads the "item_id" extra; the person-change lookup and the
     * result-code 5000 lookup both search with this value.
     */
    int itemId = -1;
    private int personId = -1;

    /**
     * Packs the three extras that initData reads back: "person_id" and "item_id" as ints, and
     * "response", which initData reads with getSerializable.
     */
    public static void start(ScoreLookupResponse sizeScores,int itemId,int personId, Activity context) {
        context.startActivity(new Intent(context,
                ScannerResultActivity.class)
                .putExtra("person_id", personId)
                .putExtra("response", sizeScores)
                .putExtra("item_id", itemId));

    }

    /**
     * Builds an animator for the drawable's "progress" property from 0 to the given fraction, one
     * second per full ring. For example a score of 75 gives 0.75 and 750 ms; a negative fraction
     * gets a duration of 0. The caller must start it.
     */
    private Animator createProgressAnimator(float progress) {
        int duration = (int) (progress * 1000);
        if (duration < 0) {
            duration = 0;
        }
        Utils.blendColors(Color.RED, -6697984, progress);
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressDrawable, "progress", 0, progress);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Appends the status after a colon, so status 1 with message "text" shows "text:1".
     */
    private void showMessage(int status, String message) {
        Utils.showMessage(message + ":" + status, context);
    }

    /**
     * sizes must not be null, since its sizes field is read at once. With at least one score the
     * list is copied into the member list and the screen redrawn on the UI thread, so results from
     * a background callback can be shown. A null or empty list only shows the empty-score message
     * and leaves the previous display in place.
     */
    private void showSizeScores(final ScoreLookupResponse sizes) {
        final ArrayList<SizeScoreResponse> sizeScores = sizes.sizes;

        if (sizeScores != null && sizeScores.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ScannerResultActivity.this.sizeScores.clear();
                    ScannerResultActivity.this.sizeScores.addAll(sizeScores);
                    // size_score is parsed as a float and truncated, so "72.6" shows as 72.
                    showSize((int) Float.valueOf(sizeScores.get(0).size_score).floatValue(), sizeScores.get(0).score_message);
                    fillList();
                }
            });
        } else {
            showMessage(1, getString(R.string.size_score_empty));
        }
    }

    /**
     * size is a score out of 100, and also sets maxProgress. -1 selects the question-mark mode and
     * skips the animation. 0 selects the zero mode and still runs a zero-length animation. Any
     * other value selects the digit mode and animates up to size/100. The comment is rendered as
     * HTML in every case.
     */
    final void showSize(int size, String comment) {
        progressDrawable.maxProgress = size;
        if(size==-1){
            progressDrawable.mode = CircularProgressDrawableWithIndicators.MODE.QUESTION_MARK;
        }else {
            if(size==0){
                progressDrawable.mode = CircularProgressDrawableWithIndicators.MODE.ZERO;
            } else
                progressDrawable.mode = CircularProgressDrawableWithIndicators.MODE.DIGIT;
            createProgressAnimator(size / 100f).start();
        }
        sizeTv.setText(Html.fromHtml(comment));
        progressDrawable.invalidateSelf();
    }

    /**
     * Any exception while building or binding the rows is printed and swallowed, so the list keeps
     * its previous adapter.
     */
    final void fillList() {
        try{
            SizeScoreResponseCompressed sizeScoreResponseCompressed=buildCompressed();
            FitAdapterCompressed fitAdapter = new FitAdapterCompressed(this,sizeScoreResponseCompressed.measurements_results);
            listView.setAdapter(fitAdapter);
            // Resizes the ListView to the total height of its rows.
            Utils.setListViewHeightBasedOnChildren(listView);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Merges up to two sizes into one row per measurement of the first size. The first pass
     * creates the rows and the second fills value_name and result_message1. The second size then
     * writes result_message2 into the row at the same index, so it may not hold more measurements
     * than the first; an extra index throws, and fillList catches it. For example, sizes M and L
     * with three measurements each give three rows, each carrying M's and L's message, with name1
     * "M" and name2 "L" shown. Throws when the score list is empty.
     */
    private SizeScoreResponseCompressed buildCompressed() {
        ArrayList<SizeScoreResponse> sizeScoreResponses = getSizeScores();
        SizeScoreResponseCompressed sizeScoreResponseCompressed = new SizeScoreResponseCompressed();
        SizeScoreResponse sizeScoreResponse = sizeScoreResponses.get(0);

        for(FitResponse fitResponse : sizeScoreResponse.measurements_results)
        {
            FitResponseCompressed fitResponseCompressed = new FitResponseCompressed();
            sizeScoreResponseCompressed.measurements_results.add(fitResponseCompressed);
        }

        for(int i = 0;i<sizeScoreResponse.measurements_results.size();i++)
        {
            FitResponse fitResponse = sizeScoreResponse.measurements_results.get(i);
            FitResponseCompressed fitResponseCompressed = sizeScoreResponseCompressed.measurements_results.get(i);
            fitResponseCompressed.value_name = fitResponse.value_name;
            fitResponseCompressed.result_message1 = fitResponse.result_message;
        }
        name1.setText(sizeScoreResponse.size_name);

        if(sizeScoreResponses.size()>1) {
            SizeScoreResponse sizeScoreResponse2 = sizeScoreResponses.get(1);
            for (int i = 0; i < sizeScoreResponse2.measurements_results.size(); i++) {
                FitResponse fitResponse = sizeScoreResponse2.measurements_results.get(i);
                FitResponseCompressed fitResponseCompressed = sizeScoreResponseCompressed.measurements_results.get(i);
                fitResponseCompressed.result_message2 = fitResponse.result_message;
            }
            name2.setText(sizeScoreResponse2.size_name);
            name2.setVisibility(View.VISIBLE);
        }
        else name2.setVisibility(View.GONE);
        return sizeScoreResponseCompressed;
    }

    /**
     * Expects the launching intent to carry extras, because the bundle is used without a null
     * check. Missing ids default to -1. The scores are shown before helpers exists, so that path
     * does not need it.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        personId = bundle.getInt("person_id", - 1);
        itemId = bundle.getInt("item_id",-1);
        showSizeScores((ScoreLookupResponse) bundle.getSerializable("response"));

        helpers = new ScannerResultHelpers(context, personId);

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the selector does nothing and keeps the current result.
                helpers.showPersonSelector(new PersonSelectorListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPersonSelected(Person person) {
                        // Sets the person id on helpers before searching, so the search runs for
                        // the chosen person.
                        helpers.setPersonId(person.person_id);
                        // A regular result redraws this screen in place. No result, a blurred
                        // fallback or a lazy result runs the helper's default handling first and
                        // then closes this screen.
                        helpers.searchByItemId(itemId,helpers.new SearchWithItemIdCallbackAuto(){
                            @Override
                            public void showNoResult() {
                                super.showNoResult();
                                finish();
                            }

                            @Override
                            public void showResult(ScoreLookupResponse response, int itemId) {
                                showSizeScores(response);
                            }

                            @Override
                            public void showBlurredFallback() {
                                super.showBlurredFallback();
                                finish();
                            }

                            @Override
                            public void showLazyResult(ScoreLookupResponse response, int itemId) {
                                super.showLazyResult(response,itemId);
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    private void initListeners() {
        // The details button only finishes the activity.
        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        context.finish();
    }

    public ArrayList<SizeScoreResponse> getSizeScores() {
        return sizeScores;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5000 with RESULT_OK triggers a lookup. The search reruns for the same
        // item through the helper's automatic path, and other results are ignored.
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
            helpers.searchByItemIdAuto(itemId);
        }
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
        // Creates the loading dialog before the layout is set; nothing else here refers to it
        // again.
        loadingDialog=new LoadingDialog(context);
        setContentView(R.layout.activity_scanner_result);
        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        ButterKnife.inject(this);

        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageDrawable(getResources().getDrawable(R.drawable.user));
        tvTitle.setText(getString(R.string.scanner_result_title));

        ArrayList<Indicator> indicators = new ArrayList<Indicator>();

        // The ring width is one sixteenth of the screen width, so on a 1080 px wide screen it is
        // 67 px after integer division. The indicator list stays empty.
        progressDrawable = new CircularProgressDrawableWithIndicators.Builder()
                .setRingWidth(Utils.getScreenWidth(context) / 16)
                .setOutlineColor(getResources().getColor(android.R.color.transparent))
                .setRingColor(Color.RED)
                .setCenterColor(getResources().getColor(android.R.color.transparent))
                .setInnerCircleScale(0.8f)
                .setIndicators(indicators)
                .create();

        // Starts the ring at zero before it is attached to the image view and before initData
        // animates it to the real score.
        progressDrawable.setProgress(0);
        outerCircle.setImageDrawable(progressDrawable);

        // initData must run after progressDrawable is built, because showSize writes to it.
        initData();
        initListeners();
    }


}
