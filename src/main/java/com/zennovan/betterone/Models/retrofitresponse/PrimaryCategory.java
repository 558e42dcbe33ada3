/*
 * Serializable top category with its id, subcategories and a name that holds a fixed default until
 * overwritten.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PrimaryCategory implements Serializable {
    public int primary_category_id;
    public String primary_category_name = "女童上装";
    public ArrayList<SubCategory> categorys;
}
