/*
 * Type version inside a category, carrying its elasticity options; getName gives the type name.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy;

import java.io.Serializable;
import java.util.ArrayList;

public class BlurredType implements Serializable, ClothingAttribute {
    public int type_version_id;
    public String type_version_name;
    public ArrayList<BlurredElasticity> elasticity;

    /**
     * One name per elasticity in list order, null names kept as null; an empty list gives an empty
     * array, and elasticity must be set.
     */
    public String[] getElasticityArrayNames() {
        String[] elasticityArray = new String[elasticity.size()];
        for (int i = 0; i < elasticityArray.length; i++) {
            BlurredElasticity item = elasticity.get(i);
            elasticityArray[i] = item.elasticity_name;
        }
        return elasticityArray;
    }

    @Override
    public String getName() {
        return type_version_name;
    }
}
