/*
 * Shows help for one body measurement: its name, its description, an average range for the given
 * gender and an image. Callers start it through startWithMeasurement, which packs a serializable
 * PersonMeasurement and a gender string into the intent. onCreate reads both values back, so it
 * depends on that entry point to supply them. The gender, tested with Person.isMale, selects both
 * the male or female min/max pair and the matching image link.
 */
package com.zennovan.betterone.activity.userperson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.Models.retrofitresponse.person.PersonMeasurement;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tsengvn.typekit.TypekitContextWrapper;

public class MeasurementHelpActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    ImageButton btnRight;
    @Bind(R.id.title_container)
    RelativeLayout titleContainer;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_min_max)
    TextView tvMinMax;

    /**
     * The extras keys "measurement" and "gender" must match the keys onCreate reads. The
     * measurement travels as a Serializable extra.
     */
    public static void startWithMeasurement (PersonMeasurement measurement, String gender, Activity activity){
        activity.startActivity(new Intent(activity,MeasurementHelpActivity.class)
            .putExtra("measurement",measurement)
                .putExtra("gender",gender));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Typekit apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_help);
        // Binding right after setContentView fills the @Bind fields; any use of those fields
        // before this line would see null.
        ButterKnife.bind(this);
        tvTitle.setText("身材数据帮助");
        PersonMeasurement measurement = (PersonMeasurement) getIntent().getSerializableExtra("measurement");
        String gender = getIntent().getStringExtra("gender");
        tvName.setText(measurement.measurement_name);
        tvDesc.setText(measurement.measurement_description);
        int min,max;
        if (Person.isMale(gender)){
            min = measurement.measurement_value_min_male;
            max = measurement.measurement_value_max_male;
        }else {
            min = measurement.measurement_value_min_female;
            max = measurement.measurement_value_max_female;
        }
        // The range line is written only when at least one bound is non-zero; with min 0 and max
        // 0, tvMinMax keeps whatever text the layout gives it. For example, min 80 and max 95
        // produce text ending in "80cm - 95cm".
        if (min!=0||max!=0){
            if (Person.isMale(gender)){
                tvMinMax.setText("男 - "+measurement.measurement_name+" - 平均尺寸 : "+min+"cm - "+max+"cm");
            }else {
                tvMinMax.setText("女 - "+measurement.measurement_name+" - 平均尺寸 : "+min+"cm - "+max+"cm");

            }
        }
        Log.e("wawa","http://files.example:8080/image/drawable-mdpi/"+(Person.isMale(gender)?measurement.measurement_image_link_male:measurement.measurement_image_link_female)+".jpg");
        // The image address is a fixed prefix, then the gender's image link, then ".jpg".
        // App.messageOptions controls how the loader displays the image.
        ImageLoader.getInstance().displayImage("http://files.example:8080/image/drawable-mdpi/"+(Person.isMale(gender)?measurement.measurement_image_link_male:measurement.measurement_image_link_female)+".jpg", image, App.messageOptions);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes this screen.
                finish();
            }
        });

    }
}
