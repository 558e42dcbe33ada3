/*
 * Message totals, the overall count and the unread count, extended by GetMessageResponse.
 */
package com.zennovan.betterone.Models.retrofitresponse;

public class MessageResponse {
    public int total;
    public int un_read;
}
