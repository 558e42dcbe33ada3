/*
 * Dialog that collects a name, gender and date of birth and passes them to an
 * OnPersonCreatedListener. onCreate sets the layout. show binds the views, resets gender to male,
 * and records the starting birth-date text as the marker for "no date chosen". Save shows a toast
 * for each missing value, and only when the name is non-empty and the date has changed does it
 * dismiss and call the listener. The date comes from a DatePickerDialogFragment, which needs the
 * context to be a FragmentActivity.
 */
package com.zennovan.betterone.views.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.StringUtils;

public class NewPersonDialog extends Dialog {

	Context context;
    /**
     * Set only by the three-argument constructor; Save calls it when the input is valid.
     */
    OnPersonCreatedListener listener;

    @Bind(R.id.et_name) EditText etName;

    @Bind(R.id.tv_male) TextView tvMale;
    @Bind(R.id.tv_female) TextView tvFemale;

    @Bind(R.id.btn_save) Button btnSave;

    @Bind(R.id.tv_dob) TextView tvDob;

    @Bind(R.id.btn_cancel) Button btnCancel;

    /**
     * Passed to the listener on save; setGender keeps it in step with the highlighted option.
     */
    String gender = Person.MALE;
	
	public NewPersonDialog(Context context) {
		super(context);
		this.context = context;
	}

	public NewPersonDialog(Context context, int theme, OnPersonCreatedListener listener) {
		super(context, theme);
		this.context = context;
        this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_new_person);
	}

	@Override
	public void show() {
		super.show();
        // Bound after super.show, because the first show runs onCreate, which sets the layout
        // these ids are found in.
        ButterKnife.bind(this);

        setGender(Person.MALE);
        // Save compares against this snapshot; unchanged text means no date was picked.
        final String originDob = tvDob.getText().toString();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two checks run independently, so both toasts can appear on one press.
                if (etName.getText().toString().equals("")) {
                    ToastHelper.toastMe("用户名不能为空", (Activity)context, false);
                }

                if (tvDob.getText().toString().equals(originDob)) {
                    ToastHelper.toastMe("请选择生日", (Activity)context, false);
                }

                // The dialog is dismissed before the listener runs, using the values still held in
                // the views.
                if (!StringUtils.isEmpty(etName.getText().toString()) && !tvDob.getText().toString().equals(originDob)) {
                    NewPersonDialog.this.dismiss();
                    NewPersonDialog.this.listener.onPersonCreated(etName.getText().toString(), gender, tvDob.getText().toString());
                }
            }
        });

        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGender(Person.MALE);
            }
        });

        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGender(Person.FEMALE);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewPersonDialog.this.dismiss();
            }
        });

        tvDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialogFragment fragment = DatePickerDialogFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence +1; year 2000, month 0, day 5 gives
                        // "2000/1/5", with no zero padding.
                        String date = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                        tvDob.setText(date);
                    }
                });
                // Uses the support fragment manager, so context must be a FragmentActivity.
                fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "");
            }
        });
	}

    /**
     * Highlights the chosen option with the theme color and white text and greys the other. Any
     * value other than MALE highlights female.
     */
    private void setGender(String gender) {
        this.gender = gender;

        if (gender.equals(Person.MALE)) {
            tvMale.setBackgroundColor(context.getResources().getColor(R.color.theme_main));
            tvMale.setTextColor(context.getResources().getColor(R.color.theme_white));

            tvFemale.setBackgroundColor(context.getResources().getColor(R.color.soft_grey));
            tvFemale.setTextColor(context.getResources().getColor(R.color.text_darkgrey));
        } else {
            tvFemale.setBackgroundColor(context.getResources().getColor(R.color.theme_main));
            tvFemale.setTextColor(context.getResources().getColor(R.color.theme_white));

            tvMale.setBackgroundColor(context.getResources().getColor(R.color.soft_grey));
            tvMale.setTextColor(context.getResources().getColor(R.color.text_darkgrey));
        }
    }

    /**
     * dob arrives as the "year/month/day" text built by the date picker.
     */
    public interface OnPersonCreatedListener {
        public void onPersonCreated(String name, String gender, String dob);
    }
}
