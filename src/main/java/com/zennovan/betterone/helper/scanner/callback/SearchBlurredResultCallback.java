/*
 * Sorts the server answer to a blurred-result search into one ComparisonHandler call: blurred data
 * found, person lacking data, or any other result. A transport error goes to failure. The
 * requesting Caller is kept so that its saved result and its handler can be reached.
 */
package com.zennovan.betterone.helper.scanner.callback;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredResponse;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.scanner.ScannerInjector;
import com.zennovan.betterone.interfaces.Caller;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchBlurredResultCallback extends CallbackWithDialog<TypeResult<BlurredResponse>> {

    Caller callable;

    public SearchBlurredResultCallback(Caller callable) {
        super(ScannerInjector.getContextCurrent());
        this.callable = callable;
    }

    @Override
    public void onSuccess(TypeResult<BlurredResponse> result, Response response) {
        // The result is saved on the caller before any branching, so it is kept whatever the
        // outcome.
        callable.saveResult(result);
        if (result.isSuccessAndHasData()) {
            callable.comparisonHandler.blurredResult(result);
        } else if (result.getType() == TypeResult.RESPONSE_NOT_ENOUGH_PERSON_DATA
                || result.getType() == TypeResult.RESPONSE_NOT_ENOUGH_PERSON_DATA2) {
            // these result types mean the person has no data
            callable.comparisonHandler.personNoData();
        } else {
            // Any other type, including a success without data, is passed on whole.
            callable.comparisonHandler.otherResult(result);
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        callable.comparisonHandler.failure(error);
    }
}
