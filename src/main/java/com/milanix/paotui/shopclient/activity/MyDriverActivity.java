/*
 * Shows two runman list pages in a ViewPager controlled by two tab views. The tabs are found by
 * the resource names item0 and item1. Clicking a tab jumps straight to its page, and each page
 * change selects the matching tab and asks the adapter to load that page. The adapter is released
 * before the activity is destroyed.
 */
package com.milanix.paotui.shopclient.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alvirel.appbar.BaseAppBar;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.adapter.MyDriverVPAdapter;
import com.milanix.paotui.shopclient.libview.FViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * <pre>
 *     desc   : 我的跑男
 * </pre>
 */
@Route(path = "/app/my_driver")
public class MyDriverActivity extends BaseActivity implements View.OnClickListener {

    BaseAppBar appBar;
    View[] tabViews;
    FViewPager viewPager;

    MyDriverVPAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver);
        initView();
        initCurrentTab();
    }

    @Override
    protected void onDestroy() {
        // Adapter resources are released before super.onDestroy runs.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * 初始化选择项
     */
    private void initCurrentTab() {
        viewPager.setCurrentItem(0);
        // selectTab is called directly so the first tab is highlighted without relying on a
        // page-change callback.
        selectTab(0);
    }

    /**
     * Matches by identity and returns -1 for any view that is not a tab, which onClick ignores.
     */
    private int indexOfTab(View target) {
        for (int i = 0; i < tabViews.length; i++) {
            if (target == tabViews[i]) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        appBar = findViewById(R.id.appbar);
        appBar.setOnHeadViewClickListener(new BaseAppBar.OnHeadViewClickListener() {
            @Override
            public void onHeadViewClick(int i, View view) {
                if (i == 0) {
                    finish();
                }
            }
        });
        tabViews = new View[2];
        for (int i = 0; i < tabViews.length; i++) {
            // Ids are resolved by name at run time, so the layout must contain views named item0
            // and item1; otherwise findViewById returns null.
            int resId = getResources().getIdentifier("item" + i, "id", getPackageName());
            tabViews[i] = findViewById(resId);
            tabViews[i].setOnClickListener(this);
        }

        viewPager = findViewById(R.id.my_driver_vp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
                if (pagerAdapter != null) {
                    // loadPage is called on every selection, including pages seen before.
                    pagerAdapter.loadPage(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        pagerAdapter = new MyDriverVPAdapter(this);
        // The adapter is given the pager before it is set on that pager.
        pagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == index) {
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int tabClickIndex = indexOfTab(view);
        if (tabClickIndex != -1) {
            // Jumps without animation; if the page changes, the page listener updates the tab and
            // loads the page.
            viewPager.setCurrentItem(tabClickIndex, false);
        }
    }
}
