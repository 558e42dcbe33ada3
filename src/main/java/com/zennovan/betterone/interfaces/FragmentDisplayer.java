package com.zennovan.betterone.interfaces;

import android.support.v4.app.Fragment;

public interface FragmentDisplayer {
    /*
     * Allows the fragments to open the parent activity to display a new fragment
     * */
    public void displayFragment(Fragment fragment);
}
