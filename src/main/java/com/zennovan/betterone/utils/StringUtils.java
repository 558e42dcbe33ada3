/*
 * One static check that treats null text and zero-length text alike.
 */
package com.zennovan.betterone.utils;

public class StringUtils {

    /** True for null and for text of length 0 (blank text is not empty). */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
