/*
 * Clothing category holding its type versions, each a BlurredType; getName gives the category
 * name.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy;

import java.io.Serializable;
import java.util.ArrayList;

public class BlurredMain implements Serializable, ClothingAttribute {
    public int category_id;
    public String category_name;
    public ArrayList<BlurredType> type_version;

    /**
     * Names come out in list order, e.g. three types give a three-element array; an empty list
     * gives an empty array, and type_version must be set.
     */
    public String[] getTypeArrayNames() {
        String[] typesAsArray = new String[this.type_version.size()];
        for (int i = 0; i < typesAsArray.length; i++) {
            BlurredType type = this.type_version.get(i);
            typesAsArray[i] = type.type_version_name;
        }
        return typesAsArray;
    }

    @Override
    public String getName() {
        return category_name;
    }
}
