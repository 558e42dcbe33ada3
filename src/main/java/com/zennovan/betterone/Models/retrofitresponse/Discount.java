/*
 * Serializable discount with its date range, name, scope and clothing list.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class Discount implements Serializable{

    /**
     * Starts clothings as an empty list rather than null.
     */
    public Discount() {
        clothings  = new ArrayList<>();
    }

    public ArrayList<ClothingItem> clothings;

    public String begin_date;
    public String end_date;
    public String name;
    public String scope;

}
