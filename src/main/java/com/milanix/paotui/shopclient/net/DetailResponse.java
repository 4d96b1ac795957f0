/*
 * Requests one page of the shop's account statement, filtered and sized by the caller, and parses
 * the reply into an AccountDetail. onReply fills a new detail object and only then publishes it.
 * getAccountDetail therefore returns either null or a completely parsed page.
 */
package com.milanix.paotui.shopclient.net;

import android.content.Context;

import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.activity.AccountDetailActivity.AccountDetail;
import com.milanix.paotui.shopclient.app.AppConfigManager;
import com.milanix.paotui.shopclient.bean.SectionItem.AccountItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the account statement (function 3101: token, filter, page index, page size), read
 * into an AccountDetail.
 */
public class DetailResponse extends NetTask {
    /**
     * Null until a reply has been parsed successfully.
     */
    private AccountDetail accountDetail;
    /**
     * Starts as "" and is replaced by the reply's BillUrl.
     */
    private String billUrl = "";

    public DetailResponse(Context context, NetTaskCallback callback) {
        super(context, callback);
    }

    public void request(int filter, int pageIndex, int pageSize) {
        send("3101", AppConfigManager.getInstance().getToken(), filter, pageIndex, pageSize);
    }

    @Override
    protected void onReply(NetConnection.NetResult result) throws Exception {
        JSONObject body = new JSONObject(result.getData());
        AccountDetail detail = new AccountDetail();
        // The summary fields use optString, so a missing key becomes "" rather than failing the
        // parse.
        detail.setBalance(body.optString("Balance"));
        detail.setFrozen(body.optString("Frozen"));
        detail.setCanMoney(body.optString("CanMoney"));
        detail.setIncome(body.optString("Income"));
        detail.setSpend(body.optString("Spend"));
        detail.setDate(body.optString("Date"));
        detail.setWebUrl(body.optString("WebUrl"));
        // Items is required: getJSONArray throws if it is absent, and neither field is then
        // updated.
        JSONArray items = body.getJSONArray("Items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Entries are added in the reply's order.
            detail.getItems().add(new AccountItem(item.optString("Date"), item.optString("Icon"),
                    item.optString("Content"), item.optString("Channel"), item.optString("Money")));
        }
        billUrl = body.optString("BillUrl");
        // Assigned last, so a parse that fails part-way never leaves a half-filled detail visible.
        accountDetail = detail;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    public String getBillUrl() {
        return billUrl;
    }
}
