/*
 * Wraps one blurred-result search as a Caller: the constructor keeps the Blurred data and tags the
 * call type. call() sends the request through ScannerApi, and the answer goes to a
 * SearchBlurredResultCallback that holds this object and reports to the same ComparisonHandler.
 */
package com.zennovan.betterone.helper.scanner.call;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerApi;
import com.zennovan.betterone.helper.scanner.callback.SearchBlurredResultCallback;
import com.zennovan.betterone.interfaces.Caller;

/**
 * desc the interface to get blurred API
 */
public class GetBlurredResultCall extends Caller {
    public GetIdFromUrlResponse.Blurred blurredData;

    public GetBlurredResultCall(ComparisonHandler comparisonHandler, GetIdFromUrlResponse.Blurred blurred) {
        super(comparisonHandler);
        this.blurredData = blurred;
        type = CallerType.BlurredResult;
    }

    @Override
    public void call() {
        // The request token and person id are read when the call is sent, not when it is built.
        // blurredData must be non-null here, since its fields are read directly.
        ScannerApi.searchWithBlurred(LoginManager.getRequestToken(), comparisonHandler.getPersonId(), blurredData.person_gender, blurredData.category_id, blurredData.type_version_id, blurredData.elasticity_id, new SearchBlurredResultCallback(this));
    }
}
