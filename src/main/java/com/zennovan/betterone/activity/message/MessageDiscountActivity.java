/*
 * Shows one message's discount (its dates and scope), the discounted clothing items and the brand,
 * with a button to follow or unfollow that brand. start passes only a message index. onCreate
 * looks the message up in Associator.allMessages and asks it to load its extra data. Only the
 * success callback fills the grid, the date and scope texts and the brand views. The follow
 * handler is attached in setUpBrand, so it stays inactive until that load succeeds.
 */
package com.zennovan.betterone.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.BrandList;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.Message;
import com.zennovan.betterone.Models.retrofitresponse.MessageContainer;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.adapters.ClothingGridView;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.Associator;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageDiscountActivity extends BaseActivity {

    @Bind(R.id.iv_logo) ImageView ivLogo;
    @Bind(R.id.btn_follow) ImageButton btnFollow;
    @Bind(R.id.tv_start) TextView tvStart;
    @Bind(R.id.tv_duration) TextView tvDuration;
    @Bind(R.id.tv_end) TextView tvEnd;
    @Bind(R.id.asset_grid) ClothingGridView assetGrid;
    @Bind(R.id.btn_back) ImageButton btn_Back;
    @Bind(R.id.tv_biaoti) TextView tv_Biaoti;
    @Bind(R.id.tv_title) TextView tv_Title;
    @Bind(R.id.tv_follow) TextView tv_follow;

    /**
     * No title extra is sent here. The title bar text is set later from the discount scope.
     */
    public static void start(Activity activity, int messageIndex) {
        activity.startActivity(new Intent(activity, MessageDiscountActivity.class)
                .putExtra("index", messageIndex)
        );
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_discount);
        ButterKnife.bind(this);
        // The index comes from the extra written by start. The container is final so the listener
        // below can read it after loading.
        final MessageContainer messageContainer = Associator.allMessages.get(getIntent().getIntExtra("index", -1));
        messageContainer.message.getExtraData(new Message.GetExtraMessageDataListener() {
            @Override
            public void success() {

                messageContainer.message.clothings=Associator.associateClothingArray(messageContainer.message.clothings);
                assetGrid.build(messageContainer.message.discount.clothings);
                assetGrid.notifyDataSetChanged();
                // The duration, title and brand views are filled only here. On typeError or
                // failure, only a toast is shown and these views keep their layout defaults.
                setUpDuration(messageContainer);
                setUpBrand(Associator.associateBrandItem(messageContainer.message.brand));
            }

            @Override
            public void typeError(TypeResult typeResult) {
                ToastHelper.toastError(typeResult, activity);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ToastHelper.toastRetrofitError(activity, retrofitError);
            }
        });
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Needs message.discount to be loaded, which is why it runs only from the success callback.
     * The scope is printed with a percent sign after it, so a scope of 20 shows as 20%. The same
     * text goes into both the duration view and the title bar.
     */
    private void setUpDuration(MessageContainer messageContainer) {
        tvStart.setText("开始:" + messageContainer.message.discount.begin_date);
        tvEnd.setText("结束:" + messageContainer.message.discount.end_date);
        tvDuration.setText("中秋:" + messageContainer.message.discount.scope + "%");
        tv_Title.setText("中秋:" + messageContainer.message.discount.scope + "%");
    }


    /**
     * Shows the heart drawable with its label when the brand is followed, and heart2 with the
     * other label when it is not. It runs at setup and again after each follow reply.
     */
    private void setFollowBtn(BrandList.BrandItem brandItem){
        if (brandItem.follow){
            btnFollow.setBackground(getResources().getDrawable(R.drawable.heart));
            tv_follow.setText("已关注");
        }else {
            btnFollow.setBackground(getResources().getDrawable(R.drawable.heart2));
            tv_follow.setText("未关注");
        }
    }

    private void setUpBrand(final BrandList.BrandItem brandItem) {

        setFollowBtn(brandItem);

        ImageLoader.getInstance().displayImage(brandItem.brand_logo, ivLogo);

        tv_Biaoti.setText(brandItem.brand_name);

        btnFollow.setOnClickListener(new View.OnClickListener() {

            // Requests the opposite of the current flag. For example, if follow is true, the
            // request asks to unfollow.
            @Override
            public void onClick(View v) {
                // 点击 关注按钮后
                App.getApiClient().getService()
                        .updateBrandFollow(LoginManager.getRequestToken(), brandItem.brand_id, ! brandItem.follow, new Callback<TypeResult<EmptyResponse>>() {
                            @Override
                            public void success(TypeResult<EmptyResponse> typeResult, Response response) {
                                // The flag flips, and App is told the follow count changed, only
                                // on a successful result. setFollowBtn redraws from the flag
                                // either way. A network failure only shows a toast and leaves both
                                // the flag and the button unchanged.
                                if (typeResult.isSuccess()) {
                                    brandItem.follow = !brandItem.follow;
                                    App.followCountChanged();
                                }
                                setFollowBtn(brandItem);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ToastHelper.toastRetrofitError(activity, error);
                            }
                        });
            }
        });

    }

}
