/*
 * Clothing categories listed separately for male and female.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy;

import java.util.ArrayList;

public class BlurredPolicyResponse {
    public ArrayList<BlurredMain> male;
    public ArrayList<BlurredMain> female;
}
