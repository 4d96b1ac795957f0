package com.alvirel.netlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milanix.paotui.shopclient.app.AppConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The request base: sends "code,field,field.." (each field URL-encoded) to the shop API URL of
 * the settings on a background thread and calls back on the main thread. A subclass reads its
 * reply's Body in onReply before onSuccess is called.
 */
public abstract class NetTask {

    public interface NetTaskCallback {
        default void onStart(Object sender) {
        }

        void onSuccess(Object sender, NetConnection.NetResult result);

        void onFail(Object sender, NetConnection.NetResult result);

        default void onCanceled(Object sender) {
        }
    }

    protected final Context context;
    private final NetTaskCallback callback;
    private boolean pending;
    private int generation;

    public NetTask(Context context, NetTaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    protected void send(String code, Object... fields) {
        StringBuilder request = new StringBuilder(code);
        try {
            for (Object field : fields) {
                request.append(',').append(URLEncoder.encode(String.valueOf(field), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        final String url = AppConfigManager.getInstance().getShopApiUrl();
        final int sent = ++generation;
        pending = true;
        if (callback != null) {
            callback.onStart(this);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            NetConnection.NetResult result = NetConnection.post(url, request.toString());
            main.post(() -> deliver(sent, result));
        }).start();
    }

    private void deliver(int sent, NetConnection.NetResult result) {
        if (sent != generation) {
            return;
        }
        pending = false;
        if (result.isSuccess()) {
            try {
                onReply(result);
            } catch (Exception e) {
                result = new NetConnection.NetResult(NetConnection.STATE_PARSE_ERROR, "数据解析失败", result.getData());
            }
        }
        if (callback == null) {
            return;
        }
        if (result.isSuccess()) {
            callback.onSuccess(this, result);
        } else {
            callback.onFail(this, result);
        }
    }

    /**
     * Reads a successful reply's Body; an exception turns the reply into a parse failure.
     */
    protected void onReply(NetConnection.NetResult result) throws Exception {
    }

    /**
     * Stops delivery: the callback of a pending request hears onCanceled and nothing more of it.
     */
    public void cancel() {
        generation++;
        if (pending) {
            pending = false;
            if (callback != null) {
                callback.onCanceled(this);
            }
        }
    }
}
