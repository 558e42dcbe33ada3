/*
 * Serializable subcategory whose toString returns category_name, so the name shows wherever the
 * object is printed.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class SubCategory implements Serializable {
    public String category_name = "23";
    public int category_id;

    @Override
    public String toString() {
        return category_name;
    }
}
