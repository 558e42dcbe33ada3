package com.zennovan.betterone.views.SortListView;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into the lower-case pinyin initials of its characters ("耐克" -> "nk"); other
 * characters are kept. GB2312 orders its first-level characters (0xB0A1-0xD7F9) by pinyin, so the
 * initial follows from the code range a character's GB2312 code falls in. Characters outside that
 * level (rare or traditional ones) are kept as they are.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    /** First GB2312 code of each initial; the last entry ends the first level. */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chinese) {
        StringBuilder result = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            result.append(c < 0x80 ? c : initial(c));
        }
        return result.toString();
    }

    private static char initial(char c) {
        try {
            byte[] gb = String.valueOf(c).getBytes("GB2312");
            if (gb.length == 2) {
                int code = (gb[0] & 0xff) << 8 | (gb[1] & 0xff);
                for (int i = 0; i < INITIALS.length(); i++) {
                    if (code >= STARTS[i] && code < STARTS[i + 1])
                        return INITIALS.charAt(i);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return c;
    }
}
