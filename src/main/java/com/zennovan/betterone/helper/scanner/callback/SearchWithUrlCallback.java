/*
 * Handles the answer to a generic URL search, where the payload itself is the item id string.
 */
package com.zennovan.betterone.helper.scanner.callback;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.scanner.ScannerInjector;
import com.zennovan.betterone.interfaces.Caller;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchWithUrlCallback extends CallbackWithDialog<TypeResult<String>> {
    Caller callable;

    public SearchWithUrlCallback(Caller callable) {
        super(ScannerInjector.getContextCurrent());
        this.callable = callable;
    }

    @Override
    public void onSuccess(TypeResult<String> result, Response response) {
        callable.saveResult(result);
        // Only the payload is checked; the result type is never looked at, so any non-null string
        // is used as the item id.
        if (result.result != null) {
            callable.comparisonHandler.withItemId(result.result);
        } else {
            // A null payload is reported as not found, with no blurred data.
            callable.comparisonHandler.itemNotFound(null);
        }
    }

    @Override
    public void onFailure(RetrofitError error) {

        // Transport errors go to the handler's failure, as in the other search callbacks.
        callable.comparisonHandler.failure(error);
    }
}
