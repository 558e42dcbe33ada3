/*
 * Lets the user type feedback and send it after confirming. The send button does nothing while the
 * text is empty and otherwise opens a yes/no dialog, and only that dialog's OK sends the request,
 * carrying the login token and the text as a form body. A successful result with data opens a
 * thank-you dialog whose OK closes the screen; a rejection or network error is toasted and the
 * typed text stays. Back, from the title button or the device key, finishes the activity.
 */
package com.zennovan.betterone.activity.userperson;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.SafeButton;
import com.zennovan.betterone.views.dialog.YesNoDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.report_text)
    EditText reportText;
    @Bind(R.id.report_send)
    SafeButton reportSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        // Only the title is set here; all button behaviour is wired in setListeners.
        tvTitle.setText("改进建议");
        setListeners();
    }

    private void setListeners() {
        reportSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any single character, even a space, passes; an empty field shows no dialog and
                // no message.
                if (reportText.getText().toString().length() >= 1) {
                    final YesNoDialog dialog = new YesNoDialog(activity, R.style.SimpleDialog);
                    dialog.setContentView(R.layout.dialog_yes_no);
                    dialog.show();
                    // The text view and OK button are looked up after setContentView, which
                    // supplies them from dialog_yes_no.
                    dialog.txtDesc = (TextView) dialog.findViewById(R.id.simple_dialog_text);
                    dialog.btnOK = (Button) dialog.findViewById(R.id.btn_ok);
                    dialog.txtDesc.setText(getString(R.string.confirm_send_report));
                    dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirmation closes before the request starts, so the screen
                            // stays usable while it runs.
                            dialog.dismiss();
                            // The form body is built by string concatenation; the feedback text is
                            // URL-encoded so that characters such as & or = reach the server as typed.
                            App.getApiClient().getService().appFeedback(Utils.getTypedInput("token=" + LoginManager.getRequestToken() + "&feedback=" + Uri.encode(reportText.getText().toString())),
                                    new Callback<TypeResult<EmptyResponse>>() {
                                @Override
                                public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                                    if (emptyResponseTypeResult.isSuccessAndHasData()) {
                                        // Its cancel button is hidden below, so OK is the only way
                                        // out, and it ends the screen as well as the dialog.
                                        final YesNoDialog dialog = new YesNoDialog(activity, R.style.SimpleDialog);
                                        dialog.show();
                                        dialog.txtDesc.setText("提交成功，感谢您的反馈！");
                                        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                        dialog.btnCancel.setVisibility(View.GONE);
                                    }
                                    else {
                                        // The screen and its text stay as they are, so the user
                                        // can send again.
                                        ToastHelper.toastError(emptyResponseTypeResult, activity);
                                    }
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
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, the same way as the title back button, without calling the
        // superclass.
        activity.finish();
    }
}
