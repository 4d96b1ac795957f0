/*
 * Fetches one of the shop's lists, using a caller-chosen function code with only the token as a
 * field. The reply's entries are kept as raw JSON objects, and the caller parses them into its own
 * types.
 */
package com.milanix.paotui.shopclient.net;

import android.content.Context;

import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.app.AppConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the signed-in shop's (function code given, token the only field); the reply's Body
 * holds it as "List".
 */
public class ShopListRequest extends NetTask {
    private final List<JSONObject> list = new ArrayList<>();

    public ShopListRequest(Context context, NetTaskCallback callback) {
        super(context, callback);
    }

    public void request(String code) {
        // The code picks which list the server returns. The token is the only field sent.
        send(code, AppConfigManager.getInstance().getToken());
    }

    @Override
    protected void onReply(NetConnection.NetResult result) throws Exception {
        // Cleared so that a repeated reply replaces the entries instead of appending to them.
        list.clear();
        // List is required: if it is absent, getJSONArray throws and the list stays empty.
        JSONArray entries = new JSONObject(result.getData()).getJSONArray("List");
        for (int i = 0; i < entries.length(); i++) {
            list.add(entries.getJSONObject(i));
        }
    }

    public List<JSONObject> getList() {
        return list;
    }
}
