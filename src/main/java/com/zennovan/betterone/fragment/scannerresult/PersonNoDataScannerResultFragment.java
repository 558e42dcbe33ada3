/*
 * Shows a fixed result for a scan whose person has no measurements. newInstance passes the
 * ComparisonHandler and a short title to createFragment of the base class, and onCreateView later
 * reads the person's image from comparisonHandler. The two messages are fixed text, so nothing
 * here depends on the scanned item.
 */
package com.zennovan.betterone.fragment.scannerresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.views.RingDrawable;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.SquareLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Result screen for a person without body measurements: the person's photo in a red ring and a
 * note that body data is needed. The OK button set by ScannerActivityHandler opens the person's
 * data for editing.
 */
public class PersonNoDataScannerResultFragment extends BaseScannerResultFragment {

    @Bind(R.id.circle_container)
    SquareLayout circleContainer;

    @Bind(R.id.head_img)
    RoundImageView headImg;

    @Bind(R.id.tv_top)
    TextView tvTop;

    @Bind(R.id.tv_bottom)
    TextView tvBottom;

    public static PersonNoDataScannerResultFragment newInstance(ComparisonHandler comparisonHandler) {
        PersonNoDataScannerResultFragment fragment = new PersonNoDataScannerResultFragment();
        fragment.createFragment(comparisonHandler, "数据不足");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_scanner_result_lazy, container, false);
        ButterKnife.bind(this, v);

        // The ring is attached before its color is set, then invalidated so that the container
        // redraws with the new color.
        RingDrawable ringDrawable = new RingDrawable();
        circleContainer.setBackgroundDrawable(ringDrawable);
        ringDrawable.setRingColor(R.color.red);
        ringDrawable.invalidateSelf();

        // comparisonHandler must already have been set through newInstance, since the person's
        // image is read from it here.
        ImageLoader.getInstance().displayImage(comparisonHandler.getPerson().person_image, headImg, App.faceOptions);
        tvTop.setText("还没有TA的身材数据");
        tvBottom.setText("补充身材数据后，即可查看这件衣服的合身结果");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the four bound views once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }
}
