/*
 * Tests the screen that lists a shop's collected runmen for appending an order, against the test
 * server. start opens the screen with a price token and waits for the list to load; the tests then
 * choose a row and press append, checking the returned driver, the messages for a refused price
 * token and an empty phone, and the empty row shown for a shop without collected drivers.
 */
package com.milanix.paotui.shopclient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.shopclient.activity.AppendOrderChooseManActivity;
import com.milanix.paotui.shopclient.bean.MyRunningManItem;
import com.milanix.paotui.shopclient.listview.AppendCollectDriverListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppendOrderChooseManActivityTest {
    private AppendCollectDriverListView list;

    @Before
    public void setUp() throws Exception {
        // Each test gets the test server and the T1001 account before its screen starts.
        TestSupport.startServer();
        TestSupport.save("token", "T1001");
    }

    private AppendOrderChooseManActivity start(String priceToken) throws Exception {
        Intent extras = new Intent().putExtra("PriceToken", priceToken).putExtra("FromType", 1).putExtra("OrderID", "0");
        AppendOrderChooseManActivity activity = TestSupport.start(AppendOrderChooseManActivity.class, extras);
        list = activity.findViewById(R.id.lv_driver_collect);
        // The adapter counts three rows besides the drivers, as the empty-shop test shows with its
        // count minus 3 equal to 0, so more than three means at least one driver has loaded.
        assertTrue(TestSupport.idleUntil(() -> list.getRefreshableView().getCount() > 3));
        return activity;
    }

    @Test
    public void chosenDriverGetsTheOrderAndGoesBack() throws Exception {
        AppendOrderChooseManActivity activity = start("P3001");
        View append = activity.findViewById(R.id.append_text);
        // Append stays disabled until a driver row is chosen.
        assertFalse(append.isEnabled());
        TestSupport.clickItem(list, 1);
        assertTrue(append.isEnabled());
        // The chosen row marks its check view as selected.
        assertTrue(TestSupport.row(list, 1).findViewById(R.id.v_check).isSelected());
        append.performClick();
        assertTrue(TestSupport.idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MyRunningManItem driver = shadowOf(activity).getResultIntent().getParcelableExtra("IntentBackDriver");
        // Row 1 of T1001's list is the runman with token D2002, handed back as a parcelable
        // MyRunningManItem.
        assertEquals("D2002", driver.getDriverToken());
    }

    @Test
    public void refusalOrEmptyDriverKeepsTheScreen() throws Exception {
        // A price token the server does not know makes it refuse the append with the expired-price
        // message.
        AppendOrderChooseManActivity activity = start("P-unknown");
        TestSupport.clickItem(list, 0);
        activity.findViewById(R.id.append_text).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0));
        assertEquals("订单计价已失效，请重新计价", ShadowToast.getTextOfLatestToast());

        // Row 4 is a runman whose phone is empty, which is refused without finishing the screen.
        TestSupport.clickItem(list, 4);
        activity.findViewById(R.id.append_text).performClick();
        assertEquals("跑男号码为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shopWithoutCollectedDriversShowsTheEmptyRow() throws Exception {
        // T1002 is a shop with no collected runmen.
        TestSupport.save("token", "T1002");
        AppendOrderChooseManActivity activity = TestSupport.start(AppendOrderChooseManActivity.class, new Intent().putExtra("PriceToken", "P3001"));
        list = activity.findViewById(R.id.lv_driver_collect);
        TestSupport.idle();
        TextView empty = (TextView) TestSupport.row(list, 0);
        assertEquals("暂无跑男", empty.getText().toString());
        // Only the three non-driver rows are left once the count has no drivers in it.
        assertEquals(0, list.getRefreshableView().getAdapter().getCount() - 3);
        TestSupport.clickItem(list, 0);
        // Tapping the empty row chooses nothing, so append stays disabled.
        assertFalse(activity.findViewById(R.id.append_text).isEnabled());
    }
}
