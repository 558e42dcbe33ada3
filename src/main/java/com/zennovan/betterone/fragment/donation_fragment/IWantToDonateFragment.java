/*
 * Runs the donation form. The region ids arrive as arguments, and the clothing types load from
 * childrenCategory into the type spinner. Choosing a type refills the category spinner with that
 * type's sub-categories. Picked photos are copied into cache files kept per slot in photos. commit
 * checks the region, the category and that at least one photo exists, then calls uploadPicture,
 * and only a successful upload leads to saveDonation with the form fields. types, photos and
 * photoViews are shared by the listeners, the result handler and the callbacks, which all index
 * them by position.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.Models.retrofitresponse.SubCategory;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.UploadPicture;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.donate.CityActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * "我要捐" tab of DonateActivity: region (from CityActivity, passed back through DonateActivity),
 * school, clothing type, sizes and up to three photos; the photos go to /donation/image, then the
 * form to /donation/savedonation. The user's pending donations (ToBringFragment) are shown below.
 */
public class IWantToDonateFragment extends Fragment {
    @Bind(R.id.tv_donate_region)
    TextView tv_region;
    @Bind(R.id.et_donate_school)
    EditText et_school;
    @Bind(R.id.sp_donate_type)
    Spinner sp_type;
    @Bind(R.id.sp_donate_category)
    Spinner sp_category;
    @Bind(R.id.et_donate_bust)
    EditText et_clothes_bust;
    @Bind(R.id.et_donate_sleeve)
    EditText et_clothes_sleeve_length;
    @Bind(R.id.et_donate_length)
    EditText et_clothes_length;
    @Bind(R.id.et_donate_hips)
    EditText et_trousers_hips;
    @Bind(R.id.et_donate_trousers_length)
    EditText et_trousers_length;
    @Bind(R.id.iv_donate_photo1)
    ImageView iv_photo1;
    @Bind(R.id.iv_donate_photo2)
    ImageView iv_photo2;
    @Bind(R.id.iv_donate_photo3)
    ImageView iv_photo3;
    @Bind(R.id.btn_donate_commit)
    Button btn_commit;

    /**
     * These three ids come only from the arguments. commit checks countyId alone, so an empty
     * county blocks submission even when the province and city are set.
     */
    private String provinceId;
    private String cityId;
    private String countyId;
    /**
     * Null until childrenCategory succeeds. Its order matches the type spinner's items, so a
     * spinner position indexes it directly.
     */
    private ArrayList<PrimaryCategory> types;
    /**
     * In the order iv_photo1, iv_photo2, iv_photo3, matching the photos slots and the request
     * codes 0 to 2.
     */
    private ImageView[] photoViews;
    /**
     * One cached file per slot, null while the slot is empty. A new pick for a slot replaces its
     * entry.
     */
    private File[] photos = new File[3];
    private ToBringFragment toBringFragment;

    /**
     * "city" is only the label shown in tv_region. The three ids are what commit and saveDonation
     * use.
     */
    public static IWantToDonateFragment getInstance(String provinceId, String cityId, String countyId, String city) {
        IWantToDonateFragment fragment = new IWantToDonateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("provinceId", provinceId);
        bundle.putString("cityId", cityId);
        bundle.putString("countyId", countyId);
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_i_want_to_donate, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        provinceId = getArguments().getString("provinceId");
        cityId = getArguments().getString("cityId");
        countyId = getArguments().getString("countyId");
        tv_region.setText(getArguments().getString("city"));
        tv_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens a fresh DonateActivity with the chosen region, so this one closes.
                CityActivity.opteIntent(getActivity());
                getActivity().finish();
            }
        });
        // Built here rather than at field declaration, since the bound fields are null until
        // ButterKnife.bind has run.
        photoViews = new ImageView[]{iv_photo1, iv_photo2, iv_photo3};
        for (int i = 0; i < photoViews.length; i++) {
            final int index = i;
            photoViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request code is the photo slot.
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), index);
                }
            });
        }
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs only once sp_type has items, which loadTypes adds after types is set, so
                // types is non-null here and the position indexes it. The category spinner stays
                // empty until then.
                sp_category.setAdapter(new ArrayAdapter<SubCategory>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, types.get(position).categorys));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadTypes();
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // The pending list sits in container_to_bring. The reference is kept so saveDonation can
        // give it the reset callback.
        toBringFragment = new ToBringFragment();
        getChildFragmentManager().beginTransaction().add(R.id.container_to_bring, toBringFragment).commit();
    }

    /**
     * The clothing types are the children's-clothing categories: type_id is the primary category
     * (e.g. 男童上装), category_id its sub-category.
     */
    private void loadTypes() {
        App.getApiClient().getService().childrenCategory(new Callback<TypeResult<ArrayList<PrimaryCategory>>>() {
            @Override
            public void success(TypeResult<ArrayList<PrimaryCategory>> typeResult, Response response) {
                // On an error or empty result the type spinner gets no items, so sp_category has
                // no selection and commit stops at the category check.
                if (typeResult.isSuccessAndHasData()) {
                    types = typeResult.result;
                    ArrayList<String> names = new ArrayList<>();
                    // names mirrors types one to one, so spinner positions line up with the list.
                    for (PrimaryCategory type : types) {
                        names.add(type.primary_category_name);
                    }
                    sp_type.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                } else {
                    ToastHelper.toastError(typeResult, getActivity());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.toastRetrofitError(getActivity(), error);
            }
        });
    }

    /**
     * Copies the picked image into the cache (the upload needs a file) and shows it in its slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            // Each pick gets a new, uniquely named file in the cache directory with a .jpg suffix,
            // whatever the source type.
            File file = File.createTempFile("donation", ".jpg", getActivity().getCacheDir());
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // requestCode is the slot index 0 to 2 set by the photo click listeners, so it indexes
            // both photos and photoViews.
            photos[requestCode] = file;
            ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), photoViews[requestCode]);
        } catch (IOException e) {
            // photos is only updated after a full copy, so if reading fails the slot keeps its
            // earlier file and image.
            ToastHelper.toastMe("图片读取失败", getActivity(), false);
        }
    }

    private void commit() {
        // The checks run in order and stop at the first failure, so one tap shows at most one
        // message.
        if (TextUtils.isEmpty(countyId)) {
            ToastHelper.toastMe("请选择地区", getActivity(), false);
        } else if (sp_category.getSelectedItem() == null) {
            ToastHelper.toastMe("请选择衣物类别", getActivity(), false);
        } else if (photos[0] == null && photos[1] == null && photos[2] == null) {
            ToastHelper.toastMe("请添加衣物照片", getActivity(), false);
        } else {
            // Disabled before the request so a second tap cannot start a second upload. Every
            // error path below, and both outcomes of saveDonation, enable it again.
            btn_commit.setEnabled(false);
            App.getApiClient().getService().uploadPicture(LoginManager.getRequestToken(),
                    typedFile(0), typedFile(1), typedFile(2), new Callback<TypeResult<UploadPicture>>() {
                        @Override
                        public void success(TypeResult<UploadPicture> typeResult, Response response) {
                            if (typeResult.isSuccessAndHasData()) {
                                // Only the success check on the upload result is used. The button
                                // stays disabled until saveDonation's callback returns.
                                saveDonation();
                            } else {
                                btn_commit.setEnabled(true);
                                ToastHelper.toastError(typeResult, getActivity());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            btn_commit.setEnabled(true);
                            ToastHelper.toastRetrofitError(getActivity(), error);
                        }
                    });
        }
    }

    /**
     * Sent right after the photos, which the server joins to this donation.
     */
    private void saveDonation() {
        // The sp_type position indexes types because the spinner was filled from that list.
        // Position 2 gives types.get(2), whose categorys also filled sp_category.
        PrimaryCategory type = types.get(sp_type.getSelectedItemPosition());
        // sp_category was filled with SubCategory objects, so the selected item casts directly,
        // and commit has already checked that it is non-null.
        SubCategory category = (SubCategory) sp_category.getSelectedItem();
        App.getApiClient().getService().savedonation(LoginManager.getRequestToken(), provinceId, cityId, countyId,
                et_school.getText().toString(), type.primary_category_id, category.category_id,
                et_clothes_bust.getText().toString(), et_clothes_sleeve_length.getText().toString(),
                et_clothes_length.getText().toString(), et_trousers_hips.getText().toString(),
                et_trousers_length.getText().toString(), new Callback<TypeResult<EmptyResponse>>() {
                    @Override
                    public void success(TypeResult<EmptyResponse> typeResult, Response response) {
                        // Re-enabled before the result is checked, so the button is usable again
                        // after both the success message and the error message.
                        btn_commit.setEnabled(true);
                        if (typeResult.isSuccessAndHasData()) {
                            ToastHelper.toastMe("捐赠成功", getActivity(), true);
                            // Clears the photos and sizes, then the pending list reloads with the new donation.
                            toBringFragment.setBringCall(new ToBringFragment.BringCall() {
                                @Override
                                public void getBring() {
                                    // Clears every photo slot, so the next commit needs new
                                    // photos. Region, school and the spinners keep their values.
                                    for (int i = 0; i < photos.length; i++) {
                                        photos[i] = null;
                                        photoViews[i].setImageResource(android.R.drawable.ic_menu_add);
                                    }
                                    for (EditText editText : new EditText[]{et_clothes_bust, et_clothes_sleeve_length,
                                            et_clothes_length, et_trousers_hips, et_trousers_length}) {
                                        editText.setText("");
                                    }
                                }
                            });
                        } else {
                            ToastHelper.toastError(typeResult, getActivity());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        btn_commit.setEnabled(true);
                        ToastHelper.toastRetrofitError(getActivity(), error);
                    }
                });
    }

    private TypedFile typedFile(int index) {
        // An empty slot gives null, so uploadPicture receives null for that part.
        return photos[index] == null ? null : new TypedFile("image/*", photos[index]);
    }
}
