/*
 * Adds the message list to the inherited total and unread counts.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.util.ArrayList;

public class GetMessageResponse extends MessageResponse {
    public ArrayList<MessageContainer> message_list;
}
