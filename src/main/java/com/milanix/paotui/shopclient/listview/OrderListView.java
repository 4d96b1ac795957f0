/*
 * Lists the orders that can be merged, as a ChoiceListView using function 2105. Each entry becomes
 * a MergeOrderItem, and its row shows name, formatted phone, state text and destination.
 */
package com.milanix.paotui.shopclient.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.bean.MergeOrderItem;
import com.milanix.paotui.shopclient.util.ActivityUtils;
import com.milanix.paotui.shopclient.util.OrderStateUtil;

import org.json.JSONObject;

/**
 * The shop's orders the new one can be merged with (function 2105), to choose one.
 */
public class OrderListView extends ChoiceListView<MergeOrderItem> {
    public OrderListView(Context context) {
        super(context);
    }

    @Override
    protected String requestCode() {
        // ShopListRequest sends this code with only the token.
        return "2105";
    }

    @Override
    protected int rowLayout() {
        // This layout must hold select_view as well as the four text views that bind fills.
        return R.layout.item_append_order;
    }

    @Override
    protected MergeOrderItem parse(JSONObject json) {
        // Missing fields come back as "" from optString and 0 from optInt, so parsing never throws
        // on an absent key.
        return new MergeOrderItem(json.optString("OrderID"), json.optString("Name"), json.optString("Phone"),
                json.optInt("State"), json.optString("Destination"));
    }

    /**
     * Sets all four texts on each call, so a recycled row never keeps an earlier order's values.
     */
    @Override
    protected void bind(View row, MergeOrderItem item) {
        ((TextView) row.findViewById(R.id.name_text)).setText(item.getName());
        ((TextView) row.findViewById(R.id.phone_num)).setText(ActivityUtils.formatPhone(item.getPhone()));
        ((TextView) row.findViewById(R.id.order_state)).setText(OrderStateUtil.getStateText(item.getState()));
        ((TextView) row.findViewById(R.id.order_dest)).setText("送往：" + item.getDestination());
    }
}
