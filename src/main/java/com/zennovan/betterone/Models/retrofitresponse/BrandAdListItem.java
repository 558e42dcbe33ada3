/*
 * Brand advertisement entry that exposes its raw response fields through the AdvertisingBrand
 * getters, so ad lists can be shown with the same code as platform entries; getDesc returns the
 * main title and getSubtitle the sub title.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import com.zennovan.betterone.interfaces.AdvertisingBrand;

import java.io.Serializable;

public class BrandAdListItem implements Serializable, AdvertisingBrand {
    public String brand_sub_tittle;
    public String brand_image;
    public String brand_link;
    public String brand_main_tittle;
    public int brand_id;

    @Override
    public int getId() {
        return brand_id;
    }

    @Override
    public String getImage() {
        return brand_image;
    }

    @Override
    public String getLink() {
        return brand_link;
    }

    @Override
    public String getDesc() {
        return brand_main_tittle;
    }

    @Override
    public String getSubtitle() {
        return brand_sub_tittle;
    }

    @Override
    public boolean hasSub() {
        return false;//品牌广告没有子品牌
    }
}
