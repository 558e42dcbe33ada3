/*
 * Turns the app's own callback-based API calls into blocking helpers for test set-up and checks.
 * await passes the call to reply, asserts a type of 0 and returns the result, using the server's
 * errMsg as the failure message. follow, favourite, favourites and brands all build on await with
 * LoginManager's current token, so they need logIn to have run first. settle only spends time so
 * that requests the app made by itself can be answered.
 */
package com.zennovan.betterone.msgme;


import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.BrandList;
import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;

/** Calls of the app's own API client for test set-up and checks, and view look-ups. */
abstract class MsgMeTestBase extends AppTestBase {

    /** Makes one call of App.getApiClient().getService() and waits for its successful answer. */
    static <T> T await(Consumer<Callback<TypeResult<T>>> call) {
        // A type other than 0 fails the test at this point, with errMsg shown as the message.
        TypeResult<T> answer = reply(call);
        assertEquals(answer.errMsg, 0, answer.getType());
        return answer.result;
    }

    static void follow(String... brandIds) {
        // One request per id, in the order given; the first failure stops the loop, because await
        // asserts.
        for (String id : brandIds)
            MsgMeTestBase.<EmptyResponse>await(cb -> App.getApiClient().getService().updateBrandFollow(LoginManager.getRequestToken(), id, true, cb));
    }

    static void favourite(String itemId, boolean follow) {
        // A follow of true adds the favourite and false removes it.
        MsgMeTestBase.<EmptyResponse>await(cb -> App.getApiClient().getService().updateClothingFollow(LoginManager.getRequestToken(), itemId, follow, cb));
    }

    /** The item ids the server keeps as the user's favourites. */
    static List<String> favourites() {
        List<String> ids = new ArrayList<>();
        // The ids keep the server's order, and callers compare them with List.equals, so the order
        // matters.
        for (ClothingItem i : MsgMeTestBase.<ArrayList<ClothingItem>>await(cb -> App.getApiClient().getService().getFollowedClothing(LoginManager.getRequestToken(), cb)))
            ids.add(i.item_id);
        return ids;
    }

    /** The brand ids the server keeps as followed by the user. */
    static List<String> brands() {
        List<String> ids = new ArrayList<>();
        for (BrandList.BrandItem b : MsgMeTestBase.<ArrayList<BrandList.BrandItem>>await(cb -> App.getApiClient().getService().getFollowedBrand(LoginManager.getRequestToken(), cb)))
            ids.add(b.brand_id);
        return ids;
    }

    /** Runs the main looper for half a second, so that answers to requests the app made on its own arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition turns true only once wall-clock time passes end, so settle always takes at
        // least 500 ms.
        waitFor("half a second", () -> System.currentTimeMillis() > end);
    }
}
