/*
 * Pair of an int id and a name, whose toString returns only the name.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

public class Propertie {
    public int propertieId;
    public String propertieName;

    @Override
    public String toString() {
        return propertieName;
    }
}
