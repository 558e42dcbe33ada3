/*
 * Resolves an item-number search to item ids and tells the ComparisonHandler what to do next. One
 * match continues with that id, several matches are handed over as a list, and none is reported as
 * not found.
 */
package com.zennovan.betterone.helper.scanner.callback;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.scanner.ScannerInjector;
import com.zennovan.betterone.interfaces.Caller;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchWithItemNoCallback extends CallbackWithDialog<TypeResult<GetIdFromGoodResponse>> {
    Caller caller;

    public SearchWithItemNoCallback(Caller caller) {
        super(ScannerInjector.getContextCurrent());
        this.caller = caller;
    }

    @Override
    public void onSuccess(TypeResult<GetIdFromGoodResponse> result, Response response) {
        caller.saveResult(result);
        if (result.isSuccessAndHasData()) {
            if (result.result != null) {
                if (result.result.size() == 1) {
                    // Example: a list of one entry sends that entry's item_id on to withItemId.
                    caller.comparisonHandler.withItemId((result.result.get(0)).item_id);
                } else if (result.result.size() == 0) {
                    // An empty list and a null list both end as itemNotFound with no blurred data.
                    caller.comparisonHandler.itemNotFound(null);
                } else {
                    // With two or more entries, the whole list is handed over.
                    caller.comparisonHandler.multipleItemId(result.result);
                }
            } else {
                caller.comparisonHandler.itemNotFound(null);
            }
        } else {
            // Unlike the item-id callback, failed types are not split here; every one goes to
            // otherResult.
            caller.comparisonHandler.otherResult(result);
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        caller.comparisonHandler.failure(error);
    }
}
