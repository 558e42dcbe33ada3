/*
 * Receives the person the user picks, or notice that the selector was dismissed.
 */
package com.zennovan.betterone.interfaces;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;

public interface PersonSelectorListener {
    void setPerson(Person person);
    void onDismiss();

}
