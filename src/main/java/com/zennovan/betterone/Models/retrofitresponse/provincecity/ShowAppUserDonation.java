/*
 * Plain record of an id and three image strings; it is not Serializable.
 */
package com.zennovan.betterone.Models.retrofitresponse.provincecity;

public class ShowAppUserDonation {

    public String id;
    public String Image1;
    public String Image2;
    public String Image3;
}
