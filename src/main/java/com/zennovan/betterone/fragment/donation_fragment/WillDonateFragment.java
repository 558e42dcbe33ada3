/*
 * Collects the sizes for a planned clothes donation and the donor's sex, then asks the server
 * through showAppUserDonation for a matching donation. Two check boxes act as a single choice that
 * sets sex to "1" or "0", and the confirm button checks that both size fields are non-empty before
 * sending. A result with an id goes, with the entered sizes and sex, to the WillDonateCall set
 * through setDonateResult; a result without an id but with an errMsg is shown in a dialog. The
 * listener is read only when a response arrives, so setDonateResult has to be called before then.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.ShowAppUserDonation;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WillDonateFragment extends Fragment {

    @Bind(R.id.check_boy)
    CheckBox check_boy;
    @Bind(R.id.check_girl)
    CheckBox check_girl;
    @Bind(R.id.will_donate_ok)
    Button btn_ok;
    @Bind(R.id.etwill_1)
    EditText et_clothes_bust;
    @Bind(R.id.etwill_2)
    EditText et_trousers_hips;
    @Bind(R.id.tv_donate_1)
    TextView tv_clothes_bust;
    @Bind(R.id.tv_donate_2)
    TextView tv_trousers_hips;
    private View view;
    /**
     * Starts as "0", the value the girl box sets, so sending without touching either box sends
     * "0".
     */
    private String sex = "0";
    private WillDonateCall willDonateCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.will_donate_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has bound the views.
        init();
    }

    private void init() {
        check_boy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition acts: unchecking the other box fires its listener
                // with false, which is ignored, so sex keeps the value just set, and unchecking a
                // box by hand leaves sex at its last value.
                if (isChecked) {
                    check_girl.setChecked(false);
                    sex = "1";
                }
            }
        });
        check_girl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check_boy.setChecked(false);
                    sex = "0";
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The checks run in order, so with both fields blank only the first label's
                // message appears; the dialog title is that label's text followed by a fixed
                // suffix.
                if (TextUtils.isEmpty(et_clothes_bust.getText().toString())) {
                    builder.setIcon(R.drawable.ic_round).setTitle(tv_clothes_bust.getText().toString() + "不能为空").show();
                } else if (TextUtils.isEmpty(et_trousers_hips.getText().toString())) {
                    builder.setIcon(R.drawable.ic_round).setTitle(tv_trousers_hips.getText().toString() + "不能为空").show();
                } else {
                    // Sizes are sent as the raw text of the fields, with no number parsing here.
                    App.getApiClient().getService().showAppUserDonation(
                            LoginManager.getRequestToken(),
                            et_clothes_bust.getText().toString(),
                            et_trousers_hips.getText().toString(),
                            sex,
                            new Callback<TypeResult<ShowAppUserDonation>>() {
                                @Override
                                public void success(TypeResult<ShowAppUserDonation> showAppUserDonationTypeResult, Response response) {
                                    if (showAppUserDonationTypeResult.isSuccessAndHasData()) {

                                        // An id marks a found donation; sizes and sex are re-read
                                        // at response time, so edits made while waiting are what
                                        // the listener receives.
                                        if (showAppUserDonationTypeResult.result.id != null) {
                                            ShowAppUserDonation showAppUserDonation = showAppUserDonationTypeResult.result;
                                            willDonateCall.donateResult(
                                                    showAppUserDonation.Image1,
                                                    showAppUserDonation.Image2,
                                                    showAppUserDonation.Image3,
                                                    showAppUserDonation.id,
                                                    et_clothes_bust.getText().toString(),
                                                    et_trousers_hips.getText().toString(),
                                                    sex
                                            );
                                        } else if (showAppUserDonationTypeResult.errMsg != null) {
                                            // Without an id the server's message is shown through
                                            // the builder created for this click.
                                            builder.setIcon(R.drawable.ic_round).setTitle(showAppUserDonationTypeResult.errMsg).show();
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Network or server failures show a toast rather than a
                                    // dialog.
                                    ToastHelper.toastMe("服务器异常",getActivity(),false);
                                }
                            });
                }
            }
        });

    }
    /**
     * Stores the listener that receives a found donation, replacing any earlier one.
     */
    public void setDonateResult(WillDonateCall listener){
        willDonateCall = listener;
    }

    public interface WillDonateCall {
        void donateResult(String image1, String image2, String image3, String id, String clothes_bust, String trousers_hips, String sex);
    }

}
