/*
 * Holds a brand's scored sizes plus a lazy flag, false by default, with its message and result
 * type.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate;

import java.util.ArrayList;

public class LookupAccurateResponse {
    public int brand_id;
    public ArrayList<SizeScoreResponse> sizes;
    public boolean lazy = false;
    public String lazy_message;
    public int lazy_result_type;
}
