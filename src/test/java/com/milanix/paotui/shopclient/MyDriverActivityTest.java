/*
 * Checks the driver screen against the local shop server. Each pager tab loads its own driver
 * list, a pull-up appends the next page, and the back button finishes the screen. Rows are counted
 * through the adapter and read through TestSupport.row. Every load is awaited with idleUntil
 * because replies arrive asynchronously.
 */
package com.milanix.paotui.shopclient;

import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.shopclient.activity.MyDriverActivity;
import com.milanix.paotui.shopclient.listview.OrderListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDriverActivityTest {

    /**
     * Counts data rows only; for example, an adapter count of 11 with one header and no footer
     * gives 10 drivers.
     */
    private static int drivers(OrderListPage page) {
        return page.getRefreshableView().getAdapter().getCount() - page.getRefreshableView().getHeaderViewsCount()
                - page.getRefreshableView().getFooterViewsCount();
    }

    private static String firstName(OrderListPage page) {
        return ((TextView) TestSupport.row(page, 0).findViewById(R.id.driver_name)).getText().toString();
    }

    @Test
    public void tabsLoadTheirRelationAndPullUpLoadsTheNextPage() throws Exception {
        TestSupport.startServer();
        TestSupport.save("token", "T1001");
        MyDriverActivity activity = TestSupport.start(MyDriverActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.my_driver_vp);
        OrderListPage page0 = (OrderListPage) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(TestSupport.idleUntil(() -> drivers(page0) == 10));
        assertTrue(activity.findViewById(R.id.item0).isSelected());
        assertEquals("张师傅", firstName(page0));

        // The listener field is private in PullToRefreshBase, so it is read by reflection and its
        // pull-up callback is invoked directly in place of a drag gesture; the page then grows
        // from 10 to 12 rows.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(page0)).onPullUpToRefresh(page0);
        assertTrue(TestSupport.idleUntil(() -> drivers(page0) == 12));

        activity.findViewById(R.id.item1).performClick();
        // instantiateItem supplies the second tab's page view, so its list can be watched after
        // item1 is clicked.
        OrderListPage page1 = (OrderListPage) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(TestSupport.idleUntil(() -> drivers(page1) == 2));
        assertTrue(activity.findViewById(R.id.item1).isSelected());
        assertEquals("褚师傅", firstName(page1));

        activity.findViewById(R.id.appbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
