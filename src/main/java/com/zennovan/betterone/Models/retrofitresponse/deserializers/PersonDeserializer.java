/*
 * Gson adapter that builds a Person by turning the JSON tree back into text and parsing it with
 * org.json, so the Person(JSONObject) constructor does all field mapping.
 */
package com.zennovan.betterone.Models.retrofitresponse.deserializers;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDeserializer implements JsonDeserializer<Person> {
    @Override
    public Person deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JSONObject root;
        try {
            // Input that is not an object, such as an array, throws JSONException here and yields
            // null; a missing key inside an object usually still yields a partly filled Person,
            // because that constructor catches its own JSONException.
            root = new JSONObject(json.toString());
            Person result = null;

            try {
                result = new Person(root);
            } catch (Exception exc) {
                // Any other exception from the constructor is printed and also ends in null.
                exc.printStackTrace();
            }

            return result;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
