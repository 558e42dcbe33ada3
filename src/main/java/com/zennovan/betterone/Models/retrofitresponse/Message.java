/*
 * Message model whose detail fields can be refreshed from the server. getExtraData requests the
 * detail for message_id using the current request token and, on a successful reply with data,
 * copies brand, clothings and discount from it into this object before notifying the listener; a
 * reply without success or data goes to typeError, and a network failure goes to failure.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Message {
    public String title;
    public String create_time;
    public String introductions;
    public String image_link;
    public boolean read;
    public String link;
    public Discount discount;
    public ArrayList<ClothingItem> clothings;
    public BrandList.BrandItem brand;
    public int message_id;

    /**
     * Begins with an empty clothing list and no brand, so a list-only message has no brand until
     * getExtraData fills it.
     */
    public Message() {
        clothings = new ArrayList<>();
        brand = null;
    }

    public void getExtraData(GetExtraMessageDataListener listener) {

        App.getApiClient().getService().getMessageDetail(LoginManager.getRequestToken(),
                message_id, new Callback<TypeResult<MessageContainer>>() {

            @Override
            public void success(TypeResult<MessageContainer> messageContainerTypeResult, Response response) {
                if (messageContainerTypeResult.isSuccessAndHasData()) {
                    // Replaces, rather than merges, the three detail fields; the rest of this
                    // message stays as received.
                    Message.this.brand = messageContainerTypeResult.result.message.brand;
                    Message.this.clothings = messageContainerTypeResult.result.message.clothings;
                    Message.this.discount = messageContainerTypeResult.result.message.discount;

                    listener.success();
                } else {
                    listener.typeError(messageContainerTypeResult);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listener.failure(error);
            }
        });
    }

    public interface GetExtraMessageDataListener {
        public void success();

        public void typeError(TypeResult error);

        public void failure(RetrofitError error);
    }
}
