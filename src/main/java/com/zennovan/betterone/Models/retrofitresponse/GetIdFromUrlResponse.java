/*
 * Serializable result of resolving an id from a URL: item_id and have_item describe the match,
 * while blurred carries size, version, elasticity, category and gender values plus a message.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class GetIdFromUrlResponse implements Serializable {

    /**
     * suggest_size : M
     * type_version_id : -1
     * elasticity_id : -1
     * category_id : -1 / 23
     * person_gender : F
     */
    public String item_id;
    public boolean have_item;
    public Blurred blurred;

    public static class Blurred implements Serializable {
        public String suggest_size;
        public int type_version_id;
        public int elasticity_id;
        public int category_id;
        public String person_gender;

        public String message;
    }
}
