package com.taltalia.qvfun.publico.widget.sidebar;

import android.text.TextUtils;

/**
 * Gives the sort spelling of a name: the name itself ("#" when empty), so it is filed under its
 * first letter.
 */
public class PinyinConverter {

    public static String toPinyin(String text) {
        return TextUtils.isEmpty(text) ? "#" : text;
    }
}
