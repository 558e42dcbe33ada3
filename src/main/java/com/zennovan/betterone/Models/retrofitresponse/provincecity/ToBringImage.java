/*
 * Serializable record of an id, a user name and three image strings.
 */
package com.zennovan.betterone.Models.retrofitresponse.provincecity;

import java.io.Serializable;

public class ToBringImage implements Serializable {
    public String id;
    public String username;//App用户姓名
    public String Image1;
    public String Image2;
    public String Image3;
}
