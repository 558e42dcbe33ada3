/*
 * Compares SortModel entries by their sortLetters string. When exactly one of the two is "#" it
 * goes last; otherwise plain String order applies, so two "#" entries compare equal.
 */
package com.zennovan.betterone.views.SortListView;

import java.util.Comparator;

/**
 * Orders by sortLetters A-Z, with the "#" group last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean hash1 = "#".equals(o1.sortLetters);
        boolean hash2 = "#".equals(o2.sortLetters);
        if (hash1 != hash2)
            return hash1 ? 1 : -1;
        return o1.sortLetters.compareTo(o2.sortLetters);
    }
}
