package com.unionpay.tsmservice.mi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UPTsmAddonTest {

    @Test
    public void handlerTakesMessagesZeroAndOneAndStarterForwardsOnce() {
        UPTsmAddon addon = new UPTsmAddon();
        Handler.Callback handler = addon.getCallback();
        assertTrue(handler.handleMessage(Message.obtain(addon.getHandler(), 0)));
        assertTrue(addon.isConnected());
        assertTrue(handler.handleMessage(Message.obtain(addon.getHandler(), 1)));
        assertFalse(addon.isConnected());
        assertFalse(handler.handleMessage(Message.obtain(addon.getHandler(), 7)));

        List<String> started = new ArrayList<>();
        addon.registerActivityCallback(new ITsmActivityCallback.Stub() {
            @Override
            public void startActivity(String packageName, String className, int flags, Bundle bundle) {
                started.add(packageName + "/" + className + " " + flags + " " + bundle.getString("card"));
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("card", "6222");
        CallbackActivityStarter starter = addon.getActivityStarter();
        starter.startActivity("com.unionpay", "PayActivity", 4, bundle);
        starter.startActivity("com.unionpay", "PayActivity", 4, bundle);
        assertEquals(List.of("com.unionpay/PayActivity 4 6222"), started);
    }
}
