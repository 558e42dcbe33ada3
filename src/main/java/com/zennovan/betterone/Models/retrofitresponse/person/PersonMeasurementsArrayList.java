/*
 * Holds a person's measurements as a list and fills in their values from a JSON array. Parsing
 * looks each element up by variable name with a linear scan. Because of that, the list must
 * already hold the entries to be filled, and only their measurement_value fields change.
 */
package com.zennovan.betterone.Models.retrofitresponse.person;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonMeasurementsArrayList extends ArrayList<PersonMeasurement> {
    /**
     * Returns the first entry whose measurement_var_name equals the argument, or null when none
     * matches.
     */
    public PersonMeasurement getMeasurementByVarName(String measurement_var_name){
        PersonMeasurement ret=null;
        for(PersonMeasurement personMeasurement:this){
            if (personMeasurement.measurement_var_name.equals(measurement_var_name)) {
                ret=personMeasurement;
                break;
            }
        }
        return ret;
    }

    public void parsePersonMeasurementListJSON(JSONArray measurements){
        for (int i = 0; i < measurements.length(); i++) {
            try {
                JSONObject item = measurements.getJSONObject(i);
                Iterator<String> keyIT = item.keys();
                // Only the first key the iterator yields is read, so {"weight":"60.5"} sets the
                // weight entry to 60.5, and an empty object is skipped.
                if (keyIT.hasNext()) {
                    String measurement_var_name = keyIT.next();
                    // Only fills entries already in this list; an unknown name is skipped.
                    PersonMeasurement personMeasurement = getMeasurementByVarName(measurement_var_name);
                    if (personMeasurement != null) {
                        personMeasurement.measurement_value = Double.valueOf(item.getString(measurement_var_name));
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                // A malformed element or value is skipped and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
    }
}
