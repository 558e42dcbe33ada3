/*
 * Lets the user create a wardrobe item, or edit or delete an existing one, by choosing a picture
 * and tagging it from three attribute groups supplied by the server. onCreate requests the groups,
 * and getHttpInit turns them into three TagFlowLayouts whose select listeners keep the chosen
 * property ids in newStylePropertieId, newOccasionPropertieId and newPropertiePropertieId. On
 * submit, newJson packs those lists into wardrobeJson, and the picture at imagePath (or the
 * downloaded copy in saveFile when editing) is uploaded through the save or update service. Edit
 * mode, chosen by the intent's "boolean" extra, also preselects the item's existing tags and turns
 * the right-hand text into a delete action. Pictures arrive through onActivityResult from the
 * gallery or the camera and set imagePath.
 */
package com.zennovan.betterone.activity.wardrobe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.ClothingDetail;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.Propertie;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeAttributes;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.ProgressActivity;
import com.squareup.picasso.Picasso;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class AddingWardrobeActivity extends BaseActivity {


    /**
     * View fields filled by the generated ViewBinder when ButterKnife.bind runs in onCreate, and
     * nulled again by ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.tv_title)  TextView tv_title;
    @Bind(R.id.btn_back)  ImageButton btn_back;
    @Bind(R.id.tv_right)  TextView tv_cancel;
    @Bind(R.id.image_add_wardrobe) ImageView image_add;
    @Bind(R.id.flowlayout_style)    TagFlowLayout flowLayout_style;
    @Bind(R.id.flowlayout_occasion) TagFlowLayout flowLayout_occasion;
    @Bind(R.id.flowlayout_propertie) TagFlowLayout flowLayout_propertie;
    @Bind(R.id.tv_style)  TextView tv_style;
    @Bind(R.id.tv_occasion) TextView tv_occasion;
    @Bind(R.id.tv_propertie) TextView tv_propertie;
    @Bind(R.id.progress__add_wardrobe) ProgressActivity progress;
    @Bind(R.id.btn_add_wardrobe) Button btn_add_wardorbe;

    private LayoutInflater mInflater;
    /**
     * Parallel lists per group: position i in a name list is tag position i in its flow layout,
     * and the matching id list turns a selected position back into the server's propertie id.
     */
    private List<String> arrayStyleName;
    private List<String> arrayOccasionName;
    private List<String> arrayPropertieName;
    private List<Integer> arrayStyleId;
    private List<Integer> arrayOccasionId;
    private List<Integer> arrayPropertieId;

    /**
     * Each new*PropertieId list holds the ids currently selected in one group and is what gets
     * submitted. The JSONObject lists beside them are scratch space that newJson clears and
     * refills on every submit.
     */
    private List<Integer> newStylePropertieId;
    private List<JSONObject> stylePropertieId;
    private List<Integer> newPropertiePropertieId;
    private List<JSONObject>  propertiePropertieId;
    private List<Integer> newOccasionPropertieId;
    private List<JSONObject> occasioPropertieId;
    /**
     * Each group object carries an "id" set by getHttpInit and a "propertie" array set by newJson.
     * wardrobeJson nests the three groups under the keys "1", "2" and "3".
     */
    private JSONArray propertieStyle;
    private JSONArray propertieOccasion;
    private JSONArray propertiePropertie;
    private JSONObject wardrobeJson;
    private JSONObject styleGroup;
    private JSONObject occasionGroup;
    private JSONObject propertieGroup;
    /**
     * Local path of a picture the user picked or took. It stays null until one of them succeeds,
     * and the submit handler checks for that null.
     */
    private String imagePath;

    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell a gallery
     * result from a camera result.
     */
    private final int SYS_INTENT_REQUEST = 0XFF01;
    private final int CAMERA_INTENT_REQUEST = 0XFF02;

    private Intent intent;
    private boolean isEditing;
    private String pictureUrl;
    private Bitmap mBitmap;
    private boolean isCancel = false;
    /**
     * Millisecond timestamp pattern used to build unique .jpg names for both the downloaded copy
     * and the camera picture.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private String mFileName;
    /**
     * Evaluated once when the class is loaded, so it is fixed for the life of the process.
     */
    private final static String ALBUM_PATH =Environment.getExternalStorageDirectory().getPath();
    /**
     * Path of the local copy of the existing picture. The download thread assigns it once its
     * streams are closed; until then it is null.
     */
    private String saveFile;
    private String wardrobeClothingId;
    /**
     * Existing tags of the edited item, read from intent extras. getHttpInit reads them to
     * preselect tags, and a null value leaves that group unselected.
     */
    private ClothingDetail style;
    private ClothingDetail occasion;
    private ClothingDetail temperature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_wardrobe);
        // Must run before any bound view is touched below; every view field is null until this
        // call.
        ButterKnife.bind(this);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_title.setText("我的衣橱");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mInflater =LayoutInflater.from(AddingWardrobeActivity.this);
        // The response handler uses styleGroup, occasionGroup, propertieGroup and the style,
        // occasion and temperature extras, which are all assigned further down in onCreate. They
        // must be in place before the asynchronous callback runs.
        getWardrobeProperty();
        wardrobeJson =new JSONObject();
        propertieStyle =new JSONArray();
        propertieOccasion =new JSONArray();
        propertiePropertie =new JSONArray();

        /**
         * 风格 Id
         */
        newStylePropertieId =new ArrayList<>();
        stylePropertieId =new ArrayList<>();

        /**
         * 温度 Id
         */
        newPropertiePropertieId =new ArrayList<>();
        propertiePropertieId =new ArrayList<>();

        /**
         * 场合 Id
         */
        newOccasionPropertieId =new ArrayList<>();
        occasioPropertieId =new ArrayList<>();

        styleGroup =new JSONObject();
        occasionGroup =new JSONObject();
        propertieGroup =new JSONObject();

        image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog();
            }
        });

        intent =getIntent();
        // The launching intent must carry extras; a missing "boolean" key reads as false, which
        // means add mode.
        isEditing =intent.getExtras().getBoolean("boolean");
        if (isEditing==true){
            pictureUrl =intent.getExtras().getString("pictureUrl");
            if (!TextUtils.isEmpty(pictureUrl)) {
                tv_cancel.setText("删除");
                // Copies the existing remote picture to ALBUM_PATH/myage/ on a background thread,
                // so that an update can resend it when no new picture is chosen.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BufferedInputStream inputStream = null;
                        BufferedOutputStream outputStream = null;
                        mFileName = formatter.format(System.currentTimeMillis()) + ".jpg";
                        File dirFile = new File(ALBUM_PATH + "/myage/");
                        if (!dirFile.exists() && !dirFile.isDirectory()) {
                            dirFile.mkdirs();
                        }
                        String fileName = dirFile.getPath() + "/" + mFileName;
                        try {
                            outputStream = new BufferedOutputStream(new FileOutputStream(fileName));
                            InputStream in = Utils.getImageStream(pictureUrl);
                            inputStream = new BufferedInputStream(in);
                            // Copies in 8 KB chunks and writes only the bytes each read returned;
                            // a 20000-byte image is read as 8192, 8192 and 3616 bytes.
                            byte[] byt_arry = new byte[8 * 1024];
                            int real_len = -1;
                            while ((real_len = inputStream.read(byt_arry)) != -1) {
                                outputStream.write(byt_arry, 0, real_len);
                                outputStream.flush();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally{
                            try{
                                if(inputStream != null){
                                    inputStream.close();
                                }
                                if(outputStream != null){
                                    outputStream.close();
                                }
                            }catch(IOException e){
                                e.printStackTrace();
                            }
                        }
                        // Assigned after the finally block, so an update sees saveFile only once
                        // the copy has finished or stopped.
                        saveFile =fileName;
                    }
                }).start();

                // Shows the remote picture right away, scaled to 130 by 130, independent of the
                // background download.
                Picasso.with(this).load(pictureUrl).resize(130,130).placeholder(R.drawable.logo_with_text).into(image_add);
            }
            wardrobeClothingId =intent.getExtras().getString("wardrobeClothingId");
            style = (ClothingDetail) intent.getExtras().getSerializable("style");
            occasion = (ClothingDetail) intent.getExtras().getSerializable("occasion");
            temperature = (ClothingDetail) intent.getExtras().getSerializable("temperature");

        }else {
            tv_cancel.setText("取消");
        }

        // In edit mode with a known item id the control deletes the item; otherwise, including
        // edit mode without an id, it just closes the screen.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing==true && !TextUtils.isEmpty(wardrobeClothingId)){
                    wardrobeDelete(wardrobeClothingId);
                }else {
                    finish();
                }
            }
        });

        btn_add_wardorbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog is shown first, and every later branch, early return and
                // callback dismisses it again.
                waitDialog.show();
                // Must run before either upload, because it writes the current tag selection into
                // wardrobeJson, which is sent as a string.
                newJson();
                if (isEditing==true){
                    // A newly picked imagePath wins; otherwise the file copied from pictureUrl is
                    // sent. Without either (no old picture, or its copy not finished yet) a
                    // picture is asked for, as for a new item.
                    if (imagePath == null && saveFile == null) {
                        ToastHelper.toastMe("图片必须上传", AddingWardrobeActivity.this, false);
                        waitDialog.dismiss();
                        return;
                    }
                    // Sends the file at imagePath when a new picture was chosen, else the
                    // downloaded copy, together with the item id and the serialized attribute
                    // JSON.
                    App.getApiClient().getService().wardrobeUpdate(
                            new TypedFile("image/*", new File(imagePath == null ? saveFile : imagePath)),
                            LoginManager.getRequestToken(), wardrobeClothingId, wardrobeJson.toString(),
                            new Callback<TypeResult<EmptyResponse>>() {
                                @Override
                                public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                                    ToastHelper.toastMe("更新成功", AddingWardrobeActivity.this, false);
                                    // On success, opens the wardrobe list and then finishes this
                                    // screen, so going back does not return to the form.
                                    MyWardrobeActivity.openIntent(AddingWardrobeActivity.this);
                                    waitDialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    ToastHelper.toastMe("更新失败", AddingWardrobeActivity.this, false);
                                    waitDialog.dismiss();
                                }
                            });
                } else {
                    if (imagePath == null) {
                        ToastHelper.toastMe("图片必须上传", AddingWardrobeActivity.this, false);
                        waitDialog.dismiss();
                    } else {
                        // In add mode a picture is required; the chosen file and the attribute
                        // JSON are posted as a new item.
                        App.getApiClient().getService().wardrobeSave(new TypedFile("image/*", new File(imagePath)),
                                LoginManager.getRequestToken(), wardrobeJson.toString(), new Callback<TypeResult<EmptyResponse>>() {
                                    @Override
                                    public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                                        ToastHelper.toastMe("保存成功", AddingWardrobeActivity.this, false);
                                        MyWardrobeActivity.openIntent(AddingWardrobeActivity.this);
                                        waitDialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        ToastHelper.toastMe("保存失败", AddingWardrobeActivity.this, false);
                                        waitDialog.dismiss();
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * Asks the server to delete the item with the given id. On success it opens the wardrobe list
     * and closes this screen; on failure it stays with a message.
     */
    private void wardrobeDelete(String wardrobeClothingId) {
        waitDialog.show();
        App.getApiClient().getService().wardrobeDelete(LoginManager.getRequestToken(), wardrobeClothingId,
                new Callback<TypeResult<EmptyResponse>>() {
                    @Override
                    public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                        MyWardrobeActivity.openIntent(AddingWardrobeActivity.this);
                        finish();
                        Toast.makeText(AddingWardrobeActivity.this,"删除成功",Toast.LENGTH_LONG).show();
                        waitDialog.dismiss();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        ToastHelper.toastMe("删除失败", AddingWardrobeActivity.this, false);
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * Builds one {"propertieId": id} object per selected id and group, then stores each array
     * under "propertie" next to the group "id". For example, style ids [4] and occasion ids [7, 9]
     * give "1" with propertie [{"propertieId":4}] and "2" with propertie
     * [{"propertieId":7},{"propertieId":9}].
     */
    private void newJson() {
        // Rebuild from scratch so a repeated submit does not duplicate entries
        propertieStyle =new JSONArray();
        propertieOccasion =new JSONArray();
        propertiePropertie =new JSONArray();
        stylePropertieId.clear();
        propertiePropertieId.clear();
        occasioPropertieId.clear();

        if (newStylePropertieId !=null && newStylePropertieId.size() > 0){
            // The scratch list was cleared above, so index i always refers to the object just
            // added in this pass.
            for (int i=0;i<newStylePropertieId.size();i++){
                JSONObject jsonObject =new JSONObject();
                stylePropertieId.add(jsonObject);
                try {
                    stylePropertieId.get(i).put("propertieId",newStylePropertieId.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                propertieStyle.put(stylePropertieId.get(i));
            }
        }

        if (newPropertiePropertieId !=null && newPropertiePropertieId.size() > 0){
            for (int i=0;i<newPropertiePropertieId.size();i++){
                JSONObject jsonObject =new JSONObject();
                propertiePropertieId.add(jsonObject);
                try {
                    propertiePropertieId.get(i).put("propertieId",newPropertiePropertieId.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                propertiePropertie.put(propertiePropertieId.get(i));
            }
        }

        if (newOccasionPropertieId !=null && newOccasionPropertieId.size() > 0){
            for (int i=0;i<newOccasionPropertieId.size();i++){
                JSONObject jsonOccasionObject =new JSONObject();
                occasioPropertieId.add(jsonOccasionObject);
                try {
                    occasioPropertieId.get(i).put("propertieId",newOccasionPropertieId.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                propertieOccasion.put(occasioPropertieId.get(i));
            }
        }

        // put replaces any earlier "propertie" value while keeping the "id" stored by getHttpInit,
        // so each group reflects only the latest selection.
        try {
            styleGroup.put("propertie",propertieStyle);
            occasionGroup.put("propertie",propertieOccasion);
            propertieGroup.put("propertie",propertiePropertie);

            wardrobeJson.put("1",styleGroup);
            wardrobeJson.put("2",occasionGroup);
            wardrobeJson.put("3",propertieGroup);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the progress view to loading. A successful response with data fills the tags and
     * shows the content, a response without data shows the empty state, and a network failure
     * shows the error state with a retry.
     */
    private void getWardrobeProperty() {
        progress.showLoading();
        App.getApiClient().getService().wardrobeDetail(LoginManager.getRequestToken(), new Callback<TypeResult<ArrayList<WardrobeAttributes>>>() {
            @Override
            public void success(TypeResult<ArrayList<WardrobeAttributes>> arrayListTypeResult, Response response) {
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    getHttpInit(arrayListTypeResult.result);
                    progress.showContent();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showError();
            }
        });

    }

    /**
     * Expects at least three groups in order: index 0 is the style group, 1 the occasion group and
     * 2 the temperature group. Fewer groups stop it with an index error. Each group gets a label,
     * parallel name and id lists, an adapter, a preselection from the edit extras, and a select
     * listener.
     */
    private void getHttpInit(ArrayList<WardrobeAttributes> wardrobeAttributes) {
        arrayStyleName =new ArrayList<>();
        arrayStyleId =new ArrayList<>();
        tv_style.setText(wardrobeAttributes.get(0).name+" (单选)");
        try {
            styleGroup.put("id",wardrobeAttributes.get(0).id);
            occasionGroup.put("id",wardrobeAttributes.get(1).id);
            propertieGroup.put("id",wardrobeAttributes.get(2).id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Filling names and ids in the same loop keeps them index-aligned, which the select
        // listener relies on.
        for (Propertie propertie : wardrobeAttributes.get(0).propertie){
            arrayStyleName.add(propertie.propertieName);
            arrayStyleId.add(propertie.propertieId);
        }
        final TagAdapter tagStyleAdapter =new TagAdapter<String>(arrayStyleName) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        flowLayout_style, false);
                tv.setText(s);
                return tv;
            }
        };
        flowLayout_style.setAdapter(tagStyleAdapter);
        /**
         * 批量添加衣橱衣服风格属性数据
         */
      if (style !=null){
          for (int i =0; i<arrayStyleId.size();i++){
              for (int j=0;j<style.properties.size(); j++){
                  if (style.properties.get(j).propertiesId == arrayStyleId.get(i)){
                      newStylePropertieId.add(style.properties.get(j).propertiesId);
                      tagStyleAdapter.setSelectedList(i);
                  }
              }
          }
      }

        flowLayout_style.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty selection set clears the list, so no deselected id is submitted.
                if (selectPosSet != null) {
                    List<Integer> list =new ArrayList<>();

                    // Each selected position is mapped through arrayStyleId; positions {0, 2} over
                    // ids [11, 12, 13] become [11, 13].
                    for (int key : selectPosSet) {
                        list.add(arrayStyleId.get(key));
                    }

                    // The list is cleared and refilled rather than appended to, so it always
                    // mirrors the current selection exactly.
                    newStylePropertieId.clear();

                    for (int i=0; i < list.size() ;i++){
                        newStylePropertieId.add(list.get(i));
                    }
                }
            }
        });

        arrayOccasionName =new ArrayList<>();
        arrayOccasionId =new ArrayList<>();
        tv_occasion.setText(wardrobeAttributes.get(1).name+" (多选)");
        for (Propertie propertie : wardrobeAttributes.get(1).propertie){
            arrayOccasionName.add(propertie.propertieName);
            arrayOccasionId.add(propertie.propertieId);
        }
        final TagAdapter tagOccasionAdapter =new TagAdapter<String>(arrayOccasionName) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        flowLayout_occasion, false);
                tv.setText(s);
                return tv;
            }
        };
        flowLayout_occasion.setAdapter(tagOccasionAdapter);

        // Gathers all matching positions first and applies them in one setSelectedList call. With
        // ids [10, 20, 30] and an item holding 30 and 10, the positions are {0, 2} and the submit
        // list gets 10, then 30, in tag order.
        if (occasion !=null){
            Set<Integer> selected =new HashSet<>();
            for (int i =0; i<arrayOccasionId.size();i++){
                for (int j=0;j<occasion.properties.size();j++){
                    if (occasion.properties.get(j).propertiesId == arrayOccasionId.get(i)){
                        newOccasionPropertieId.add(occasion.properties.get(j).propertiesId);
                        selected.add(i);
                    }
                }
            }
            tagOccasionAdapter.setSelectedList(selected);
        }

        // Works like the style listener, but over occasion positions and arrayOccasionId.
        flowLayout_occasion.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (selectPosSet != null) {
                    List<Integer> list =new ArrayList<>();

                    for (int key : selectPosSet) {
                        list.add(arrayOccasionId.get(key));
                    }

                    newOccasionPropertieId.clear();

                    for (int i=0; i < list.size() ;i++){
                        newOccasionPropertieId.add(list.get(i));
                    }
                }
            }
        });

        arrayPropertieName =new ArrayList<>();
        arrayPropertieId =new ArrayList<>();
        tv_propertie.setText(wardrobeAttributes.get(2).name+" (多选)");
        for (Propertie propertie : wardrobeAttributes.get(2).propertie){
            arrayPropertieName.add(propertie.propertieName);
            arrayPropertieId.add(propertie.propertieId);
        }
        final TagAdapter tagPropertieAdapter =new TagAdapter<String>(arrayPropertieName) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        flowLayout_propertie, false);
                tv.setText(s);
                return tv;
            }
        };
        flowLayout_propertie.setAdapter(tagPropertieAdapter);

        // Preselects the third group from the temperature extra the same way as for occasions.
        if (temperature !=null){
            Set<Integer> selected =new HashSet<>();
            for (int i =0; i<arrayPropertieId.size();i++){
                for (int j=0;j<temperature.properties.size();j++){
                    if (temperature.properties.get(j).propertiesId == arrayPropertieId.get(i)){
                        newPropertiePropertieId.add(temperature.properties.get(j).propertiesId);
                        selected.add(i);
                    }
                }
            }
            tagPropertieAdapter.setSelectedList(selected);
        }

        // Keeps newPropertiePropertieId equal to the ids of the positions selected in the third
        // group.
        flowLayout_propertie.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (selectPosSet != null) {
                    List<Integer> list =new ArrayList<>();

                    for (int key : selectPosSet) {
                        list.add(arrayPropertieId.get(key));
                    }

                    newPropertiePropertieId.clear();

                    for (int i=0; i < list.size() ;i++){
                        newPropertiePropertieId.add(list.get(i));
                    }
                }
            }
        });

    }

    /**
     * show() runs first so the dialog has built its window, whose content is then replaced by the
     * custom layout anchored to the bottom. Each button dismisses the dialog after starting its
     * action.
     */
    private void showCustomAlertDialog() {
        final AlertDialog alertDialog =new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win =alertDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);

        win.setContentView(R.layout.dialog);
        Button btnCamera = (Button) win.findViewById(R.id.camera_camera);
        Button btnGallery = (Button) win.findViewById(R.id.camera_phone);
        Button btnCancel = (Button) win.findViewById(R.id.camera_cancel);

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPhoto();
                alertDialog.dismiss();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemPhoto();
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    private void systemPhoto() {
        Intent intent =new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent,SYS_INTENT_REQUEST);
    }

    /**
     * Starts the camera only when external storage is mounted. No output file is given, so the
     * camera returns its picture as a bitmap in the result's "data" extra.
     */
    private void cameraPhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_INTENT_REQUEST);
        }else {
            Toast.makeText(AddingWardrobeActivity.this,"SD卡不可用！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the returned camera bitmap as a JPEG at quality 100 under /myImage/ with a timestamp
     * name, records that path in imagePath for upload, then shows a preview.
     */
    private void cameraCamera(Intent intent) {
        String name =formatter.format(System.currentTimeMillis())+".jpg";
        Bitmap bitmap=(Bitmap) intent.getExtras().get("data");
        String path =Environment.getExternalStorageDirectory().getPath();
        File file =new File(path + "/myImage/");
        if (!file.exists() && !file.isDirectory()){
            file.mkdirs();
        }
        String fileName =file.getPath()+"/"+ name;
        imagePath =fileName;
        Log.i("pat.miller",imagePath);
        FileOutputStream fout =null;
        try {
            fout =new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } finally {
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        showImgs(bitmap, true);
    }

    /**
     * Only the preview is downsized through Utils.compressionBigBitmap; the uploaded file keeps
     * the full saved picture.
     */
    private void showImgs(Bitmap bitmap, boolean useCamera) {
        Bitmap compressionBigBitmap = Utils.compressionBigBitmap(bitmap, useCamera);
        image_add.setImageBitmap(compressionBigBitmap);
    }

    /**
     * Last bitmap loaded from a gallery result; it stays set after the preview is shown.
     */
    private Bitmap bitmap;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYS_INTENT_REQUEST && resultCode == Activity.RESULT_OK && null != data) {

            Uri uri = data.getData();
            // Paths that start with "/storage" are used as they are. For example,
            // "/storage/emulated/0/a.jpg" has "/storage" as its first 8 characters. Any other URI
            // is resolved to a file path through Utils.
            if("/storage".equals(uri.getPath().substring(0, 8))){
                imagePath = uri.getPath();
            }else{
                imagePath = Utils.getRealPathFromURL(AddingWardrobeActivity.this,uri);
            }

            try {
                // Loads the picked image for the preview. If this throws, bitmap keeps its earlier
                // value, and no new preview is shown when that value is null.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                showImgs(bitmap, false);
            }
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == Activity.RESULT_OK && null != data) {
            // Camera results are handled only when they succeed and carry data, because the
            // picture travels in the result intent.
            cameraCamera(data);
        }
    }

    /**
     * Shows the empty-state picture and message when the server returned no attribute data.
     */
    private void showEmpty() {
        progress.showEmpty(getResources().getDrawable(R.drawable.empty), "没有数据","");
    }

    /**
     * The retry button calls getWardrobeProperty again, which switches back to loading and repeats
     * the request.
     */
    private void showError() {
        progress.showError(getResources().getDrawable(R.drawable.wifi),
                getResources().getString(R.string.network_error),"",getResources().getString(R.string.restart_load),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWardrobeProperty();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
