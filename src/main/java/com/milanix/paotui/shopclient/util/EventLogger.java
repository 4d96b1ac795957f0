package com.milanix.paotui.shopclient.util;

import android.content.Context;
import android.util.Log;

/** Records a statistics event of a page (kept in the local log). */
public class EventLogger {
    public static void logEvent(Context context, int page, int event) {
        Log.i("EventLogger", context.getClass().getSimpleName() + " page " + page + " event " + event);
    }
}
