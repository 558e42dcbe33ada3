/*
 * Fragment subclass holding one package-private title string and nothing else.
 */
package com.zennovan.betterone.activity.userperson;

import android.support.v4.app.Fragment;

public class MainAcitivtyFragment extends Fragment {

    String title;
}
