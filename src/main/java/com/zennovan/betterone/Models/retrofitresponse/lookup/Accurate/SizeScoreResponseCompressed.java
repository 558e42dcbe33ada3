/*
 * Holds two size names and a list of FitResponseCompressed entries; the list starts empty rather
 * than null, so entries can be added straight after construction.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate;

import java.io.Serializable;
import java.util.ArrayList;

public class SizeScoreResponseCompressed implements Serializable {
    public String size_name1;
    public String size_name2;
    public ArrayList<FitResponseCompressed> measurements_results = new ArrayList<FitResponseCompressed>();

    public SizeScoreResponseCompressed() {

    }

}
