/*
 * Elasticity option with id and name; getName returns the name, so it fits any ClothingAttribute
 * list.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy;

import java.io.Serializable;

public class BlurredElasticity implements Serializable, ClothingAttribute {
    public int elasticity_id;
    public String elasticity_name;

    @Override
    public String getName() {
        return elasticity_name;
    }
}
