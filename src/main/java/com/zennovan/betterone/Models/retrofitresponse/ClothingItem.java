/*
 * Serializable clothing record used inside discount, favourite and message lists, holding picture,
 * name, ids, purchase page and follow state.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class ClothingItem implements Serializable {
    public String pic_url;//服装的图片url
    public String name;//服装的名字
    public String brand_id;//服装的品牌id
    public String item_id;//服装id，查看单品接口需要，服装购买接口需要（不一定存在，可能为空）
    public String url;//服装购买页面
    public boolean follow;//用户关注服装状态
}
