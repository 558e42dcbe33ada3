/*
 * Upload result holding the picture's URL.
 */
package com.zennovan.betterone.Models.retrofitresponse;

public class UploadPictureResponse {
    public String url;
}
