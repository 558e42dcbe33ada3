/*
 * Plain record of an image URL, a clothing id, a link and a name.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

public class CharityBazaar {
    public String ImageUrl;
    public String clothing_id;
    public String link;
    public String name;
}
