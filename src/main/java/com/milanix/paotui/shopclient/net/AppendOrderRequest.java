package com.milanix.paotui.shopclient.net;

import android.content.Context;

import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.app.AppConfigManager;

/**
 * Appends the priced order to a driver (function 2102: token, price token, driver token, order
 * type – 1 changes the driver of the order orderId –, order id).
 */
public class AppendOrderRequest extends NetTask {
    public AppendOrderRequest(Context context, NetTaskCallback callback) {
        super(context, callback);
    }

    public void sendRequest(String priceToken, String driverToken, int orderType, String orderId) {
        send("2102", AppConfigManager.getInstance().getToken(), priceToken, driverToken, orderType, orderId);
    }

    public void stop() {
        cancel();
    }
}
