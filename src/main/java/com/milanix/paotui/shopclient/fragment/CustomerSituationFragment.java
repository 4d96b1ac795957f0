/*
 * Shows a customer summary page with two filter bars and a block of summary figures, all filled
 * from fixed values in the code. initView binds the three views, initData builds fresh lists and
 * pushes them into those views, and refreshData re-runs initData only while the fragment is
 * attached. No selection handling is wired, so changing a filter does not change the figures.
 */
package com.milanix.paotui.shopclient.fragment;

import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.view.CustomerSituationInfoView;
import com.milanix.paotui.shopclient.view.ItemHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CustomerSituationFragment
 * @Description 客户概况
 */
public class CustomerSituationFragment extends BaseFragment {
    /**
     * Filled in initView, which must run before initData or setItems hits null.
     */
    private ItemHorizontalScrollView periodGroupView;// 时间筛选

    private ItemHorizontalScrollView sourceGroupView;// 渠道筛选

    private CustomerSituationInfoView situationInfoView;// 信息布局

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_situation;
    }

    @Override
    protected void initData() {
        super.initData();
        // Each call builds new lists, so a refresh replaces the items instead of adding to them.
        List<String> periodList = new ArrayList<>();
        periodList.add("昨日");
        periodList.add("近7天");
        periodList.add("近30天");
        periodGroupView.setItems(periodList);

        List<String> sourceList = new ArrayList<>();
        sourceList.add("全部");
        sourceList.add("美团外卖");
        sourceList.add("饿了么");
        sourceList.add("百度外卖");
        sourceList.add("其他");
        sourceGroupView.setItems(sourceList);

        // Five items in fixed order; the values never change, so every refresh shows the same
        // figures.
        List<CustomerSituationInfoView.CustomerSituationItem> itemList = new ArrayList<>();
        CustomerSituationInfoView.CustomerSituationItem item = new CustomerSituationInfoView.CustomerSituationItem("发单人数", "", "{118}人", 1, "较前日", "7人", "0", 0);
        itemList.add(item);
        item = new CustomerSituationInfoView.CustomerSituationItem("新客户人数", "", "{118}人", 0, "较前日", "8人", "77.12", 1);
        itemList.add(item);
        item = new CustomerSituationInfoView.CustomerSituationItem("老客户人数", "", "{27}人", 1, "较前日", "5人", "59.68", 1);
        itemList.add(item);
        item = new CustomerSituationInfoView.CustomerSituationItem("重复发单率", "", "{5.93}%", 0, "较前日", "2.33%", "0", 0);
        itemList.add(item);
        item = new CustomerSituationInfoView.CustomerSituationItem("重复发单顾客", "", "{7}人", 1, "较前日", "5人", "0", 0);
        itemList.add(item);
        situationInfoView.setItems(itemList);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Skips the rebuild when the fragment is detached.
        if (isAdded()) {
            initData();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Lookups run on rootView, so initView must follow the view inflation done by
        // BaseFragment.
        periodGroupView = rootView.findViewById( R.id.period_group_view);
        sourceGroupView = rootView.findViewById( R.id.source_group_view);
        situationInfoView = rootView.findViewById( R.id.situation_info_view);
    }
}
