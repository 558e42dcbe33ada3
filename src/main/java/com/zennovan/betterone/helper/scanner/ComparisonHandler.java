/*
 * Tracks one product comparison session for a person. Each lookup (by item id, item number,
 * barcode, URL, Taobao URL or blurred selection) is wrapped in a Caller, appended to callables and
 * fired. The call objects report back through the result methods, which pass control to
 * ScannerActivityHandler for screens or toasts. Terminal outcomes call finish, which notifies the
 * optional FinishListener. A static history of handlers is loaded lazily from SharedPreferences
 * and saved back through SharedPreferenceHelpers. A person must be set before getPerson or
 * getPersonId is used, or they throw.
 */
package com.zennovan.betterone.helper.scanner;

import android.support.annotation.Nullable;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodResponse;
import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredResponse;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.scanner.call.GetBlurredResultCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithItemBarcodeCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithItemIdCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithItemNoCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithTaobaoUrlCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithUrlCall;
import com.zennovan.betterone.interfaces.Caller;
import com.zennovan.betterone.interfaces.FinishListener;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Serializable, but finishListener is transient, so a deserialized handler has a null listener;
 * finish tolerates that.
 */
public class ComparisonHandler implements Serializable {
    /**
     * Process-wide cache of handlers; null means not loaded yet, which getHistory uses as its
     * trigger to read SharedPreferences.
     */
    private static ArrayList<ComparisonHandler> history = null;

    Person p;
    public transient FinishListener finishListener;
    /**
     * Every Caller passed through makeCall, oldest first. The last entry is what getLastCaller and
     * remakeLastCall reuse, and ScannerActivityHandler scans the list backwards for Taobao URLs.
     */
    public ArrayList<Caller> callables = new ArrayList<>();
    /**
     * Where the comparison was started from; WEBVIEW changes the blurred result screen's OK button
     * and enables the shopping icon lookup.
     */
    public enum ActivitySource {UNKNOWN, WEBVIEW, CODE, CAPTURE, BLUURED};
    public ActivitySource activitySource = ActivitySource.UNKNOWN;


    public ComparisonHandler(Person person, FinishListener finishListener) {
        this.p = person;
        this.finishListener = finishListener;
    }

    /*========================
        COMPARISON HISTORY
     ========================*/

    //the history of comparisonHandler.
    //Persisted by SharedPreference.



    public static ComparisonHandler createNewComparisonHandler(Person p, FinishListener finishListener) {
        // getHistory must run before saveHistory: it guarantees the static list is loaded or
        // created, so the field passed on is non-null and already holds the new handler.
        ComparisonHandler ret = new ComparisonHandler(p, finishListener);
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
        // Replaces the list rather than emptying it, so lists obtained earlier from getHistory
        // keep their old entries.
        history = new ArrayList();
        SharedPreferenceHelpers.saveHistory(history);
    }


    /*=============================
        GETTING/SETTING PROPERTIES
     =============================*/
    public void setSource(ActivitySource activitySource) {
        this.activitySource = activitySource;
    }
    public ActivitySource getSource() {
        return activitySource;
    }

    public FinishListener getFinishListener() {
        return finishListener;
    }
    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }


    /*===============
        API CALLS
     ===============*/

    //caller from the last selection. Used for retrying the past call
    public @Nullable Caller getLastCaller() {
        // Returns null when no call has been made yet.
        return callables.size() > 0 ? callables.get(callables.size() - 1) : null;
    }

    /**
     * Network failure: shows the Retrofit error as a toast, then ends the session.
     */
    public void failure(RetrofitError error) {
        ScannerActivityHandler.retrofitError(error);
        finish();
    }

    /**
     * Shows the error carried in the TypeResult as a toast, then ends the session.
     */
    public void otherResult(TypeResult tr) {
            ScannerActivityHandler.typeResultError(tr);
        finish();
    }

    public void personNoData() {
        ScannerActivityHandler.noPersonData(this);
        finish();
    }

    /**
     * The result argument is not read here; the result fragment is built from the handler itself,
     * as in accurateResult.
     */
    public void lazyResult(TypeResult<ScoreLookupResponse> result) {
        ScannerActivityHandler.lazy(this);
        finish();
    }
    public void accurateResult(TypeResult<ScoreLookupResponse> result) {
        ScannerActivityHandler.accurate(this);
        finish();
    }


    /**
     * Unlike the other result methods, this one does not call finish.
     */
    public void blurredResult(TypeResult<BlurredResponse> result) {
        ScannerActivityHandler.blurredResult(this);
    }

    /**
     * selected may be null and is handed to GetBlurredResultCall unchanged.
     */
    public void getBlurredResult(@Nullable GetIdFromUrlResponse.Blurred selected) {
        GetBlurredResultCall call = new GetBlurredResultCall(this, selected);
        makeCall(call);
    }

    /**
     * Opens the blurred selection screen. Picking an entry leads back to getBlurredResult on this
     * handler, and dismissing it leads to finish.
     */
    public void itemNotFound(GetIdFromUrlResponse.Blurred blurredPolicy) {
        ScannerActivityHandler.noItemData(blurredPolicy, getPerson(), this);
    }

    public void withItemId(String itemId) {
        SearchWithItemIdCall call = new SearchWithItemIdCall(this, itemId);
        makeCall(call);
    }

    /**
     * Several ids matched; the chooser feeds the picked id back into withItemId on this handler.
     */
    public void multipleItemId(GetIdFromGoodResponse result) {
        ScannerActivityHandler.multipleIds(result, this);
    }


    public void withItemNo(String itemNo) {
        SearchWithItemNoCall call = new SearchWithItemNoCall(this, itemNo);
        makeCall(call);
    }

    public void withUrl(String url) {
        SearchWithUrlCall call = new SearchWithUrlCall(this, url);
        makeCall(call);
    }

    public void withTaobaoUrl(String url, String title) {
        SearchWithTaobaoUrlCall call = new SearchWithTaobaoUrlCall(this, url, title);
        makeCall(call);
    }

    public void withBarCode(String code) {
        SearchWithItemBarcodeCall call = new SearchWithItemBarcodeCall(this, code);
        makeCall(call);
    }


    public void finish() {
        // Null-checked because the listener is optional and, being transient, is lost on
        // deserialization.
        if (finishListener != null) {
            finishListener.finished();
        }
    }


    /*==================
        SCANNER STATE
     ==================*/

    public void makeCall(Caller callable) {
        // Recorded before firing, so code reached from the call's callbacks, such as
        // ScannerActivityHandler.accurate, already sees it as the last caller.
        callables.add(callable);
        callable.makeCall();
    }

    public Person getPerson() {
        // Throws a RuntimeException when no person is set; getPersonId follows the same rule.
        if (p != null) {
            return p;
        } else {
            throw new RuntimeException("person not set");
        }
    }

    public int getPersonId() {
        if (p != null) {
            return p.person_id;
        } else {
            throw new RuntimeException("person not set");
        }
    }

    public void setPerson(Person p) {
        this.p = p;
    }

    public void remakeLastCall() {
        // The same Caller instance is appended again and fired anew, so callables can hold it more
        // than once.
        makeCall(getLastCaller());
    }
}
