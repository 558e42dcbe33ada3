/*
 * Lets code list categories, types and elasticities alike by display name.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy;

public interface ClothingAttribute {
    String getName();
}
