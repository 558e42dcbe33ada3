/*
 * Serializable province record holding a name and a string id.
 */
package com.zennovan.betterone.Models.retrofitresponse.provincecity;

import java.io.Serializable;

public class Province implements Serializable {
    public String name;

    public String id;
}
