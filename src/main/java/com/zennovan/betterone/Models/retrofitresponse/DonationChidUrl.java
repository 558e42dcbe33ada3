/*
 * Response holding an ad URL and a message string.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class DonationChidUrl implements Serializable{
    public String adUrl;
    public String msg;
}
