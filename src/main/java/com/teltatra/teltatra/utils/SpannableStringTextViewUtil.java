/*
 * Appends styled text to a TextView. Each method wraps the text in a SpannableString, applies one
 * style to a range of it and appends it after the existing content, so repeated calls build a line
 * from differently styled pieces, for example a struck-out old price after an enlarged new one. A
 * lazily created singleton that holds no state gives access to the methods.
 */
package com.teltatra.teltatra.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

/**
 * 给TextView追加带样式的文字（追加在原有文字之后）
 */
public class SpannableStringTextViewUtil {

    private static SpannableStringTextViewUtil instance;

    private SpannableStringTextViewUtil() {
    }

    public static synchronized SpannableStringTextViewUtil getInstance() {
        if (instance == null)
            instance = new SpannableStringTextViewUtil();
        return instance;
    }

    /**
     * 追加放大的文字，如价格
     *
     * @param size 字号，单位px
     */
    public void addFontLargeSpan(TextView textView, String text, int size) {
        SpannableString spannableString = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the size from spreading to characters appended later.
        spannableString.setSpan(new AbsoluteSizeSpan(size), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }

    /**
     * 追加文字，start到end之间设为color（如"#FF7198"）
     */
    public void addForeColorSpan(TextView textView, String text, int start, int end, String color) {
        SpannableString spannableString = new SpannableString(text);
        // start and end index into text only, not the whole TextView content; a range outside
        // text, or a color string Color.parseColor cannot read, throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }

    /**
     * 追加整段加中划线的文字，如原价
     */
    public void addStrikeSpan(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }
}
