/*
 * Lists the runmen whose orders can be appended to, as a ChoiceListView using function 2104. Each
 * JSON entry is turned into an AppendRunmanOrder with a nested RunManOrderItem. The row shows
 * photo, name, formatted phone, order state and destination.
 */
package com.milanix.paotui.shopclient.listview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevio.lib.imageloader.ImageLoader;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.bean.AppendRunmanOrder;
import com.milanix.paotui.shopclient.bean.RunManOrderItem;
import com.milanix.paotui.shopclient.util.ActivityUtils;
import com.milanix.paotui.shopclient.util.OrderStateUtil;

import org.json.JSONObject;

/**
 * The runmen carrying the shop's orders (function 2104), to choose one to append to.
 */
public class RunmanListView extends ChoiceListView<AppendRunmanOrder> {
    public RunmanListView(Context context) {
        super(context);
    }

    @Override
    protected String requestCode() {
        return "2104";
    }

    @Override
    protected int rowLayout() {
        // This layout must hold select_view, head_icon and the four text views used by bind.
        return R.layout.item_append_runman;
    }

    @Override
    protected AppendRunmanOrder parse(JSONObject json) {
        // Missing keys give "" or 0 from the opt getters, so parse does not throw on a partial
        // entry.
        AppendRunmanOrder runman = new AppendRunmanOrder();
        runman.setName(json.optString("Name"));
        runman.setPhoto(json.optString("Photo"));
        runman.setPhone(json.optString("Phone"));
        // Order state, type, image URL and destination are read from the same flat JSON object as
        // the runman's fields.
        runman.setOrderItem(new RunManOrderItem(json.optInt("OrderState"), json.optInt("OrderType"),
                json.optString("ImageUrl"), json.optString("Destination")));
        return runman;
    }

    /**
     * Both branches set the image because rows are recycled. Without the default-icon branch, a
     * row reused for a runman with no photo would keep the previous runman's picture.
     */
    @Override
    protected void bind(View row, AppendRunmanOrder item) {
        ImageView head = row.findViewById(R.id.head_icon);
        // An empty or absent Photo shows the built-in default icon instead of starting a load.
        if (TextUtils.isEmpty(item.getPhoto())) {
            head.setImageResource(R.mipmap.icon_runman_default);
        } else {
            ImageLoader.with(getContext()).display(head, item.getPhoto());
        }
        ((TextView) row.findViewById(R.id.name_text)).setText(item.getName());
        ((TextView) row.findViewById(R.id.phone_num)).setText(ActivityUtils.formatPhone(item.getPhone()));
        ((TextView) row.findViewById(R.id.order_state)).setText(OrderStateUtil.getStateText(item.getOrderItem().getState()));
        ((TextView) row.findViewById(R.id.order_dest)).setText("送往：" + item.getOrderItem().getDestination());
    }
}
