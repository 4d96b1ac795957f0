/*
 * Horizontally scrolling strip of text items, where tapping one marks it selected and clears all
 * others. setItems inflates view_my_customer_item for each string, sets its label and collects the
 * views in a horizontal row that becomes the scroll view's single child. onClick then walks the
 * stored views to update the selection. In the layout editor, five sample labels go through
 * setItems.
 */
package com.milanix.paotui.shopclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.shopclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ItemHorizontalScrollView.java
 * @Description: 可以横向滚动的子项视图
 */
public class ItemHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    Context context;
    public List<String> items;
    View[] itemViews;

    public ItemHorizontalScrollView(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        items = new ArrayList<String>();
        if (this.isInEditMode()) {
            List<String> items = new ArrayList<String>();
            items.add("第一");
            items.add("第二");
            items.add("第三");
            items.add("第四");
            items.add("第五");
            setItems(items);
        }

    }

    public void setItems(List<String> inputs) {
        this.items.clear();
        // Removing the old row is required because a HorizontalScrollView accepts only one direct
        // child; adding a second throws IllegalStateException.
        this.removeAllViews();
        this.items.addAll(inputs);

        LinearLayout viewParent = new LinearLayout(getContext());
        itemViews = new View[inputs.size()];
        for (int i = 0; i < inputs.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.view_my_customer_item, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the gap of 10 after each item does not scale with screen
            // density.
            params.setMargins(0, 0, 10, 0);
            view.setLayoutParams(params);

            String name = inputs.get(i);
            TextView itemTxt = view.findViewById(R.id.item_tv);
            itemTxt.setText(name);
            view.setOnClickListener(this);
            itemViews[i] = view;
            viewParent.addView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                0, ViewGroup.LayoutParams.FILL_PARENT);
        viewParent.setOrientation(LinearLayout.HORIZONTAL);

        addView(viewParent, params);
    }

    @Override
    public void onClick(View v) {
        // Selection follows view identity in itemViews, so exactly one item is selected after a
        // tap; clicks come only from views made in setItems, so itemViews is already filled by
        // then.
        for (int i = 0; i < itemViews.length; i++) {
            if (v.equals(itemViews[i])) {
                itemViews[i].setSelected(true);
            } else {
                itemViews[i].setSelected(false);
            }
        }
    }
}
