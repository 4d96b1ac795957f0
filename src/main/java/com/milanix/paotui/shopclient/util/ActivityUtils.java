package com.milanix.paotui.shopclient.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dradevio.util.IntentLauncher;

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

    public static void callPhone(Context context, String phone) {
        IntentLauncher.startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The larger app's main screen, opened on the given tab: this package's launcher screen.
     */
    public static Intent createIntent(Context context, int tab) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        intent.putExtra("tab", tab);
        return intent;
    }
}
