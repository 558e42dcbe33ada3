/*
 * Wraps a search by page URL as a Caller. call() sends the URL and the person id, and
 * SearchWithTaobaoUrlCallback turns the answer into an item id or a not-found case that carries
 * blurred data.
 */
package com.zennovan.betterone.helper.scanner.call;

import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerApi;
import com.zennovan.betterone.helper.scanner.callback.SearchWithTaobaoUrlCallback;
import com.zennovan.betterone.interfaces.Caller;

public class SearchWithTaobaoUrlCall extends Caller {
    public String url;

    /**
     * Kept on the object but not sent by call().
     */
    public String title;

    public SearchWithTaobaoUrlCall(ComparisonHandler comparisonHandler, String url, String title) {
        super(comparisonHandler);
        this.url = url;
        this.title = title;
        type = CallerType.Taobao;
    }

    @Override
    public void call() {
        ScannerApi.searchWithTaobaoUrl(url, comparisonHandler.getPersonId(), new SearchWithTaobaoUrlCallback(this));
    }
}
