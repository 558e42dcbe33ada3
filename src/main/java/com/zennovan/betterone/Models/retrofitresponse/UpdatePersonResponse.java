/*
 * Result of updating a person: its id and a URL.
 */
package com.zennovan.betterone.Models.retrofitresponse;

public class UpdatePersonResponse {
    public int person_id;
    public String url;
}
