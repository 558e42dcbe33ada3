/*
 * Pairs a wardrobe clothing id with an image URL.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

public class StyleMap {
    public String wardrebe_clothing_id;
    public String url;// 衣橱图片url
}
