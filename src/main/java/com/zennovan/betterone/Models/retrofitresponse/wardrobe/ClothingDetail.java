/*
 * Serializable record of an int id, a name and a Propertites list.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

import java.io.Serializable;
import java.util.ArrayList;

public class ClothingDetail implements Serializable {
    public int id;
    public String name;
    public ArrayList<Propertites> properties;
}
