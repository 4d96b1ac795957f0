/*
 * Shows three customer fragments (situation, vitality and value) in a ViewPager, with three title
 * bars kept in step with it. Tapping a bar selects it and scrolls the pager. Swiping fires
 * onPageSelected, which selects the matching bar, so both paths end in selectTab. The search view
 * only refreshes the situation fragment.
 */
package com.milanix.paotui.shopclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.fragment.BaseFragment;
import com.milanix.paotui.shopclient.fragment.CustomerSituationFragment;
import com.milanix.paotui.shopclient.fragment.CustomerValueFragment;
import com.milanix.paotui.shopclient.fragment.CustomerVitalityFragment;
import com.milanix.paotui.shopclient.libview.FViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View backView, searchView;
    private TextView titleText;
    private View titleBar1;
    private View titleBar2;
    private View titleBar3;
    private FViewPager viewPager;
    private int currentPage;
    private List<BaseFragment> fragments;
    private CustomerSituationFragment situationFragment;
    private CustomerVitalityFragment vitalityFragment;
    private CustomerValueFragment valueFragment;

    /**
     * The order of adds fixes pages 0 to 2, and selectTab and the title bar clicks rely on those
     * indexes.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        situationFragment = new CustomerSituationFragment();
        fragments.add(situationFragment);
        vitalityFragment = new CustomerVitalityFragment();
        fragments.add(vitalityFragment);
        valueFragment = new CustomerValueFragment();
        fragments.add(valueFragment);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new CustomerPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(this);
        titleText = findViewById(R.id.title_tv);
        titleText.setText("我的客户");
        searchView = findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        titleBar1 = findViewById(R.id.title_bar_1);
        titleBar1.setOnClickListener(this);
        titleBar2 = findViewById(R.id.title_bar_2);
        titleBar2.setOnClickListener(this);
        titleBar3 = findViewById(R.id.title_bar_3);
        titleBar3.setOnClickListener(this);
        viewPager = findViewById(R.id.f_viewpager);
    }


    /**
     * FragmentPagerAdapter keeps fragments it has already added, so getItem is needed only the
     * first time a page's fragment is created.
     */
    class CustomerPagerAdapter extends FragmentPagerAdapter {
        public CustomerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            if (fragments.get(i) == null) {
                return new BaseFragment();
            } else {
                return fragments.get(i);
            }
        }
    }

    /**
     * For 0, 1 or 2, exactly one of the three bars ends up selected; any other index leaves the
     * bars unchanged.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                titleBar1.setSelected(true);
                titleBar2.setSelected(false);
                titleBar3.setSelected(false);
                break;
            case 1:
                titleBar1.setSelected(false);
                titleBar2.setSelected(true);
                titleBar3.setSelected(false);
                break;
            case 2:
                titleBar1.setSelected(false);
                titleBar2.setSelected(false);
                titleBar3.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backView)) {
            finish();
        } else if (v.equals(searchView)) {
            // Refresh runs only once the situation fragment has been added to the activity.
            if (situationFragment != null && situationFragment.isAdded()) {
                situationFragment.refreshData();
            }
        } else if (v.equals(titleBar1)) {
            // selectTab runs before the scroll, and onPageSelected then selects the same bar again
            // when the page changes.
            selectTab(0);
            viewPager.setCurrentItem(0, true);
        } else if (v.equals(titleBar2)) {
            selectTab(1);
            viewPager.setCurrentItem(1, true);
        } else if (v.equals(titleBar3)) {
            selectTab(2);
            viewPager.setCurrentItem(2, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        // initViews must come first because initFragments attaches the listener and adapter to
        // viewPager.
        initViews();
        initFragments();
        // Page 0 is already current, so onPageSelected does not fire for it.
        selectTab(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
