/*
 * Pages through the account statement. Each load cancels the request in flight, then asks
 * DetailResponse for one page of PAGE_SIZE entries under the current filter. On success it records
 * the bill address, advances pageIndex and hands the response to the PresenterCallback. On failure
 * it shows an error toast and calls onFailed. loadingPage remembers the page the latest load asked
 * for, so isFirstPage and isNoMore tell the caller whether to replace or append rows. release
 * should be called when the screen goes away so the pending request is cancelled.
 */
package com.milanix.paotui.shopclient.activity;

import android.app.Activity;
import android.content.Context;

import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.dradevio.util.IntentLauncher;
import com.milanix.paotui.shopclient.app.AppConfigManager;
import com.milanix.paotui.shopclient.bean.SectionItem;
import com.milanix.paotui.shopclient.bean.SectionItem.AccountItem;
import com.milanix.paotui.shopclient.dialog.FilterDialog;
import com.milanix.paotui.shopclient.net.DetailResponse;
import com.milanix.paotui.shopclient.util.ActivityUtils;
import com.milanix.paotui.shopclient.util.DateUtil;
import com.milanix.paotui.shopclient.util.IntentUtil;
import com.milanix.paotui.shopclient.util.ToastUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Loads the account statement page by page with the chosen filter.
 */
public class AccountPresenter {
    public static final int PAGE_SIZE = 10;

    public interface PresenterCallback {
        void onSuccess(DetailResponse response);

        void onFailed();
    }

    private final Context context;
    private PresenterCallback callback;
    /**
     * The request in flight; release cancels it and clears the field, so the presenter keeps at
     * most one request.
     */
    private DetailResponse request;
    private int filter;
    /**
     * The last page that came back with rows, or 1; loadMore asks for the page after it.
     */
    private int pageIndex;
    /**
     * Set before the request starts, so while a response is pending it already names the page
     * being loaded.
     */
    private int loadingPage;
    /**
     * Starts empty, so isBillVisible is false until a successful response supplies an address.
     */
    private String billUrl = "";

    public AccountPresenter(Context context) {
        this.context = context;
    }

    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    public void loadData() {
        load(1);
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        // Example: after pages 1 and 2 load, pageIndex is 2 and this asks for page 3. If page 3 is
        // empty, pageIndex stays 2 and the next call asks for page 3 again.
        load(pageIndex + 1);
    }

    private void load(final int page) {
        // Cancels any earlier load before this one begins, so only the newest request is kept.
        release();
        loadingPage = page;
        request = new DetailResponse(context, new NetTask.NetTaskCallback() {
            @Override
            public void onSuccess(Object sender, NetConnection.NetResult result) {
                DetailResponse response = (DetailResponse) sender;
                billUrl = response.getBillUrl();
                // an empty page past the first is no page: the next loadMore asks for it again
                if (page == 1 || !response.getAccountDetail().getItems().isEmpty()) {
                    pageIndex = page;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(Object sender, NetConnection.NetResult result) {
                ToastUtil.showError(context, result);
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
        // filter is read here, so a filter chosen through getFilterTitle after this call applies
        // only from the next load on.
        request.request(filter, page, PAGE_SIZE);
    }

    /** The title of the chosen filter, which the next loads use. */
    public String getFilterTitle(FilterDialog.FilterOption option) {
        filter = option.type;
        return option.title;
    }

    public boolean isBillVisible() {
        return !billUrl.isEmpty();
    }

    /** The statement's year and month texts. */
    public String[] getDateTexts(AccountDetailActivity.AccountDetail detail) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDate(detail.getDate()));
        // Calendar months count from 0, hence the +1; a date in March gives "03月" through the
        // two-digit format.
        return new String[]{calendar.get(Calendar.YEAR) + "年",
                String.format(Locale.CHINA, "%02d月", calendar.get(Calendar.MONTH) + 1)};
    }

    /** Loading more brought no entries: the list is complete. */
    public boolean isNoMore(List<AccountItem> list) {
        // An empty first page does not count as the end of the list; only an empty page 2 or later
        // does.
        return loadingPage > 1 && list.isEmpty();
    }

    /** The page just loaded is the first (its rows replace the list). */
    public boolean isFirstPage() {
        return loadingPage == 1;
    }

    public void openBill(Activity activity) {
        String url = ActivityUtils.buildUrl(billUrl, AppConfigManager.getInstance());
        IntentLauncher.startActivity(activity, IntentUtil.getWebIntent(activity, "账单", url, null));
    }

    public String getItemDetail(SectionItem<?, AccountItem> item) {
        AccountItem entry = item.getItem();
        return entry.getContent() + "\n" + entry.getChannel() + "\n" + entry.getMoney() + "\n" + entry.getDate();
    }

    public void release() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
