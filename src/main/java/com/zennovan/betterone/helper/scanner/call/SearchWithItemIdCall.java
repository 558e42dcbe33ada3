/*
 * Wraps a search by item id as a Caller. call() sends the id and the handler's person id to
 * ScannerApi and routes the answer to SearchWithItemIdCallback.
 */
package com.zennovan.betterone.helper.scanner.call;

import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerApi;
import com.zennovan.betterone.helper.scanner.callback.SearchWithItemIdCallback;
import com.zennovan.betterone.interfaces.Caller;

public class SearchWithItemIdCall extends Caller {
    /**
     * The constructor always overwrites this default, with null too if it is given null.
     */
    public String itemId = "0";

    public SearchWithItemIdCall(ComparisonHandler comparisonHandler, String itemId) {
        super(comparisonHandler);
        this.itemId = itemId;
        type = CallerType.Id;
    }

    @Override
    public void call() {
        ScannerApi.searchWithItemId(itemId, comparisonHandler.getPersonId(), new SearchWithItemIdCallback(this));
    }
}
