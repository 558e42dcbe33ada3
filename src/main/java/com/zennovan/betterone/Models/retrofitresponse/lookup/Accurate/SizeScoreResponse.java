/*
 * Holds one size's name, its score as text and a score message, with per-measurement FitResponse
 * results.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate;

import java.io.Serializable;
import java.util.ArrayList;

public class SizeScoreResponse implements Serializable {
    public int size_id;
    public String size_name;
    public String size_score;
    public String score_message;
    public ArrayList<FitResponse> measurements_results;

}
