package com.zennovan.betterone.Models.retrofitresponse.provincecity;

/**
 * Three picture URLs returned after an upload.
 */
public class UploadPicture {
    public String url1;//picture1 url
    public String url2;//picture2 url
    public String url3;//picture3 url
}
