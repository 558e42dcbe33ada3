/*
 * Serializable list of strings returned as the filter policy.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterPolicyResponse extends ArrayList<String> implements Serializable {
}
