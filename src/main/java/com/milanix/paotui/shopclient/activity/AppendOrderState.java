package com.milanix.paotui.shopclient.activity;

import android.os.Bundle;

import com.milanix.paotui.shopclient.bean.AppendRunmanOrder;
import com.milanix.paotui.shopclient.bean.MergeOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the append-order screen works on: the state (FromType: 2 changes the driver of an order,
 * others append a priced order), price token, order id, the pages to choose from and the choice.
 */
public class AppendOrderState {

    /** A page to choose from: type 2 lists runmen, type 3 orders to merge with. */
    public static class OrderItem {
        public final int type;

        public OrderItem(int type) {
            this.type = type;
        }

        public String getTitle() {
            return type == 2 ? "追加给跑男" : "合并到订单";
        }

        public int getViewType() {
            return type;
        }
    }

    public int state;
    public String priceToken;
    public String orderId;
    public final List<OrderItem> orderItems = new ArrayList<>();
    public AppendRunmanOrder runmanOrder;
    public MergeOrderItem mergeOrderItem;

    /** Reads the launch extras or a saved state; a null bundle leaves an empty state. */
    public void initData(Bundle bundle) {
        Bundle data = bundle == null ? new Bundle() : bundle;
        data.setClassLoader(AppendOrderState.class.getClassLoader());
        state = data.getInt("FromType", 0);
        priceToken = data.getString("PriceToken", "");
        orderId = data.getString("OrderID", "0");
        runmanOrder = data.getParcelable("AppendRunmanOrder");
        mergeOrderItem = data.getParcelable("MergeOrderItem");
        orderItems.clear();
        orderItems.add(new OrderItem(2));
        // a change of driver cannot merge the order into another one
        if (state != 2) {
            orderItems.add(new OrderItem(3));
        }
    }

    public void saveData(Bundle outState) {
        outState.putInt("FromType", state);
        outState.putString("PriceToken", priceToken);
        outState.putString("OrderID", orderId);
        outState.putParcelable("AppendRunmanOrder", runmanOrder);
        outState.putParcelable("MergeOrderItem", mergeOrderItem);
    }

    public boolean hasSelectedOrder() {
        return runmanOrder != null || mergeOrderItem != null;
    }

    public boolean shouldShowTabs() {
        return orderItems.size() > 1;
    }

    /** Choosing a runman drops a chosen order, and the other way round. */
    public void setRunmanOrder(AppendRunmanOrder runmanOrder) {
        this.runmanOrder = runmanOrder;
        mergeOrderItem = null;
    }

    public void setMergeOrderItem(MergeOrderItem mergeOrderItem) {
        this.mergeOrderItem = mergeOrderItem;
        runmanOrder = null;
    }

    public void clearSelection() {
        runmanOrder = null;
        mergeOrderItem = null;
    }
}
