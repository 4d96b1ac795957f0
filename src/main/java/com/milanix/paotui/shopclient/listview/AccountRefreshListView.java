package com.milanix.paotui.shopclient.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.lang.reflect.Field;

/**
 * Pull-to-refresh list of account entries. Its list has one (empty) header row, so item positions
 * are one higher than entry indices.
 */
public class AccountRefreshListView extends PullToRefreshAdapterViewBase<ListItem> {

    public AccountRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListItem createRefreshableView(Context context, AttributeSet attrs) {
        ListItem list = new ListItem(context, attrs);
        list.setId(android.R.id.list);
        list.addHeaderView(new View(context), null, false);
        return list;
    }

    /**
     * setRefreshing shows the refreshing header without a pull: the listener reloads as for a
     * pull down (the library keeps its listener private).
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if (getState() != State.MANUAL_REFRESHING) {
            return;
        }
        try {
            Field field = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            OnRefreshListener2<ListItem> listener = (OnRefreshListener2<ListItem>) field.get(this);
            if (listener != null) {
                listener.onPullDownToRefresh(this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Releases the list when its screen goes. */
    public void onDestroy() {
        setOnRefreshListener((OnRefreshListener2<ListItem>) null);
    }
}
