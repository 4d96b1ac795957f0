/*
 * Lets the shop user attach a runman or another order to an order, or change the one already
 * attached. A saved bundle or the launch extras fill an AppendOrderState, and refreshViews drives
 * the screen from it. A presenter built on that state creates the pager's list views, reads their
 * selection, shows dialogs and sends the append request. While nothing is selected, a ViewPager
 * shows one list page per order item, and each page loads its data the first time it is selected.
 * How the page closes depends on state: 1 returns the choice as a result, 2 broadcasts a list
 * refresh, and 0 calls the presenter.
 */
package com.milanix.paotui.shopclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvirel.appbar.BaseAppBar;
import com.alvirel.comdialog.v2.BaseDialog;
import com.alvirel.comdialog.v2.CommonDialog;
import com.alvirel.netlib.NetConnection.NetResult;
import com.alvirel.netlib.NetTask.NetTaskCallback;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.bean.AppendRunmanOrder;
import com.milanix.paotui.shopclient.bean.MergeOrderItem;
import com.milanix.paotui.shopclient.bean.MyRunningManItem;
import com.milanix.paotui.shopclient.libview.FTabPageIndicator;
import com.milanix.paotui.shopclient.libview.FViewPager;
import com.milanix.paotui.shopclient.listview.OrderListView;
import com.milanix.paotui.shopclient.listview.RunmanListView;
import com.milanix.paotui.shopclient.util.ActionLogger;
import com.milanix.paotui.shopclient.util.EventLogger;
import com.milanix.paotui.shopclient.util.IntentHelper;
import com.milanix.paotui.shopclient.util.ToastUtil;
import com.milanix.paotui.shopclient.view.AppendOrderView;

import finals.DashLinearLayout;
import finals.appbar.FAppBar;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : 追加订单
 * </pre>
 */
@Route(path = "/app/append_order")
public class AppendOrderActivity extends BaseActivity implements View.OnClickListener {
    FAppBar appBar;
    FTabPageIndicator tabIndicator;
    FViewPager orderPager;
    View appendBtnLayout;
    TextView cancelText, appendText;
    /**
     * Shows the currently selected runman order or merge order above the pager; it is hidden while
     * nothing is selected.
     */
    AppendOrderView orderView;

    /**
     * 显示选择跑男/订单的区域
     */
    DashLinearLayout pagerLayout;

    /**
     * 订单状态
     */
    AppendOrderState orderState;

    /**
     * 追加订单 Presenter
     */
    AppendOrderPresenter presenter;


    /**
     * ViewPager Adapter
     */
    OrderPagerAdapter pagerAdapter;

    /**
     * 标记可选择追加列表的显示状态 ,key:view order index,value: active or not
     */
    HashMap<Integer, Boolean> loadedPages;

    /**
     * The saved bundle is preferred over the launch intent, so a recreated activity keeps its
     * selection; initView runs first because refreshViews uses the views it finds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_order);
        initView();

        if (savedInstanceState != null) {
            initState(savedInstanceState);
        } else {
            Intent intent = getIntent();
            // Returning here keeps refreshViews from running while orderState is still null.
            if (intent == null) {
                ToastUtil.showToast(this, "追加订单数据加载失败,请重试");
                finish();
                return;
            }
            initState(intent.getExtras());
        }

        refreshViews();
    }

    private void initView() {
        appBar = findViewById(R.id.appbar);
        appBar.setCenterTitle("追加订单");
        appBar.setOnHeadViewClickListener(new BaseAppBar.OnHeadViewClickListener() {
            @Override
            public void onHeadViewClick(int i, View view) {
                if (i == 0) {
                    finish();
                }
            }
        });

        tabIndicator = findViewById(R.id.order_pager_tab);
        pagerLayout = findViewById(R.id.pager_lay);
        orderPager = findViewById(R.id.order_pager);

        orderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        appendBtnLayout = findViewById(R.id.append_btn_ll);
        cancelText = findViewById(R.id.cancle_text);
        cancelText.setOnClickListener(this);
        appendText = findViewById(R.id.append_text);
        appendText.setOnClickListener(this);

        orderView = findViewById(R.id.app_order_view);
    }

    /**
     * Sets label and enabled flag together; the label also serves as the mode that onClick reads.
     */
    private void setAppendButton(String text, boolean enable) {
        if (appendText != null) {
            appendText.setText(text);
            appendText.setEnabled(enable);
        }
    }

    /**
     * 根据订单状态刷新界面
     */
    private void refreshViews() {
        // validateOrder may already have called finish, so the remaining updates are skipped for a
        // closing page.
        if (!validateOrder())
            return;
        updateOrderView();
        updatePagerVisibility();
        updateTabVisibility();
        updateConfirmButton();
    }

    /**
     * 校验订单数据，不可用时提示并关闭页面
     */
    private boolean validateOrder() {
        // State 2 is exempt from the price check; any other state needs a priceToken. For example,
        // state 1 with an empty token shows the toast and closes the page.
        if (orderState.state != 2 && TextUtils.isEmpty(orderState.priceToken)) {
            ToastUtil.showToast(this, "订单未计价，请重新计价");
            finish();
            return false;
        }
        // An empty item list would leave the pager with no pages, so it is treated as a load
        // failure.
        if (orderState.orderItems.size() == 0) {
            ToastUtil.showToast(this, "追加订单数据加载失败，请重新试");
            finish();
            return false;
        }
        return true;
    }


    private void updateOrderView() {
        if (orderState.hasSelectedOrder()) { // 显示已选中的订单
            orderView.setVisibility(View.VISIBLE);
            pagerLayout.setShowDash(true);
            AppendRunmanOrder runmanOrder = orderState.runmanOrder;
            // When both are set, the runman order is shown and the merge order item is ignored.
            if (runmanOrder != null) {
                orderView.showRunmanOrder(runmanOrder);
            } else {
                MergeOrderItem orderItem = orderState.mergeOrderItem;
                if (orderItem != null) {
                    orderView.showMergeOrder(orderItem);
                }
            }
        } else {
            orderView.setVisibility(View.GONE);
            pagerLayout.setShowDash(false);
        }
    }

    private void updateConfirmButton() {
        // With a selection the button reads 变更追加 and is enabled so the user can reopen the pager;
        // without one it reads 确认追加 and stays disabled until the presenter listener or selectPage
        // enables it.
        if (orderState.hasSelectedOrder()) { // 显示已选中的订单
            cancelText.setVisibility(View.VISIBLE);
            setAppendButton("变更追加", true);
        } else {
            cancelText.setVisibility(View.GONE);
            setAppendButton("确认追加", false);
        }
    }

    private void updateTabVisibility() {
        if (orderState.shouldShowTabs()) {
            tabIndicator.setVisibility(View.VISIBLE);
        } else {
            tabIndicator.setVisibility(View.GONE);
        }
    }


    private void updatePagerAdapter() {
        List<AppendOrderState.OrderItem> orders = orderState.orderItems;

        // Every page is reset to not loaded, one entry per order item, so selectPage loads each
        // page again on its first selection. The map must exist before the adapter is set, because
        // instantiateItem writes page 0 into it.
        if (loadedPages == null) {
            loadedPages = new HashMap<>();
        } else {
            loadedPages.clear();
        }
        for (int i = 0; i < orders.size(); i++) {
            loadedPages.put(i, false);
        }
        // The adapter is created and bound to the tab indicator only on the first call; later
        // calls pass the items through setOrders instead.
        if (pagerAdapter == null) {
            pagerAdapter = new OrderPagerAdapter(orders);
            orderPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(orderPager);
        } else {
            pagerAdapter.setOrders(orders);
        }
    }


    private void appendRunman(@Nullable AppendRunmanOrder runmanOrder) {
        // The phone is the only runman value passed to appendDriver, so an order without one is
        // rejected before any request.
        if (runmanOrder == null || TextUtils.isEmpty(runmanOrder.getPhone())) {
            ToastUtil.showToast(this, "跑男号码为空");
            return;
        }
        if (presenter != null) {
            // The change flag passed to appendDriver is true only for state 2.
            boolean isChanged = orderState.state == 2;
            presenter.appendDriver(runmanOrder.getPhone(), isChanged, orderState.orderId,
                    new NetTaskCallback() {
                        @Override
                        public void onSuccess(Object obj, NetResult netResult) {
                            // Only a successful response records the runman and closes the page; a
                            // failure leaves it open and shows the presenter's error message.
                            onAppendSuccess(runmanOrder);
                        }

                        @Override
                        public void onFail(Object obj, NetResult netResult) {
                            if (presenter != null) {
                                presenter.showError(netResult.getMessage());
                            }
                        }

                        @Override
                        public void onCanceled(Object o) {

                        }
                    });
        }
    }

    /**
     * 追加/更换跑男成功
     */
    private void onAppendSuccess(@Nullable AppendRunmanOrder runmanOrder) {
        // A null runman does nothing, and the page stays open.
        if (runmanOrder != null) {
            if (orderState.state == 2) {
                ToastUtil.showToast(AppendOrderActivity.this, "指派跑男成功，请到取货中列表查看");
            }
            orderState.setRunmanOrder(runmanOrder);
            finishWithResult();
        }
    }

    /**
     * 确认追加所选项
     */
    private void submitSelected() {
        int index = orderPager.getCurrentItem();
        View pageView = this.pagerAdapter.getPageView(index);

        // The selection is read from the page currently shown. Its type decides the next step: a
        // runman goes through a network append, a merge order finishes directly.
        Object selectedItem = presenter.getSelectedItem(pageView);

        if (selectedItem == null) {
            // With nothing selected, the message depends on which kind of list the current page
            // holds.
            if (pageView instanceof RunmanListView) {
                ToastUtil.showToast(this, "请选择要追加的跑男");
            } else {
                ToastUtil.showToast(this, "请选择要追加的订单");
            }
            return;
        }
        // Any other non-null type is ignored, and the page stays open.
        if (selectedItem instanceof AppendRunmanOrder) {
            appendRunman((AppendRunmanOrder) selectedItem);
        } else if (selectedItem instanceof MergeOrderItem) {
            orderState.setMergeOrderItem((MergeOrderItem) selectedItem);
            finishWithResult();
        }
    }

    private void initState(Bundle bundle) {
        // An existing state object is reused and refilled, but each call builds a new presenter.
        if (orderState == null) {
            orderState = new AppendOrderState();
        }
        orderState.initData(bundle);

        presenter = new AppendOrderPresenter(orderState, this);
        // Lets the presenter enable or disable the append button directly.
        presenter.setStateListener(new AppendOrderPresenter.StateListener() {
            @Override
            public void onEnabledChanged(boolean state) {
                if (appendText != null) {
                    appendText.setEnabled(state);
                }
            }
        });
    }

    private void updatePagerVisibility() {
        // The pager is built only when there is no selection. Otherwise it stays INVISIBLE, still
        // taking its space, until showPager reveals it.
        if (!orderState.hasSelectedOrder()) {
            updatePagerAdapter();
            orderPager.setVisibility(View.VISIBLE);
        } else {
            orderPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 数据选择完成,传出数据
     */
    private void finishWithResult() {
        // Each state ends differently. States not handled here do nothing.
        switch (orderState.state) {
            case 1:
                Intent intent = new Intent();
                // A runman order is preferred over a merge order item; if neither is set,
                // RESULT_OK carries an intent with no extras.
                if (orderState.runmanOrder != null) {
                    intent.putExtra("AppendRunmanOrder", orderState.runmanOrder);
                } else if (orderState.mergeOrderItem != null) {
                    intent.putExtra("MergeOrderItem", orderState.mergeOrderItem);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2:
                // This reuses the intent variable declared in case 1, since all cases of a switch
                // share one scope.
                intent = new Intent();
                // Listeners are asked to refresh and remove orderId, with 3 and 1 passed as the
                // new and old order states.
                intent.setAction("action.refresh.list.delay");
                intent.putExtra("OrderState", 3);
                intent.putExtra("OrderOldState", 1);
                intent.putExtra("RemoveOrderID", orderState.orderId);
                IntentHelper.sendBroadcast(this, intent);
                finish();
                break;
            // For state 0 no result is set and finish is not called here; only onSelectionFinished
            // runs.
            case 0:
                if (presenter != null) {
                    presenter.onSelectionFinished();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After logging the exit event, the presenter and every cached list view are released.
        EventLogger.logEvent(this, 14, 103);
        if (presenter != null) {
            presenter.release();
        }
        if (pagerAdapter != null) {
            pagerAdapter.releaseViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is written before super so the bundle brings it back into onCreate when the
        // activity is recreated.
        if (orderState != null) {
            orderState.saveData(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * With no loadedPages map, every page counts as loaded, so selectPage skips activation.
     */
    private boolean isPageLoaded(int position) {
        if (loadedPages != null)
            return loadedPages.get(position);
        return true;
    }

    /**
     * 选择所选页面
     *
     * @param position 页数
     */
    private void selectPage(int position) {
        // A page's list data loads the first time it is selected after the map was reset; page 0
        // is activated in instantiateItem instead.
        if (!isPageLoaded(position) && this.pagerAdapter != null) {
            pagerAdapter.activatePage(position);
            loadedPages.put(position, true);
        }
        View pageView = this.pagerAdapter.getPageView(position);
        Object selectedItem = presenter.getSelectedItem(pageView);

        // The append button follows the selection on the newly shown page, so moving to a page
        // with nothing picked disables it.
        appendText.setEnabled(selectedItem != null);

        List<AppendOrderState.OrderItem> orders = orderState.orderItems;
        // 选择tab时，上传埋点信息
        if (orders != null && orders.size() > 0) {
            // Only types 2 and 3 send a tab event; other types log nothing.
            int type = orders.get(position).type;
            if (type == 2) {
                EventLogger.logEvent(this, 14, 99);

            } else if (type == 3) {
                EventLogger.logEvent(this, 14, 100);
            }
        }
    }

    /**
     * 取消追加
     */
    private void confirmCancel() {
        if (presenter != null) {
            presenter.showCancelDialog(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(BaseDialog dialog, int which) {
                    // Only which == 1 acts. It clears the selection and finishes the same way as
                    // after a choice, so for state 1 the caller gets RESULT_OK with no extras.
                    if (which == 1) {
                        if (orderState != null) {
                            orderState.clearSelection();
                        }
                        finishWithResult();
                    }
                }
            });
        }
    }

    /**
     * 确认更换跑男
     */
    private void confirmChangeDriver(AppendRunmanOrder driverItem) {
        if (presenter != null) {
            // The runman's name and phone on separate lines form the dialog text; confirming runs
            // the normal appendRunman request.
            String phone = driverItem.getName() + "\n" + driverItem.getPhone();
            presenter.showChangeDriverDialog(driverItem.getPhoto(), phone, new CommonDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(BaseDialog dialog, int which) {
                    if (which == 1) {
                        appendRunman(driverItem);
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A changed runman comes back as three string extras and must still be confirmed
            // before appendRunman sends it.
            case 10: // 变更跑男
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        AppendRunmanOrder driverItem = new AppendRunmanOrder();
                        driverItem.setName(data.getStringExtra("DriverName"));
                        driverItem.setPhoto(data.getStringExtra("DriverPhoto"));
                        driverItem.setPhone(data.getStringExtra("DriverPhone"));
                        confirmChangeDriver(driverItem);
                    }
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    // The result of request 8 is passed straight through to this activity's
                    // caller.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case 86: // 追加跑男返回
                // A runman returned for 86 is treated as already appended: onAppendSuccess runs
                // without calling appendDriver.
                if (resultCode == RESULT_OK && data != null) {
                    MyRunningManItem driverItem = data.getParcelableExtra
                            ("IntentBackDriver");

                    AppendRunmanOrder runman = new AppendRunmanOrder();
                    runman.setName(driverItem.getDriverName());
                    runman.setPhoto(driverItem.getDriverPhoto());
                    runman.setPhone(driverItem.getDriverPhone());

                    onAppendSuccess(runman);
                }
                break;
            default:
                break;
        }
    }

    private void showPager() {
        orderPager.setVisibility(View.VISIBLE);
        updatePagerAdapter();
        // Unlike updateTabVisibility, this shows the tabs whenever there is more than one item
        // (two items show tabs, one does not) and never hides them.
        if (orderState.orderItems.size() > 1) {
            tabIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(cancelText)) {
            confirmCancel(); // 确认取消追加订单
        } else if (v.equals(appendText)) {
            // The label acts as the mode. 变更追加 means a selection is displayed, so the first press
            // only opens the pager and relabels the button to a disabled 确认变更; any other label
            // submits the current page's choice.
            if (TextUtils.equals("变更追加", appendText.getText())) {
                setAppendButton("确认变更", false);
                showPager();
                ActionLogger.logAction(this, 25);
            } else {
                ActionLogger.logAction(this, 26);
                EventLogger.logEvent(this, 14, 102);
                submitSelected();
            }
        }
    }

    /**
     * 确认追加订单的 {@link ViewPager} Adapter
     */
    private class OrderPagerAdapter extends PagerAdapter {
        /**
         * Held by reference; setOrders changes this list in place.
         */
        List<AppendOrderState.OrderItem> orders;

        /**
         * 缓存的 View
         */
        SparseArray<View> pageViews;

        public OrderPagerAdapter(List<AppendOrderState.OrderItem> orders) {
            this.orders = orders;
            pageViews = new SparseArray<>();
            resetViews();
        }

        private void resetViews() {
            pageViews.clear();
            for (int i = 0; i < orders.size(); i++) {
                pageViews.put(i, null);
            }
        }

        /**
         * 获取缓存的 ViewPage View
         *
         * @param pageIndex index 位置
         */
        public View getPageView(int pageIndex) {
            // Returns null for an index beyond the cache or for a page not built yet.
            if (pageIndex < pageViews.size()) {
                return pageViews.get(pageIndex);
            } else {
                return null;
            }
        }

        /**
         * 释放缓存的 Page View
         */
        public void releaseViews() {
            for (int i = 0; i < pageViews.size(); i++) {
                View view = pageViews.get(i);
                // Null entries for pages never built fail both checks and are skipped.
                if (view instanceof RunmanListView) {
                    ((RunmanListView) view).release();
                } else if (view instanceof OrderListView) {
                    ((OrderListView) view).release();
                }
            }
        }

        /**
         * 激活 Page View
         *
         * @param pageIndex Page Index
         */
        public void activatePage(int pageIndex) {
            // A page not built yet has a null entry, so activating it does nothing.
            if (pageIndex < pageViews.size()) {
                View view = pageViews.get(pageIndex);
                if (view instanceof RunmanListView) {
                    ((RunmanListView) view).loadData();
                } else if (view instanceof OrderListView) {
                    ((OrderListView) view).loadData();
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in the cache, so instantiateItem reuses the
            // same view later.
            if (pageViews.get(position) != null) {
                container.removeView(pageViews.get(position));
            }
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return orders.get(position).getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            // Type 2 builds a runman list and type 3 an order list through the presenter; each
            // view is built once and then cached.
            int type = orders.get(position).getViewType();

            if (view == null) {
                if (type == 2) {
                    view = presenter.createRunmanListView();
                } else if (type == 3) {
                    view = presenter.createOrderListView();
                }
                pageViews.put(position, view);
            }


            // 首个tab按默认选中
            if (position == 0) {
                // No page-selected event arrives for the initial page, so page 0 is activated
                // here. This runs each time page 0 is instantiated, calling loadData again.
                activatePage(0);
                loadedPages.put(position, true);
            }

            container.addView(view, 0);


            return view;
        }

        /**
         * Copies the items into the held list, drops every cached view reference, and then
         * notifies the pager.
         */
        public void setOrders(List<AppendOrderState.OrderItem> orders) {
            this.orders.clear();
            this.orders.addAll(orders);
            resetViews();
            this.notifyDataSetChanged();
        }
    }
}
