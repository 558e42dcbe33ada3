/*
 * Click listener for the confirm button. If the activity was started for a result, it sets result
 * code 8000 with the entries under "blurred_result"; it finishes the activity in every case.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.content.Intent;
import android.view.View;

class BlurredResultConfirmListener implements View.OnClickListener {
    final BlurredResultActivity activity;

    BlurredResultConfirmListener(BlurredResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getCallingActivity() is null when the screen was opened with start(), so no result is
        // set then.
        if (activity.getCallingActivity() != null)
            activity.setResult(8000,
                    new Intent().putExtra("blurred_result", activity.responseItems));

        activity.finish();
    }
}
