/*
 * Holds one measurement's fit for a size: the person's value against min and max, a result code
 * and message.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate;

import java.io.Serializable;

public class FitResponse implements Serializable {
    public String var_name;
    public int result;
    public String value_name;
    public double person_value;
    public double max_value;
    public double min_value;
    public String result_message;

}
