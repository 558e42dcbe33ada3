/*
 * Shows one person's profile over a blurred copy of their photo: the photo itself, name, date of
 * birth, height, weight, two summary texts, a gender icon and one row per body measurement.
 * startWithPerson passes the Person as a serializable extra. onCreate falls back to an empty
 * Person if there is none, shows a loading dialog and asks Person.getDetails for data. On success,
 * displayPerson fills the fixed views, starts two image loads and rebuilds the measurement rows
 * through buildBodydataViews; either failure callback shows a toast instead. The edit button hands
 * the current person to EditPersonActivity.
 */
package com.zennovan.betterone.activity.userperson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.Models.retrofitresponse.person.PersonMeasurement;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tsengvn.typekit.TypekitContextWrapper;

import retrofit.RetrofitError;

public class PersonActivity extends BaseActivity {



    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_right)
    ImageButton btnEdit;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.head_image)
    RoundImageView headImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_dob)
    TextView tvDob;
    @Bind(R.id.tv_height)
    TextView tvHeight;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_up)
    TextView tvUp;
    @Bind(R.id.tv_down)
    TextView tvDown;
    @Bind(R.id.img_gender)
    ImageView imgGender;
    @Bind(R.id.lin_data_container)
    LinearLayout linDataContainer;
    @Bind(R.id.rea_background)
    RelativeLayout reaBackground;

    /**
     * Kept as a field so that the details callback and the edit click both read the same instance
     * that getDetails was called on.
     */
    private Person person;

    public static void startWithPerson(Person person,Activity activity) {
        activity.startActivity(new Intent(activity, PersonActivity.class)
                .putExtra("person",person));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        // The title bar shows no text on this screen.
        tvTitle.setText("");
        // btn_right is reused as the edit button, so it is made visible and given the edit icon
        // here.
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setImageDrawable(getResources().getDrawable(R.drawable.edit));
        person = (Person) getIntent().getSerializableExtra("person");
        // Without a person extra, an empty Person is used, so getDetails and the edit button still
        // have an object to work on.
        if (person==null){
            person = new Person();
        }
        // The dialog stays up until one of the three callbacks below dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        person.getDetails(new Person.PersonDetailsListener() {
            @Override
            public void obtainDetails(Person person) {
                // Renders the activity's own person field rather than the callback argument, then
                // closes the loading dialog.
                displayPerson(PersonActivity.this.person);
                loadingDialog.dismiss();
            }

            @Override
            public void failed(TypeResult typeResult) {
                // Both failure paths leave the views unfilled and only report the error before
                // closing the dialog.
                ToastHelper.toastError(typeResult, PersonActivity.this);
                loadingDialog.dismiss();
            }

            @Override
            public void failed(RetrofitError retrofitError) {
                ToastHelper.toastRetrofitError(PersonActivity.this, retrofitError);
                loadingDialog.dismiss();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the person field as it stands at the moment of the click.
                EditPersonActivity.startWithPerson(person,PersonActivity.this);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The null check covers only the fixed views; buildBodydataViews is called after it in either
     * case.
     */
    private void displayPerson(Person person) {
        if (person != null) {
            tvDob.setText(person.person_DOB);
            double height = person.getPerson_measurements().getMeasurementByVarName("person_height").measurement_value;
            double weight = person.getPerson_measurements().getMeasurementByVarName("person_weight").measurement_value;
            // A value of -1 is shown as a dash. For example, a height of 172.0 reads "172.0cm",
            // and -1 reads "-cm".
            tvHeight.setText((height == -1? "-" : height) + "cm");
            tvWeight.setText((weight == -1? "-" : weight) + "kg");
            tvName.setText(person.person_name);
            tvUp.setText(person.getPerson_up_lazy());
            tvDown.setText(person.getPerson_down_lazy());
            // The head image and the blurred background are two separate loads of the same URL.
            // App.faceOptions applies only to the head image load.
            ImageLoader.getInstance().displayImage(person.person_image, headImage, App.faceOptions);

            // Loads the photo off the main thread to get a bitmap for the blur, separate from the
            // head image load.
            ImageLoader.getInstance().loadImage(person.person_image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap sourceBitmap) {
                    if (sourceBitmap != null) { // a person without a photo keeps the plain background
                        Bitmap bitmap= blurBitmap(sourceBitmap);
                        Drawable bitmapDrawable =new BitmapDrawable(bitmap);
                        reaBackground.setBackground(bitmapDrawable);
                    }
                }
            });
            // The icon follows person.isMale(): the male icon when it returns true, otherwise the
            // female one.
            imgGender.setImageDrawable(getResources().getDrawable(person.isMale() ? R.drawable.male_small : R.drawable.female_small));
        }
        buildBodydataViews(person);
    }

    /**
     * Clears the container first so that repeated calls do not stack rows. Each measurement then
     * inflates one include_info_bar row, with its name in tv_title and its value in tv_data.
     */
    private void buildBodydataViews(Person person) {

        linDataContainer.removeAllViews();
        for (PersonMeasurement personMeasurement:person.getPerson_measurements()){
            LinearLayout measurementRel = (LinearLayout) getLayoutInflater().inflate(R.layout.include_info_bar, null);
            TextView tvMeasurementName = (TextView) measurementRel.findViewById(R.id.tv_title);
            TextView tvMeasurementValue = (TextView) measurementRel.findViewById(R.id.tv_data);
            tvMeasurementName.setText(personMeasurement.measurement_name);
            String value = " - ";
            // Only positive values are printed; zero, -1 and other negatives show " - ". The unit
            // is appended either way: 65.5 with KG gives "65.5kg", 0 with CM gives " - cm", and
            // any other unit type gets no suffix.
            if (personMeasurement.measurement_value > 0) {
                value = ""+personMeasurement.measurement_value;
            }
            if (personMeasurement.measurement_unit_type == PersonMeasurement.UnitType.KG) {
                value += "kg";
            } else if (personMeasurement.measurement_unit_type == PersonMeasurement.UnitType.CM) {
                value += "cm";
            }
            tvMeasurementValue.setText(value);
            linDataContainer.addView(measurementRel);
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size holding a blurred copy of the input. The
     * input bitmap is recycled, so callers must not use it afterwards.
     */
    public Bitmap blurBitmap(Bitmap bitmap){

        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(getApplicationContext());

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the in/out Allocations with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur
        blurScript.setRadius(25.f);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        // forEach writes the blurred pixels into allOut. A radius of 25 is the largest value
        // ScriptIntrinsicBlur accepts.
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //recycle the original bitmap
        bitmap.recycle();

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();
        // A new RenderScript context is created and destroyed on every call, so each blur pays
        // that setup cost.
        return outBitmap;

    }

}
