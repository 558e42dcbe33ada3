/*
 * Named list of ClothingItem entries, nested inside FavGroup.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.util.ArrayList;

public class FavSubGroup extends ArrayList<ClothingItem> {
    public String name;
}
