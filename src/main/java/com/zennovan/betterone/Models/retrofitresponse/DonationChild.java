/*
 * Holds one child's record as public String fields, each null until set and never checked or
 * converted here. Implementing Serializable lets a whole record be put into an Intent or Bundle
 * extra and read back on the other side.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class DonationChild implements Serializable {
    public String child_id;
    public String name;
    public String pic;
    /**
     * serial and msg have no getters or setters, so code that uses them reads and writes the
     * fields directly.
     */
    public String serial;
    public String gender;
    public String zip_code;
    /**
     * Birthday and the other details are all strings, with no format enforced here.
     */
    public String birthday;
    public String contact;
    public String address;
    public String msg;

    /**
     * Each accessor only reads or writes the matching public field, so going through it or through
     * the field gives the same value.
     */
    public String getChild_id() { return child_id; }
    public void setChild_id(String child_id) { this.child_id = child_id; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getZip_code() { return zip_code; }
    public void setZip_code(String zip_code) { this.zip_code = zip_code; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
