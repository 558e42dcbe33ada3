/*
 * Serializable school record of a string id and a name.
 */
package com.zennovan.betterone.Models.retrofitresponse.provincecity;

import java.io.Serializable;

public class School implements Serializable {
    public String id;
    public String name;
}
