/*
 * Backs an FViewPager with two OrderListPage views, page 0 given relation 1 and page 1 relation 2.
 * instantiateItem refreshes a page at once when it is the pager's current item. loadPage lets a
 * caller trigger the first refresh of another page, and pageLoaded records which pages are done.
 * setViewPager must come before instantiation for the current-page check to match anything;
 * release destroys the cached pages and drops the pager.
 */
package com.milanix.paotui.shopclient.adapter;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.milanix.paotui.shopclient.libview.FViewPager;
import com.milanix.paotui.shopclient.listview.OrderListPage;

/**
 * Pager of two OrderListPage views. Pages are created lazily and cached for the adapter's
 * lifetime, and each is loaded through setRefreshing.
 */
public class MyDriverVPAdapter extends PagerAdapter {
    Activity activity;
    SparseArray<OrderListPage> pageViews;
    SparseArray<Boolean> pageLoaded;
    FViewPager viewPager;
    /**
     * The constructor fills keys 0..pageCount-1 with null, so getCount reports 2 before any page
     * exists.
     */
    int pageCount = 2;

    public MyDriverVPAdapter(Activity activity) {
        this.activity = activity;
        pageViews = new SparseArray<>();
        pageLoaded = new SparseArray<>();
        for (int i = 0; i < pageCount; i++) {
            pageViews.put(i, null);
        }
    }

    private boolean isCurrentPage(int position) {
        // With no pager set, -1 matches no position and nothing refreshes automatically.
        int currentItem = -1;
        if (viewPager != null) {
            currentItem = viewPager.getCurrentItem();
        }
        return currentItem == position;
    }

    public void loadPage(int index) {
        Boolean loaded = pageLoaded.get(index);
        // A page not yet created is left unmarked, so a later call after instantiateItem can still
        // load it.
        if (loaded == null) {
            OrderListPage page = pageViews.get(index);
            if (page != null) {
                page.setRefreshing();
                pageLoaded.put(index, true);
            }
        }
    }

    public void release() {
        OrderListPage current;
        for (int i = 0; i < pageViews.size(); i++) {
            current = pageViews.get(i);
            if (current != null) {
                current.onDestroy();
            } else {
                Log.i("Finals", "current== NULL");
            }
        }
        viewPager = null;
    }

    public void setViewPager(FViewPager vp) {
        viewPager = vp;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is only detached; it stays cached in pageViews.
        if (pageViews.get(position) != null) {
            container.removeView(pageViews.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OrderListPage view;
        if (pageViews.get(position) != null) {
            view = pageViews.get(position);
        } else {
            view = new OrderListPage(activity);
            if(position == 0 ){
                view.setRelation(1);
            }else if(position == 1){
                view.setRelation(2);
            }
            pageViews.put(position, view);
            container.addView(view, 0);
        }

        // This check ignores pageLoaded, so the current page refreshes again each time it is
        // instantiated.
        if (isCurrentPage(position)) {
            view.setRefreshing();
            pageLoaded.put(position, true);
        }
        return view;
    }

}
