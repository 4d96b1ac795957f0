package com.milanix.paotui.shopclient.net;

import android.content.Context;

import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.app.AppConfigManager;

/**
 * Appends the priced order to the runman with this phone, or changes the runman of order orderId
 * (function 2103: token, price token, phone, 1 for a change, order id).
 */
public class AppendDriverRequest extends NetTask {
    public AppendDriverRequest(Context context, NetTaskCallback callback) {
        super(context, callback);
    }

    public void request(String priceToken, String phone, boolean isChanged, String orderId) {
        send("2103", AppConfigManager.getInstance().getToken(), priceToken, phone, isChanged ? 1 : 0, orderId);
    }
}
