/*
 * Wraps a search by item number as a Caller; SearchWithItemNoCallback resolves the answer to one,
 * none or several item ids.
 */
package com.zennovan.betterone.helper.scanner.call;

import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerApi;
import com.zennovan.betterone.helper.scanner.callback.SearchWithItemNoCallback;
import com.zennovan.betterone.interfaces.Caller;

public class SearchWithItemNoCall extends Caller {
    public String itemNo;


    public SearchWithItemNoCall(ComparisonHandler comparisonHandler, String itemNo) {
        super(comparisonHandler);
        this.itemNo = itemNo;
        type = CallerType.No;
    }

    @Override
    public void call() {
        // The person id comes before the item number here, unlike the argument order in the other
        // search calls.
        ScannerApi.searchWithItemNo(comparisonHandler.getPersonId(), itemNo, new SearchWithItemNoCallback(this));
    }
}
