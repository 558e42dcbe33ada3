/*
 * Wraps a search by a generic URL as a Caller; the answer goes to SearchWithUrlCallback, which
 * expects a plain item id string.
 */
package com.zennovan.betterone.helper.scanner.call;

import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerApi;
import com.zennovan.betterone.helper.scanner.callback.SearchWithUrlCallback;
import com.zennovan.betterone.interfaces.Caller;

public class SearchWithUrlCall extends Caller {
    public String url;

    public SearchWithUrlCall(ComparisonHandler comparisonHandler, String url) {
        super(comparisonHandler);
        this.url = url;
        type = CallerType.Url;
    }

    @Override
    public void call() {
        // Only the URL is sent; unlike the other searches, neither a person id nor a request token
        // goes with it.
        ScannerApi.searchWithUrl(url, new SearchWithUrlCallback(this));
    }
}
