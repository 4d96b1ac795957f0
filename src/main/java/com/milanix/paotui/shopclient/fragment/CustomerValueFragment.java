/*
 * Shows a page of customer-value figures. initView finds the info view in the inflated layout, and
 * initData then fills it with three fixed CustomerSituationItem rows. BaseFragment runs these in
 * that order, so the view is found before any items are set.
 */
package com.milanix.paotui.shopclient.fragment;

import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.view.CustomerSituationInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CustomerValueFragment
 * @Description 客户价值
 */
public class CustomerValueFragment extends BaseFragment {
    /**
     * Set in initView. It is null until BaseFragment.onCreateView has run.
     */
    private CustomerSituationInfoView valueInfoView;// 信息布局

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_value;
    }

    @Override
    protected void initData() {
        super.initData();
        List<CustomerSituationInfoView.CustomerSituationItem> itemList = new ArrayList<>();
        // Each item is built anew on every call, so repeated refreshes replace the list rather
        // than add to it.
        itemList.add(new CustomerSituationInfoView.CustomerSituationItem("客单价", "", "{23.50}元", 1, "较前日", "1.20元", "0", 0));
        itemList.add(new CustomerSituationInfoView.CustomerSituationItem("高价值客户", "", "{52}人", 1, "较前日", "3人", "13.07", 1));
        itemList.add(new CustomerSituationInfoView.CustomerSituationItem("普通客户", "", "{346}人", 0, "较前日", "4人", "86.93", 1));
        // Passes the complete list at once, which replaces whatever the view showed before.
        valueInfoView.setItems(itemList);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Skips the reload while the fragment is not added to an activity. Without this, setItems
        // could run on a view that was never found.
        if (isAdded()) {
            initData();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        valueInfoView = rootView.findViewById(R.id.value_info_view);
    }
}
