/*
 * List of Person objects typed as its own class, e.g. for a response holding a JSON array.
 */
package com.zennovan.betterone.Models.retrofitresponse.person;

import java.util.ArrayList;

public class PersonListResponse extends ArrayList<Person> {

}
