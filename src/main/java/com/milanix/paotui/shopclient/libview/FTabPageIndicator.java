/*
 * Builds a row of equal-width text tabs from a ViewPager's page titles and keeps them in step with
 * the pager. Tapping a tab moves the pager. A page-change listener moves the selected state back
 * onto the tabs, so swipes and taps end up in the same place.
 */
package com.milanix.paotui.shopclient.libview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.milanix.paotui.shopclient.R;

/**
 * Tabs with the pager's page titles: a tap shows that page, and the selected tab follows swipes.
 */
public class FTabPageIndicator extends LinearLayout {
    /**
     * Held so that tab click handlers can switch pages after setViewPager has returned.
     */
    private ViewPager viewPager;

    public FTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager must already have an adapter, because its count and titles are read here. Pages
     * added to the adapter later get no tab.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clears the tabs from any earlier call, so that child index i always matches page i.
        removeAllViews();
        // The vertical padding is half of content_20dp, split evenly above and below each title.
        int padding = getResources().getDimensionPixelSize(R.dimen.content_20dp) / 2;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextColor(getContext().getColorStateList(R.color.tab_text_selector));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            // Width 0 with weight 1 gives each tab an equal share. For example, with three pages
            // each tab takes a third of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the pager's current page at once, without waiting for the first swipe.
        select(pager.getCurrentItem());
    }

    /**
     * Sets the selected state on exactly one tab, the one at position, so the tab_text_selector
     * colours follow it. A position outside the tab range leaves every tab unselected.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
