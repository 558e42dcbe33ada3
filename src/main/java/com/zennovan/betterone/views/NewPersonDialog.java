/*
 * Shows a dialog that collects a person's name, gender and birth date, and hands them to a
 * listener. show() lays out the views through the base class, binds them with ButterKnife, resets
 * the gender to male and wires the click handlers. Gender is kept in a field that setGender
 * updates while restyling the two gender views. The date view's text is changed by a date picker.
 * Save reports the values only when the name is non-empty and that text differs from what it
 * showed when show() ran.
 */
package com.zennovan.betterone.views;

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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.betterone.Models.retrofitresponse.Person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.utils.Utils;

public class NewPersonDialog extends Dialog {

    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.tv_male)
    TextView tvMale;
    @InjectView(R.id.tv_female)
    TextView tvFemale;
    @InjectView(R.id.btn_save)
    Button btnSave;
    @InjectView(R.id.tv_dob)
    TextView tvDob;

    Context context;
    /**
     * Set only by the three-argument constructor; the save handler calls it after dismissing the
     * dialog.
     */
    OnPersonCreatedListener listener;

    public NewPersonDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NewPersonDialog(Context context, int themeResId, OnPersonCreatedListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Holds the choice passed to the listener; show() resets it to male each time the dialog
     * opens.
     */
    String gender = Person.MALE;

    /**
     * Needs the views bound, so it only works once show() has run.
     */
    final void setGender(String gender) {
        this.gender = gender;

        // Any value other than Person.MALE takes the female branch. The chosen option gets
        // theme_blue with theme_white text, and the other gets blue with text_darkgrey.
        if (gender.equals(Person.MALE)) {
            tvMale.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
            tvMale.setTextColor(context.getResources().getColor(R.color.theme_white));
            tvFemale.setBackgroundColor(context.getResources().getColor(R.color.blue));
            tvFemale.setTextColor(context.getResources().getColor(R.color.text_darkgrey));
        } else {
            tvFemale.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
            tvFemale.setTextColor(context.getResources().getColor(R.color.theme_white));
            tvMale.setBackgroundColor(context.getResources().getColor(R.color.blue));
            tvMale.setTextColor(context.getResources().getColor(R.color.text_darkgrey));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_person);
    }

    @Override
    public void show() {
        super.show();

        // Binding must follow super.show(), which creates the dialog and sets the layout on first
        // display; before that, the ids have no views to resolve.
        ButterKnife.inject(this);

        setGender(Person.MALE);

        // The text shown before any pick is the only sign that no date was chosen. A picked date
        // whose formatted text equals it counts as unpicked.
        final String originDob = tvDob.getText().toString();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etName.getText().toString().equals("") && tvDob.getText().toString().equals(originDob)) {
                    Utils.a("用户名不能为空", context);
                }
                if (tvDob.getText().toString().equals(originDob))
                    Utils.a("请选择生日", context);

                // The dialog closes and the listener is called only when the name is not empty
                // and a date has been picked. Otherwise only the toasts above
                // appear.
                if (!StringUtils.isEmpty(etName.getText().toString()) && !tvDob.getText().toString().equals(originDob)) {
                    dismiss();
                    listener.onPersonCreated(etName.getText().toString(), gender, tvDob.getText().toString());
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

        tvDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker fragment needs a fragment manager, so the dialog's context must be a
                // FragmentActivity, or the cast throws ClassCastException.
                DatePickerDialogFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // The month is zero-based and nothing is zero-padded, so monthOfYear 0 and
                        // dayOfMonth 7 give text ending in "/1/7".
                        String date = year + "/" + (monthOfYear+1) + "/" + dayOfMonth;
                        tvDob.setText(date);
                    }
                }).show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });
    }

    public interface OnPersonCreatedListener{
        void onPersonCreated(String name, String gender, String dob);
    }
}
