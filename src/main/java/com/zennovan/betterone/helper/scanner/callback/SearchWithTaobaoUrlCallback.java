/*
 * Resolves a page-URL search to an item id. A successful answer carries an item id, a have_item
 * flag and blurred data. The callback either continues with the id or reports the item as missing
 * along with that blurred data, which is the same Blurred type that GetBlurredResultCall takes.
 */
package com.zennovan.betterone.helper.scanner.callback;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.scanner.ScannerInjector;
import com.zennovan.betterone.interfaces.Caller;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchWithTaobaoUrlCallback extends CallbackWithDialog<TypeResult<GetIdFromUrlResponse>> {
    Caller callable;

    public SearchWithTaobaoUrlCallback(Caller callable) {
        super(ScannerInjector.getContextCurrent());
        this.callable = callable;
    }

    @Override
    public void onSuccess(TypeResult<GetIdFromUrlResponse> result, Response response) {
        callable.saveResult(result);
        if (result.isSuccessAndHasData()) {
            GetIdFromUrlResponse getIdFromUrlResponse = result.result;
            // Both checks must pass: an id without have_item set, or have_item without an id,
            // counts as not found.
            if (getIdFromUrlResponse.item_id != null && getIdFromUrlResponse.have_item) {
                callable.comparisonHandler.withItemId(getIdFromUrlResponse.item_id);
            } else {
                // Passes on the blurred part of the answer as it came, unlike the other not-found
                // cases, which pass null.
                callable.comparisonHandler.itemNotFound(getIdFromUrlResponse.blurred);
            }
        } else {
            // Every unsuccessful or data-less result goes to otherResult.
            callable.comparisonHandler.otherResult(result);
        }

    }

    @Override
    public void onFailure(RetrofitError error) {
        callable.comparisonHandler.failure(error);
    }
}
