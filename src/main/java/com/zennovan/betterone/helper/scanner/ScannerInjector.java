package com.zennovan.betterone.helper.scanner;

import android.support.v4.app.FragmentActivity;

import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.interfaces.FinishListener;

import java.util.ArrayList;

/**
 * Static state shared by the whole scanner flow: the activity used for dialogs and toasts, and a
 * history list of handlers.
 */
public class ScannerInjector {
    /*=============================
        IMPLICIT INPUT/OUTPUT
     =============================*/

    //the activity used as context for dialogs and toasts of the scanner flow
    private static BaseActivity contextCurrent;


    //the history of comparisonHandler. Persisted by
    // SharedPreference.
    private static ArrayList<ComparisonHandler> history = null;

    /*============================
         CURRENT CONTEXT
       ============================*/

    public static FragmentActivity getContextCurrent() {
        return contextCurrent;
    }

    public static void setContextCurrent(BaseActivity act) {
        contextCurrent = act;
    }

    /*==================================
         COMPARISON HISTORY
       ==================================*/

    public static ComparisonHandler createNewComparisonHandler(Person p, FinishListener finishListener) {
        ComparisonHandler ret = new ComparisonHandler(p, finishListener);
        // getHistory is called before saving so that a list stored earlier is loaded and added to,
        // not replaced.
        getHistory().add(ret);

        SharedPreferenceHelpers.saveHistory(history);
        return ret;
    }

    public static ArrayList<ComparisonHandler> getHistory() {
        if (history == null) {
            //if history list is not loaded from memory (first time getting),then load history list
            history = SharedPreferenceHelpers.retrieveHistory();

            if (history == null) {
                //if no history exists in SharedPreference either, initialize the history list.
                history = new ArrayList();
            }
        }
        return history;

    }

    public static void clearHistory() {
        history = new ArrayList();
        SharedPreferenceHelpers.saveHistory(history);
    }


}
