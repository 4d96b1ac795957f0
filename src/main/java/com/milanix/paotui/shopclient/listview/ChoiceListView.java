/*
 * A base list for picking a single entry from a server list. loadData sends a ShopListRequest
 * using the subclass's requestCode, and each JSON entry goes through parse into items. The adapter
 * then draws each entry through rowLayout and bind. ListView's single-choice state is the only
 * record of the selection: getView marks select_view from it, and getSelected reads it.
 */
package com.milanix.paotui.shopclient.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.net.ShopListRequest;
import com.milanix.paotui.shopclient.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list loaded from the server (the shop's token as the only field; the reply's
 * Body holds "List"). A tap chooses a row, and the choice listener hears it.
 */
public abstract class ChoiceListView<T> extends ListView {

    /**
     * Receives the newly chosen entry, or null if none.
     */
    public interface OnChoiceListener {
        void onChoiceChanged(Object chosen);
    }

    /**
     * Shared between the adapter and getSelected. A row position is always the same as an index
     * into this list.
     */
    private final List<T> items = new ArrayList<>();
    private final BaseAdapter adapter;
    private OnChoiceListener choiceListener;
    private ShopListRequest request;

    public ChoiceListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(rowLayout(), parent, false);
                bind(row, items.get(position));
                // Every row layout must contain R.id.select_view. Recycled rows have it reset
                // here, so a stale mark never carries over.
                row.findViewById(R.id.select_view).setSelected(position == getCheckedItemPosition());
                return row;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            // ListView has already moved the checked position by the time this listener runs.
            // Redrawing the rows moves the select_view mark, and getSelected then returns the
            // newly tapped entry.
            adapter.notifyDataSetChanged();
            if (choiceListener != null) {
                choiceListener.onChoiceChanged(getSelected());
            }
        });
    }

    public void setOnChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void loadData() {
        // Cancels any earlier request, so an older reply cannot overwrite the list after a newer
        // load.
        release();
        request = new ShopListRequest(getContext(), new NetTask.NetTaskCallback() {
            @Override
            public void onSuccess(Object sender, NetConnection.NetResult result) {
                items.clear();
                for (JSONObject json : ((ShopListRequest) sender).getList()) {
                    items.add(parse(json));
                }
                // Drops the old checked position, because it pointed into the list that was just
                // replaced.
                clearChoices();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object sender, NetConnection.NetResult result) {
                // On failure the current items and choice are left unchanged.
                ToastUtil.showError(getContext(), result);
            }
        });
        request.request(requestCode());
    }

    public T getSelected() {
        int position = getCheckedItemPosition();
        // getCheckedItemPosition is -1 when nothing is checked, so this returns null both in that
        // case and for a position past the end.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Call this when the view goes away, so no reply arrives afterwards.
     */
    public void release() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    protected abstract String requestCode();

    protected abstract int rowLayout();

    protected abstract T parse(JSONObject json);

    protected abstract void bind(View row, T item);
}
