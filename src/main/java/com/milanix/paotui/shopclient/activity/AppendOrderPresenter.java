/*
 * Drives the append-order screen's choice pages and its network call. The create methods build the
 * runman and order lists and connect each list's choice callback to the StateListener. They also
 * remember every list they build so release can free them. appendDriver sends the chosen phone
 * with the state's price token, cancelling any earlier request first. onSelectionFinished copies
 * the state's current choice into the activity result without finishing the activity.
 */
package com.milanix.paotui.shopclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvirel.comdialog.v2.CommonDialog;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.listview.ChoiceListView;
import com.milanix.paotui.shopclient.listview.OrderListView;
import com.milanix.paotui.shopclient.listview.RunmanListView;
import com.milanix.paotui.shopclient.net.AppendDriverRequest;
import com.milanix.paotui.shopclient.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The append-order screen's lists, requests and dialogs.
 */
public class AppendOrderPresenter {

    public interface StateListener {
        /** The shown page has (true) or lost (false) a choice to confirm. */
        void onEnabledChanged(boolean state);
    }

    private final AppendOrderState orderState;
    private final Activity activity;
    /**
     * Every list handed out by the create methods, kept so release can reach each one.
     */
    private final List<ChoiceListView<?>> lists = new ArrayList<>();
    private StateListener stateListener;
    private AppendDriverRequest request;

    public AppendOrderPresenter(AppendOrderState orderState, Activity activity) {
        this.orderState = orderState;
        this.activity = activity;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public View createRunmanListView() {
        return track(new RunmanListView(activity));
    }

    public View createOrderListView() {
        return track(new OrderListView(activity));
    }

    private View track(ChoiceListView<?> list) {
        // A null choice means no row is chosen, which reports false to the listener.
        list.setOnChoiceListener(chosen -> {
            if (stateListener != null) {
                stateListener.onEnabledChanged(chosen != null);
            }
        });
        lists.add(list);
        return list;
    }

    /** The choice on a page, or null. */
    public Object getSelectedItem(View pageView) {
        // Any page that is not a ChoiceListView, including null, gives null.
        return pageView instanceof ChoiceListView ? ((ChoiceListView<?>) pageView).getSelected() : null;
    }

    public void appendDriver(String phone, boolean isChanged, String orderId, NetTask.NetTaskCallback callback) {
        // Cancelling before replacing keeps only the newest append request attached to the field.
        if (request != null) {
            request.cancel();
        }
        request = new AppendDriverRequest(activity, callback);
        request.request(orderState.priceToken, phone, isChanged, orderId);
    }

    public void showCancelDialog(CommonDialog.OnDialogClickListener listener) {
        new CommonDialog(activity, null, "确定取消追加吗？", listener).show();
    }

    public void showChangeDriverDialog(String photo, String text, CommonDialog.OnDialogClickListener listener) {
        new CommonDialog(activity, photo, "确定更换为该跑男吗？\n" + text, listener).show();
    }

    public void showError(String message) {
        ToastUtil.showToast(activity, message);
    }

    /**
     * A choice made while the order is still being placed (state 0) goes back with the screen's
     * result when it closes.
     */
    public void onSelectionFinished() {
        Intent result = new Intent();
        // Both extras are written even when one is null; the state's setters keep at most one of
        // them set.
        result.putExtra("AppendRunmanOrder", orderState.runmanOrder);
        result.putExtra("MergeOrderItem", orderState.mergeOrderItem);
        activity.setResult(Activity.RESULT_OK, result);
    }

    public void release() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Each tracked list is released in turn; the list itself is not emptied.
        for (ChoiceListView<?> list : lists) {
            list.release();
        }
    }
}
