package com.milanix.paotui.shopclient.net;

import android.content.Context;

import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.app.AppConfigManager;

/**
 * A list of the signed-in shop's (function code given, token the only field).
 */
public class ShopListRequest extends NetTask {
    public ShopListRequest(Context context, NetTaskCallback callback) {
        super(context, callback);
    }

    public void request(String code) {
        send(code, AppConfigManager.getInstance().getToken());
    }
}
