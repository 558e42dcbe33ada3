/*
 * Holds one value name with two result messages; the empty constructor leaves all three null.
 */
package com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate;

import java.io.Serializable;

public class FitResponseCompressed implements Serializable {
    public String value_name;
    public String result_message1;
    public String result_message2;

    public FitResponseCompressed() {

    }
}
