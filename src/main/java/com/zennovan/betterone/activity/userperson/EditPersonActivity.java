/*
 * Lets the user edit a person's name, gender, birth date, avatar, top and bottom sizes and a list
 * of body measurements, then saves the changes to the server. The static starters make sure the
 * Person has its details loaded, fetching them behind a loading dialog if needed, and then start
 * this activity for a result with the Person as a serializable extra. onCreate reads that Person,
 * and displayPerson wires views whose listeners write each edit straight into its fields. The
 * finish button sends the Person through ApiHelper, together with any cropped avatar path left by
 * the pick-and-crop flow in onActivityResult. A successful save or delete updates the shared
 * person list in PersonRequestHelper and sets INTENT_RESULT_PERSON_CHANGED as the result before
 * finishing.
 */
package com.zennovan.betterone.activity.userperson;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.UpdatePersonResponse;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.Models.retrofitresponse.person.PersonMeasurement;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ApiHelper;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.PersonCallback;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.dialog.DatePickerDialogFragment;
import com.zennovan.betterone.views.dialog.LoadingDialog;
import com.zennovan.betterone.views.dialog.YesNoDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.tsengvn.typekit.TypekitContextWrapper;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity handles the birth-date result itself in onDateSet, and it passes itself to
 * DatePickerDialogFragment.newInstance when the date field is tapped.
 */
public class EditPersonActivity extends BaseActivity implements
        DatePickerDialog.OnDateSetListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_dob)
    TextView tvDob;
    @Bind(R.id.tv_right)
    TextView tvOk;
    @Bind(R.id.tv_left)
    TextView tvCancel;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.head_image)
    RoundImageView headImage;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.tv_male)
    TextView tvMale;
    @Bind(R.id.tv_female)
    TextView tvFemale;
    @Bind(R.id.lin_gender)
    LinearLayout linGender;
    @Bind(R.id.textView3)
    TextView textView3;
    @Bind(R.id.lin_name)
    LinearLayout linName;

    @Bind(R.id.textView6)
    TextView textView6;
    @Bind(R.id.tv_delete)
    TextView tvDelete;

    /**
     * The Person being edited. Every view listener changes it in place, sendUpdate uploads it, and
     * deletePerson removes it from the shared list.
     */
    private Person person;
    /**
     * Local file path of a cropped avatar that has not been uploaded yet, or null if there is
     * none. handleCrop sets it, and a successful update clears it so the same image is not sent
     * again.
     */
    private String newImagePath;

    @Bind(R.id.tv_up)
    TextView tvUp;
    @Bind(R.id.tv_down)
    TextView tvDown;


    @Bind(R.id.lin_measurement_container)
    LinearLayout linMeasurementContainer;

    /**
     * Without details, the activity starts only once getDetails reports back. The extra holds the
     * original person object rather than the listener's p, so getDetails must fill in that same
     * object. If the fetch fails, a toast is shown and nothing is launched.
     */
    public static void startWithPerson(final Person person, final Activity activity) {
        if (!person.hasDetails) {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            person.getDetails(new Person.PersonDetailsListener() {
                @Override
                public void obtainDetails(Person p) {
                    activity.startActivityForResult(new Intent(activity, EditPersonActivity.class).putExtra("person", person), App.INTENT_CODE_PERSON_EDIT);
                    loadingDialog.dismiss();
                }

                @Override
                public void failed(TypeResult typeResult) {
                    ToastHelper.toastError(typeResult, activity);
                    loadingDialog.dismiss();
                }

                @Override
                public void failed(RetrofitError retrofitError) {
                    ToastHelper.toastRetrofitError(activity, retrofitError);
                    loadingDialog.dismiss();
                }
            });
        } else {
            activity.startActivityForResult(new Intent(activity, EditPersonActivity.class).putExtra("person", person), App.INTENT_CODE_PERSON_EDIT);
        }
    }

    /**
     * Fetches the current user's own person through PersonRequestHelper, then goes through
     * startWithPerson so its details are loaded before editing.
     */
    public static void startWithPersonSelector(final BaseActivity activity) {
        PersonRequestHelper.getInstance().getUserPerson(new PersonCallback() {
            @Override
            public void success(Person person) {
                startWithPerson(person, activity);
            }

            @Override
            public void typeError(TypeResult typeResult) {
                // not logged in: retry after login
                if (typeResult.getType() == TypeResult.RESPONSE_INVALID_TOKEN) {
                    // The runnable re-runs the whole selector, so the person fetch is retried once
                    // login completes. The error toast below is still shown for every error type,
                    // including this one.
                    activity.setNeedRunnableAfterLogin(new Runnable() {
                        @Override
                        public void run() {
                            startWithPersonSelector(activity);
                        }
                    });
                }
                ToastHelper.toastError(typeResult, activity);
            }

            @Override
            public void retrofitError(RetrofitError retrofitError) {
                ToastHelper.toastRetrofitError(activity, retrofitError);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result defaults to cancelled, so Cancel or Back reports no change. Only a successful
        // update or delete replaces it with INTENT_RESULT_PERSON_CHANGED.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_edit_person);
        // The bind must come after setContentView and before any bound field is touched. onDestroy
        // undoes it.
        ButterKnife.bind(this);
        tvTitle.setText("用户信息");
        btnBack.setVisibility(View.GONE);
        tvOk.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);

        tvOk.setText("完成");
        tvCancel.setText("取消");

        // The Person arrives through the intent's Bundle, so it is a separate instance from the
        // object the caller passed in. Edits reach the shared list only when sendUpdate puts this
        // instance there.
        person = (Person) getIntent().getSerializableExtra("person");
        displayPerson();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the top and bottom sizes are required before saving. No other field is
                // checked here, so an empty name or empty measurements still get sent.
                if(StringUtils.isEmpty(tvUp.getText()) || StringUtils.isEmpty(tvDown.getText())) {
                    ToastHelper.toastMe("常穿码数必填才可以保存哦", activity, false);
                } else {
                    sendUpdate(person);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crop.pickImage(EditPersonActivity.this);
            }
        });
    }

    /**
     * Shows a loading dialog and uploads the person plus any new image. On success it swaps the
     * person into the shared list, marks the result as changed, and re-fetches the details before
     * finishing. Every failure path dismisses the dialog and leaves the activity open.
     */
    private void sendUpdate(final Person person) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ApiHelper.updatePersonMeasurements(person, newImagePath, new retrofit.Callback<TypeResult<UpdatePersonResponse>>() {
            @Override
            public void success(TypeResult<UpdatePersonResponse> typeResult, Response response) {
                if (typeResult.isSuccessAndHasData()) {
                    // The server's returned URL replaces person_image only when a new image was
                    // part of this request.
                    if (newImagePath != null) {
                        person.person_image = typeResult.result.url;
                        ImageLoader.getInstance().displayImage(person.person_image, headImage, App.faceOptions);
                        newImagePath = null;
                    }
                    // The edited copy replaces the list entry at the same index, so the list order
                    // is kept. The list must hold an entry equal to person, because indexOf
                    // returns -1 otherwise and remove(-1) throws.
                    int i = PersonRequestHelper.getInstance().getPersons().indexOf(person);
                    PersonRequestHelper.getInstance().getPersons().remove(i);
                    PersonRequestHelper.getInstance().getPersons().add(i, person);
                    setResult(App.INTENT_RESULT_PERSON_CHANGED);

                    // Resetting hasDetails makes getDetails fetch fresh data from the server. The
                    // activity finishes only after that fetch succeeds. If it fails, the result is
                    // already set to changed but the screen stays open.
                    person.hasDetails = false;
                    person.getDetails(new Person.PersonDetailsListener() {
                        @Override
                        public void obtainDetails(Person p) {
                            loadingDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void failed(TypeResult typeResult) {
                            loadingDialog.dismiss();
                            ToastHelper.toastError(typeResult, activity);
                        }

                        @Override
                        public void failed(RetrofitError retrofitError) {
                            ToastHelper.toastRetrofitError(activity, retrofitError);
                            loadingDialog.dismiss();
                        }
                    });

                } else {
                    loadingDialog.dismiss();
                    ToastHelper.toastError(typeResult, EditPersonActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingDialog.dismiss();
                ToastHelper.toastRetrofitError(EditPersonActivity.this, retrofitError);
            }
        });
    }

    /**
     * Fills every view from person and attaches the listeners that write edits back into it. The
     * delete button is shown or hidden last.
     */
    private void displayPerson() {
        createMeasurementViews(person);

        ImageLoader.getInstance().displayImage(person.person_image, headImage, App.faceOptions);

        //设置player生日
        if (!StringUtils.isEmpty(person.person_DOB) && !person.person_DOB.equals("0000/00/00")) {
            // An empty DOB or the all-zero date "0000/00/00" both count as no birth date, so the
            // field is left blank.
            tvDob.setText(person.person_DOB);
        } else {
            tvDob.setText("");
        }

        //设置player name
        etName.setEnabled(true);
        etName.setText(person.person_name);
        // Copies every text change into person_name right away, so sendUpdate always sees the
        // current name without reading the view.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                person.person_name = etName.getText().toString();
            }
        });
        setGender(person.person_gender);
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching gender clears the bottom size. The finish button then refuses to save
                // until a new bottom size is picked; the top size is kept.
                setGender(Person.MALE);
                tvDown.setText("");
            }
        });

        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGender(Person.FEMALE);
                tvDown.setText("");
            }
        });

        tvUp.setText(StringUtils.isEmpty(person.getPerson_up_lazy()) ? "" : person.getPerson_up_lazy());

        tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildPicker lists the top-size options. The tapped index which is looked up
                // again in the same list to get the stored value, which is then echoed to the
                // view.
                Utils.buildPicker(EditPersonActivity.this, person.getLazyArrayUPArrayList(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        person.setPerson_up_lazy(person.getLazyArrayUPArrayList().get(which));
                        tvUp.setText(person.getPerson_up_lazy());
                    }
                });
            }
        });


        tvDown.setText(StringUtils.isEmpty(person.getPerson_down_lazy()) ? "" : person.getPerson_down_lazy());

        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Works the same way as the top-size picker, using the bottom-size list.
                Utils.buildPicker(EditPersonActivity.this, person.getLazyArrayDOWNArrayList(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        person.setPerson_down_lazy(person.getLazyArrayDOWNArrayList().get(which));
                        tvDown.setText(person.getPerson_down_lazy());
                    }
                });
            }
        });
        tvDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(EditPersonActivity.this);
                datePickerDialogFragment.show(getSupportFragmentManager(), "");
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The person is deleted only when the dialog's OK button is tapped.
                YesNoDialog yesNoDialog = new YesNoDialog(activity, R.style.SimpleDialog);
                yesNoDialog.show();
                yesNoDialog.txtDesc.setText("确定要删除用户吗？");
                yesNoDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletePerson();
                    }
                });


            }
        });

        // Deleting is hidden for the user's own person and for any person whose can_delete flag is
        // false.
        if (person.person_isme || !person.can_delete) {
            tvDelete.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
        }
    }

    private void deletePerson() {
        // The request body is a form-encoded string built from the login token and person_id. On
        // success the person is removed from the shared list, the result is marked changed, and
        // the activity finishes. A non-success status shows an error toast and keeps the screen
        // open.
        App.getApiClient().getService().deletePerson(Utils.getTypedInput("token=" + LoginManager.getRequestToken() + "&person_id=" + person.person_id), new CallbackWithDialog<TypeResult<EmptyResponse>>(this) {
            @Override
            public void onSuccess(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                if (emptyResponseTypeResult.isSuccess()) {
                    ToastHelper.toastMe("删除成功", EditPersonActivity.this, true);
                    PersonRequestHelper.getInstance().getPersons().remove(person);
                    setResult(App.INTENT_RESULT_PERSON_CHANGED);
                    finish();
                } else {
                    ToastHelper.toastError(emptyResponseTypeResult, EditPersonActivity.this);
                }
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                ToastHelper.toastRetrofitError(EditPersonActivity.this, retrofitError);
            }
        });

    }

    /**
     * Any value other than Person.MALE is treated as female, including unknown values. The gender
     * must not be null, because equals is called on it. The selected button is coloured with the
     * theme colour and the other is greyed.
     */
    private void setGender(String gender) {
        if (gender.equals(Person.MALE)) {
            person.person_gender = Person.MALE;
            tvMale.setBackgroundColor(getResources().getColor(R.color.theme_main));
            tvMale.setTextColor(getResources().getColor(R.color.theme_white));
            tvFemale.setBackgroundColor(getResources().getColor(R.color.soft_grey));
            tvFemale.setTextColor(getResources().getColor(R.color.text_darkgrey));
        } else {
            person.person_gender = Person.FEMALE;
            tvFemale.setBackgroundColor(getResources().getColor(R.color.theme_main));
            tvFemale.setTextColor(getResources().getColor(R.color.theme_white));
            tvMale.setBackgroundColor(getResources().getColor(R.color.soft_grey));
            tvMale.setTextColor(getResources().getColor(R.color.text_darkgrey));
        }
    }

    private void createMeasurementViews(Person p) {
        // Clearing the container first means repeated calls rebuild the rows instead of adding
        // duplicates. Each measurement gets one inflated row.
        linMeasurementContainer.removeAllViews();
        for (final PersonMeasurement personMeasurement : p.getPerson_measurements()) {
            LinearLayout measurementRel = (LinearLayout) getLayoutInflater().inflate(R.layout.include_edit_info_bar, null);
            TextView tvMeasurementName = ((TextView) measurementRel.findViewById(R.id.tv_title));
            final EditText etMeasurementValue = ((EditText) measurementRel.findViewById(R.id.et_data));
            ImageView ivHelp = (ImageView) measurementRel.findViewById(R.id.iv_help);
            // The watcher is attached before the setText calls below, so each of those writes is
            // parsed back into measurement_value.
            bindToValue(etMeasurementValue, personMeasurement);
            tvMeasurementName.setText(personMeasurement.measurement_name + "");

            // A value of 0 or below, including the -1 used for empty or unparseable input, shows
            // an empty field. Worked example: value 72.5 with unit text cm gives "72.5" and then
            // "72.5cm" (no space), which the watcher parses back to 72.5.
            if (personMeasurement.measurement_value > 0) {
                etMeasurementValue.setText(personMeasurement.measurement_value + "");
                etMeasurementValue.setText(etMeasurementValue.getText().toString().replace(personMeasurement.measurement_unit_type.text, ""));
                etMeasurementValue.setText(etMeasurementValue.getText().toString() + personMeasurement.measurement_unit_type.text);
            } else {
                etMeasurementValue.setText("");
            }

            etMeasurementValue.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // The help icon appears when at least one of the male or female image links is set.
            // INVISIBLE, rather than GONE, keeps its space so the rows stay aligned.
            if (StringUtils.isEmpty(personMeasurement.measurement_image_link_female) && StringUtils.isEmpty(personMeasurement.measurement_image_link_male)) {
                ivHelp.setVisibility(View.INVISIBLE);
            } else {
                ivHelp.setVisibility(View.VISIBLE);
                ivHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gender is read at click time, so a gender toggled after the rows
                        // were built is still passed on.
                        MeasurementHelpActivity.startWithMeasurement(personMeasurement, person.person_gender, EditPersonActivity.this);
                    }
                });
            }
            linMeasurementContainer.addView(measurementRel);
        }
    }

    /**
     * Keeps measurement_value in sync with the text and shows the unit only while the field is not
     * focused.
     */
    private void bindToValue(final EditText editText, final PersonMeasurement measurement) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {
                    try {
                        // The unit text is stripped before parsing. For example, "72.5 cm" becomes
                        // "72.5 " after the replace and 72.5 after trim. Empty or non-numeric text
                        // stores -1, which the display code shows as an empty field.
                        measurement.measurement_value = Double.valueOf(s.toString().replace(measurement.measurement_unit_type.text, "").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        measurement.measurement_value = -1;
                    }
                } else {
                    measurement.measurement_value = -1;
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = editText.getText().toString();
                // Gaining focus strips the unit so only the number is edited, for example "72.5cm"
                // becomes "72.5". Losing focus writes the captured text plus a space and the unit,
                // for example "72.5" becomes "72.5 cm". Both writes pass through the watcher,
                // which parses the value again.
                if (hasFocus) {
                    editText.setText(text.replace(measurement.measurement_unit_type.text, "").trim());
                } else {
                    editText.setText(text.replace(measurement.measurement_unit_type.text, "").trim());
                    editText.setText(!StringUtils.isEmpty(text) ? text + " " + measurement.measurement_unit_type.text : "");
                }
            }
        });
    }

    private void beginCrop(Uri source) {
        // Both crop entry points write a square crop to the same cache file, cropped.jpg, so each
        // crop overwrites the one before.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        new Crop(source).output(outputUri).asSquare().start(this);
    }

    private void beginCrop(Bitmap bitmap) {
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        // Used when the picker returned a bitmap instead of a Uri.
        new Crop(bitmap, this).output(outputUri).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri imageURI = Crop.getOutput(result);
            if (imageURI != null) {
                // Memory and disk caching are switched off for this preview. Since the file name
                // never changes, a cached entry for the same URI could otherwise show an earlier
                // crop.
                DisplayImageOptions displayOption = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ic_face).delayBeforeLoading(0)
                        .showImageForEmptyUri(R.drawable.ic_face)
                        .showImageOnFail(R.drawable.ic_face).cacheInMemory(false)
                        .cacheOnDisk(false).considerExifParams(false)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                ImageLoader.getInstance().displayImage("file://" + imageURI.getPath(), headImage, displayOption);

                // The path is only stored here. The upload happens later, when the user taps the
                // finish button and sendUpdate runs.
                newImagePath = imageURI.getPath();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop.RESULT_ERROR carries the error in the result intent, and its message is shown
            // as a toast.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Typekit so the configured fonts are applied to this
        // activity's views.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK and crop-error results are handled. A pick is acted on only when it is OK, while
        // a crop result goes to handleCrop in both cases. super is called in every case.
        if (resultCode == RESULT_OK || resultCode == Crop.RESULT_ERROR) {
            if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {
                        beginCrop(data.getData());
                    } else if (data.getExtras().get("data") != null) {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        if (bitmap != null) {
                            beginCrop(bitmap);
                        }
                    } else {
                        ToastHelper.toastMe(getString(R.string.error_loading_image), this, false);
                    }
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                if (data != null) {
                    handleCrop(resultCode, data);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear starts at zero, so 1 is added, and no zero padding is done. For example,
        // 1990, 0, 5 becomes "1990/1/5". The value is stored in person_DOB as well as shown.
        String date = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
        tvDob.setText(date);
        person.person_DOB = date;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings after the superclass has finished tearing down.
        ButterKnife.unbind(this);
    }
}
