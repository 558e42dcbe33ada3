/*
 * Static facade over SharedPreferencesExecutor for app-wide preferences: the donation child list,
 * several first-use boolean flags, the login token, credentials and server address. Every method
 * builds a fresh executor from App.getContext() and stores it in the matching static field before
 * using it, so those fields only hold the most recent executor and carry no data between calls.
 * The boolean getters share one rule: a key never written reads as true, and only a matching save
 * with false turns it off. The list helpers read the whole list, change it in memory, and write
 * the whole list back.
 */
package com.zennovan.betterone.helper;

import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.utils.StringUtils;

import java.util.ArrayList;

public class SharedPreferenceHelpers {

  /**
   * Reassigned by every method that uses it; reading these fields directly gives the last executor
   * built, not a cache of values.
   */
  public static SharedPreferencesExecutor<Boolean> boolSaver;
  public static SharedPreferencesExecutor<String> saver;
  public static SharedPreferencesExecutor<ArrayList<DonationChild>> childSave;
  public static SharedPreferencesExecutor<Person> offlinePersonSaver;
  public static SharedPreferencesExecutor<Person> onlinePersonSaver;
  public static SharedPreferencesExecutor<ArrayList<ComparisonHandler>> historySaver;
  public static SharedPreferencesExecutor<Boolean> wardrobe;


  /**
   * A missing stored list is turned into an empty one, so callers never receive null.
   */
  public static ArrayList<DonationChild> retrieveDonationChildList() {
    childSave = new SharedPreferencesExecutor<>(App.getContext());
    ArrayList<DonationChild> donationChildren = childSave.retrieveDonationChildList();
    if(donationChildren == null) {
      donationChildren = new ArrayList<>();
    }
    return donationChildren;
  }
  public static void saveDonationChildList(ArrayList<DonationChild> donationChildren) {
    childSave = new SharedPreferencesExecutor<>(App.getContext());
    childSave.saveDonationChildList(donationChildren);
  }
  /**
   * Read-modify-write of the whole list: two callers interleaving between retrieve and save can
   * lose one of the additions.
   */
  public static void addDonationChild(DonationChild donationChild) {
    ArrayList<DonationChild> donationChildren = retrieveDonationChildList();
    if(donationChildren == null) {
      donationChildren = new ArrayList<>();
    }
    donationChildren.add(donationChild);
    saveDonationChildList(donationChildren);
  }
  /**
   * index must be in [0, size); ArrayList.remove throws IndexOutOfBoundsException otherwise, for
   * example any index on an empty list, and nothing is saved then.
   */
  public static void deleteDonationChild(int index) {
    ArrayList<DonationChild> donationChildren = retrieveDonationChildList();
    if(donationChildren == null) {
      donationChildren = new ArrayList<>();
    }
    donationChildren.remove(index);
    saveDonationChildList(donationChildren);
  }

  public static ArrayList<ComparisonHandler> retrieveHistory() {
    historySaver = new SharedPreferencesExecutor<>(App.getContext());
    ArrayList<ComparisonHandler> comparisonHandlers = new ArrayList<>();
    return comparisonHandlers;
  }
  public static void saveHistory(ArrayList<ComparisonHandler> handlers) {
  }



  public static Boolean retrieveIsWardrLoad() {
    wardrobe = new SharedPreferencesExecutor<Boolean>(App.getContext());
    // Stored under "is_wardr"; the save method below writes the same key.
    Boolean isWardr = wardrobe.retrieve("is_wardr", Boolean.class);

    // A key never written comes back null and is read as true, so a fresh install reports true
    // until saveIsWardrLoad(false) runs.
    if (isWardr == null) {
      isWardr = true;
    }

    return isWardr;
  }
  public static void saveIsWardrLoad(boolean value) {
    wardrobe = new SharedPreferencesExecutor<Boolean>(App.getContext());
    wardrobe.save("is_wardr", value);
  }
  //===============注册
  public static Boolean retrieveIsWardrRegister() {
    wardrobe = new SharedPreferencesExecutor<Boolean>(App.getContext());
    Boolean isWardr = wardrobe.retrieve("is_wardr_register", Boolean.class);

    if (isWardr == null) {
      isWardr = true;
    }

    return isWardr;
  }
  public static void saveIsWardrRegister(boolean value) {
    wardrobe = new SharedPreferencesExecutor<Boolean>(App.getContext());
    wardrobe.save("is_wardr_register", value);
  }
  //===============登陆
  public static Boolean retrieveIsWardrLogin() {
    // Reads "is_wardr_login", which saveIsWardrLogin further down writes.
    wardrobe = new SharedPreferencesExecutor<Boolean>(App.getContext());
    Boolean isWardr = wardrobe.retrieve("is_wardr_login", Boolean.class);

    if (isWardr == null) {
      isWardr = true;
    }

    return isWardr;
  }
  //===============摇一摇
  public static Boolean retrieveWardrCanShake() {
    wardrobe = new SharedPreferencesExecutor<Boolean>(App.getContext());
    // Shares the "is_wardr_shake" key with saveIsWardrCanShake below.
    Boolean isWardr = wardrobe.retrieve("is_wardr_shake", Boolean.class);

    if (isWardr == null) {
      isWardr = true;
    }

    return isWardr;
  }
  public static void saveIsWardrCanShake(boolean value) {
    wardrobe = new SharedPreferencesExecutor<Boolean>(App.getContext());
    wardrobe.save("is_wardr_shake", value);
  }
  public static void saveIsWardrLogin(boolean value) {
    wardrobe = new SharedPreferencesExecutor<Boolean>(App.getContext());
    wardrobe.save("is_wardr_login", value);
  }



  public static Boolean retrieveIsFirstLoad() {
    boolSaver = new SharedPreferencesExecutor<Boolean>(App.getContext());
    // The is_first* flags follow the is_wardr* pattern but go through boolSaver and their own
    // keys, so the two families never overwrite each other.
    Boolean isFirst = boolSaver.retrieve("is_first", Boolean.class);

    if (isFirst == null) {
      isFirst = true;
    }

    return isFirst;
  }
  public static void saveIsFirstLoad(boolean value) {
    boolSaver = new SharedPreferencesExecutor<Boolean>(App.getContext());
    boolSaver.save("is_first", value);
  }
  //===============注册
  public static Boolean retrieveIsFirstRegister() {
    boolSaver = new SharedPreferencesExecutor<Boolean>(App.getContext());
    Boolean isFirst = boolSaver.retrieve("is_first_register", Boolean.class);

    if (isFirst == null) {
      isFirst = true;
    }

    return isFirst;
  }
  public static void saveIsFirstRegister(boolean value) {
    boolSaver = new SharedPreferencesExecutor<Boolean>(App.getContext());
    boolSaver.save("is_first_register", value);
  }
  //===============登陆
  public static Boolean retrieveIsFirstLogin() {
    boolSaver = new SharedPreferencesExecutor<Boolean>(App.getContext());
    // Paired with saveIsFirstLogin below, which writes "is_first_login".
    Boolean isFirst = boolSaver.retrieve("is_first_login", Boolean.class);

    if (isFirst == null) {
      isFirst = true;
    }

    return isFirst;
  }
  //===============摇一摇
  public static Boolean retrieveFirstCanShake() {
    boolSaver = new SharedPreferencesExecutor<Boolean>(App.getContext());
    Boolean isFirst = boolSaver.retrieve("is_first_shake", Boolean.class);

    if (isFirst == null) {
      isFirst = true;
    }

    return isFirst;
  }
  public static void saveIsFirstCanShake(boolean value) {
    boolSaver = new SharedPreferencesExecutor<Boolean>(App.getContext());
    boolSaver.save("is_first_shake", value);
  }
  public static void saveIsFirstLogin(boolean value) {
    boolSaver = new SharedPreferencesExecutor<Boolean>(App.getContext());
    boolSaver.save("is_first_login", value);
  }

  public static void saveOnlinePersonList(ArrayList<Integer> onlines) {
    // Passes the integer list through the childSave executor; the key and storage format are
    // decided inside saveOnlinePersonList.
    childSave = new SharedPreferencesExecutor<>(App.getContext());
    childSave.saveOnlinePersonList(onlines);
  }

  public static void saveToken(String token) {
    saver = new SharedPreferencesExecutor<String>(App.getContext());
    saver.save("token", token);

  }
  public static String retrieveToken() {
    saver = new SharedPreferencesExecutor<>(App.getContext());
    // Returns whatever the executor yields for "token", so a token that was never saved may come
    // back empty or null.
    return saver.retrieve("token", String.class);
  }
  public static void saveLogin(String login, String pass) {
    saver = new SharedPreferencesExecutor<String>(App.getContext());
    // Login and password are stored as two separate keys and read back by retrieveLogin() and
    // retrievePass().
    saver.save("login", login);
    saver.save("pass", pass);

  }
  public static void saveServer(String server) {
    saver = new SharedPreferencesExecutor<String>(App.getContext());
    saver.save("server", server);
  }
  /**
   * Returns nothing; it loads the stored address into App.currentServer.
   */
  public static void retrieveServer() {
    saver = new SharedPreferencesExecutor<String>(App.getContext());
    String server = saver.retrieve("server", String.class);
    // An empty or absent stored value leaves App.currentServer as it was, so the default stays in
    // force until saveServer is called.
    if(!StringUtils.isEmpty(server)) {
      App.currentServer = server;
    }
  }
  public static String retrieveLogin() {
    saver = new SharedPreferencesExecutor<>(App.getContext());
    return saver.retrieve("login", String.class);
  }
  public static String retrievePass() {
    saver = new SharedPreferencesExecutor<>(App.getContext());
    return saver.retrieve("pass", String.class);
  }

}
