/*
 * Turns the answer to an item-id or barcode search into one ComparisonHandler call. A success with
 * data is split by two flags in the payload. Failed types are split into an item-missing group and
 * a person-missing group, and a transport error goes to failure.
 */
package com.zennovan.betterone.helper.scanner.callback;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.scanner.ScannerInjector;
import com.zennovan.betterone.interfaces.Caller;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchWithItemIdCallback extends CallbackWithDialog<TypeResult<ScoreLookupResponse>> {
    Caller caller;

    public SearchWithItemIdCallback(Caller caller) {
        super(ScannerInjector.getContextCurrent());
        this.caller = caller;
    }

    @Override
    public void onSuccess(TypeResult<ScoreLookupResponse> result, Response response) {
        caller.saveResult(result);
        if (result.isSuccessAndHasData()) {
            // The lazy flag is checked first, so a payload with both lazy and no_result set goes
            // to lazyResult, not personNoData.
            if (result.result.lazy) {
                caller.comparisonHandler.lazyResult(result);
            } else if (result.result.no_result) {
                // A success flagged no_result is reported the same way as a person lacking data.
                caller.comparisonHandler.personNoData();
            } else {
                // Only a success with neither flag set reaches the accurate result.
                caller.comparisonHandler.accurateResult(result);
            }
        } else if (result.getType() == TypeResult.RESPONSE_NOT_ENOUGH_CLOTHING_DATA
                || result.getType() == TypeResult.RESPONSE_NOT_ENOUGH_CLOTHING_DATA2) {
            // these result types mean the item could not be found
            caller.comparisonHandler.itemNotFound(null);
        } else if (result.getType() == TypeResult.RESPONSE_NOT_ENOUGH_PERSON_DATA
                || result.getType() == TypeResult.RESPONSE_NOT_ENOUGH_PERSON_DATA2) {
            // these result types mean the person has no data
            caller.comparisonHandler.personNoData();
        } else {
            // Any result type outside the four listed codes lands here, with the whole result
            // passed on.
            caller.comparisonHandler.otherResult(result);
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        caller.comparisonHandler.failure(error);
    }
}
