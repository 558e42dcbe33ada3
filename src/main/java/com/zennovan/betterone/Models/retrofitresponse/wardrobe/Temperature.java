/*
 * Record of an id, a name and a package-private Propertie list.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

import java.util.ArrayList;

public class Temperature {
    public String id;
    public String name;
    ArrayList<Propertie> properties;
}
