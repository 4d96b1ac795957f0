/*
 * Shows an account's balance summary, a web panel and a paged list of account entries grouped by
 * day. onCreate wires the views, the pull-to-refresh list and an AccountPresenter. The presenter's
 * success callback sends each DetailResponse to bindDetail, which fills the summary, loads the web
 * URL and rebuilds the shared items list. AccountAdapter renders that list as day headers (type
 * 1), entries (type 0), or a single empty placeholder (type 2). Pull gestures call the presenter's
 * refresh and loadMore, the filter popup updates the title and restarts refreshing, and the frozen
 * toggle swaps the web panel with the order panel.
 */
package com.milanix.paotui.shopclient.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alvirel.appbar.BaseAppBar;
import com.alvirel.common.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.bean.SectionItem;
import com.milanix.paotui.shopclient.bean.SectionItem.AccountItem;
import com.milanix.paotui.shopclient.dialog.FilterDialog;
import com.milanix.paotui.shopclient.listview.AccountRefreshListView;
import com.milanix.paotui.shopclient.listview.ListItem;
import com.milanix.paotui.shopclient.net.DetailResponse;
import com.milanix.paotui.shopclient.util.ActivityUtils;
import com.milanix.paotui.shopclient.util.DateUtil;
import com.milanix.paotui.shopclient.util.ToastUtil;
import com.dradevio.lib.imageloader.ImageLoader;
import com.dradevio.lib.imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AccountDetailActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListItem>, AdapterView.OnItemClickListener {

    BaseAppBar appBar;
    TextView tvBalance;
    TextView tvFrozen;
    TextView tvCanMoney;
    TextView tvMonth;
    TextView tvYear;
    TextView tvIncome;
    TextView tvSpend;
    AccountRefreshListView listView;
    /**
     * Flattened rows shared between bindDetail, which writes them, and AccountAdapter, which reads
     * them; each row carries an AccountItem and a type of 1 for a day header or 0 for a plain
     * entry.
     */
    List<SectionItem<Object, AccountItem>> items;
    AccountAdapter adapter;
    AccountPresenter presenter;
    View billView;
    WebView webView;
    TextView rightTextView;
    FilterDialog filterDialog;
    /**
     * Prepended to every non-empty icon path in bindItem before the image is loaded.
     */
    String imagePrefix = "";
    View frozenClickView;
    /**
     * Its selected state is the single flag onClick uses to decide which panel is visible.
     */
    View frozenSelectView;

    View orderPanel;
    View shadowView;

    /**
     * Must run after setContentView. Head view index 0 closes the screen and index 1 opens the
     * filter popup.
     */
    private void initView() {
        appBar = this.findViewById(R.id.appbar);
        BaseAppBar.OnHeadViewClickListener headListener = new BaseAppBar.OnHeadViewClickListener() {

            @Override
            public void onHeadViewClick(int index, View v) {
                if (index == 0)
                    finish();
                else if (index == 1)
                    showFilterDialog();
            }
        };
        appBar.setOnHeadViewClickListener(headListener);
        appBar.setCenterTitle("账户明细");
        // The right text starts as the unfiltered title; the call below attaches the arrow
        // drawable to it in its unselected state.
        appBar.setRightText("全部");
        // 筛选的附加图片
        updateRightTextState(false);
        tvBalance = this.findViewById(R.id.tv_balance);
        tvFrozen = this.findViewById(R.id.tv_forzen);
        tvCanMoney = this.findViewById(R.id.tv_can_money);
        tvMonth = this.findViewById(R.id.tv_account_mouth);
        tvYear = this.findViewById(R.id.tv_account_year);
        tvIncome = this.findViewById(R.id.tv_account_income);
        tvSpend = this.findViewById(R.id.tv_account_spend);

        webView = this.findViewById(R.id.web_panel);
        orderPanel = this.findViewById(R.id.order_detial_panel);
        shadowView = this.findViewById(R.id.v_shadow);

        billView = this.findViewById(R.id.account_bill);
        billView.setOnClickListener(this);

        frozenClickView = this.findViewById(R.id.ll_forzen_click);
        frozenClickView.setOnClickListener(this);
        frozenSelectView = this.findViewById(R.id.iv_forzen_select);

        listView = this.findViewById(R.id.account_listview);
    }

    private void initListView() {
        webView.getSettings().setJavaScriptEnabled( true ) ;
        webView.setWebViewClient( new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view. loadUrl (url) ;
                return  true ;
            }
        }) ;

        listView.setOnRefreshListener(this);
        // Only pull-down is allowed at first; bindDetail enables pull-up (load more) once a page
        // contains entries.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setPullToRefreshOverScrollEnabled(false);
        listView.setShowIndicator(false);
        listView.setOnItemClickListener(this);
        // items must exist before the adapter is set, because getCount and getItemViewType read it
        // on the first layout pass.
        items = new ArrayList<SectionItem<Object, AccountItem>>();
        adapter = new AccountAdapter(this);
        listView.setAdapter(adapter);
    }

    class AccountAdapter extends BaseAdapter implements ListItem.ListItemCallback {
        Context context;

        public AccountAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getViewTypeCount() {
            // Three types: 0 entry, 1 day header, 2 empty placeholder. Every value getItemViewType
            // returns must be below this count.
            return 3;
        }


        /**
         * 绑定数据到Item
         */
        private void bindItem(int postion, View v) {
            // Entries and headers share one layout; type 0 shows the detail part and any other
            // type shows the section part.
            SectionItem<Object, AccountItem> sectionItem = items.get(postion);
            AccountItem item = sectionItem.getItem();
            // 时间布局
            View itemAccountDetail = ViewUtil.findView(v,
                    R.id.item_listview_item);
            // section布局
            View itemAccountSection = ViewUtil.findView(v,
                    R.id.item_listview_section);
            // 最后一条下面的小横线
            final View bottomSectionline = ViewUtil.findView(v,
                    R.id.bottom_section_line);
            if (sectionItem.getType() == 0) {
                itemAccountDetail.setVisibility(View.VISIBLE);
                itemAccountSection.setVisibility(View.GONE);
            } else {
                itemAccountDetail.setVisibility(View.GONE);
                itemAccountSection.setVisibility(View.VISIBLE);
            }


            // 判断下一条是否是section，确定是否隐藏最后一条下面的小横线
            boolean isLast = false;
            SectionItem<Object, AccountItem> nextSectionItem = null;
            // The bottom line shows when this row is the last one, or when the next row starts a
            // new day. For rows [header, entry, header], row 1 shows it and row 0 does not.
            if (postion + 1 < items.size()) {
                nextSectionItem = items.get(postion + 1);
            }

            if (nextSectionItem == null || nextSectionItem.getType() == 1) {
                isLast = true;
            }

            if (isLast) {
                bottomSectionline.setVisibility(View.VISIBLE);
            } else {
                bottomSectionline.setVisibility(View.GONE);
            }

            // 日期
            final TextView dayName = (TextView) ViewUtil.findView(v, R.id.account_day);
            final TextView monthName = (TextView) ViewUtil
                    .findView(v, R.id.account_mouth);
            String date = items.get(postion).getItem().date;
            bindDate(dayName, monthName, date);
            // 图标
            ImageView accountIcon = (ImageView) ViewUtil.findView(v, R.id.account_icon);
            // A non-empty icon is loaded from imagePrefix plus the path, with the local icon as a
            // placeholder; an empty icon uses the local one directly.
            if (!TextUtils.isEmpty(item.getIcon())) {
                ImageOptions options = new ImageOptions();
                options.setLoadingImage(R.mipmap.icon_account_list);
                ImageLoader.with(context).display(accountIcon, imagePrefix + item.getIcon(), options);
            } else {
                accountIcon.setImageResource(R.mipmap.icon_account_list);
            }
            // 内容
            final TextView contentName = (TextView) ViewUtil.findView(v,
                    R.id.account_content);
            contentName.setText(item.getContent());
            // 渠道
            final TextView channelName = (TextView) ViewUtil.findView(v,
                    R.id.account_channel);
            channelName.setText(item.getChannel());
            // 金额
            final TextView moneyName = (TextView) ViewUtil.findView(v, R.id.account_money);
            moneyName.setText(item.getMoney());
        }

        /**
         * The day is written unpadded. The year is reduced to two digits and space-padded, so a
         * year ending in 09 becomes " 9", and the month is zero-padded, so 3 becomes "03".
         */
        private void bindDate(TextView dayName,TextView monthName,String dateStr){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.parseDate(dateStr));
            int year = calendar.get(Calendar.YEAR) % 100;
            int month = calendar.get(Calendar.MONTH) + 1;
            String monthStr = String.format(Locale.CHINA,"%2d/%02d",year,month);

            dayName.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            monthName.setText(monthStr);
        }

        @Override
        public int getItemViewType(int position) {
            // With no rows, getCount reports 1, and that single position returns type 2 so getView
            // draws the placeholder.
            if (items.size() == 0)
                return 2;
            return items.get(position).getType();

        }

        @Override
        public int getCount() {
            // 如果items.size()是大于0的，则返回items.size()，否则返回一条空数据条目
            return items.size() == 0 ? 1 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a row; onItemClick reads items itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 2) {//TYPE_NODATA
                if(convertView==null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_account_empty, parent ,false) ;
                    // The placeholder is sized to the list's current height so it fills the
                    // visible area; this happens only when it is first inflated.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight()));
                }
                return convertView ;
            }
            // A recycled view without a tag is replaced by a fresh inflate instead of being
            // reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_account_list, parent, false) ;
            }
            bindItem(position, convertView);
            return convertView ;
        }

        @Override
        public boolean isSectionViewType(int postion) {
            // Reports true only for the value 1, the type number used for day headers.
            return postion == 1;
        }
    }

    private void stopRefresh() {
        listView.onRefreshComplete();
    }

    /**
     * The right text view is looked up once and given the selector drawable once. After that, only
     * its selected state changes: true while the filter popup is open, false otherwise.
     */
    private void updateRightTextState(boolean isTop) {
        // 修改右侧图标状态
        // 设置附加图标
        if (rightTextView == null) {
            rightTextView = appBar.getRightView().findViewById(R.id.right_text);
            Drawable drawable = this.getResources().getDrawable(
                    R.drawable.account_arrow_selector);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or nothing is shown.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            if (rightTextView != null) {
                rightTextView.setCompoundDrawables(null, null, drawable, null);
                rightTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.content_5dp));
            }
        }

        if (rightTextView != null) {
            rightTextView.setSelected(isTop);
        }
    }

    /**
     * 显示筛选窗口
     */
    private void showFilterDialog() {
        // The popup is created once and reused, but its listeners are attached again on every
        // show.
        if (filterDialog == null) {
            filterDialog = new FilterDialog(AccountDetailActivity.this, getResources().getDimensionPixelOffset(R.dimen.content_1dp));
        }

        filterDialog.setOnFilterListener(new FilterDialog.FilterListener() {

            @Override
            public void onFilter(FilterDialog.FilterOption filterOption) {
                // After a filter is chosen, the title comes from the presenter, the list is put
                // into its refreshing state, the arrow is reset and the popup closes.
                appBar.setRightText(presenter.getFilterTitle(filterOption));
                if (listView != null) {
                    listView.setRefreshing();
                }
                updateRightTextState(false);
                if (filterDialog != null) {
                    filterDialog.dismiss();
                }
            }
        });
        filterDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                updateRightTextState(false);
            }
        });
        filterDialog.show(appBar.getRightView());
        // The arrow is only marked selected if the popup actually opened; the dismiss listener
        // resets it.
        if (filterDialog.isShowing()) {
            updateRightTextState(true);
        }
    }

    private void bindDetail(AccountDetail detail) {
        // Refreshing stops before the null check, so the spinner ends even when there is no detail
        // to show.
        stopRefresh();
        if (detail == null)
            return;
        if (!presenter.isBillVisible() && billView != null) {
            billView.setVisibility(View.GONE);
        } else if (billView != null) {
            billView.setVisibility(View.VISIBLE);
        }

        tvBalance.setText(ActivityUtils.formatMoney(detail.getBalance()));
        tvFrozen.setText(ActivityUtils.formatMoney(detail.getFrozen()));
        tvCanMoney.setText(ActivityUtils.formatMoney(detail.getCanMoney()));
        tvIncome.setText("收：" + ActivityUtils.formatMoney(detail.getIncome()));
        tvSpend.setText("支：" + ActivityUtils.formatMoney(detail.getSpend()));
        // getDateTexts returns the year text at index 0 and the month text at index 1.
        String[] datas = presenter.getDateTexts(detail);
        tvYear.setText(datas[0]);
        tvMonth.setText(datas[1]);
        if (!TextUtils.isEmpty(detail.getWebUrl())) {
            String url = ActivityUtils.buildUrl(detail.getWebUrl(), this.AppConfigManager);
            if (webView != null) {
                webView.loadUrl(url);
            }
        }

        // getItems never returns null, so size() needs no null check.
        List<AccountItem> list = detail.getItems();

        // Pull-up is enabled only when this page had entries; an empty page goes back to pull-down
        // only.
        if (list.size() > 0) {
            if (listView != null) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            if (listView != null) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        if (presenter.isNoMore(list)) {
            ToastUtil.show(this, "没有更多内容了", Toast.LENGTH_SHORT);
        }

        // On the first page, rows are cleared and rebuilt; later pages are appended after the
        // existing rows.
        if (presenter.isFirstPage()) {
            items.clear();
        }
        SectionItem<Object, AccountItem> sectionItem;
        int sectionindex = 0;
        int itemindex = 0;
        // Each entry becomes exactly one row. The first entry of the page, and any entry whose day
        // differs from the previous entry's day, becomes a type 1 header; the rest are type 0.
        // Days A, A, B give types 1, 0, 1. sectionIndex and itemIndex come from counters: row 0
        // gets 0/0, row 1 gets 1/0, row 2 gets 1/1, and afterwards sectionindex is 2.
        for (int i = 0; i < list.size(); i++) {
            sectionItem = null;
            String currentDate = "";
            String lastDate = "";
            if (i == 0) {
                sectionItem = new SectionItem<Object, AccountItem>(
                        1, list.get(i), null);
                sectionItem.sectionIndex = 0;
                sectionItem.itemIndex = itemindex;
                sectionindex++;
            }
            /**
             * 如果消息的日期是不同的，则在不同的地方添加一个日期显示条目 并且，第一条消息前需要添加一个日期显示
             */
            if (i > 0) {
                // Days are compared as DateUtil.formatDay strings. Only entries within this page
                // are compared, so an appended page always opens with a header.
                currentDate = DateUtil.formatDay(list.get(i).getDate());
                lastDate = DateUtil.formatDay(list.get(i - 1).getDate());
            }
            if (i > 0 && currentDate.equals(lastDate)) {
                // 就添加一条内容条目
                sectionItem = new SectionItem<Object, AccountItem>(0,
                        list.get(i), null);
                sectionItem.sectionIndex = sectionindex;
                sectionItem.itemIndex = itemindex;
                itemindex++;
            } else if (i != 0) {
                // 不是第一条，的话，肯定是要显示时间条目的
                sectionItem = new SectionItem<Object, AccountItem>(
                        1, list.get(i), null);
                sectionItem.sectionIndex = sectionindex;
                sectionItem.itemIndex = itemindex;
                sectionindex++;
            }
            items.add(sectionItem);
        }
        // Rows are rebuilt in place, so the adapter must be told afterwards or the list shows
        // stale positions.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListItem> refreshView) {
        // Pull-down asks the presenter to reload; the result comes back through the callback set
        // in onCreate.
        presenter.refresh();

    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListItem> refreshView) {
        // Pull-up asks for the next page, which bindDetail appends because it is not the first
        // page.
        presenter.loadMore();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_bill:
                presenter.openBill(this);
                break;
            case R.id.ll_forzen_click:
                // The selection is flipped first, and the new state decides the panels: selected
                // shows the web panel and shadow and hides the order panel; unselected does the
                // reverse.
                frozenSelectView.setSelected(!frozenSelectView.isSelected());
                if (frozenSelectView.isSelected()) {
                    webView.setVisibility(View.VISIBLE);
                    orderPanel.setVisibility(View.INVISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                    shadowView.setSelected(true);
                } else {
                    webView.setVisibility(View.INVISIBLE);
                    orderPanel.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.INVISIBLE);
                    shadowView.setSelected(false);
                }
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        initView();
        initListView();
        // The presenter is created after the list setup because its callbacks use listView, items
        // and adapter.
        presenter = new AccountPresenter(this);
        presenter.setCallback(new AccountPresenter.PresenterCallback() {

            @Override
            public void onSuccess(DetailResponse response) {
                bindDetail(response.getAccountDetail());
            }

            @Override
            public void onFailed() {
                stopRefresh();
            }
        });
        // This is the initial load; its result reaches bindDetail through the callback above.
        presenter.loadData();

    }

    @Override
    protected void onDestroy() {
        presenter.release();
        if (listView != null) {
            listView.onDestroy();
        }
        if (webView != null) {
            // The WebView is detached from its parent before it is stopped and destroyed. Each
            // step has its own try block, so one failure does not skip the rest.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }

            try {
                webView.stopLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webView.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SectionItem<Object, AccountItem> item = null;
        try {
            // List positions run one ahead of items, so the reported position minus one indexes
            // items. Anything out of range, including the empty placeholder, opens nothing.
            int realPostion = position - 1;
            if (realPostion >= 0 && realPostion < items.size()) {
                item = items.get(realPostion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item != null) {
            ActivityUtils.openDetail(this, presenter.getItemDetail(item), "账户明细");
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Pauses and resumes the WebView together with the activity.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    /**
     * Plain holder for one account detail response; every amount and text is kept as a String and
     * formatted by the caller.
     */
    public static class AccountDetail {
        private String balance;
        private String frozen;
        private String canMoney;
        private String income;
        private String spend;
        private String date;
        private String extra;
        private String html;
        private String webUrl;
        private String remark;

        private List<AccountItem> items;

        public String getBalance() {
            return balance;
        }

        public String getCanMoney() {
            return canMoney;
        }

        public String getDate() {
            return date;
        }

        public String getIncome() {
            return income;
        }

        public String getSpend() {
            return spend;
        }

        /**
         * Creates and stores an empty list on first access when none was set, so callers never
         * receive null.
         */
        public List<AccountItem> getItems() {
            if (items == null) {
                items = new ArrayList<AccountItem>();
            }
            return items;
        }

        public String getExtra() {
            return extra;
        }

        public String getHtml() {
            return html;
        }

        public String getFrozen() {
            return frozen;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setCanMoney(String canMoney) {
            this.canMoney = canMoney;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setSpend(String spend) {
            this.spend = spend;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setFrozen(String frozen) {
            this.frozen = frozen;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }


}
