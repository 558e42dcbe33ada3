/*
 * Serializable county record holding a name and a string id.
 */
package com.zennovan.betterone.Models.retrofitresponse.provincecity;

import java.io.Serializable;

public class Counties implements Serializable {
    public String name;

    public String id;
}
