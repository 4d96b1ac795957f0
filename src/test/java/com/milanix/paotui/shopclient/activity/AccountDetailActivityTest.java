/*
 * Tests the account statement screen against the local shop server, reading the activity's items,
 * listView, appBar, rightTextView, webView and orderPanel fields directly. setUp saves a known
 * token, starts the screen and waits for the first ten items, so every test begins from that
 * loaded state. The cases cover paging and the end-of-list toast, the filter popup, the bill link,
 * the frozen panel and entry dialog, and a load that fails.
 */
package com.milanix.paotui.shopclient.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.TestSupport;
import com.milanix.paotui.shopclient.bean.SectionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {
    private AccountDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.save("token", "T1001");
        activity = TestSupport.start(AccountDetailActivity.class, null);
        // Ten items is the first page as the server returns it; waiting here keeps the tests from
        // racing the initial load.
        assertTrue(TestSupport.idleUntil(() -> activity.items.size() == 10));
    }

    /**
     * Item types in list order, compared as whole lists so that the exact run of type 1 and type 0
     * items on each page is checked.
     */
    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (SectionItem<?, ?> item : activity.items) types.add(item.getType());
        return types;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void statementGroupsDaysAcrossPages() throws Exception {
        assertEquals("1280.50", text(R.id.tv_balance));
        assertEquals("收：316.40", text(R.id.tv_account_income));
        assertEquals("2026年", text(R.id.tv_account_year));
        assertEquals(List.of(1, 0, 0, 1, 0, 1, 0, 1, 0, 1), types());

        activity.onPullUpToRefresh(activity.listView);
        assertTrue(TestSupport.idleUntil(() -> activity.items.size() == 13));
        // The second page appends three items after the first ten, giving 13.
        assertEquals(List.of(1, 1, 0), types().subList(10, 13));

        activity.onPullUpToRefresh(activity.listView);
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0));
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
        // A pull-up past the last page only shows the toast and leaves the list at 13 items.
        assertEquals(13, activity.items.size());

        activity.onPullDownToRefresh(activity.listView);
        // Pull-down reloads from the first page, bringing the list back to ten items instead of
        // adding to it.
        assertTrue(TestSupport.idleUntil(() -> activity.items.size() == 10));
    }

    @Test
    public void filterRetitlesAndReloadsAndTheArrowFlipsBack() throws Exception {
        activity.appBar.getRightView().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(activity.rightTextView.isSelected());
        ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
        assertEquals("收入", activity.rightTextView.getText().toString());
        assertFalse(activity.rightTextView.isSelected());
        assertTrue(TestSupport.idleUntil(() -> activity.items.size() == 7));
    }

    @Test
    public void billFrozenPanelAndEntryDetailOpen() {
        activity.findViewById(R.id.account_bill).performClick();
        // The bill URL carries the saved token and an empty phone, on whatever port the server
        // uses.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().matches("http://localhost:\\d+/bill.html\\?token=T1001&phone="));
        activity.findViewById(R.id.ll_forzen_click).performClick();
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.INVISIBLE, activity.orderPanel.getVisibility());
        // clickItem unwraps the pull-to-refresh view to its inner ListView before tapping the
        // first entry.
        TestSupport.clickItem(activity.listView, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("订单收入\n微信\n12.00"));
    }

    @Test
    public void failingLoadStopsTheRefresh() throws Exception {
        // Replacing the token after setUp makes only the next load fail.
        TestSupport.save("token", "T-unknown");
        activity.listView.setRefreshing();
        assertTrue(activity.listView.isRefreshing());
        assertTrue(TestSupport.idleUntil(() -> !activity.listView.isRefreshing()));
        assertEquals("账号不存在，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
