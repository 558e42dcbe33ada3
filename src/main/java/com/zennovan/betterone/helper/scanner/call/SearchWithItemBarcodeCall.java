/*
 * Wraps a search by item barcode as a Caller; call() sends the barcode and the handler's person id
 * through ScannerApi.
 */
package com.zennovan.betterone.helper.scanner.call;

import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerApi;
import com.zennovan.betterone.helper.scanner.callback.SearchWithItemIdCallback;
import com.zennovan.betterone.interfaces.Caller;

public class SearchWithItemBarcodeCall extends Caller {
    public String itemBarcode = "";

    public SearchWithItemBarcodeCall(ComparisonHandler comparisonHandler, String barcode) {
        super(comparisonHandler);
        this.itemBarcode = barcode;
        type = CallerType.Barcode;
    }

    @Override
    public void call() {
        // Reuses SearchWithItemIdCallback, so a barcode answer is sorted exactly like an item-id
        // answer.
        ScannerApi.searchWithItemBarcode(itemBarcode, comparisonHandler.getPersonId(), new SearchWithItemIdCallback(this));
    }

}
