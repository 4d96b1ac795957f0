package com.milanix.paotui.shopclient.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dradevio.util.IntentLauncher;
import com.milanix.paotui.shopclient.app.AppConfigManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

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

    /** Money with two decimals; a value that is not a number shows as 0.00. */
    public static String formatMoney(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return "0.00";
        }
    }

    /** A web page's address with the signed-in account's token and phone appended. */
    public static String buildUrl(String url, AppConfigManager config) {
        try {
            return url + (url.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(config.getToken(), "UTF-8")
                    + "&phone=" + URLEncoder.encode(config.getPhone(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows a detail text under its title. */
    public static void openDetail(Context context, String detail, String title) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(detail).setPositiveButton("确定", null).show();
    }

    /** An 11-digit mobile number as "138 0000 1001"; other numbers as given. */
    public static String formatPhone(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
