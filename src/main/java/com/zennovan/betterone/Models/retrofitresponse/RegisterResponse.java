/*
 * Registration result: session token and clothing money amount.
 */
package com.zennovan.betterone.Models.retrofitresponse;

public class RegisterResponse {
    public String token;
    public int clothing_money;
}
