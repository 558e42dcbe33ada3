/*
 * Login result: session token, user name and image, welcome text, clothing money balance and
 * unread message count.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    public String token;
    public String user_name;
    public String user_image;
    public String welcom_message;
    public double clothing_money;
    public int unread_message_count;
}
