/*
 * Builds a platform DatePickerDialog from the fragment's activity, with the listener passed to
 * newInstance and the current date as the starting value.
 */
package com.zennovan.betterone.views.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker, opened on today's date, that hands the chosen date to the listener.
 */
public class DatePickerDialogFragment extends DialogFragment {

    /**
     * Held only in a field, not in the arguments bundle, so a fragment that the system recreates
     * after a restore has a null listener.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerDialogFragment newInstance(DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so the value
        // passes through unchanged.
        return new DatePickerDialog(getActivity(), listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
