/*
 * Turns Chinese characters into toneless lowercase ASCII pinyin with one ICU transliterator, built
 * on the first call and reused by later calls.
 */
package com.teltatra.teltatra.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音
 */
public class PingYinUtil {

    private static Transliterator transliterator;

    /**
     * 汉字转为小写无声调的拼音，其他字符照旧（去掉空格），如"耐克Nike" → "naikenike"
     */
    public static synchronized String getPingYin(String str) {
        if (transliterator == null)
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        return transliterator.transliterate(str).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
