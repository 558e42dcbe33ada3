/*
 * Reports either the fragment displayer that was opened or that opening was cancelled.
 */
package com.zennovan.betterone.interfaces;

public interface FragmentDisplayerOpenCallback {
    public void openFinished(FragmentDisplayer fragmentDisplayer);
    public void openCancelled();
}
