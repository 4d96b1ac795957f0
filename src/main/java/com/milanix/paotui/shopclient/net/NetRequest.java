package com.milanix.paotui.shopclient.net;

import android.content.Context;

import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.app.AppConfigManager;

/**
 * Tells the server that the newly registered account goes on into the app (function 1012: token,
 * phone of the saved account).
 */
public class NetRequest extends NetTask {
    public NetRequest(Context context, boolean showProgress, NetTaskCallback callback) {
        super(context, callback);
    }

    public void start() {
        AppConfigManager config = AppConfigManager.getInstance();
        send("1012", config.getToken(), config.getPhone());
    }
}
