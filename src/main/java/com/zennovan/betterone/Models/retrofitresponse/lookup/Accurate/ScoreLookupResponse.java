/*
 * Holds scored sizes for a front user; lazy and no_result start false, and lazy comes with a
 * message and result type.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoreLookupResponse implements Serializable {
    public int front_user_id;
    public boolean lazy = false;
    public boolean no_result = false;
    public ArrayList<SizeScoreResponse> sizes;
    public String lazy_message;
    public int lazy_result_type;

}
