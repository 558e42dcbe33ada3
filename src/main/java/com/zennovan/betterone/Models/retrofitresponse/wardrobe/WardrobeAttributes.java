/*
 * Record of an int id, a name and a Propertie list.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

import java.util.ArrayList;

//衣橱属性
public class WardrobeAttributes {
    public int id;
    public String name;
    public ArrayList<Propertie> propertie;
}
