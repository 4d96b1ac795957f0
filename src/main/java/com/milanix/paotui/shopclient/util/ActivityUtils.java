package com.milanix.paotui.shopclient.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class ActivityUtils {
    /**
     * Shows text with the characters start..end (end exclusive) at size pixels, in the given
     * Typeface style when it is not 0.
     */
    public static void setSizeSpanText(TextView textView, String text, int start, int end, int size, int style) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (style != 0) {
            span.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
}
