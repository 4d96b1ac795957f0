package com.dradevio.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts a screen; a target that is not installed is reported instead of crashing.
 */
public class IntentLauncher {
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可打开的页面", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
