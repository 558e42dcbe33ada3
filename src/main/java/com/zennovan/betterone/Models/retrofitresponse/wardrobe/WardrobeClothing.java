/*
 * Record of a name with a list of StyleMap pairs, each holding an id and a URL.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

import java.util.ArrayList;

//我的衣橱
public class WardrobeClothing {
    public String name;
    public ArrayList<StyleMap> styleMap;
}
