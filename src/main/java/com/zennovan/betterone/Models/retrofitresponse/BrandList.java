/*
 * List of brands that is itself the response type, with each BrandItem extending SortModel so it
 * can feed the sort list view.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import com.zennovan.betterone.views.SortListView.SortModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandList extends ArrayList<BrandList.BrandItem> implements Serializable {
    /**
     * Linear scan that returns the first item whose brand_id equals id, or null when none matches
     * or the list is empty.
     */
    public BrandItem findWithId(String id) {
        for (BrandItem item : this) {
            if (item.brand_id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    public static class BrandItem extends SortModel implements Serializable {
        public String brand_id;//品牌id
        public String brand_name;//品牌名字
        public String brand_logo;//品牌logo
        public String brand_index;//品牌首字母索引
        public String brand_link;//品牌官网
        public boolean follow;

        public boolean changed = false;//功能用于判断关注状态与发送请求前是否改变，如果未改变则不做任何处理

        public BrandItem() {

        }
    }
}
