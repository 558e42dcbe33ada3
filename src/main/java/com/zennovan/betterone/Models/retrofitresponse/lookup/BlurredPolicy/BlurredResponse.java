/*
 * Being an ArrayList itself, it holds items that each pair a measurement name with a minimum
 * value.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy;

import java.io.Serializable;
import java.util.ArrayList;

public class BlurredResponse extends ArrayList<BlurredResponse.BlurredResponseItem> {
    public static class BlurredResponseItem implements Serializable {
        public String measurement_name;
        public double measurement_min;
    }
}
