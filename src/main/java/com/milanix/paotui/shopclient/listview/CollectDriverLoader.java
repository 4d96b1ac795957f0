/*
 * Holds a growing list of drivers for one relation and fetches it one page at a time through
 * DriverListRequest. Each load first cancels the request still in flight, so only the newest reply
 * is applied. The listener hears onStart before sending. After a success it hears onDataChanged
 * and then onSuccess; after an error it hears onFail. getRunningManList exposes the live list that
 * these pages fill.
 */
package com.milanix.paotui.shopclient.listview;

import android.content.Context;

import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.bean.MyRunningManItem;
import com.milanix.paotui.shopclient.net.DriverListRequest;
import com.milanix.paotui.shopclient.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the drivers of one relation to the shop page by page (relation 1, the collected drivers,
 * unless set): refresh loads the first page anew, loadMore the next one.
 */
public class CollectDriverLoader {

    /**
     * All callbacks are optional, since each call is guarded against a null listener.
     */
    public interface OnLoadListener {
        void onStart();

        void onSuccess();

        void onDataChanged();

        void onFail();
    }

    private final Context context;
    private final List<MyRunningManItem> runningManList = new ArrayList<>();
    /**
     * Read at each load, so a change takes effect from the next refresh or loadMore.
     */
    private int relation = 1;
    /**
     * The highest page index whose reply held drivers, or 0 after page 1 came back empty.
     */
    private int loadedPages;
    private DriverListRequest request;
    private OnLoadListener listener;

    public CollectDriverLoader(Context context) {
        this.context = context;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        // Example: after pages 1 and 2 have loaded, this asks for page 3. If page 3 is empty,
        // loadedPages stays at 2, and the next call asks for page 3 again.
        load(loadedPages + 1);
    }

    private void load(int pageIndex) {
        stopRequest();
        request = new DriverListRequest(context, new NetTask.NetTaskCallback() {
            @Override
            public void onSuccess(Object sender, NetConnection.NetResult result) {
                DriverListRequest page = (DriverListRequest) sender;
                // A page-1 reply always restarts the list, even when it holds no drivers.
                if (page.getPageIndex() == 1) {
                    runningManList.clear();
                    loadedPages = 0;
                }
                // An empty page adds nothing and leaves loadedPages where it was.
                if (!page.getDrivers().isEmpty()) {
                    runningManList.addAll(page.getDrivers());
                    loadedPages = page.getPageIndex();
                }
                if (listener != null) {
                    // Fired on every success, including an empty page, so the adapter redraws
                    // before the listener ends the refresh.
                    listener.onDataChanged();
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(Object sender, NetConnection.NetResult result) {
                // On failure the list and loadedPages stay as they were, so loadMore repeats the
                // same page.
                ToastUtil.showError(context, result);
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
        if (listener != null) {
            listener.onStart();
        }
        request.request(relation, pageIndex);
    }

    public void stopRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public List<MyRunningManItem> getRunningManList() {
        // Returns the live list rather than a copy. Its contents change with every page-1 reply
        // and every non-empty page.
        return runningManList;
    }

    public int getDriverCount() {
        return runningManList.size();
    }

    public MyRunningManItem getDriver(int position) {
        // Returns null for a position at or past the end.
        return position < runningManList.size() ? runningManList.get(position) : null;
    }
}
