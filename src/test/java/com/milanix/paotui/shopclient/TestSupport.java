package com.milanix.paotui.shopclient;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.milanix.paotui.shopclient.app.AppConfigManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the shop server stand-in on the settings' port and waits for replies. */
public class TestSupport {
    private static ShopServer server;

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.config_shop_api_url);
            server = new ShopServer("stubs/shop-data.tsv").start(Uri.parse(url).getPort());
        }
    }

    /** Saves a setting or account value as the larger app would. */
    public static void save(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfigManager.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** Runs the main looper until done holds, at most 10 s. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
