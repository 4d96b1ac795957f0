/*
 * Fetches one page of drivers in a relation to the shop, with a fixed page size. It records the
 * page index it asked for, so the caller can tell a first-page reply from a later one.
 */
package com.milanix.paotui.shopclient.net;

import android.content.Context;

import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.app.AppConfigManager;
import com.milanix.paotui.shopclient.bean.MyRunningManItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the drivers in a relation to the shop (function 2101: token, relation, page index,
 * page size).
 */
public class DriverListRequest extends NetTask {
    /**
     * Sent with each request as the page size, so a full page holds 10 drivers.
     */
    public static final int PAGE_SIZE = 10;
    private final List<MyRunningManItem> drivers = new ArrayList<>();
    private int pageIndex;

    public DriverListRequest(Context context, NetTaskCallback callback) {
        super(context, callback);
    }

    public void request(int relation, int pageIndex) {
        // Stored before sending, so the reply handler can read which page this task asked for.
        this.pageIndex = pageIndex;
        send("2101", AppConfigManager.getInstance().getToken(), relation, pageIndex, PAGE_SIZE);
    }

    @Override
    protected void onReply(NetConnection.NetResult result) throws Exception {
        // Cleared first, so the list holds only this reply's drivers even if the task is reused.
        drivers.clear();
        // Drivers is required: a reply without it makes getJSONArray throw. Each element is parsed
        // by MyRunningManItem.
        JSONArray list = new JSONObject(result.getData()).getJSONArray("Drivers");
        for (int i = 0; i < list.length(); i++) {
            drivers.add(new MyRunningManItem(list.getJSONObject(i)));
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<MyRunningManItem> getDrivers() {
        return drivers;
    }
}
