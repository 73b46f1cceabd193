package com.dorronor.waimai.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Text with parts coloured.
 */
public class RichTextUtils {

    /**
     * text with every occurrence of key (ignoring case) in color, e.g. "#F54343"; text unchanged
     * when key is empty.
     */
    public static CharSequence getLightText(String key, String text, String color) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(key)) {
            return spannable;
        }
        int lightColor = Color.parseColor(color);
        String lowerText = text.toLowerCase();
        String lowerKey = key.toLowerCase();
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(lightColor), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerKey, index + key.length());
        }
        return spannable;
    }
}
