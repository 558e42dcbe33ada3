/*
 * Callback for a click that finishes the intro.
 */
package com.zennovan.betterone.interfaces;

public interface IntroFinishClickListener {
    void onIntroFinishClicked();
}
