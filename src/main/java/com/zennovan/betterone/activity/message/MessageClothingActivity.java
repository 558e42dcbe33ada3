/*
 * Shows one message's clothing items and its brand, with a button to follow or unfollow that
 * brand. start puts a message index and a title into the Intent. onCreate looks the message up in
 * Associator.allMessages and asks it to load its extra data. Only the success callback fills the
 * grid and the brand views and attaches the follow handler. Following goes through the API, and
 * the local follow flag changes only when the reply reports success.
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

public class MessageClothingActivity extends BaseActivity {

    /**
     * The generated ViewBinder fills these fields inside onCreate, so none of them can be used
     * before ButterKnife.bind runs.
     */
    @Bind(R.id.iv_logo) ImageView ivLogo;
    @Bind(R.id.btn_follow) ImageButton btnFollow;
    @Bind(R.id.asset_grid) ClothingGridView assetGrid;
    @Bind(R.id.btn_back) ImageButton btn_Back;
    @Bind(R.id.tv_follow) TextView tv_follow;
    @Bind(R.id.tv_biaoti) TextView tv_biaoti;
    @Bind(R.id.tv_title) TextView tv_Title;

    /**
     * The index must be a valid position in Associator.allMessages when the activity is created,
     * because onCreate looks the message up by it. The title is shown in the title bar.
     */
    public static void start(Activity activity, int messageIndex, String title) {
        activity.startActivity(new Intent(activity, MessageClothingActivity.class)
                .putExtra("index", messageIndex)
                .putExtra("string",title)
        );
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_clothing);
        ButterKnife.bind(this);
        // The index comes from the extra written by start. The container is final so the anonymous
        // listener below can read it once the extra data arrives.
        final MessageContainer messageContainer = Associator.allMessages.get(getIntent().getIntExtra("index",-1));
        messageContainer.message.getExtraData(new Message.GetExtraMessageDataListener() {
            @Override
            public void success() {
                // Replaces the clothing array with the one Associator returns before the grid is
                // built, so the grid shows the returned array.
                messageContainer.message.clothings = Associator.associateClothingArray(messageContainer.message.clothings);
                assetGrid.build(messageContainer.message.clothings);
                assetGrid.notifyDataSetChanged();
                // The brand views and the follow click handler are set up only here, after the
                // extra data has loaded. On typeError or failure, only a toast is shown and the
                // follow button stays inactive.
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
        // The title comes straight from the Intent and is set at once, whether or not the message
        // data loads.
        String title = getIntent().getStringExtra("string");
        tv_Title.setText(title);

    }


    /**
     * Shows the heart drawable with its label when the brand is followed, and heart2 with the
     * other label when it is not. It runs once at setup and again after every follow reply.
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

        tv_biaoti.setText(brandItem.brand_name);

        btnFollow.setOnClickListener(new View.OnClickListener() {

            // Sends the opposite of the current flag as the requested state. For example, if
            // follow is false, the request asks to follow.
            @Override
            public void onClick(View v) {
                // 点击 关注按钮后
                App.getApiClient().getService()
                        .updateBrandFollow(LoginManager.getRequestToken(), brandItem.brand_id, ! brandItem.follow, new Callback<TypeResult<EmptyResponse>>() {
                            @Override
                            public void success(TypeResult<EmptyResponse> typeResult, Response response) {
                                // The local flag flips, and App is notified, only when the server
                                // reports success. setFollowBtn redraws from the flag either way,
                                // so a rejected request leaves the button as it was. A network
                                // failure only shows a toast and leaves both the flag and the
                                // button unchanged.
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
