/*
 * Shows address search results, each with an optional phone number, an optional name and an
 * address. Pulling is disabled, so the list behaves as a plain scrolling list. When there are no
 * results, a single placeholder row fills the list's height. setResults copies the given items
 * into the results list and notifies the adapter. Two view types keep recycled placeholder rows
 * and result rows apart.
 */
package com.milanix.paotui.shopclient.listview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.common.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.bean.SearchResultItem;

import finals.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

public class RelationAddrListView extends FPullToRefreListView {
	public static final int VIEW_TYPE_EMPTY = 0;
	public static final int VIEW_TYPE_ITEM = 1;
	private RelationAddrAdapter adapter;
	private Context context;
	/**
	 * The list is public, so outside code can change it directly, but the rows only redraw after
	 * refreshAdapter is called.
	 */
	public List<SearchResultItem> results;

	public RelationAddrListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Disabling the mode, overscroll and indicator together removes every pull-to-refresh
		// gesture and cue.
		setMode(PullToRefreshBase.Mode.DISABLED);
		setPullToRefreshOverScrollEnabled(false);
		setShowIndicator(false);
		results = new ArrayList<SearchResultItem>();
		adapter = new RelationAddrAdapter();
		setAdapter(adapter);
	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setResults(List<SearchResultItem> results) {
		// The list is always cleared first, so passing null empties it and brings up the
		// placeholder.
		this.results.clear();
		if (results != null) {
			this.results.addAll(results);
		}
		refreshAdapter();
	}

	class RelationAddrAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 无数据时显示一个空视图
			if (results.size() == 0)
				return 1;
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself is returned, not the SearchResultItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// With two types, the ListView hands getView only a convertView of the same type, so a
			// placeholder is never rebound as a result row.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends only on whether the list is empty; with 0 results, getCount is 1
			// and position 0 is EMPTY.
			if (results.size() == 0)
				return VIEW_TYPE_EMPTY;
			return VIEW_TYPE_ITEM;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case VIEW_TYPE_EMPTY:
				if (convertView == null) {
					// The placeholder is inflated without a parent, so its layout params are set
					// here, with a height equal to the list's current height so that it fills the
					// list.
					convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comon_addr_empty, null);
					// This runs only when the placeholder is first created, so a recycled
					// placeholder keeps its first height.
					if (parent != null) {
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight());
						convertView.setLayoutParams(params);
					}
				}
				break;
			case VIEW_TYPE_ITEM:
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_item_relation_addr, null);
				}
				SearchResultItem item = results.get(position);
				TextView phoneView = (TextView) ViewUtil.findView(convertView, R.id.phoneView);
				TextView nameView = (TextView) ViewUtil.findView(convertView, R.id.nameView);
				// Empty phone or name fields are hidden (GONE), so they take no space in the row.
				if (!TextUtils.isEmpty(item.getPhone())) {
					phoneView.setVisibility(View.VISIBLE);
					phoneView.setText(item.getPhone());
				} else {
					phoneView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.getName())) {
					nameView.setVisibility(View.VISIBLE);
					nameView.setText(item.getName());
				} else {
					nameView.setVisibility(View.GONE);
				}
				TextView addrView = (TextView) ViewUtil.findView(convertView, R.id.addressDetail);
				addrView.setText(item.getAddressTitle() + item.getAddressDetail());
				break;
			default:
				break;
			}
			return convertView;
		}

	}
}
