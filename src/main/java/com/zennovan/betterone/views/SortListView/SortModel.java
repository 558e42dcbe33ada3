/*
 * Holds a single sort key, sortLetters, used for alphabetical ordering.
 */
package com.zennovan.betterone.views.SortListView;

public class SortModel {
    public String sortLetters;  //显示数据拼音的首字母
}
