package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class StillTeaser implements Serializable {
    public int child_id;
    public String name;
    public String pic;
    public String serial;
    public String gender;
    public String zip_code;
    /**
     * Birthday and the other details are all strings, with no format enforced here.
     */
    public String birthday;
    public String contact;
    public String address;
}
