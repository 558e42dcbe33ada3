/*
 * Serializable city record of a string id and a name.
 */
package com.zennovan.betterone.Models.retrofitresponse.provincecity;

import java.io.Serializable;

public class City implements Serializable {
    public String id;
    public String name;
}
