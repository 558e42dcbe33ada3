/*
 * Base class for the scanner result screens. createFragment stores the ComparisonHandler and the
 * title, and subclasses read the handler's last result in onCreateView. The shared OK-button
 * handler finishes the hosting activity.
 */
package com.zennovan.betterone.fragment.scannerresult;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zennovan.betterone.helper.scanner.ComparisonHandler;

public class BaseScannerResultFragment extends Fragment {

    public String title;

    // Text of the OK button
    public String btnOkText = "确定";

    public enum ScannerResultFragmentBtnFunc {
        AddPersonData, Close
    }
    public ScannerResultFragmentBtnFunc btnFunc;
    public ComparisonHandler comparisonHandler;

    /**
     * Must be called before the fragment creates its view, because onCreateView in the subclasses
     * dereferences comparisonHandler.
     */
    public void createFragment(ComparisonHandler comparisonHandler, String title){
        this.comparisonHandler = comparisonHandler;
        this.title = title;
    }

    public View.OnClickListener btnOkOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };


    public String displayShoppingIcon = null;

}
