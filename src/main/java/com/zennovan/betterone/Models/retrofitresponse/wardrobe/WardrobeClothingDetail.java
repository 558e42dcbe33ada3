/*
 * Wardrobe item record: an id, a picture URL, and three ClothingDetail values for occasion,
 * temperature and style.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

//衣橱详情
public class WardrobeClothingDetail {
    public String wardrobeClothingId;
    public String pictureUrl;
    public ClothingDetail occasion;
    public ClothingDetail temperature;
    public ClothingDetail style;
}
