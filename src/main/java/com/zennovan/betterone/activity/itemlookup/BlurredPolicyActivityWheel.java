/*
 * Lets the user pick a category, a type version and an elasticity on three linked wheels, then
 * posts the choice and opens a result screen. onCreate reads the passed selection and person id,
 * then loadPolicy fetches the per-gender option tree. Once the person or the person selector
 * settles the gender, setGender picks the male or female list and buildPickers rebuilds the
 * wheels. Choices cascade: picking a category refills the type wheel, and picking a type refills
 * the elasticity wheel. Controls stay unclickable until the wheels exist, so no handler runs
 * against a null list.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.BlurredPolicy.BlurredElasticity;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.BlurredPolicy.BlurredMain;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.BlurredPolicy.BlurredPolicyResponse;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.BlurredPolicy.BlurredResponse;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.BlurredPolicy.BlurredType;
import com.zennovan.betterone.Models.retrofitresponse.Person.Person;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.app.LoginManager;
import com.zennovan.betterone.app.PersonRequestHelper;
import com.zennovan.betterone.helpers.CallbackWithDialog;
import com.zennovan.betterone.helpers.ScannerResultHelpers;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.utils.Utils;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlurredPolicyActivityWheel extends BaseActivity {
    @InjectView(R.id.btn_back)
    ImageButton btnBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.btn_right)
    ImageButton btnRight;
    @InjectView(R.id.main)
    TextView tvMain;
    @InjectView(R.id.type)
    TextView tvType;
    @InjectView(R.id.elasticity)
    TextView tvElasticity;
    @InjectView(R.id.wv_container)
    LinearLayout linWV;
    @InjectView(R.id.btn_ok)
    Button btnOk;
    @InjectView(R.id.tv_message)
    TextView tvMessage;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_left)
    TextView tvLeft;

    /**
     * Category list for the current gender. It is the very list object from policyResponse, which
     * lets the code tell the gender by comparing it against policyResponse.male.
     */
    ArrayList<BlurredMain> mains;

    /**
     * Recreated on every buildPickers call; the old instances are dropped when the container is
     * cleared.
     */
    NumberPicker mainPicker;
    NumberPicker typePicker;
    NumberPicker elasticityPicker;


    /**
     * Current chain of picks. Each level is looked up inside the one above it, so when a parent is
     * null the restore methods leave the levels below it null too.
     */
    BlurredType selectedType;
    BlurredMain selectedMain;
    BlurredElasticity selectedElasticity;

    ScannerResultHelpers scannerHelper;
    /**
     * Optional preselection passed in by the launcher; its non-zero ids and its gender override
     * the default names below.
     */
    GetIdFromUrlResponse.Blurred blurredSelection;
    BlurredPolicyResponse policyResponse ;
    /**
     * -1 when no extra was given, which makes loadPolicy show the person selector instead of
     * fetching a person.
     */
    int personId;


    /**
     * Fallback names matched when no preselected id applies. The type and elasticity names are
     * overwritten with each user pick, so switching gender or category keeps the same type and
     * elasticity where the new list has them; the category name stays fixed.
     */
    private String defaultCategoryName="T恤";
    private String defaultTypeName="合身";
    private String defaultElasticityName="微弹";

    /**
     * Starts with request code 8400, which onActivityResult checks before passing a result of 8000
     * on to this screen's caller.
     */
    public static void launchForResult(GetIdFromUrlResponse.Blurred body, Activity activity, int person_id){
        activity.startActivityForResult(new Intent(activity,BlurredPolicyActivityWheel.class).putExtra("blurred", body).putExtra("person_id", person_id), 8400);
    }
    public static void launch(GetIdFromUrlResponse.Blurred body, Activity activity, int person_id){
        activity.startActivity(new Intent(activity,BlurredPolicyActivityWheel.class).putExtra("blurred",body).putExtra("person_id",person_id));
    }

    /**
     * Reads policyResponse, so it may only run after the policy has loaded. It records the gender
     * globally, labels the toggle and rebuilds the wheels from that gender's list.
     */
    final void setGender(boolean male)
    {

        if(male)
        {
            App.currentGender = Person.MALE;
            tvRight.setText("男装");
            mains=policyResponse.male;
            buildPickers();
        }
        else
        {
            App.currentGender = Person.FEMALE;
            tvRight.setText("女装");
            mains=policyResponse.female;
            buildPickers();

        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent)
    {
          super.onActivityResult(requestCode,resultCode,intent);
          // Forwards the result intent unchanged and closes, so a result coming back up the chain
          // reaches whoever launched this screen; other codes are ignored.
          if ( requestCode==8400 && resultCode==8000)
          {
              setResult(8000,intent);
              finish();
          }
    }



    /**
     * tvRight toggles the gender and btnOk submits; both read mains and policyResponse, so they
     * stay disabled until buildPickers has run.
     */
    private void setControlsEnabled(boolean enabled)
    {
          btnOk.setClickable(enabled);
          tvTitle.setClickable(enabled);
          tvElasticity.setClickable(enabled);
          tvMain.setClickable(enabled);
          tvType.setClickable(enabled);
          tvRight.setClickable(enabled);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurred_policy);
        ButterKnife.inject(this);
        tvTitle.setText("无码对比");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("");
        scannerHelper = new ScannerResultHelpers(this);

        blurredSelection = (GetIdFromUrlResponse.Blurred)getIntent().getSerializableExtra("blurred");
        personId = getIntent().getIntExtra("person_id", -1);
        scannerHelper.setPersonId(personId);

        // The message is set only when present; otherwise the layout's own text stays.
        if(blurredSelection!=null &&!StringUtils.isEmpty(blurredSelection.message)){
            tvMessage.setText(blurredSelection.message);
        }

        // Asynchronous: the gender and the wheels are set in its callbacks, not here.
        loadPolicy();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(BlurredPolicyActivityWheel.this);
                // Two cases block submission with a dialog instead: a particular category name,
                // checked first, and then a particular elasticity name. Each check needs a
                // non-null selection.
                if(selectedMain!=null&&selectedMain.category_name.equals("哈伦裤")){
                    builder.setMessage("请选择常穿码数哟！");
                    builder.setTitle("哈伦裤");
                    builder.show();


                }else if (selectedElasticity!=null&&selectedElasticity.elasticity_name.equals("超弹")){
                    builder.setTitle("超弹面料服装");
                    builder.setMessage("请选择常穿码数哟！");

                    builder.show();
                }
                else{
                    // All three picks are needed; otherwise a message is shown and nothing is
                    // sent.
                    if(selectedMain!=null&&selectedElasticity!=null&&selectedType!=null){

                        // The gender is derived from which list is in use, not from the toggle
                        // label: mains equal to policyResponse.male sends MALE.
                        String body = "token="+LoginManager.getToken()+"&person_gender="+ (policyResponse.male.equals(mains)?Person.MALE:Person.FEMALE)+
                                "&person_id="+(scannerHelper.getPersonId())+ "&category_id="+ selectedMain.category_id+"&type_version_id="+
                                selectedType.type_version_id+"&elasticity_id="+selectedElasticity.elasticity_id;
                        App.getInstance().getApi().blurred(Utils.buildRequestBody(body),new Callback<TypeResult<BlurredResponse>>() {
                            @Override
                            public void success(TypeResult<BlurredResponse> blurredResponseTypeResult, Response response){
                                if ( blurredResponseTypeResult.isSuccessAndHasData() )
                                {
                                    // A non-null calling activity means this screen was started
                                    // for a result, so the result screen is started for a result
                                    // too and its reply comes back through onActivityResult.
                                    if(BlurredPolicyActivityWheel.this.getCallingActivity()!=null){
                                        BlurredResultActivity.startForResult(blurredResponseTypeResult.result,BlurredPolicyActivityWheel.this);
                                    }else{
                                        BlurredResultActivity.start(blurredResponseTypeResult.result,BlurredPolicyActivityWheel.this);
                                    }
                                }
                                else if ( blurredResponseTypeResult.getType() == 20700 || blurredResponseTypeResult.getType()==20204)
                                {
                                    ScannerNoResultActivity.start(BlurredPolicyActivityWheel.this,scannerHelper.getPersonId());
                                }
                                else
                                {
                                    Utils.showResultError(blurredResponseTypeResult,BlurredPolicyActivityWheel.this);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Utils.showNetworkError(BlurredPolicyActivityWheel.this, error);
                            }
                        });
                    }else{
                        Utils.showMessage("请选择一个用户", BlurredPolicyActivityWheel.this);
                    }
                }

            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the gender: if the male list is showing, false switches to female;
                // otherwise it switches to male.
                setGender(!mains.equals(policyResponse.male));
            }
        });
        // After the listeners, since setting a listener makes a view clickable again.
        setControlsEnabled(false);


    }

    /**
     * A gender passed in the selection wins over the chosen person's; dismissing the selector with
     * no choice falls back to male.
     */
    final void selectPerson()
    {
        scannerHelper.showPersonSelector(new PersonSelectorListener() {
            @Override
            public void onNothingSelected() {
                setGender(true);
            }

            @Override
            public void onPersonSelected(Person person) {
              if(blurredSelection!=null &&!StringUtils.isEmpty(blurredSelection.person_gender)){
                  setGender(Person.isMale(blurredSelection.person_gender));
              }else{
                  setGender(person.isMale());
              }
            }
        });
    }

    /**
     * Needs mains set first. Rebuilds all three wheels from scratch, fills the category wheel,
     * restores the cascade of picks, then enables the controls and attaches the listeners.
     */
    private void buildPickers()
    {
        String[] names = getMainNames();
        mainPicker=new NumberPicker(this);
        typePicker=new NumberPicker(this);
        elasticityPicker=new NumberPicker(this);

        // Three separate but identical params with weight 1, so the wheels share the row width
        // equally.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight=1;
        lp.setMargins(2, 0, 2, 0);
        LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.weight=1;
        lp2.setMargins(2, 0, 2, 0);
        LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp3.weight=1;
        lp3.setMargins(2, 0, 2, 0);






        mainPicker.setLayoutParams(lp);
        typePicker.setLayoutParams(lp2);
        elasticityPicker.setLayoutParams(lp3);

        linWV.removeAllViews();
        linWV.addView(mainPicker);
        linWV.addView(typePicker);
        linWV.addView(elasticityPicker);
        mainPicker.getChildAt(0).setFocusableInTouchMode(false);
        elasticityPicker.getChildAt(0).setFocusableInTouchMode(false);
        typePicker.getChildAt(0).setFocusableInTouchMode(false);


        mainPicker.showMarker=true;
        mainPicker.setWrapSelectorWheel(true);

        elasticityPicker.setWrapSelectorWheel(true);

        typePicker.setWrapSelectorWheel(true);
        // Three rows are visible on the type and elasticity wheels; the category wheel keeps the
        // picker's own count.
        typePicker.setSelectorWheelItemCount(3);
        elasticityPicker.setSelectorWheelItemCount(3);






        // An empty list leaves the wheel empty; restoreMainSelection then catches the failed
        // get(0) and clears the selection.
        if (names.length > 0) {
            mainPicker.setDisplayedValues(names);
            mainPicker.setMinValue(0);
            mainPicker.setMaxValue(names.length-1);
        }
        restoreMainSelection();

        // restoreMainSelection may leave selectedMain null, and wheel positions are synced only
        // down the levels that have a selection. Example: mains [A, B, C] with B restored moves
        // the category wheel to index 1.
        if (selectedMain!=null)
        {
            mainPicker.setValue(mains.indexOf(selectedMain));
            mainPicker.invalidate();

            restoreTypeSelection();

            if (selectedType!=null)
            {
                typePicker.setValue(selectedMain.type_version.indexOf(selectedType));
                typePicker.invalidate();

                restoreElasticitySelection();
                if(selectedElasticity!=null){
                }
            }
        }
                // Enabled even when nothing was selected, so the gender toggle still works with an
                // empty list.
                setControlsEnabled(true);


                // Listeners are attached after the initial values are set. Each one maps the wheel
                // index straight into the current list, so the wheel ranges must match the list
                // sizes, which selectMain and selectType keep.
                mainPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                {
                    @Override
                    public void onValueChange(NumberPicker picker,int oldVal,int newVal)
                    {
                        selectMain(mains.get(newVal));
                    }
                });


                typePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                {
                    @Override
                    public void onValueChange(NumberPicker picker,int oldVal,int newVal)
                    {
                        // Relies on selectedMain being the category whose types filled this wheel.
                        selectType(selectedMain.type_version.get( newVal ));
                    }
                });


                elasticityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                {
                    @Override
                    public void onValueChange(NumberPicker picker,int oldVal,int newVal)
                    {
                        selectElasticity(selectedType.elasticity.get( newVal ));
                    }
                });








    }

    /**
     * On success it stores the tree, then settles the gender: through the selector when there is
     * no person id, otherwise by fetching the person. Failed result types and network errors only
     * show a message, leaving the wheels unbuilt and the controls disabled.
     */
    private void loadPolicy()
    {
        App.getInstance().getApi().blurredPolicy(new CallbackWithDialog<TypeResult<BlurredPolicyResponse>>( this ) {
            @Override
            public void onSuccess(TypeResult<BlurredPolicyResponse> blurredPolicyResponseTypeResult, Response response)
            {
                if ( blurredPolicyResponseTypeResult.isSuccessAndHasData() )
                {
                    policyResponse = blurredPolicyResponseTypeResult.result;
                    if(personId==-1){
                        selectPerson();
                    }else{
                        PersonRequestHelper.getInstance().requestPerson(personId, new Callback() {
                            @Override
                            public void success(Object o, Response response) {
                                Person person=(Person)o;
                                if(blurredSelection!=null &&!StringUtils.isEmpty(blurredSelection.person_gender)){
                                    setGender(Person.isMale(blurredSelection.person_gender));
                                }else{
                                    setGender(person.isMale());
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Utils.showNetworkError(BlurredPolicyActivityWheel.this.context, error);
                            }
                        });
                    }
                }
                else
                {
                    Utils.showResultError(blurredPolicyResponseTypeResult,  BlurredPolicyActivityWheel.this);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                Utils.showNetworkError( BlurredPolicyActivityWheel.this, error );
            }
        });
    }
    /**
     * Names are in list order, so wheel index i is mains.get(i); an empty list gives an empty
     * array.
     */
    private String[] getMainNames()
    {
        String[] names = new String[mains.size()];

        for ( int i = 0; i < mains.size(); i++)
            names[i] = mains.get(i).category_name;

        return names;
    }
    /**
     * Null shows the placeholder label and leaves the remembered name as it was.
     */
    private void selectElasticity(BlurredElasticity element)
    {
        selectedElasticity = element;
        if ( selectedElasticity != null ) {
            tvElasticity.setText( selectedElasticity.elasticity_name );
            defaultElasticityName=selectedElasticity.elasticity_name;
        }
        else tvElasticity.setText( "选择" );
    }
    /**
     * Refilling the type wheel and then restoring the type runs the rest of the cascade down to
     * elasticity. A null category only changes the label; selectedType and selectedElasticity keep
     * their old values.
     */
    private void selectMain(BlurredMain main)
    {
        selectedMain = main;
        if ( selectedMain != null ) {
            tvMain.setText( selectedMain.category_name );
            String typeNames [] = selectedMain.getTypeArrayNames();
            // The old names are cleared before the range changes and the new ones set after it,
            // since the picker indexes its names over its whole range.
            typePicker.setDisplayedValues(null);
            typePicker.setMinValue(0);
            typePicker.setMaxValue(typeNames.length - 1);
            typePicker.setDisplayedValues(typeNames);
            typePicker.invalidate();


            restoreTypeSelection();

        }
        else tvMain.setText( "选择" );
    }


    private void selectType( BlurredType type )
    {
        selectedType = type;

        if ( selectedType != null ) {
            tvType.setText(selectedType.type_version_name);
            // Remembered, so a later category or gender change reselects a type with this name if
            // there is one.
            defaultTypeName=selectedType.type_version_name;
            String elasticityNames [] = selectedType.getElasticityArrayNames();

            elasticityPicker.setDisplayedValues( null );
            elasticityPicker.setMinValue( 0 );
            elasticityPicker.setMaxValue( elasticityNames.length-1 );
            elasticityPicker.setDisplayedValues( elasticityNames );
            elasticityPicker.invalidate();

            restoreElasticitySelection();
        }
        else tvType.setText( "选择" );
    }
    /**
     * Order of choice: the first category, then one whose id matches a non-zero preselected
     * category_id, else the one named defaultCategoryName; the last selectMain call wins. Example:
     * mains [A(id 5), B(id 12)] with category_id 12 selects A, then B, and stops. An empty list
     * throws at get(0), which is caught, and nothing is selected.
     */
    private void restoreMainSelection()
    {
        try {
            BlurredMain defaultCategory=mains.get(0);
            selectMain(defaultCategory);
            if ( blurredSelection != null && blurredSelection.category_id != 0 )
            {
                for (BlurredMain temp:
                        mains) {
                    if(temp.category_id==blurredSelection.category_id){
                        selectMain(temp);
                        return;
                    }
                }
            }
            for (BlurredMain temp:
                    mains) {
                if(temp.category_name.equals(defaultCategoryName)){
                    selectMain(temp);
                    return;
                }
            }
        } catch (Exception e) {
                    e.printStackTrace();
                    selectMain( null );
        }

    }

    private void restoreTypeSelection()
    {
        try {

            // Throws when selectedMain is null or has no types; the catch then clears the type and
            // shows the placeholder.
            BlurredType defaultType=selectedMain.type_version.get(0);
            selectType(defaultType);

            if ( blurredSelection != null && blurredSelection.type_version_id != 0 )
            {
                for (BlurredType temp:
                        selectedMain.type_version) {
                    if(temp.type_version_id==blurredSelection.type_version_id){
                        selectType(temp);
                        // selectType only refills the wheel below it, so the type wheel itself is
                        // positioned here.
                        typePicker.setValue( selectedMain.type_version.indexOf( temp) );
                        return;
                    }
                }
            }
            // Reached when no id was given or none matched; keeps the user's last type name across
            // category and gender changes.
            for (BlurredType temp:
                    selectedMain.type_version) {
                if(temp.type_version_name.equals(defaultTypeName)){
                    selectType(temp);
                    typePicker.setValue( selectedMain.type_version.indexOf( temp) );
                    return;
                }
            }

        } catch (Exception e) {
            selectType( null );
        }

    }
    private void restoreElasticitySelection()
    {
        try {
            // Same order as for types: the first element, then a match on a non-zero preselected
            // elasticity_id, then the remembered name. A null selectedType or an empty list lands
            // in the catch and clears the pick.
            BlurredElasticity defaultElas=selectedType.elasticity.get(0);
            selectElasticity(defaultElas);


            if ( blurredSelection != null && blurredSelection.elasticity_id != 0 )
            {
                for (BlurredElasticity temp:
                        selectedType.elasticity) {
                    if(temp.elasticity_id==blurredSelection.elasticity_id){
                        selectElasticity(temp);
                        elasticityPicker.setValue( selectedType.elasticity.indexOf( temp) );
                        return;
                    }
                }
            }
            for (BlurredElasticity temp:
                    selectedType.elasticity) {
                if(temp.elasticity_name.equals(defaultElasticityName)){
                    selectElasticity(temp);
                    elasticityPicker.setValue( selectedType.elasticity.indexOf( temp) );
                    return;
                }
            }

        } catch (Exception e) {
            selectElasticity( null );
        }

    }



}
