/*
 * Routes a product lookup, started from an item id, a goods id or a pasted URL, to the result
 * screen that fits the selected person. The entry points (searchByUrl, searchByTaobaoUrl,
 * searchByGoodId, searchByItemIdAuto) first resolve an item id. searchByItemId then calls the
 * accurate-lookup API and hands the outcome to a SearchWithItemIdCallbackAuto, whose methods start
 * the matching activity and then fire the FinishListener. personId is state shared by all of
 * these: it is sent with every lookup, passed to every screen that is started, and replaced when a
 * person is picked in the selector. Errors go through SeachCallback, which shows a message and
 * also finishes.
 */
package com.zennovan.betterone.helpers;

import android.support.v4.app.FragmentActivity;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodResponse;
import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse.Blurred;
import com.zennovan.betterone.Models.retrofitresponse.Lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.Models.retrofitresponse.Person.Person;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.ItemLookup.BlurredPolicyActivityWheel;
import com.zennovan.betterone.activity.ItemLookup.ItemNoSearchResultActivity;
import com.zennovan.betterone.activity.ItemLookup.ScannerNoResultActivity;
import com.zennovan.betterone.activity.ItemLookup.ScannerResultActivity;
import com.zennovan.betterone.activity.ItemLookup.ScannerResultLazyActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.app.LoginManager;
import com.zennovan.betterone.fragment.PersonSelectorFragment;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.LoadingDialog;
import com.zennovan.betterone.views.NoDataDialog;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScannerResultHelpers implements Serializable{

    /**
     * Host activity, used to start screens, show messages and dialogs, and reach the support
     * fragment manager for the person selector.
     */
    FragmentActivity activity;
    /**
     * Sent as person_id in lookups and passed to every result screen. It stays 0 until a
     * constructor or the selector sets it.
     */
    int personId = 0;
    private String lastQuery = "";

    /**
     * One selector fragment per helper, created in the constructor and reused by every
     * showPersonSelector call.
     */
    private PersonSelectorFragment personSelector;


    public ScannerResultHelpers(FragmentActivity activity) {
        this.activity = activity;
        initPersonSelector();
    }

    public ScannerResultHelpers(FragmentActivity activity, int personId) {
        this.activity = activity;
        this.personId = personId;
        initPersonSelector();

    }

    private void initPersonSelector() {
        personSelector = PersonSelectorFragment.newInstance();
    }

    public int getPersonId() {
        return personId;
    }

    /**
     * Wraps the caller's listener so that a pick first stores the person's person_id here, which
     * later lookups then send. The fragment is shown only if it is not visible already, and it is
     * returned so the caller can keep hold of it.
     */
    public PersonSelectorFragment showPersonSelector(final PersonSelectorListener listener) {
        // set once a person is picked, so the dismiss is not forwarded afterwards
        final boolean[] isChanged = {false};

        personSelector.setListener(new PersonSelectorListener() {
            @Override
            public void onDismiss() {
                if(!isChanged[0])
                    listener.onDismiss();
            }

            @Override
            public void onPersonSelected(Person person) {
                isChanged[0] = true;
                ScannerResultHelpers.this.setPersonId(person.person_id);
                listener.onPersonSelected(person);
            }
        });

        if(!personSelector.isVisible())
            personSelector.show(activity.getSupportFragmentManager(), "wawa");
        return personSelector;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }


    public void searchByItemId(final int itemId, final ScannerResultHelpers.SearchWithItemIdCallbackAuto itemCallback) {
         searchAccurate(itemId, new CallbackWithDialog<TypeResult<ScoreLookupResponse>>(activity) {
             @Override
             public void onSuccess(TypeResult<ScoreLookupResponse> typeResult, Response response) {
                 // Branch order matters. Data flagged lazy goes to the lazy screen even if
                 // no_result is also set. Otherwise no_result goes to the no-result screen, and
                 // anything else opens the full result.
                 if (typeResult.isSuccessAndHasData()) {
                     if (typeResult.result.lazy) {
                         itemCallback.showLazyResult(typeResult.result, itemId);
                     } else {
                         if (typeResult.result.no_result) {
                             itemCallback.showNoResult();
                         } else {
                             itemCallback.showResult(typeResult.result, itemId);
                         }
                     }
                 } else if (typeResult.getType() == 20400 || typeResult.getType() == 20401) {
                     itemCallback.showBlurredFallback();
                 } else {
                     if (typeResult.getType() == 20700 || typeResult.getType() == 20204) {
                         itemCallback.showNoResult();
                     } else {
                         itemCallback.onResult(typeResult);
                     }
                 }
             }

             @Override
             public void onFailure(RetrofitError error) {
                 itemCallback.onFailure(error);
             }
         });
    }

    /**
     * Builds the token, item_id and person_id query, reading personId at call time, and encodes it
     * with Utils.encodeParams. For example, item 42 for person 7 becomes
     * "token=<token>&item_id=42&person_id=7" before encoding. A person picked after the call does
     * not change a request already sent.
     */
    public void searchAccurate(int itemId, final Callback<TypeResult<ScoreLookupResponse>> callback) {
        App.getRestClient().getApiService().lookupAccurate(Utils.encodeParams("token=" + LoginManager.getToken()
                +"&item_id=" + itemId +"&person_id="+ personId), new Callback() {
            public void handleResult(TypeResult<ScoreLookupResponse> typeResult, Response response) {
                callback.success(typeResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }

            @Override
            public void success(Object o, Response response) {
                // The inner Callback is raw, so the body arrives as Object and gets a cast here
                // that is unchecked for the generic part.
                handleResult((TypeResult<ScoreLookupResponse>) o, response);
            }
        });
    }

    /**
     * Base for the search callbacks. Both error paths show a message on the activity and then call
     * the FinishListener if one was given, so the caller gets onFinish on errors as well as on
     * results.
     */
    private class SeachCallback {
        ScannerResultHelpers.FinishListener listener;

        public SeachCallback(ScannerResultHelpers.FinishListener listener) {
            this.listener = listener;
        }

        public void onResult(TypeResult result) {
            Utils.showResultError(result, activity);
            if(listener != null) listener.onFinish();
        }
        public void onFailure(RetrofitError error) {
            Utils.showNetworkError(activity, error);
            if(listener != null) listener.onFinish();
        }
    }

    /**
     * Called once a search ends, whether a screen opened, a message was shown or the request
     * failed.
     */
    public interface FinishListener {
        void onFinish();
    }



    /**
     * An inner class, so each method reads the outer activity and personId at the moment it runs.
     * It can only be created through a ScannerResultHelpers instance.
     */
    public class SearchWithItemIdCallbackAuto extends SeachCallback {


        /**
         * Uses an empty listener, so onFinish does nothing.
         */
        public SearchWithItemIdCallbackAuto() {
            this(new FinishListener() {
                @Override
                public void onFinish() {}
            });
        }

        public SearchWithItemIdCallbackAuto(FinishListener listener) {
            super(listener);
        }

        public void showNoResult() {
            ScannerNoResultActivity.start(activity, personId);
            if(listener != null) listener.onFinish();
        }

        public void showResult(ScoreLookupResponse result, int itemId) {
            ScannerResultActivity.start(result, itemId, personId, activity);
            if(listener != null) listener.onFinish();
        }

        /**
         * showNoDataDialog calls the listener itself, so this method has no finish call of its
         * own. Passing null means no blurred data goes to the policy screen.
         */
        public void showBlurredFallback() {
            showNoDataDialog(null, listener);
        }

        public void showLazyResult(ScoreLookupResponse result, int itemId) {
            ScannerResultLazyActivity.start(personId, result, activity);
            if(listener != null) listener.onFinish();
        }
    }

    /**
     * Callback for URL lookups. A resolved item id is fed into searchByItemId with its own item-id
     * callback, and a missing item goes to the blurred-policy flow.
     */
    public class SearchWithTaobaoUrlAuto extends SeachCallback {
        SearchWithItemIdCallbackAuto itemIdCallback;

        /**
         * The item-id callback created here shares the same listener, so onFinish comes from
         * whichever path ends the search.
         */
        public SearchWithTaobaoUrlAuto(FinishListener listener) {
            this(new SearchWithItemIdCallbackAuto(listener), listener);
        }

        public SearchWithTaobaoUrlAuto(SearchWithItemIdCallbackAuto itemIdCallback, FinishListener listener) {
            super(listener);
            this.itemIdCallback = itemIdCallback;
        }

        public void searchByItemId(int itemId) {
            ScannerResultHelpers.this.searchByItemId(itemId, itemIdCallback);
        }

        public void showBlurred(GetIdFromUrlResponse.Blurred blurred) {
            showNoDataDialog(blurred, listener);
        }

    }


    public void showNoSearchResult(GetIdFromGoodResponse result) {
        ItemNoSearchResultActivity.start(result, personId, activity);
    }

    /**
     * From a WebViewActivity the policy screen is started for a result; from any other activity it
     * is simply launched. personId goes along in both cases.
     */
    public void showBlurredPolicy(Blurred blurred) {
        if(activity instanceof WebViewActivity)
            BlurredPolicyActivityWheel.launchForResult(blurred, activity, personId);
        else BlurredPolicyActivityWheel.launch(blurred, activity, personId);
    }

    /**
     * The listener is finished before the policy screen is launched. blurred may be null, as it is
     * when called from showBlurredFallback and searchByGoodId.
     */
    public void showNoDataDialog(Blurred blurred, FinishListener listener) {
        NoDataDialog noData = new NoDataDialog(activity, R.style.SimpleDialog);
        noData.setContentView(R.layout.dialog_no_data);

                if (listener != null) listener.onFinish();
        showBlurredPolicy(blurred);
    }

    /**
     * Resolves a goods id to item ids. Exactly one item (for example a list of size 1) starts the
     * item lookup with element 0's item_id. An empty list or null data goes to the no-data path,
     * and several items open the list screen to choose from. The dialog made here is shown by the
     * CallbackWithDialog constructor and dismissed before either handler runs. No FinishListener
     * is involved.
     */
    public void searchByGoodId(String goodId) {
        final LoadingDialog dialog = new LoadingDialog(activity) ;

        App.getRestClient().getApiService().getIdFromGood(goodId, new CallbackWithDialog<TypeResult<GetIdFromGoodResponse>>(dialog) {

            @Override
            public void onSuccess(TypeResult<GetIdFromGoodResponse> getIdFromGoodResponseTypeResult, Response response) {
                if (getIdFromGoodResponseTypeResult.isSuccessAndHasData()) {
                    GetIdFromGoodResponse result = getIdFromGoodResponseTypeResult.result;
                    if(result != null) {

                        if(result.size() == 1) {
                            searchByItemIdAuto(result.get(0).item_id);

                        } else if (result.size() == 0) {
                            showNoDataDialog(null, null);
                        } else {
                            showNoSearchResult(result);

                        }
                    } else {
                        showNoDataDialog(null, null);
                    }

                }   else {
                    Utils.showResultError(getIdFromGoodResponseTypeResult, activity);
                }
            }

            @Override
            public void onFailure(RetrofitError e) {
                e.printStackTrace();
                Utils.showNetworkError(activity, e);
            }
        });
    }

    /**
     * A negative id from Utils.parseItemId counts as unreadable: it shows the invalid-URL message
     * and finishes at once. Any other id runs the item lookup with a callback that wraps the
     * listener.
     */
    public void searchByUrl(String url, FinishListener listener) {

        int itemId = Utils.parseItemId(url);


        if(itemId < 0) {
            Utils.showMessage(activity.getString(R.string.invalid_url), activity);
            if(listener != null) listener.onFinish();
        } else searchByItemId(itemId, new ScannerResultHelpers.SearchWithItemIdCallbackAuto(listener));
    }

    /**
     * Asks the server to resolve the URL. An item id counts only when it is non-zero and have_item
     * is true; item_id 0, or have_item false, goes to showBlurred with the returned blurred data.
     * A response without success goes to onResult, and a transport failure goes to onFailure. No
     * loading dialog is shown here.
     */
    public void searchByTaobaoUrl(String url, final SearchWithTaobaoUrlAuto callback) {
        requestIdFromUrl(url, new Callback(){

            public void handleResult(TypeResult<GetIdFromUrlResponse> result, Response response) {

                if(result.isSuccessAndHasData()) {
                    GetIdFromUrlResponse getIdResult = result.result;
                    if(getIdResult.item_id != 0 && getIdResult.have_item) {
                        callback.searchByItemId(getIdResult.item_id);

                    } else {
                        callback.showBlurred(getIdResult.blurred);

                    }

                } else {
                    callback.onResult(result);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                ((SeachCallback)callback).onFailure(error);
            }

            @Override
            public void success(Object o, Response response) {
                handleResult((TypeResult<GetIdFromUrlResponse>) o, response);
            }
        });
    }

    /**
     * Passes getIdFromUrl straight through, restoring the typed result for the callback, with no
     * dialog and no branching.
     */
    public void requestIdFromUrl(String url, final Callback<TypeResult<GetIdFromUrlResponse>> callback) {
        App.getRestClient().getApiService().getIdFromUrl(url, new Callback (){
            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }

            @Override
            public void success(Object o, Response response) {
                handleResult((TypeResult<GetIdFromUrlResponse>) o, response);

            }

            public void handleResult(TypeResult<GetIdFromUrlResponse> result, Response response) {
                callback.success(result, response);
            }
        });

    }

    /**
     * Uses a callback with an empty FinishListener, for callers that don't need to know when the
     * search ends.
     */
    public void searchByItemIdAuto(int item_id) {
        searchByItemId(item_id, new SearchWithItemIdCallbackAuto());
    }
}
