/*
 * Holds one body measurement: labels, the var name it is read and written under, per-gender image
 * names, a unit, per-gender integer ranges and the current value. Person.addMeasurements builds
 * each template entry through the full constructor.
 */
package com.zennovan.betterone.Models.retrofitresponse.person;

import java.io.Serializable;

public class PersonMeasurement implements Serializable {
    public int measurement_id;
    public String measurement_name;
    public String measurement_description;
    public String measurement_var_name;
    public String measurement_image_link_male;
    public String measurement_image_link_female;
    public UnitType measurement_unit_type = UnitType.CM;
    public boolean measurement_hidden;


    /**
     * Ranges are whole units of measurement_unit_type; the template sets all four to 0 where no
     * range applies, as for height.
     */
    public int measurement_value_min_male;
    public int measurement_value_max_male;
    public int measurement_value_min_female;
    public int measurement_value_max_female;


    /**
     * -1 marks unset in the template; Person.serializePerson sends anything not above -1 as an
     * empty string.
     */
    public double measurement_value;

    /**
     * Leaves the unit at CM and every other field at its Java default, so the value is 0, not -1.
     */
    public PersonMeasurement() {
    }

    public PersonMeasurement(int measurement_id, String measurement_name, String measurement_var_name, String measurement_description, double measurement_value, String measurement_image_drawable_male, String measurement_image_drawable_female, UnitType unit, int male_min, int male_max, int female_min, int female_max) {
        this.measurement_id = measurement_id;
        this.measurement_name = measurement_name;
        this.measurement_var_name = measurement_var_name;
        this.measurement_description = measurement_description;
        this.measurement_value = measurement_value;
        this.measurement_image_link_male = measurement_image_drawable_male;
        this.measurement_image_link_female = measurement_image_drawable_female;
        this.measurement_unit_type = unit;
        this.measurement_value_min_male = male_min;
        this.measurement_value_max_male = male_max;
        this.measurement_value_min_female = female_min;
        this.measurement_value_max_female = female_max;
    }

    /**
     * text holds the unit label, "kg" or "cm".
     */
    public enum UnitType {
        KG("kg"),
        CM("cm");

        public String text;

        UnitType(String text) {
            this.text = text;
        }
    }
}
