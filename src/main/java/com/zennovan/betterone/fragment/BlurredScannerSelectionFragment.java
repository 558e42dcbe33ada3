/*
 * Shows a full-screen picker where the user chooses a clothing category, type version and
 * elasticity from a size policy, and passes the choice to a listener. onCreateView binds the
 * views, sets up the Taobao jump button and a one-shot layout listener, then loads the policy
 * through fetchBlurredPolicy. The loaded policy goes to handlerPolicy and setPersonMale, which
 * picks the male or female list, and resetWheelView then builds three NumberPickers. Each choice
 * cascades down: setSelectedMain refills the type picker and calls setTypeMiddle, whose chosen
 * type refills the elasticity picker through setElasticityMiddle. The three selected* fields are
 * the shared state that the OK button reads.
 */
package com.zennovan.betterone.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredElasticity;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredMain;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredPolicyResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredType;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerApi;
import com.zennovan.betterone.helper.scanner.call.SearchWithTaobaoUrlCall;
import com.zennovan.betterone.helper.websitemanager.WebsiteManager;
import com.zennovan.betterone.interfaces.BlurredSelectionListener;
import com.zennovan.betterone.interfaces.Caller;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.AutoResizeTextView;
import com.zennovan.betterone.views.CircularDrawable;
import com.zennovan.betterone.views.SquareLayoutHeight;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlurredScannerSelectionFragment extends DialogFragment {
    @Bind(R.id.main)
    TextView tvMain;
    @Bind(R.id.type)
    TextView tvType;
    @Bind(R.id.elasticity)
    TextView tvElasticity;
    @Bind(R.id.wv_container)
    LinearLayout linWV;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.lin_circle)
    SquareLayoutHeight linCircle;
    @Bind(R.id.tv_size)
    AutoResizeTextView tvSize;
    @Bind(R.id.lin_circle_parent)
    RelativeLayout linCircleParent;
    @Bind(R.id.image_person)
    ImageView imagePerson;
    @Bind(R.id.lin_top)
    LinearLayout linTop;
    @Bind(R.id.tv_ma)
    TextView tvMa;
    @Bind(R.id.btn_jump)
    ImageButton btnJump;
    /**
     * Person whose gender picks the policy list when blurred has no person_gender.
     */
    Person person;
    /**
     * The three pickers are created again on every resetWheelView call, so old references become
     * stale after a gender switch.
     */
    NumberPicker wvCat;
    NumberPicker wvType;
    NumberPicker wvElas;
    /**
     * Lookup result that seeds the initial category, type and elasticity; it may be null, and
     * every use checks for that first.
     */
    GetIdFromUrlResponse.Blurred blurred;
    private ComparisonHandler comparisonHandler;
    /**
     * Current choice at each level. Each is set only through its setSelected* method, which also
     * updates the label and refills the picker one level down.
     */
    private BlurredMain selectedMain;
    private BlurredType selectedBlurredType;
    private BlurredElasticity selectedBlurredElasticity;
    /**
     * Either the male or the female list of App.blurredPolicyResponseCached. Which list it is
     * decides the gender sent on OK and the target of the gender toggle. It stays null until the
     * policy is loaded.
     */
    private ArrayList<BlurredMain> policy;
    private BlurredSelectionListener listener;
    /**
     * Fallback names for each level when no id from blurred matches. The type and elasticity
     * listeners overwrite them, so a user's type or elasticity name is preferred again after the
     * category changes.
     */
    private String catCenter = "T恤";
    private String typeCenter = "合身";
    private String elasCenter = "微弹";

    /**
     * The arguments go in a Bundle, so a fragment that the system recreates from saved state gets
     * its blurred, person, handler and listener back in onCreate.
     */
    public static BlurredScannerSelectionFragment newInstance(GetIdFromUrlResponse.Blurred blurred, Person p, BlurredSelectionListener listener, ComparisonHandler handler) {
        BlurredScannerSelectionFragment f = new BlurredScannerSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("blurred", blurred);
        args.putSerializable("person", p);
        args.putSerializable("handler", handler);
        args.putSerializable("listener", listener);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four values come from the Bundle filled in newInstance; a missing key gives null
        // here.
        blurred = (GetIdFromUrlResponse.Blurred) getArguments().getSerializable("blurred");
        person = (Person) getArguments().getSerializable("person");
        comparisonHandler = (ComparisonHandler) getArguments().getSerializable("handler");
        listener = (BlurredSelectionListener) getArguments().getSerializable("listener");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content, and
        // onCreateDialog runs before that happens.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = d.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag, so only the transparent background shows around the
        // content.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        //for full screen size
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With dialog mode off, the inflated view serves as ordinary fragment content, and the
        // getShowsDialog branch in onActivityCreated is skipped.
        setShowsDialog(false);
        final View v = inflater.inflate(R.layout.activity_blurred_policy, container, false);
        ButterKnife.bind(this, v);
        setStyle(STYLE_NORMAL, R.style.blurred_selection_dialog);
        tvTitle.setText("依依推荐尺码");
        tvRight.setVisibility(View.VISIBLE);
        // CircularDrawable draws the round background behind the suggested size.
        linCircle.setBackground(new CircularDrawable());
        // Hidden unless the loop below finds a Taobao call and the Taobao package is installed.
        btnJump.setVisibility(View.GONE);
        // The jump button is shown only when the comparison came from the web view. Because the
        // loop walks backwards, the first matching Taobao call it meets is the latest one, and
        // the loop stops there.
        if (comparisonHandler.activitySource == ComparisonHandler.ActivitySource.WEBVIEW) {
            //start from last caller
            for (int i = comparisonHandler.callables.size() - 1; i >= 0; i--) {
                final Caller call = comparisonHandler.callables.get(i);
                if (call instanceof SearchWithTaobaoUrlCall) {
                    // If the Taobao package is missing, the loop does not break and goes on to
                    // earlier calls. The same check fails for each of them, so the button stays
                    // gone.
                    if (Utils.checkIfTaobaoPackageExists()){
                        btnJump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WebsiteManager.openUrl(((SearchWithTaobaoUrlCall) call).url,getActivity());
                            }
                        });
                        // Visibility follows the showShoppingIcon flag of the website manager that
                        // matches the call's url.
                        btnJump.setVisibility(WebsiteManager.getManagerFromUrl(((SearchWithTaobaoUrlCall) call).url).showShoppingIcon?View.VISIBLE:View.GONE);
                        break;
                    }
                }
            }
        }
        // The mode is chosen on the first global layout, once the views have been measured. The
        // listener then removes itself, so later layouts do not run it again.
        ViewTreeObserver vto = v.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (blurred != null) {
                    // An empty message leaves the text from the layout in place.
                    if (!StringUtils.isEmpty(blurred.message))
                        tvMessage.setText(blurred.message);
                    // A non-empty suggested size switches to the animated size display; a null
                    // blurred or a missing size both fall to noDataMode.
                    if (!StringUtils.isEmpty(blurred.suggest_size)) {
                        suggestSizeMode();
                    } else
                        noDataMode();
                } else {
                    noDataMode();
                }
                // The listener removal method was renamed in API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                } else {
                    v.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder is made on each click, so each alert is independent.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                // With no category selected (policy not loaded, or an empty list), a click does
                // nothing. The checks run in order: the category-name check first, then the
                // elasticity-name check, and only then the full result. For example, a category
                // with the first special name shows the alert whatever elasticity is chosen.
                if (selectedMain != null) {
                    if (selectedMain.category_name.equals("哈伦裤")) {
                        dialog.setMessage("请选择常穿码数哟！");
                        dialog.setTitle("哈伦裤");
                        dialog.show();
                    } else if (selectedBlurredElasticity != null && selectedBlurredElasticity.elasticity_name.equals("超弹")) {
                        dialog.setTitle("超弹面料服装");
                        dialog.setMessage("请选择常穿码数哟！");
                        dialog.show();
                    } else if (selectedMain != null && selectedBlurredElasticity != null && selectedBlurredType != null) {
                        GetIdFromUrlResponse.Blurred result = new GetIdFromUrlResponse.Blurred();
                        // Gender comes from whether the current list equals the male list of the
                        // cached policy; anything else counts as female.
                        result.person_gender = App.blurredPolicyResponseCached.male.equals(policy) ? Person.MALE : Person.FEMALE;
                        result.category_id = selectedMain.category_id;
                        result.type_version_id = selectedBlurredType.type_version_id;
                        result.elasticity_id = selectedBlurredElasticity.elasticity_id;
                        // The listener gets a new Blurred carrying only the gender and the three
                        // chosen ids.
                        listener.selected(result);
                    }
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reference comparison: if the current list is not the male list, the toggle
                // switches to male, and otherwise to female.
                setPersonMale(policy != App.blurredPolicyResponseCached.male);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        // The buttons stay unclickable until the policy is loaded and the pickers are built.
        // resetWheelView enables them again. This comes after the listeners, since setting a
        // listener makes a view clickable.
        enableButtons(false);
        fetchBlurredPolicy();

        return v;
    }

    private void setCircleData() {
        tvSize.setText("adsasda");
    }

    /**
     * Each switch sets the label, swaps the policy list and rebuilds all pickers, which brings the
     * selections back to the blurred ids or the remembered names.
     */
    private void setPersonMale(boolean male) {
        if (male) {
            tvRight.setText("男装");
            policy = App.blurredPolicyResponseCached.male;
            resetWheelView();
        } else {
            tvRight.setText("女装");
            policy = App.blurredPolicyResponseCached.female;
            resetWheelView();
        }
    }

    private void suggestSizeMode() {
        // Top bar takes the theme colour, and the message turns white to stay readable on it.
        linTop.setBackgroundColor(getResources().getColor(R.color.theme_main));
        // The circle, size text and unit label start hidden; each one is made visible in its
        // animation's onAnimationStart, so it appears as its fade begins.
        linCircle.setVisibility(View.GONE);
        tvSize.setVisibility(View.GONE);
        tvMa.setVisibility(View.GONE);
        linCircleParent.setVisibility(View.VISIBLE);
        // The empty-string concatenation turns the upper-cased suggested size into the displayed
        // text.
        tvSize.setText("" + blurred.suggest_size.toUpperCase());
        imagePerson.setVisibility(View.GONE);
        tvMessage.setTextColor(getResources().getColor(R.color.text_white));

        AlphaAnimation circleAnimation = new AlphaAnimation(0.0f, 1.0f);
        circleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        circleAnimation.setDuration(300);
        //animation for suggest
        AlphaAnimation suggestSizeAnimation = new AlphaAnimation(0.0f, 1.0f);
        suggestSizeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        suggestSizeAnimation.setDuration(300);
        AlphaAnimation tvMaAlphaAnim = new AlphaAnimation(0, 1.0f);
        tvMaAlphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        tvMaAlphaAnim.setDuration(300);
        // Slides the unit label from one of its own widths to the left back to its resting place.
        TranslateAnimation tvMaTransAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        tvMaTransAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        tvMaTransAnim.setDuration(300);
        circleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                linCircle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        suggestSizeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                tvSize.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        // With false, each child animation keeps its own interpolator; the set runs the fade and
        // the slide together on tvMa.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(tvMaAlphaAnim);
        animationSet.addAnimation(tvMaTransAnim);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                tvMa.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        // The Handler is bound to the thread running the layout listener, and the three animations
        // start together half a second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (linCircle == null) return; // the view was destroyed meanwhile
                linCircle.startAnimation(circleAnimation);
                tvSize.startAnimation(suggestSizeAnimation);
                tvMa.startAnimation(animationSet);
            }
        }, 500);
    }

    private void noDataMode() {
        // Transparent top bar, red message and the person image in place of the size circle.
        linTop.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvMessage.setTextColor(getResources().getColor(R.color.red));
        linCircleParent.setVisibility(View.GONE);
        imagePerson.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers the case where no dialog window exists; otherwise the window is
        // stretched to the full screen on every start.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView turns dialog mode off, so this runs only if dialog mode is turned on again
        // later.
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Rebuilds the three pickers from the current policy and seeds the selection. The category is
     * resolved first, and that refills the lower pickers through the setSelected* chain. The ids
     * in blurred are then turned into remembered names, the picker positions are set, the buttons
     * are enabled, and only then are the change listeners attached.
     */
    private void resetWheelView() {
        String[] mainNames = getMainNames();
        wvCat = new NumberPicker(getActivity());
        wvType = new NumberPicker(getActivity());
        wvElas = new NumberPicker(getActivity());
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Weight 1 on each picker makes the three pickers share the container width equally.
        mParam.weight = 1;
        mParam.setMargins(0, 0, 0, 0);
        LinearLayout.LayoutParams mParam2 = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mParam2.weight = 1;
        mParam2.setMargins(0, 0, 0, 0);
        LinearLayout.LayoutParams mParam3 = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mParam3.weight = 1;
        mParam3.setMargins(0, 0, 0, 0);
        wvCat.setLayoutParams(mParam);
        wvType.setLayoutParams(mParam2);
        wvElas.setLayoutParams(mParam3);
        wvCat.setBackgroundColor(getResources().getColor(R.color.transparent));
        wvType.setBackgroundColor(getResources().getColor(R.color.transparent));
        wvElas.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Drops the previous pickers, so repeated gender switches do not pile them up.
        linWV.removeAllViews();
        linWV.addView(wvCat);
        linWV.addView(wvType);
        linWV.addView(wvElas);
        // Stops the first child of each picker from taking focus in touch mode.
        wvCat.getChildAt(0).setFocusableInTouchMode(false);
        wvElas.getChildAt(0).setFocusableInTouchMode(false);
        wvType.getChildAt(0).setFocusableInTouchMode(false);
        // Only the category picker shows the marker.
        wvCat.showMarker = true;
        wvCat.setWrapSelectorWheel(true);
        wvElas.setWrapSelectorWheel(true);
        wvType.setWrapSelectorWheel(true);
        // Five rows of each wheel are visible at once.
        wvCat.setSelectorWheelItemCount(5);
        wvType.setSelectorWheelItemCount(5);
        wvElas.setSelectorWheelItemCount(5);
        // An empty policy list leaves the picker empty; setCategoryMiddle then clears the
        // selection.
        if (mainNames.length > 0) {
            wvCat.setDisplayedValues(mainNames);
            wvCat.setMinValue(0);
            wvCat.setMaxValue(mainNames.length - 1);
        }
        //set to middle
        setCategoryMiddle();
        // setCategoryMiddle has already run the full cascade. These loops copy the names that
        // match the blurred ids into typeCenter and elasCenter. For example,
        // blurred.type_version_id 7 matching a type named X sets typeCenter to X, so X is
        // preferred again after a category change.
        if (selectedMain != null) {
            if (blurred != null && blurred.type_version_id != 0) {
                for (BlurredType t : selectedMain.type_version) {
                    if (t.type_version_id == blurred.type_version_id) {
                        typeCenter = t.type_version_name;
                    }
                }
            }
            if (blurred != null && blurred.elasticity_id != 0) {
                //try to set to blurred elasticity
                for (BlurredElasticity elas : selectedBlurredType.elasticity) {
                    if (elas.elasticity_id == blurred.elasticity_id) {
                        elasCenter = elas.elasticity_name;
                    }
                }
            }
            // indexOf finds the position of the selected category in policy, which matches its
            // picker position because getMainNames keeps list order.
            wvCat.setValue(policy.indexOf(selectedMain));
            wvCat.invalidate();
            // Runs type resolution a second time, now that the category picker shows the chosen
            // category.
            setTypeMiddle();
            if (selectedBlurredType != null) {
                wvType.setValue(selectedMain.type_version.indexOf(selectedBlurredType));
                wvType.invalidate();
                setElasticityMiddle();
                if (selectedBlurredElasticity != null) {

                }
            }
        }
        // Enabled only after the pickers are built, so OK and the toggle cannot act on a policy
        // that is only partly set up.
        enableButtons(true);
        wvCat.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The picker index maps straight to the policy entry, so the cascade refills type
                // and elasticity for the new category.
                setSelectedMain(policy.get(newVal));
            }
        });
        wvType.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The name is stored before the type is selected, so the next category change
                // tries to keep a type with this name.
                typeCenter = selectedMain.type_version.get(newVal).type_version_name;
                setSelectedBlurredType(selectedMain.type_version.get(newVal));
            }
        });
        wvElas.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Remembers the elasticity name in the same way, for the next type or category
                // change.
                elasCenter = selectedBlurredType.elasticity.get(newVal).elasticity_name;
                setSelectedBlurredElasticity(selectedBlurredType.elasticity.get(newVal));
            }
        });
    }

    private void enableButtons(boolean enable) {
        // Only clickability changes; the views stay visible and keep their look.
        btnOk.setClickable(enable);
        tvRight.setClickable(enable);
        tvElasticity.setClickable(enable);
        tvMain.setClickable(enable);
        tvType.setClickable(enable);
    }

    private void fetchBlurredPolicy() {
        // The policy is cached in the static App.blurredPolicyResponseCached, so only the first
        // opening goes to the network and later ones load it at once.
        if (App.blurredPolicyResponseCached == null) {
            ScannerApi.getBlurredList(new CallbackWithDialog<TypeResult<BlurredPolicyResponse>>(getActivity()) {


                @Override
                public void onSuccess(TypeResult<BlurredPolicyResponse> blurredPolicyResponseTypeResult, Response response) {
                    if (blurredPolicyResponseTypeResult.isSuccessAndHasData()) {
                        // The result is cached before the view check, so a later opening can use
                        // it even if this view is gone.
                        App.blurredPolicyResponseCached = blurredPolicyResponseTypeResult.result;
                        // The policy may arrive after the view was destroyed; it is kept for the next opening.
                        if (tvRight != null) handlerPolicy();
                    } else {
                        // On a failed or empty result only a toast appears; the buttons stay
                        // unclickable because resetWheelView never runs.
                        ToastHelper.toastError(blurredPolicyResponseTypeResult, getActivity());
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    ToastHelper.toastRetrofitError(getActivity(), error);
                }
            });
        } else {
            // Cached policy: the pickers are built straight away, inside onCreateView.
            handlerPolicy();
        }
    }

    private void handlerPolicy() {
        if (App.blurredPolicyResponseCached != null) {
            // A gender on blurred wins; otherwise the person's gender is used.
            if (blurred == null || StringUtils.isEmpty(blurred.person_gender)) {
                setPersonMale(person.isMale());
            } else {
                setPersonMale(Person.isMale(blurred.person_gender));
            }
        }
    }

    private String[] getMainNames() {
        // Names are kept in policy order, so picker index i means policy.get(i).
        String result[] = new String[policy.size()];
        for (int i = 0; i < policy.size(); i++) {
            result[i] = policy.get(i).category_name;
        }
        return result;
    }

    private void setCategoryMiddle() {
        try {
            // The first category is selected before the searches, so a search with no match keeps
            // it. This call already runs the whole type and elasticity cascade, even when a match
            // below replaces it.
            setSelectedMain(policy.get(0));
            // An id of 0 counts as no id. For example, with categories A (id 1) and B (id 2) and
            // blurred.category_id 2, B is selected.
            if (blurred != null && blurred.category_id != 0) {
                for (BlurredMain cat : policy) {
                    if (cat.category_id == blurred.category_id) {
                        setSelectedMain(cat);
                        return;
                    }
                }
            }
            // Next, the category named catCenter is tried.
            for (BlurredMain cat : policy) {
                if (cat.category_name.equals(catCenter)) {
                    setSelectedMain(cat);
                    return;
                }
            }

        } catch (Exception e) {
            // For example, an empty policy makes get(0) throw, and the selection is then cleared.
            e.printStackTrace();
            setSelectedMain(null);
        }
    }

    /**
     * Resolution order: matching elasticity id, then the remembered name, then the first
     * elasticity. The catch also falls back to the first elasticity, which itself throws on an
     * empty list.
     */
    private void setElasticityMiddle() {
        try {
            if (blurred != null && blurred.elasticity_id != 0) {
                // The list is searched for the elasticity whose id matches blurred.
                for (BlurredElasticity elas : selectedBlurredType.elasticity) {
                    if (elas.elasticity_id == blurred.elasticity_id) {
                        setSelectedBlurredElasticity(elas);
                        // The picker position is set to the index of the match in the elasticity
                        // list, which is the picker's display order.
                        wvElas.setValue(selectedBlurredType.elasticity.indexOf(selectedBlurredElasticity));
                        return;
                    }
                }
            }
            for (BlurredElasticity elas : selectedBlurredType.elasticity) {
                if (elas.elasticity_name.equals(elasCenter)) {
                    setSelectedBlurredElasticity(elas);
                    wvElas.setValue(selectedBlurredType.elasticity.indexOf(selectedBlurredElasticity));
                    return;
                }
            }
            setSelectedBlurredElasticity(selectedBlurredType.elasticity.get(0));
            wvElas.setValue(0);
        } catch (Exception e) {
            setSelectedBlurredElasticity(selectedBlurredType.elasticity.get(0));
        }

    }

    private void setTypeMiddle() {
        try {
            // Same order as for elasticity: matching type id first, then the type named
            // typeCenter, then the first type. Each match also moves the type picker.
            if (blurred != null && blurred.type_version_id != 0) {

                for (BlurredType type : selectedMain.type_version) {
                    if (type.type_version_id == blurred.type_version_id) {
                        setSelectedBlurredType(type);
                        // Selecting the type first refills the elasticity picker, and then the
                        // type picker is moved to the matching index.
                        wvType.setValue(selectedMain.type_version.indexOf(selectedBlurredType));
                        return;
                    }
                }
            }
            for (BlurredType type : selectedMain.type_version) {
                if (type.type_version_name.equals(typeCenter)) {
                    setSelectedBlurredType(type);
                    wvType.setValue(selectedMain.type_version.indexOf(selectedBlurredType));
                    return;
                }
            }
            // No id or name matched, so the first type is used.
            setSelectedBlurredType(selectedMain.type_version.get(0));
            wvType.setValue(0);
        } catch (Exception e) {
            setSelectedBlurredType(selectedMain.type_version.get(0));
        }

    }

    private void setSelectedMain(BlurredMain selectedMain) {
        // A null category only resets the label; the type picker keeps its old values and
        // selection.
        this.selectedMain = selectedMain;
        if (selectedMain != null) {
            tvMain.setText(selectedMain.category_name);
            // The type names are taken in list order, which the type picker displays.
            String[] nameTypes = selectedMain.getTypeArrayNames();
            // NumberPicker indexes its displayed values over its whole range, so the old values
            // are cleared before the range changes and the new ones set after it.
            wvType.setDisplayedValues(null);
            wvType.setMinValue(0);
            // The range follows the name count; for example, three names give values 0 to 2.
            wvType.setMaxValue(nameTypes.length - 1);
            wvType.setDisplayedValues(nameTypes);
            wvType.invalidate();
            // Picks the type for the new category, which then cascades to elasticity.
            setTypeMiddle();
        } else {
            tvMain.setText("选择");
        }

    }

    private void setSelectedBlurredType(BlurredType selectedBlurredType) {
        // Same pattern one level down: label, elasticity picker values, then elasticity
        // resolution.
        this.selectedBlurredType = selectedBlurredType;
        if (selectedBlurredType != null) {
            tvType.setText(selectedBlurredType.type_version_name);
            String[] elasArray = selectedBlurredType.getElasticityArrayNames();
            wvElas.setDisplayedValues(null);
            wvElas.setMinValue(0);
            // The elasticity range follows the name count in the same way; for example, four names
            // give values 0 to 3.
            wvElas.setMaxValue(elasArray.length - 1);
            wvElas.setDisplayedValues(elasArray);
            wvElas.invalidate();
            // Picks the elasticity for the new type.
            setElasticityMiddle();
        } else {
            tvType.setText("选择");
        }

    }

    private void setSelectedBlurredElasticity(BlurredElasticity selectedBlurredElasticity) {
        // The last level of the cascade: it updates only the label and refills no picker.
        this.selectedBlurredElasticity = selectedBlurredElasticity;
        if (selectedBlurredElasticity != null) {
            tvElasticity.setText(selectedBlurredElasticity.elasticity_name);
        } else {
            tvElasticity.setText("选择");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the posted animation Runnable and the policy callback check
        // for this and do nothing.
        ButterKnife.unbind(this);
    }
}
