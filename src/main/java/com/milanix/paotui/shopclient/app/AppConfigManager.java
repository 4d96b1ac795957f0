package com.milanix.paotui.shopclient.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.milanix.paotui.shopclient.R;

/**
 * The app's configuration and signed-in account. The shipped values are in res/values/config.xml;
 * a value saved under the same name in the "app_config" preferences (the larger app's sign-in and
 * configuration save them) takes precedence.
 */
public class AppConfigManager {
    public static final String PREFERENCES = "app_config";
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    private String get(String key, int shippedValue) {
        Context context = BaseApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(key, context.getString(shippedValue));
    }

    public String getShopApiUrl() {
        return get("shop_api_url", R.string.config_shop_api_url);
    }

    public String getServicePhone() {
        return get("service_phone", R.string.config_service_phone);
    }

    public String getProtocolUrl() {
        return get("protocol_url", R.string.config_protocol_url);
    }

    public String getToken() {
        return get("token", R.string.config_token);
    }

    public String getPhone() {
        return get("phone", R.string.config_phone);
    }
}
