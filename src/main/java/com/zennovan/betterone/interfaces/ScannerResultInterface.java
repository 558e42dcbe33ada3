/*
 * Gives a scan's score lookup response together with its list of size score responses, returned as
 * fit arrays.
 */
package com.zennovan.betterone.interfaces;

import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.SizeScoreResponse;

import java.util.ArrayList;

public interface ScannerResultInterface {
    ScoreLookupResponse getScoreLookupResponse();
    ArrayList<SizeScoreResponse> getFitArrays();
}
