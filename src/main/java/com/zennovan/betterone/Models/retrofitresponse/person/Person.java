/*
 * Models a person profile with body measurements and an up and a down lazy value, built from a
 * JSON object, as a blank default, from an id and name, or as a copy. Each constructor starts from
 * the same eleven-entry measurement template from addMeasurements, whose var names are the keys
 * read from JSON and written by serializePerson. A Person from the JSON constructor has hasDetails
 * false, so the measurement and lazy getters throw until getDetails has fetched and merged the
 * details. Equality and hash use person_id alone.
 */
package com.zennovan.betterone.Models.retrofitresponse.person;

import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class Person implements Serializable {
    /**
     * Size labels handed out by getLazyArrayUP and getLazyArrayDown by gender; every list but
     * LAZY_BOY_DOWN holds the eleven letters XXS to 6XL, while LAZY_BOY_DOWN holds the 26 numbers
     * 25 to 50. They are public, static and not final, so a change to one reaches every Person.
     */
    public static String[] LAZY_BOY_UP = new String[]{"XXS", "XS", "S", "M", "L", "XL", "2XL", "3XL", "4XL", "5XL", "6XL"};
    public static String[] LAZY_BOY_DOWN = new String[]{"25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50"};
    public static String[] LAZY_GIRL_UP = new String[]{"XXS", "XS", "S", "M", "L", "XL", "2XL", "3XL", "4XL", "5XL", "6XL"};
    public static String[] LAZY_GIRL_BOTTOM = new String[]{"XXS", "XS", "S", "M", "L", "XL", "2XL", "3XL", "4XL", "5XL", "6XL"};
    /**
     * Codes stored in person_gender; isMale and getGenderString compare against them.
     */
    public static String MALE = "m", FEMALE = "f";
    public static int numOfMeasurements = 21;
    public int person_id;
    public String person_name;
    public String person_gender;
    public boolean person_isme = false;
    /**
     * Date text whose first four characters are read as the year by getAge; the constructors fall
     * back to this placeholder.
     */
    public String person_DOB = "0000/00/00";
    public boolean can_delete = true;
    public String person_image;
    /**
     * Guards the measurement and lazy getters; within this class only getDetails sets it true and
     * the copy constructor carries it over.
     */
    public boolean hasDetails = false;
    /**
     * Private so reads go through getPerson_measurements and its hasDetails check; every
     * constructor fills it with the template, and getDetails swaps in the fetched list.
     */
    private PersonMeasurementsArrayList person_measurements;
    private String person_up_lazy;
    private String person_down_lazy;

    /**
     * Appends the template in id order 0, 1, 2, 4, 5, 9, 10, 11, 12, 16, 21, each unset at value
     * -1. Display names come from string resources through App.getContext(), so that context must
     * exist before any Person is built. Ranges are male min, male max, female min, female max:
     * chest gives 80 to 130 for males and 75 to 120 for females, while height, weight and ring
     * finger carry 0 for all four.
     */
    public static void addMeasurements(PersonMeasurementsArrayList arrayList) {
        arrayList.add(new PersonMeasurement(0, App.getContext().getString(R.string.height), "person_height", "\u8d64\u8db3\u514d\u51a0\uff0c\u8db3\u8ddf\u9760\u62e2\u8eab\u4f53\u81ea\u7136\u5e73\u8d34\u4e8e\u5899\u9762\u65f6\uff0c\u5934\u9876\u81f3\u5730\u9762\u7684\u957f\u5ea6\u3002", -1, "", "", PersonMeasurement.UnitType.CM, 0, 0, 0, 0));
        arrayList.add(new PersonMeasurement(1, App.getContext().getString(R.string.weight), "person_weight", "\u7b80\u8863\u514d\u51a0\u8d64\u8db3\u6d4b\u5f97\u7684\u91cd\u91cf\u3002", -1, "", "", PersonMeasurement.UnitType.KG, 0, 0, 0, 0));
        arrayList.add(new PersonMeasurement(2, App.getContext().getString(R.string.neck_circ), "person_neck_circ", "\u9888\u540e\u7b2c\u4e03\u9888\u690e\u4e0a\u7f18(\u4f4e\u5934\u65f6\u6478\u5230\u7684\u9888\u540e\u6700\u7a81\u8d77\u5904)\uff0c\u81f3\u524d\u9762\u7684\u5589\u7ed3\u4e0b\u65b9\uff0c\u9888\u90e8\u6700\u7ec6\u7684\u90e8\u4f4d\u4e00\u5468\u7684\u957f\u5ea6\u3002", -1, "measure_1_m", "measure_1", PersonMeasurement.UnitType.CM, 35, 45, 28, 40));
        arrayList.add(new PersonMeasurement(4, App.getContext().getString(R.string.shoulder_breadth), "person_shoulder_breadth", "\u8eab\u4f53\u76f4\u7acb\uff0c\u624b\u81c2\u81ea\u7136\u4e0b\u5782\uff0c\u7528\u8f6f\u5c3a\u8d34\u8eab\u91cf\u4e24\u4e2a\u80a9\u9876\u70b9\u95f4\u7684\u957f\u5ea6\u3002", -1, "measure_4_m", "measure_4", PersonMeasurement.UnitType.CM, 35, 60, 35, 50));
        arrayList.add(new PersonMeasurement(5, App.getContext().getString(R.string.chest), "person_chest", "\u8eab\u4f53\u76f4\u7acb\uff0c\u81ea\u7136\u547c\u5438\uff0c\u624b\u81c2\u81ea\u7136\u4e0b\u5782\uff0c\u4ee5\u80f8\u90e8\u6700\u9ad8\u70b9\u7528\u8f6f\u5c3a\u8d34\u8eab\u91cf\u80f8\u90e8\u4e00\u5468\u7684\u957f\u5ea6\u3002", -1, "measure_5_male", "measure_5_female", PersonMeasurement.UnitType.CM, 80, 130, 75, 120));
        arrayList.add(new PersonMeasurement(9, App.getContext().getString(R.string.waist_circ), "person_waist_circ", "\u809a\u8110\u4e0a2\u5398\u7c73\uff0c\u8f6f\u5c3a\u8d34\u8eab\u91cf\u4e00\u5468\u7684\u957f\u5ea6\u3002", -1, "measure_9_m", "measure_9", PersonMeasurement.UnitType.CM, 65, 130, 60, 100));
        arrayList.add(new PersonMeasurement(10, App.getContext().getString(R.string.arm_length), "person_arm_length", "\u8eab\u4f53\u76f4\u7acb\uff0c\u624b\u81c2\u81ea\u7136\u4e0b\u5782\uff0c\u81ea\u80a9\u9876\u70b9\u91cf\u81f3\u624b\u8155\u7684\u957f\u5ea6\u3002", -1, "measure_2_m", "measure_2", PersonMeasurement.UnitType.CM, 45, 70, 45, 60));
        arrayList.add(new PersonMeasurement(11, App.getContext().getString(R.string.under_waist_circ), "person_under_waist_circ", "\u5e73\u65f6\u7cfb\u8170\u5e26\u4f4d\u7f6e\uff0c\u8d34\u8eab\u91cf\u4e00\u5468\u7684\u957f\u5ea6\u3002", -1, "measure_19_m", "measure_19", PersonMeasurement.UnitType.CM, 65, 130, 65, 100));
        arrayList.add(new PersonMeasurement(12, App.getContext().getString(R.string.hip_circ), "person_hip_circ", "\u4e24\u817f\u5e76\u62e2\u76f4\u7acb\uff0c\u4e24\u81c2\u81ea\u7136\u4e0b\u5782\uff0c\u8f6f\u5c3a\u8d34\u8eab\u91cf\u80ef\u9aa8\u53ca\u81c0\u5927\u808c\u6700\u51f8\u5904\u4e00\u5468\u7684\u957f\u5ea6\u3002", -1, "measure_10_m", "measure_10", PersonMeasurement.UnitType.CM, 65, 140, 75, 130));
        arrayList.add(new PersonMeasurement(16, App.getContext().getString(R.string.thigh_circ), "person_thigh_circ", "\u8eab\u4f53\u76f4\u7acb\uff0c\u8f6f\u5c3a\u8d34\u8eab\u91cf\u5927\u817f\u6700\u7c97\u90e8\u4f4d\u4e00\u5468\u7684\u957f\u5ea6\u3002", -1, "measure_14_m", "measure_14", PersonMeasurement.UnitType.CM, 45, 75, 40, 65));
        arrayList.add(new PersonMeasurement(21, App.getContext().getString(R.string.ring_finger_diameter), "person_ring_finger_diameter", "\u7528\u8f6f\u5c3a\u7ed5\u624b\u6307\u4e00\u5708\uff0c\u5728\u8f6f\u5c3a\u4ea4\u63a5\u7684\u5730\u65b9\u505a\u4e2a\u8bb0\u53f7\uff0c\u7136\u540e\u7b97\u51fa\u957f\u5ea6\u3002", -1, "measure_18", "measure_18", PersonMeasurement.UnitType.CM, 0, 0, 0, 0));

    }

    /**
     * A null gender counts as male, so a Person from the id-and-name constructor gets the male
     * size lists; FEMALE and an empty string count as female.
     */
    public static boolean isMale(@Nullable String genderString) {
        return genderString == null || genderString.equals(MALE);
    }

    public Person(JSONObject person) {
        // The template must exist before parsing, because the loop below fills values into it by
        // var name.
        this.createMeasurements();
        String personName = "";

        // The name is read on its own so a missing person_name gives "" instead of aborting; it is
        // stored only after person_id parses, so a missing person_id leaves person_name null.
        try {
            personName = person.getString("person_name");
        } catch (Exception ignored) {

        }

        try {
            // From here on, a missing person_id, person_dob, can_delete, person_gender or
            // person_image throws JSONException and skips every later step, leaving those fields
            // at their initializers; person_isme and both lazy values are optional.
            person_id = person.getInt("person_id");
            person_name = personName;
            person_DOB = person.getString("person_dob");

            if (person_DOB == null) {
                person_DOB = "0000/00/00";
            }

            // An empty date falls back to the placeholder, whose year 0000 makes getAge return its
            // default 25.
            if (person_DOB.equals("")) {
                person_DOB = "0000/00/00";
            }

            try {
                // An absent flag is logged and read as false.
                person_isme = person.getBoolean("person_isme");
            } catch (Exception e) {
                Log.i("wawa", e.getMessage());
                person_isme = false;
            }

            can_delete = person.getBoolean("can_delete");
            person_gender = person.getString("person_gender");

            if (person_gender == null) {
                person_gender = "";
            }

            if (person_gender.equals("")) {
                person_gender = "";
            }

            try {
                // A missing lazy value leaves the field null, so serializePerson then leaves that
                // key out.
                setPerson_up_lazy(person.getString("person_up_lazy"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                setPerson_down_lazy(person.getString("person_down_lazy"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // hasImage treats an empty string here as no image.
            person_image = person.getString("person_image");

            // Each var name must be present; a missing key stops the loop with JSONException. An
            // empty or non-numeric value, as serializePerson sends for an unset one, stays -1.
            for (PersonMeasurement measurement : person_measurements) {
                try {
                    // A value such as "172.5" becomes 172.5.
                    measurement.measurement_value = Double.valueOf(person.getString(measurement.measurement_var_name));
                } catch (NumberFormatException ignored) {
                }
            }

        } catch (JSONException e) {
            // Catching here keeps a partly filled Person instead of failing, so PersonDeserializer
            // returns it rather than null.
            e.printStackTrace();
        }
    }

    /**
     * Blank profile: id -1, male, empty name, placeholder date; hasDetails stays false, so the
     * detail getters throw on it too, and serializePerson sends person_id as "-1".
     */
    public Person() {
        this.createMeasurements();
        person_id = -1;
        person_gender = MALE;
        can_delete = true;
        person_isme = false;
        person_DOB = "0000/00/00";
        person_name = "";
    }

    /**
     * Gender stays null, which isMale reads as male, and the date keeps its placeholder.
     */
    public Person(int person_id, String person_name) {
        this.createMeasurements();
        this.person_id = person_id;
        this.person_name = person_name;
    }

    /**
     * Copies the details state too; the measurements are copied into a fresh template, so editing
     * the copy leaves rhs as it was.
     */
    public Person(Person rhs) {
        this.person_id = rhs.person_id;
        this.createMeasurements();
        // Reads rhs's field rather than its getter, so copying works even when rhs has no details
        // yet; each value lands on the template entry with the same var name.
        for (PersonMeasurement measurement : rhs.person_measurements) {
            person_measurements.getMeasurementByVarName(measurement.measurement_var_name).measurement_value = measurement.measurement_value;
        }
        this.hasDetails = rhs.hasDetails;
        this.can_delete = rhs.can_delete;
        this.person_up_lazy = rhs.person_up_lazy;
        this.person_down_lazy = rhs.person_down_lazy;
        this.person_gender = rhs.person_gender;
        this.person_name = rhs.person_name;
        this.person_DOB = rhs.person_DOB;
        this.person_image = rhs.person_image;
        this.person_isme = rhs.person_isme;
    }

    /**
     * The four base fields go in every time; detail fields are added only when ignoreIfNotPerson
     * and hasDetails are both true, which also keeps the throwing getters from being reached. A
     * put replaces any earlier value under the same key.
     */
    public void serializePerson(HashMap<String, TypedInput> params, boolean ignoreIfNotPerson) {
        if (ignoreIfNotPerson) {
            ArrayList<Pair<String, TypedInput>> mapPairs = new ArrayList<Pair<String, TypedInput>>();
            if (hasDetails) {
                for (PersonMeasurement measurement : getPerson_measurements()) {
                    double value = measurement.measurement_value;
                    // -1 marks unset and is sent as an empty string, which the JSON constructor
                    // reads back as -1; 172.5 goes out as "172.5" and 0 as "0.0".
                    TypedInput val = Utils.getTypedInput(value > -1 ? value + "" : "");
                    mapPairs.add(new Pair<String, TypedInput>(measurement.measurement_var_name, val));
                }

                // Lazy values are sent only when set, so an unset one is left out rather than sent
                // as null.
                if (this.getPerson_up_lazy() != null) {
                    params.put("person_up_lazy", Utils.getTypedInput(person_up_lazy));
                }

                if (this.getPerson_down_lazy() != null) {
                    params.put("person_down_lazy", Utils.getTypedInput(person_down_lazy));
                }
            }

            for (Pair<String, TypedInput> pair : mapPairs) {
                params.put(pair.first, pair.second);
            }
        }

        // The id is sent as text, e.g. "42" for id 42.
        params.put("person_id", Utils.getTypedInput(person_id + ""));
        params.put("person_name", Utils.getTypedInput(this.person_name));
        params.put("person_gender", Utils.getTypedInput(this.person_gender));
        params.put("person_dob", Utils.getTypedInput(this.person_DOB));
    }

    /**
     * New template objects on every call, so constructors never share measurement entries between
     * instances.
     */
    private void createMeasurements() {
        person_measurements = new PersonMeasurementsArrayList();
        Person.addMeasurements(person_measurements);
    }

    public String[] getLazyArrayUP() {
        // Returns the static array itself, not a copy.
        return isMale() ? LAZY_BOY_UP : LAZY_GIRL_UP;
    }

    public ArrayList<String> getLazyArrayUPArrayList() {
        // A fresh list, so changes to it do not reach the static array.
        return new ArrayList<String>(Arrays.asList(getLazyArrayUP()));
    }

    public String[] getLazyArrayDown() {
        // Males get the numbers 25 to 50, females the letter sizes.
        return isMale() ? LAZY_BOY_DOWN : LAZY_GIRL_BOTTOM;
    }

    public ArrayList<String> getLazyArrayDOWNArrayList() {
        return new ArrayList<String>(Arrays.asList(getLazyArrayDown()));
    }

    /**
     * Age in whole calendar years from the first four characters of the date, e.g. 1990/05/01 in
     * 2020 gives 30; defaults to 25 when unparsable or for the unset year 0000.
     */
    public int getAge() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int age = 25;

        if (person_DOB != null && !person_DOB.equals("")) {
            try {
                int birthYear = Integer.valueOf(person_DOB.substring(0, 4));
                if (birthYear > 0) {
                    // Only the year counts, so a date of 1990/12/31 gives 30 throughout 2020.
                    age = currentYear - birthYear;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return age;
    }

    public boolean isMale() {
        return isMale(person_gender);
    }

    public boolean hasImage() {
        return person_image != null && !person_image.equals("");
    }

    public String getGenderString() {
        // Maps the two codes to localized labels; any other code, including "", gives an empty
        // string.
        return person_gender.equals(MALE) ? App.getContext().getString(R.string.male) : person_gender.equals(FEMALE) ? App.getContext().getString(R.string.female) : "";
    }

    public void setMale() {
        person_gender = MALE;
    }

    public void setFemale() {
        person_gender = FEMALE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Person person = (Person) o;

        // Identity is person_id alone, so a copy or a fetched Person with the same id equals the
        // original whatever its other fields; every Person from the no-argument constructor has id
        // -1 and equals every other such Person.
        if (person_id != person.person_id) return false;

        return true;

    }

    /**
     * Fetches details at most once per instance: with hasDetails already true the listener is
     * called at once on the calling thread, otherwise it is called later from the Retrofit
     * callback.
     */
    public void getDetails(final PersonDetailsListener listener) {
        if (!hasDetails) {
            // The request body is the text token=...&person_id=..., with the token taken from
            // LoginManager.
            App.getApiClient().getService().personDetail(Utils.getTypedInput("token=" + LoginManager.getRequestToken() + "&person_id=" + person_id), new Callback<TypeResult<Person>>() {
                @Override
                public void success(TypeResult<Person> personTypeResult, Response response) {
                    // A response without a result goes to failed(TypeResult), which may then
                    // receive null.
                    if (personTypeResult != null && personTypeResult.result != null) {
                        Person result = personTypeResult.result;
                        // Only detail fields are merged into this instance; id, name, gender,
                        // person_isme and can_delete keep their current values, and the
                        // measurement list is taken over from the result, not copied.
                        person_measurements = result.person_measurements;
                        setPerson_down_lazy(result.person_down_lazy);
                        setPerson_up_lazy(result.person_up_lazy);
                        person_DOB = result.person_DOB;
                        person_image = result.person_image;
                        // Set before the listener runs so the listener can call the detail
                        // getters.
                        hasDetails = true;
                        listener.obtainDetails(Person.this);
                    } else {
                        listener.failed(personTypeResult);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Transport or conversion errors arrive here.
                    listener.failed(error);
                }
            });
        } else {
            listener.obtainDetails(this);
        }
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares person_id alone.
        return person_id;
    }

    public PersonMeasurementsArrayList getPerson_measurements() {
        // Returns the live list, so edits to its entries change this Person and what
        // serializePerson sends.
        if (!hasDetails) throw new RuntimeException("????????");
        return person_measurements;
    }

    public String getPerson_up_lazy() {
        if (!hasDetails) throw new RuntimeException("????????");
        return person_up_lazy;
    }

    /**
     * No hasDetails check, so the JSON constructor can store lazy values before details exist.
     */
    public void setPerson_up_lazy(String person_up_lazy) {
        this.person_up_lazy = person_up_lazy;
    }

    public String getPerson_down_lazy() {
        if (!hasDetails) throw new RuntimeException("????????");
        return person_down_lazy;
    }

    public void setPerson_down_lazy(String person_down_lazy) {
        this.person_down_lazy = person_down_lazy;
    }

    public boolean isSelected() {
        // Compares the id with App.captureSelection.
        return person_id == App.captureSelection;
    }

    /**
     * The two failed overloads separate transport errors from a response that came back without a
     * result.
     */
    public interface PersonDetailsListener {
        void failed(RetrofitError error);

        void failed(TypeResult result);

        void obtainDetails(Person person);
    }
}
