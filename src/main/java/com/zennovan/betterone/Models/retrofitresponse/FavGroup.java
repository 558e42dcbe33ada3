/*
 * Named list of FavSubGroup entries, each itself a named clothing list.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.util.ArrayList;

public class FavGroup extends ArrayList<FavSubGroup> {
    public String name;
}
