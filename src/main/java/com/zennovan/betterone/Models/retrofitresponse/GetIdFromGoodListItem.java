/*
 * Serializable match pairing an item id with its brand's id, name and image.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class GetIdFromGoodListItem implements Serializable {
    public String item_id;
    public String brand_id;
    public String brand_name;
    public String brand_image;
}
