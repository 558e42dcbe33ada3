/*
 * Shows a detailed fit result: an animated score ring, a score message and a table comparing
 * per-measurement messages for up to two sizes. newInstance stores the ComparisonHandler through
 * createFragment. onCreateView binds views, builds the ring drawable and reads the handler's last
 * ScoreLookupResponse. processScoreResponse copies the sizes into fitArrays on the UI thread, then
 * calls displayScore for the first size and showData for the table. The drawable and fitArrays are
 * shared state, so the drawable must exist before a response is processed.
 */
package com.zennovan.betterone.fragment.scannerresult;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.FitResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.FitResponseCompressed;
import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.SizeScoreResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.SizeScoreResponseCompressed;
import com.zennovan.betterone.R;
import com.zennovan.betterone.adapters.FitAdapterCompressed;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.CircularProgressDrawableWithIndicators;
import com.zennovan.betterone.views.Indicator;

import java.util.ArrayList;

public class AccurateScannerResultFragment extends BaseScannerResultFragment {


    @Bind(R.id.size_tv)
    TextView sizeTv;

    @Bind(R.id.outer_circle)
    ImageView outerCircle;

    @Bind(R.id.name1)
    TextView name1;

    @Bind(R.id.name2)
    TextView name2;

    @Bind(R.id.listView)
    ListView lv;

    @Bind(R.id.lin_info)
    RelativeLayout linInfo;


    /**
     * Ring drawn inside outerCircle. It is created in onCreateView before any response is handled,
     * because displayScore and prepareProgressAnimation write to it directly.
     */
    private CircularProgressDrawableWithIndicators drawable;
    View v;

    /**
     * Sizes from the latest response, in response order. The first entry fills column one of the
     * table and the second, if present, fills column two.
     */
    private ArrayList<SizeScoreResponse> fitArrays = new ArrayList<>();

    public static AccurateScannerResultFragment newInstance(ComparisonHandler comparisonHandler) {
        AccurateScannerResultFragment fragment = new AccurateScannerResultFragment();
        fragment.createFragment(comparisonHandler, "试衣结果");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_scanner_result, container, false);
        ButterKnife.bind(this, v);

        ArrayList<Indicator> indicatorList = new ArrayList<Indicator>();
        // The ring width scales with the screen: on a 1080-pixel-wide screen it is 1080 / 16 = 67
        // pixels, using integer division. The indicator list is left empty, so no indicators are
        // drawn.
        this.drawable = new CircularProgressDrawableWithIndicators.Builder()
                .setRingWidth((Utils.getScreenWidth(getActivity()) / 16))
                .setOutlineColor(getResources().getColor(android.R.color.transparent))
                .setRingColor(Color.RED)
                .setCenterColor(getResources().getColor(android.R.color.transparent))
                .setInnerCircleScale(0.8f)
                .setIndicators(indicatorList)
                .create();


        // Starts the ring empty, so the animation grows it from zero.
        drawable.setCircleProgress(0f);
        outerCircle.setImageDrawable(drawable);
        // The last caller's result must be a ScoreLookupResponse. Any other type fails this cast
        // before the view is returned.
        processResultResponse(((ScoreLookupResponse) comparisonHandler.getLastCaller().result.result));
        return v;

    }

    public void processResultResponse(ScoreLookupResponse response) {
        processScoreResponse(response);
    }

    /**
     * Builds the comparison table from fitArrays. Any exception, such as an empty fitArrays, is
     * caught and printed, and the table is left unchanged.
     */
    private void showData() {
        try {

            SizeScoreResponseCompressed compressed = generateCompressedData();

            FitAdapterCompressed fitAdapter = new FitAdapterCompressed(getActivity(), compressed.measurements_results);

            lv.setAdapter(fitAdapter);

            ViewGroup.LayoutParams params = lv.getLayoutParams();
            // Sizes the list to show all rows without scrolling: 36dp per row plus 12dp. For
            // example, 4 rows give 4 × 36 + 12 = 156dp, converted to pixels.
            params.height = Utils.dipToPixels(36f) * lv.getCount() + Utils.dipToPixels(12f);
            lv.setLayoutParams(params);
            lv.requestLayout();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges up to two sizes into one row per measurement. Each row holds the value name and the
     * first size's message, plus the second size's message. It also sets the size labels, so it
     * must run on the UI thread.
     */
    private SizeScoreResponseCompressed generateCompressedData() {
        ArrayList<SizeScoreResponse> scores = fitArrays;
        SizeScoreResponseCompressed scoreCompressed = new SizeScoreResponseCompressed();

        // Throws when fitArrays is empty. It is only called after processScoreResponse has filled
        // fitArrays with at least one size.
        SizeScoreResponse score = scores.get(0);

        // The first pass creates one empty row per measurement of the first size. This lets the
        // later loops fill rows by index.
        for (FitResponse item : score.measurements_results) {
            FitResponseCompressed compressedItem = new FitResponseCompressed();
            scoreCompressed.measurements_results.add(compressedItem);
        }

        for (int i = 0; i < score.measurements_results.size(); i++) {
            FitResponse item = score.measurements_results.get(i);
            FitResponseCompressed compressedItem = scoreCompressed.measurements_results.get(i);
            compressedItem.value_name = item.value_name;
            compressedItem.result_message1 = item.result_message;
        }
        name1.setText(score.size_name);

        if (scores.size() > 1) {
            SizeScoreResponse score2 = scores.get(1);

            // Index i addresses rows created from the first size, so the second size's
            // measurements are matched to rows by position, not by name.
            for (int i = 0; i < score2.measurements_results.size(); i++) {
                FitResponse item = score2.measurements_results.get(i);
                FitResponseCompressed compressedItem = scoreCompressed.measurements_results.get(i);
                compressedItem.result_message2 = item.result_message;
            }

            name2.setText(score2.size_name);
            name2.setVisibility(View.VISIBLE);
        } else {

            // With a single size, the second label is hidden, and result_message2 stays as the row
            // was built.
            name2.setVisibility(View.GONE);
        }
        return scoreCompressed;
    }

    private void openIntent() {
    }


    /**
     * Empty or null sizes go to handleError instead of updating the views. Otherwise the update
     * runs on the UI thread, because it touches views and the drawable.
     */
    private void processScoreResponse(ScoreLookupResponse scoreResponse) {
        final ArrayList<SizeScoreResponse> sizeScores = scoreResponse.sizes;

        if (sizeScores != null && sizeScores.size() > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    fitArrays.clear();
                    fitArrays.addAll(sizeScores);

                    // Converts the score to a whole number by truncation. For example, 87.6
                    // becomes 87.
                    displayScore(Float.valueOf(sizeScores.get(0).size_score).intValue(),
                            sizeScores.get(0).score_message);
                    showData();
                }
            });

        } else {
            handleError(1, getString(R.string.size_score_empty));
        }
    }

    /**
     * Shows the message and code in a toast. For example, code 1 gives "<message>:1".
     */
    private void handleError(int errorCode, String message) {
        ToastHelper.toastMe((message + ":" + errorCode), getActivity(), false);
    }


    /**
     * Chooses how the ring shows a score. A score of 100 hides the info panel. A score of -1 shows
     * a question mark with no animation. A score of 0 uses ZERO mode, and any other score uses
     * DIGIT mode; both of these animate.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void displayScore(int score, String message) {

        if(score == 100){
            linInfo.setVisibility(View.GONE);
        }else{
            linInfo.setVisibility(View.VISIBLE);
        }

        // maxProgress is set to the score itself, including -1.
        drawable.maxProgress = score;
        if (score == -1) {
            drawable.mode = CircularProgressDrawableWithIndicators.MODE.QUESTION_MARK;
        } else {
            if (score == 0) {
                drawable.mode = CircularProgressDrawableWithIndicators.MODE.ZERO;
            } else {
                drawable.mode = CircularProgressDrawableWithIndicators.MODE.DIGIT;
            }
            prepareProgressAnimation(score);
        }
        sizeTv.setText(Html.fromHtml(message));


        drawable.invalidateSelf();
    }


    /**
     * Animates the ring fill and the displayed number together from 0. The duration is
     * proportional to the score: 1500ms for 100, and 1200ms for 80. Negative scores clamp to 0ms.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void prepareProgressAnimation(float score) {

        int time = (int) (1500f * score / 100f);
        if (time < 0) {
            time = 0;
        }

        float circleV = score / 100f;
        // Scores of 98 and 99 fill only 0.97 of the ring. This keeps a visible gap so the ring
        // does not look full. A score of 100 gives a full 1.0.
        if (score < 100 && score > 97) {
            circleV = 0.97f;
        }

        // ObjectAnimator drives the drawable through its "circleProgress" property setter,
        // setCircleProgress. The text animation uses the "textProgress" property and runs from 0
        // to the raw score, not the 0–1 fraction.
        ObjectAnimator animator = ObjectAnimator.ofFloat(drawable, "circleProgress", 0.0f, circleV);
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(drawable, "textProgress", 0.0f, score);

        animator.setDuration(time);
        textAnim.setDuration(time);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(time);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(animator, textAnim);
        set.start();


        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.e("update", String.valueOf(animation.getAnimatedValue()));
            }
        });

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("animation", "starteD");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("animation", "ended");

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

    }


}
