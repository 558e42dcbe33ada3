/*
 * Shows the short result of a lookup: a coloured ring behind the person's photo and a two-part
 * message. onCreateView binds the views and reads the handler's last ScoreLookupResponse. The
 * response sets the ring colour from lazy_result_type and loads the person image from the handler.
 * The message is then split into a top line and a remaining text.
 */
package com.zennovan.betterone.fragment.scannerresult;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.views.RingDrawable;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.SquareLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LazyScannerResultFragment extends BaseScannerResultFragment {


    @Bind(R.id.circle_container)
    SquareLayout circleContainer;

    @Bind(R.id.head_img)
    RoundImageView headImg;

    @Bind(R.id.tv_top)
    TextView tvTop;

    @Bind(R.id.tv_bottom)
    TextView tvBottom;


    View v;

    public static LazyScannerResultFragment newInstance(ComparisonHandler comparisonHandler) {
        LazyScannerResultFragment fragment = new LazyScannerResultFragment();
        fragment.createFragment(comparisonHandler, "试衣结果");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_scanner_result_lazy, container, false);
        ButterKnife.bind(this, v);

        processResultResponse(((ScoreLookupResponse) comparisonHandler.getLastCaller().result.result));
        setListeners();
        return v;
    }

    public void processResultResponse(ScoreLookupResponse response) {
        processScoreResponse(response);
    }

    @SuppressLint("ResourceAsColor")
    private void processScoreResponse(ScoreLookupResponse scoreResponse) {

        // A new ring is attached as the container background on each call. Its colour is then
        // chosen from the result type.
        RingDrawable ringDrawable = new RingDrawable();
        circleContainer.setBackgroundDrawable(ringDrawable);

        // Types 1 and 2 both set green and type 3 sets red. Any other type leaves the
        // RingDrawable's own default colour.
        if (scoreResponse.lazy_result_type == 1) {
            //green
            ringDrawable.setRingColor(R.color.green);
        }

        if (scoreResponse.lazy_result_type == 2) {

            ringDrawable.setRingColor(R.color.green);
        }

        if (scoreResponse.lazy_result_type == 3) {

            //red
            ringDrawable.setRingColor(R.color.red);
        }

        ringDrawable.invalidateSelf();

        // Loads the person image from the handler with the app's shared face display options.
        ImageLoader.getInstance().displayImage(comparisonHandler.getPerson().person_image, headImg, App.faceOptions);

        seperateAndDisplay(scoreResponse.lazy_message);
    }

    /**
     * Splits on newlines. The first line goes to the top text, and every later line goes to the
     * bottom text with a newline after it. For example, "A\nB\nC" gives "A" and "B\nC\n". A
     * message without a newline leaves the bottom text empty.
     */
    private void seperateAndDisplay(String message) {

        String messages[] = message.split("\n");
        String first = messages[0];
        StringBuilder secondB = new StringBuilder();
        for (int i = 1; i < messages.length; i++) {

            secondB.append(messages[i] + "\n");
        }

        displayScore(first, secondB.toString());

    }


    private void displayScore(String message1, String message2) {

        tvTop.setText(message1);
        tvBottom.setText(message2);

    }


    private void setListeners() {

    }

    private void updateViews() {

    }
}
