package com.unionpay.tsmservice.mi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UnionPay TSM addon SDK (no registry serves it, and its payment service is not
 * rebuilt). It keeps the addon's connection state and its registered activity callbacks, and
 * drives the SDK's handlers in src/main: a Handler on the main looper with UPTsmAddon$1 (message 0
 * connects, 1 disconnects) and CallbackActivityStarter (forwards a start to the callback
 * registered under its id). Nothing here pays: no card can be bound or charged. It has no
 * anonymous or local class, as javac would name the first one UPTsmAddon$1.
 */
public class UPTsmAddon {
    private static UPTsmAddon current;

    private final String key = "addon-" + System.identityHashCode(this);
    private final Map<Integer, Map<String, ITsmActivityCallback>> callbacks = new HashMap<>();
    private final Handler.Callback callback = new UPTsmAddon$1(this);
    private final Handler handler = new Handler(Looper.getMainLooper(), callback);
    private boolean connected;

    public UPTsmAddon() {
        current = this;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The handler of the addon's service messages. */
    public Handler getHandler() {
        return handler;
    }

    /** What the handler does with a message itself: false leaves it to the Handler. */
    public Handler.Callback getCallback() {
        return callback;
    }

    /** Registers the callback under the starter's id (1000) for this addon. */
    public void registerActivityCallback(ITsmActivityCallback activityCallback) {
        access$23200(this, 1000).put(key, activityCallback);
    }

    public CallbackActivityStarter getActivityStarter() {
        return new CallbackActivityStarter(this);
    }

    /** The service connected (message 0). */
    static void access$22800() {
        current.connected = true;
    }

    /** The service disconnected (message 1). */
    static void handleMessageOne() {
        current.connected = false;
    }

    /** Forwards a start to a callback; none registered, nothing to forward. */
    static void access$22900(ITsmActivityCallback activityCallback, String packageName, String className, int flags, Bundle bundle) {
        if (activityCallback != null) {
            activityCallback.startActivity(packageName, className, flags, bundle);
        }
    }

    /** The callbacks registered under a callback id, by addon key. */
    static Map<String, ITsmActivityCallback> access$23200(UPTsmAddon addon, int callbackId) {
        return addon.callbacks.computeIfAbsent(callbackId, id -> new HashMap<>());
    }

    /** The key of this addon's entry. */
    static String access$23400(UPTsmAddon addon) {
        return addon.key;
    }
}
