/*
 * Holds a single version string in a package-private field.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy;

public class BlurredPolicyVersion {
    String blurred_policy_verson;
}
