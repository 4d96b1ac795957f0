package com.milanix.paotui.shopclient.util;

import android.content.Context;
import android.util.Log;

/** Records a user action (kept in the local log). */
public class ActionLogger {
    public static void logAction(Context context, int action) {
        Log.i("ActionLogger", context.getClass().getSimpleName() + " action " + action);
    }
}
