/*
 * Broadcasts an intent only to receivers in this app, by setting the intent's package to this
 * app's package before sending it.
 */
package com.milanix.paotui.shopclient.util;

import android.content.Context;
import android.content.Intent;

public class IntentHelper {
    /** Broadcasts within this app only. */
    public static void sendBroadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
