package com.milanix.paotui.shopclient.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside AccountRefreshListView.
 */
public class ListItem extends ListView {

    /** An adapter that tells which rows carry a section (day) heading. */
    public interface ListItemCallback {
        boolean isSectionViewType(int position);
    }

    public ListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
