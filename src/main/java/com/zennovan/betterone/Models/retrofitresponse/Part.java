/*
 * Serializable part with key, name and option flag; toString prints only the name, for example
 * Part{name='x'}.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class Part implements Serializable {
    public String key;
    public String name;
    public boolean option;

    @Override
    public String toString() {
        return "Part{" +
                "name='" + name + '\'' +
                '}';
    }
}
