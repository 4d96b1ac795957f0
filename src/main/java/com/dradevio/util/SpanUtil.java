package com.dradevio.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

public class SpanUtil {
    /**
     * Drops the braces of text and gives the n-th braced part the n-th size (the last size for
     * the parts past it, in pixels), the colour of colorRes and the Typeface style.
     */
    public static CharSequence formatText(Context context, String text, int[] sizes, int colorRes, int style) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int color = ContextCompat.getColor(context, colorRes);
        int part = 0;
        int from = 0;
        int open;
        while ((open = text.indexOf('{', from)) >= 0 && text.indexOf('}', open) > open) {
            int close = text.indexOf('}', open);
            builder.append(text, from, open);
            int start = builder.length();
            builder.append(text, open + 1, close);
            int size = sizes[Math.min(part++, sizes.length - 1)];
            builder.setSpan(new AbsoluteSizeSpan(size), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(style), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + 1;
        }
        builder.append(text, from, text.length());
        return builder;
    }
}
