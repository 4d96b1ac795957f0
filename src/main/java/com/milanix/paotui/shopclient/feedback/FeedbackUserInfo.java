/*
 * Holds one shared instance that feedback tasks use to get the signed-in account's token and
 * phone. Both values are read from AppConfigManager on each call, and nothing is cached here.
 */
package com.milanix.paotui.shopclient.feedback;

import com.milanix.paotui.shopclient.app.AppConfigManager;

/** The signed-in account that feedback is sent for. */
public class FeedbackUserInfo {
    private static final FeedbackUserInfo INSTANCE = new FeedbackUserInfo();

    public static FeedbackUserInfo getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return AppConfigManager.getInstance().getToken();
    }

    public String getPhone() {
        return AppConfigManager.getInstance().getPhone();
    }
}
