/*
 * Serializable pair of an int id and a name, whose toString returns only the name.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

import java.io.Serializable;

public class Propertites implements Serializable {
    public int propertiesId;
    public String propertitesName;

    @Override
    public String toString() {
        return propertitesName;
    }
}
