/*
 * Record of a name, a string id and a Propertites list; it is not Serializable.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

import java.util.ArrayList;

public class MyWardrobeAttributes {

    public String name;
    public String id;
    public ArrayList<Propertites> propertites;//我衣橱属性
}
