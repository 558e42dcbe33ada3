/*
 * Shows a list of result items for the blurred lookup, built from the handler's last result.
 * onCreateView binds the list and fills it through BlurredResponseItemAdapter. After a delay it
 * sizes the list to fit every row, and onDestroyView unbinds the views.
 */
package com.zennovan.betterone.fragment.scannerresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.adapters.BlurredResponseItemAdapter;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.utils.Utils;

import java.util.ArrayList;

public class BlurredScannerResultFragment extends BaseScannerResultFragment {

    @Bind(R.id.listView)
    ListView listView;


    public static BlurredScannerResultFragment newInstance(ComparisonHandler comparisonHandler){
        BlurredScannerResultFragment fragment = new BlurredScannerResultFragment();
        fragment.createFragment(comparisonHandler, "自助选码结果");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_wuma_result, container, false);
        ButterKnife.bind(this, rootView);

        // The last caller's result must be a list, and it is passed to the adapter unchecked.
        processResultResponse(((ArrayList) comparisonHandler.getLastCaller().result.result));
        return rootView;
    }

    public void processResultResponse(ArrayList response) {
        BlurredResponseItemAdapter adapter = new BlurredResponseItemAdapter(response, getActivity());
        listView.setAdapter(adapter);

        // Resizing waits 200ms after the adapter is set. The height is 36dp per row plus 8dp, so 5
        // rows give 188dp and no row needs scrolling.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = Utils.dipToPixels(36f) * listView.getCount() + Utils.dipToPixels(8f);
                listView.setLayoutParams(params);
                listView.requestLayout();

            }
        }, 200);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list field once the view is destroyed, so the fragment does not keep
        // the old view.
        ButterKnife.unbind(this);
    }

}
