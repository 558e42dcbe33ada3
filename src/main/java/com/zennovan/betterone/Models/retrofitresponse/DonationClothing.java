/*
 * Serializable description of donated clothing: category, subcategory and elasticity ids, piece
 * count, and province, city and county ids.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class DonationClothing implements Serializable {
    public int primary_category_id;//衣物主分类id
    public int category_id;//衣物子分类id
    public int elasticity_id;//衣物弹性id
    public int count;//衣物的件数
    public String provinceId;//省的id
    public String cityId;//市的id
    public String countyId;//区的id
}
