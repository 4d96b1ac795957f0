/*
 * Shows toasts: every overload ends in the two-argument-plus-duration showToast, which uses a
 * short duration when none is given, and the NetConnection.NetResult variants take their text from
 * a request's result.
 */
package com.milanix.paotui.shopclient.util;

import android.content.Context;
import android.widget.Toast;

import com.alvirel.netlib.NetConnection;

public class ToastUtil {
    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void show(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    /**
     * Shows a request's message.
     */
    public static void show(Context context, NetConnection.NetResult result) {
        showToast(context, result.getMessage());
    }

    /**
     * Shows a failed request's message, or a general one when the server gave none.
     */
    public static void showError(Context context, NetConnection.NetResult result) {
        // A null result or an empty server message falls back to the general retry text; any other
        // message is shown as the server gave it.
        showToast(context, result == null || result.getMessage().isEmpty() ? "请求失败，请稍后重试" : result.getMessage());
    }
}
