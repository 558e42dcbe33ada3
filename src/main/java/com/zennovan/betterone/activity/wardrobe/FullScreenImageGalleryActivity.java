/*
 * Shows the clothing images passed in the intent extras as a swipeable full-screen pager, with a
 * row of dots marking the current image, and opens the edit screen for the clothing on show.
 * onCreate binds the views, wires the edit and back buttons, and reads the image list, clothing id
 * list and starting position before building the pager. A page listener records the clothing id of
 * each newly selected page, and clothingDetail sends that id to the server. A successful reply is
 * forwarded to AddingWardrobeActivity.
 */
package com.zennovan.betterone.activity.wardrobe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeClothingDetail;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.adapters.wardrobe.FullScreenImageGalleryAdapter;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 衣服图片查看画廊
 */
public class FullScreenImageGalleryActivity extends BaseActivity {

    /**
     * Clothing ids indexed in step with mImages: the id at a page's position belongs to the
     * clothing shown on that page.
     */
    private List<String> listWardrobeClothingId;
    private List<String> mImages;

    /**
     * Starting page index from the extras; Bundle.getInt gives 0 when the key is absent.
     */
    private int mPosition;
    @Bind(R.id.vp) ViewPager mViewPager;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.btn_back) ImageButton btn_back;
    @Bind(R.id.tv_right) TextView tv_edit;
    @Bind(R.id.ll_image_full) LinearLayout dotsLayout;

    /**
     * Id of the page last selected by swiping; it stays null until the first page change, so
     * clothingDetail then falls back to the id at mPosition.
     */
    private String wardrobeClothingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_gallery);
        ButterKnife.bind(this);
        // Dismissed at the end of setUpViewPager once the adapter is set.
        waitDialog.show();

        tv_title.setText(R.string.my_wardrobe);
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setText(R.string.edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            clothingDetail();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mImages = bundle.getStringArrayList("images");
                listWardrobeClothingId = bundle.getStringArrayList("wardrobeClothingId");
                mPosition = bundle.getInt("position");
            }
        }
        setUpViewPager();
    }

    /**
     * 查衣服细节
     */
    private void clothingDetail() {
        // Uses the id recorded on the last page change, or the starting page's id if the user has
        // not swiped yet; e.g. when opened at position 2 with no swipe, it asks for
        // listWardrobeClothingId.get(2).
        App.getApiClient().getService().wardrobeClothingDetail(LoginManager.getRequestToken(), wardrobeClothingId == null ? listWardrobeClothingId.get(mPosition) : wardrobeClothingId, new Callback<TypeResult<WardrobeClothingDetail>>() {
            @Override
            public void success(TypeResult<WardrobeClothingDetail> wardrobeClothingDetailTypeResult, Response response) {
                // Only a successful result with data opens the edit screen; any other result does
                // nothing.
                if (wardrobeClothingDetailTypeResult.isSuccessAndHasData()) {
                    Intent intent = new Intent(FullScreenImageGalleryActivity.this, AddingWardrobeActivity.class);
                    intent.putExtra("pictureUrl", wardrobeClothingDetailTypeResult.result.pictureUrl);
                    intent.putExtra("wardrobeClothingId", wardrobeClothingDetailTypeResult.result.wardrobeClothingId);
                    intent.putExtra("style", wardrobeClothingDetailTypeResult.result.style);
                    intent.putExtra("occasion", wardrobeClothingDetailTypeResult.result.occasion);
                    intent.putExtra("temperature", wardrobeClothingDetailTypeResult.result.temperature);
                    intent.putExtra("boolean", true);
                    startActivity(intent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or server failure only shows a toast, and the gallery stays open.
                ToastHelper.toastMe("服务器异常", FullScreenImageGalleryActivity.this, false);
            }
        });
    }

    /**
     * 创建viewpager的动态数量小点
     *
     * @param position 图片的index
     */
    private void setCircle(int position) {
        // One dot per image; e.g. 3 images with position 1 gives the dots garden1, garden,
        // garden1.
        ImageView[] tips = new ImageView[mImages.size()];
        // Cleared first so that each page change redraws the row instead of appending more dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < tips.length; i++) {
            tips[i] = new ImageView(this);
            tips[i].setImageDrawable(getResources().getDrawable(R.drawable.garden1));
            if (i == position) {
                tips[i].setImageDrawable(getResources().getDrawable(R.drawable.garden));
            }
            dotsLayout.addView(tips[i]);
            dotsLayout.setPadding(15, 0, 0, 0);
        }
    }

    /**
     * 设置滑动图片切换
     */
    private void setUpViewPager() {
        // The adapter receives its own copy, so later changes to mImages do not reach it.
        ArrayList<String> images = new ArrayList<String>();
        images.addAll(mImages);

        FullScreenImageGalleryAdapter fullScreenImageGalleryAdapter = new FullScreenImageGalleryAdapter(images);
        mViewPager.setAdapter(fullScreenImageGalleryAdapter);
        mViewPager.addOnPageChangeListener(mViewPagerOnPageChangeListener);
        // Runs before the listener below is set, so that listener does not see the starting page;
        // the dots are first drawn and wardrobeClothingId first set on the first page change.
        mViewPager.setCurrentItem(mPosition);
        waitDialog.dismiss();
        // setOnPageChangeListener keeps a single listener apart from those added with
        // addOnPageChangeListener, so both this one and mViewPagerOnPageChangeListener receive
        // each selection.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //设置小圆点状态
                setCircle(position);

                //记录当前图片对应的衣服id
                wardrobeClothingId = listWardrobeClothingId.get(position);
                waitDialog.dismiss();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private final ViewPager.OnPageChangeListener mViewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // mViewPager is nulled by ButterKnife.unbind in onDestroy, so a late callback has to
            // check it before use.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
