/*
 * Static wrappers around the app's Retrofit service, one per scanner lookup. Item id and barcode
 * lookups both go to lookupAccurate with a form-style body built from the login token, the key and
 * the person id. Item numbers go to getIdFromGood and Taobao URLs to getIdFromUrl, and the blurred
 * endpoints take category, type and elasticity parameters. Results come back only through the
 * supplied callback.
 */
package com.zennovan.betterone.helper.scanner;

import android.support.annotation.Nullable;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredPolicyResponse;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.utils.Utils;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScannerApi implements Serializable {

    /*==================
        API CALLS
     ==================*/

    public static void searchWithItemId(String itemId,  int personid, Callback callback) {
         // Example body for item id 42 and person 7: token=T&item_id=42&person_id=7, where T is
         // the current request token.
         App.getApiClient().getService().lookupAccurate(
                 Utils.getTypedInput(
                 "token=" + LoginManager.getRequestToken() + "&item_id=" + itemId + "&person_id=" + personid
            ),
            callback);
    }

    @Nullable
    public static void searchWithUrl(String url, Callback callback) {
        // No request is made: the URL is wrapped in a TypeResult, and success is called at once on
        // the caller's thread with a null Response.
        TypeResult<String> result = new TypeResult<>();
        result.result = url;
        callback.success(result, null);
    }

    public static void searchWithTaobaoUrl(String url, int personId, Callback callback) {
        App.getApiClient().getService().getIdFromUrl(url, personId, callback);
    }



    public static void searchWithItemNo(int person_id, String itemNo, Callback callback) {
        // Takes the person id first, but the service receives the item number first.
        App.getApiClient().getService().getIdFromGood(itemNo, person_id, callback);
    }



    public static void searchWithBlurred(String token, int person_id, String gender, int clothingCategoryId, int clothingTypeId, int focusId, Callback callback) {
        // The token is passed in rather than read from LoginManager; focusId is sent as
        // elasticity_id and clothingTypeId as type_version_id.
        App.getApiClient().getService().blurred(
               Utils.getTypedInput(
                 "token=" + token + "&person_gender=" + gender + "&person_id="+person_id
                + "&category_id=" + clothingCategoryId + "&type_version_id=" + clothingTypeId + "&elasticity_id=" + focusId

                ),
                 callback);
    }

    public static void searchWithItemBarcode(String itembarcode, int person_id, Callback callback) {
        // Same endpoint as searchWithItemId; only the key differs, item_bar_code instead of
        // item_id.
        App.getApiClient().getService().lookupAccurate(Utils.getTypedInput(
                "token=" + LoginManager.getRequestToken() + "&item_bar_code=" + itembarcode + "&person_id=" + person_id),
                callback);
    }

    public static void getBlurredList(final Callback<TypeResult<BlurredPolicyResponse>> callback) {
        // The inner callback forwards success and failure to the caller's callback unchanged.
        App.getApiClient().getService().blurredPolicy(
                new Callback<TypeResult<BlurredPolicyResponse>>() {
                    @Override
                    public void success(TypeResult<BlurredPolicyResponse> blurredPolicyResponseTypeResult, Response response) {
                        callback.success(blurredPolicyResponseTypeResult, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                }
        );
    }


}
