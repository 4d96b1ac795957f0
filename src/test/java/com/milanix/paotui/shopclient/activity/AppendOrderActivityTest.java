package com.milanix.paotui.shopclient.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.TestSupport;
import com.milanix.paotui.shopclient.bean.AppendRunmanOrder;
import com.milanix.paotui.shopclient.bean.MergeOrderItem;
import com.milanix.paotui.shopclient.bean.MyRunningManItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppendOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.save("token", "T1001");
    }

    private static AppendOrderActivity start(int fromType, String priceToken, String orderId, AppendRunmanOrder chosen) throws Exception {
        Intent extras = new Intent().putExtra("FromType", fromType).putExtra("PriceToken", priceToken)
                .putExtra("OrderID", orderId).putExtra("AppendRunmanOrder", chosen);
        AppendOrderActivity activity = TestSupport.start(AppendOrderActivity.class, extras);
        TestSupport.idle();
        return activity;
    }

    @Test
    public void chosenRunmanIsAppendedAndAChosenOrderReturnsAtOnce() throws Exception {
        int appends = TestSupport.server.records("append").size();
        AppendOrderActivity activity = start(1, "P3001", "0", null);
        assertEquals(View.VISIBLE, activity.tabIndicator.getVisibility());
        assertEquals(2, activity.tabIndicator.getChildCount());
        assertFalse(activity.appendText.isEnabled());
        TestSupport.clickItem(activity.orderPager, 0);
        assertTrue(activity.appendText.isEnabled());
        activity.appendText.performClick();
        assertTrue(TestSupport.idleUntil(activity::isFinishing));
        AppendRunmanOrder runman = shadowOf(activity).getResultIntent().getParcelableExtra("AppendRunmanOrder");
        assertEquals("张师傅", runman.getName());
        assertEquals("13900002001", TestSupport.server.records("append").get(appends).get("phone"));

        AppendOrderActivity merging = start(1, "P3001", "0", null);
        merging.tabIndicator.getChildAt(1).performClick();
        TestSupport.idle();
        assertFalse(merging.appendText.isEnabled());
        TestSupport.clickItem(merging.orderPager, 1);
        merging.appendText.performClick();
        assertTrue(merging.isFinishing());
        MergeOrderItem order = shadowOf(merging).getResultIntent().getParcelableExtra("MergeOrderItem");
        assertEquals("O5002", order.getOrderId());
        assertEquals(appends + 1, TestSupport.server.records("append").size());
    }

    @Test
    public void unpricedOrderCloses() throws Exception {
        AppendOrderActivity activity = start(1, "", "0", null);
        assertEquals("订单未计价，请重新计价", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenRunmanShowsAndCancelReturnsNothing() throws Exception {
        AppendRunmanOrder chosen = new AppendRunmanOrder();
        chosen.setName("王师傅");
        chosen.setPhone("13900002003");
        chosen.setPhoto("file:///no/such/head.png");
        AppendOrderActivity activity = start(1, "P3001", "0", chosen);
        assertEquals("王师傅", ((TextView) activity.orderView.findViewById(R.id.name_text)).getText().toString());
        assertEquals(View.INVISIBLE, activity.orderPager.getVisibility());
        assertEquals("变更追加", activity.appendText.getText().toString());

        activity.appendText.performClick();
        assertEquals(View.VISIBLE, activity.orderPager.getVisibility());
        assertEquals("确认变更", activity.appendText.getText().toString());
        assertFalse(activity.appendText.isEnabled());

        activity.cancelText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(buttons.getChildCount() - 1)).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getExtras());
    }

    @Test
    public void changeOfDriverBroadcastsOrShowsTheRefusal() throws Exception {
        AppendOrderActivity refused = start(2, "", "O-none", null);
        assertEquals(1, refused.tabIndicator.getChildCount());
        TestSupport.clickItem(refused.orderPager, 1);
        refused.appendText.performClick();
        assertTrue(TestSupport.idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(refused.isFinishing());

        AppendOrderActivity activity = start(2, "", "O5001", null);
        TestSupport.clickItem(activity.orderPager, 1);
        activity.appendText.performClick();
        assertTrue(TestSupport.idleUntil(activity::isFinishing));
        assertEquals("指派跑男成功，请到取货中列表查看", ShadowToast.getTextOfLatestToast());
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action.refresh.list.delay", refresh.getAction());
        assertEquals("O5001", refresh.getStringExtra("RemoveOrderID"));
    }

    @Test
    public void driverFromTheCollectedListIsTakenWithoutARequest() throws Exception {
        int appends = TestSupport.server.records("append").size();
        AppendOrderActivity activity = start(1, "P3001", "0", null);
        JSONObject json = new JSONObject().put("DriverName", "周师傅").put("DriverPhone", "13900002007");
        Intent back = new Intent().putExtra("IntentBackDriver", new MyRunningManItem(json));
        activity.onActivityResult(86, Activity.RESULT_OK, back);
        assertTrue(activity.isFinishing());
        AppendRunmanOrder runman = shadowOf(activity).getResultIntent().getParcelableExtra("AppendRunmanOrder");
        assertEquals("周师傅", runman.getName());
        assertEquals(appends, TestSupport.server.records("append").size());
    }

    @Test
    public void stateRules() {
        AppendOrderState state = new AppendOrderState();
        Bundle extras = new Bundle();
        extras.putInt("FromType", 2);
        state.initData(extras);
        assertEquals(1, state.orderItems.size());
        assertFalse(state.shouldShowTabs());
        state.setRunmanOrder(new AppendRunmanOrder());
        state.setMergeOrderItem(new MergeOrderItem("O1", "", "", 0, ""));
        assertNull(state.runmanOrder);
        Bundle saved = new Bundle();
        state.saveData(saved);
        AppendOrderState restored = new AppendOrderState();
        restored.initData(saved);
        assertEquals("O1", restored.mergeOrderItem.getOrderId());
        assertEquals(2, restored.state);
        restored.clearSelection();
        assertFalse(restored.hasSelectedOrder());
    }
}
