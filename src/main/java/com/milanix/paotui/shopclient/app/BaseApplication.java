package com.milanix.paotui.shopclient.app;

import android.app.Application;

/**
 * The Application: keeps the app context for the app's singletons.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
