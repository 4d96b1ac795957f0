/*
 * Sends one request string as a UTF-8 plain-text POST and turns the reply into a NetResult. post
 * blocks on network I/O, so it has to run off the main thread, as NetTask does. Network failures
 * and unreadable replies never throw. They come back as a NetResult with a negative state and a
 * fixed message, so callers only check isSuccess.
 */
package com.alvirel.netlib;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One POST of a request string to the shop API; the reply is {"State":..,"Msg":..,"Body":..}.
 */
public class NetConnection {
    /**
     * State 1 is compared against the reply's State field; the two negative values are set here
     * when the exchange or the parse fails.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NET_ERROR = -1;
    public static final int STATE_PARSE_ERROR = -2;

    /**
     * A reply: State 1 is success, Msg the server's message, data the Body as JSON text ("" when
     * absent).
     */
    public static class NetResult {
        private final int state;
        private final String message;
        private final String data;

        public NetResult(int state, String message, String data) {
            this.state = state;
            this.message = message;
            this.data = data;
        }

        public int getState() {
            return state;
        }

        public String getMessage() {
            return message;
        }

        public String getData() {
            return data;
        }

        public boolean isSuccess() {
            return state == STATE_SUCCESS;
        }
    }

    public static NetResult post(String url, String request) {
        String reply;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 15 s between reads; exceeding either throws an IOException and
            // yields STATE_NET_ERROR.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on HTTP error statuses, so a 4xx or 5xx reply also ends as
            // STATE_NET_ERROR.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                reply = bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            return new NetResult(STATE_NET_ERROR, "网络连接失败，请稍后重试", "");
        }
        try {
            JSONObject json = new JSONObject(reply);
            // Body may be an object, array, string or number; toString gives its JSON text, and a
            // missing or JSON-null Body becomes "" rather than "null".
            Object body = json.opt("Body");
            // A missing or non-numeric State throws JSONException and becomes a parse error; a
            // missing Msg becomes "".
            return new NetResult(json.getInt("State"), json.optString("Msg"),
                    body == null || body == JSONObject.NULL ? "" : body.toString());
        } catch (JSONException e) {
            return new NetResult(STATE_PARSE_ERROR, "数据解析失败", "");
        }
    }
}
