/*
 * Recommendation page: total count and the brand advertisements listed on it.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendListResponse implements Serializable {
    public int total;
    public ArrayList<BrandAdListItem> brand_ad_list;
}
