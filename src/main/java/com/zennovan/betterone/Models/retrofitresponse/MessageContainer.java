/*
 * Pairs a Message with its type string, which the constants list as discount, clothing or system
 * values.
 */
package com.zennovan.betterone.Models.retrofitresponse;

public class MessageContainer {
    public static final String MESSAGE_DISCOUNT = "message_discount";
    public static final String MESSAGE_CLOTHING = "message_clothing";
    public static final String MESSAGE_SYSTEM = "message_system";

    public Message message;
    public String type;
}
