/*
 * Puts a CollectDriverLoader behind a pull-to-refresh list with both pull directions. A pull down
 * refreshes from page 1, and a pull up asks for the next page. The loader's success and fail
 * callbacks both end the refresh animation, and its data-change callback redraws the adapter. Call
 * setRelation before the first setRefreshing so that load uses the right relation.
 */
package com.milanix.paotui.shopclient.listview;

import android.content.Context;
import android.widget.ListView;

import finals.FPullToRefreListView;

/**
 * A page of the drivers in one relation to the shop: pulling down reloads, pulling up loads the
 * next page; setRefreshing starts the first load.
 */
public class OrderListPage extends FPullToRefreListView {
    private final CollectDriverLoader loader;

    public OrderListPage(Context context) {
        super(context);
        loader = new CollectDriverLoader(context);
        // The adapter is handed the same loader whose list the pages fill.
        final AppendCollectDriverListView.DriverAdapter adapter = new AppendCollectDriverListView.DriverAdapter(context);
        adapter.setDriverData(loader);
        setAdapter(adapter);
        // Mode.BOTH turns on both pull directions, so the two listener methods below can fire.
        setMode(Mode.BOTH);
        loader.setOnLoadListener(new CollectDriverLoader.OnLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // Ends the refresh header once a page has arrived, whether it held drivers or not.
                onRefreshComplete();
            }

            @Override
            public void onDataChanged() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                // Also ends the refresh on failure, so the header never stays stuck.
                onRefreshComplete();
            }
        });
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> view) {
                loader.refresh();
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> view) {
                loader.loadMore();
            }
        });
    }

    /**
     * setRefreshing shows the refreshing header without a pull: the first page loads anew.
     */
    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        // Only the MANUAL_REFRESHING state comes from setRefreshing. Pulls already reach the
        // loader through the refresh listener, so reacting to them here too would load twice.
        if (getState() == State.MANUAL_REFRESHING) {
            loader.refresh();
        }
    }

    public void setRelation(int relation) {
        loader.setRelation(relation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the loader's request, so no reply updates this list after it is destroyed.
        loader.stopRequest();
    }
}
