/*
 * Favourite clothings plus a total reported separately from the list's size.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.util.ArrayList;

public class FavList {
    public int total;
    public ArrayList<ClothingItem> clothings;
}
