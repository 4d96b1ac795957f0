/*
 * Builds a drop-down PopupWindow in code listing the filter options as white rows on a background
 * of the line colour. Each row's bottom margin of lineHeight lets that background show through as
 * a separator below it. Tapping a row passes its FilterOption to the listener. The popup does not
 * dismiss itself on a choice.
 */
package com.milanix.paotui.shopclient.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.paotui.shopclient.R;

/**
 * The account statement's filter: a drop-down of the filter options under its anchor.
 */
public class FilterDialog extends PopupWindow {

    public static class FilterOption {
        public final int type;
        public final String title;

        public FilterOption(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    public interface FilterListener {
        void onFilter(FilterOption filterOption);
    }

    /**
     * type 0 (全部) matches the filter AccountPresenter starts with, since its filter field defaults
     * to 0 until getFilterTitle changes it.
     */
    public static final FilterOption[] OPTIONS = {
            new FilterOption(0, "全部"), new FilterOption(1, "收入"), new FilterOption(2, "支出")};

    private FilterListener filterListener;

    public FilterDialog(Context context, int lineHeight) {
        super(context);
        LinearLayout options = new LinearLayout(context);
        options.setOrientation(LinearLayout.VERTICAL);
        options.setBackgroundColor(context.getColor(R.color.line_color));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.content_20dp);
        for (final FilterOption option : OPTIONS) {
            TextView view = new TextView(context);
            view.setText(option.title);
            view.setBackgroundColor(0xFFFFFFFF);
            view.setTextColor(context.getColor(R.color.text_Color_222222));
            view.setPadding(padding, padding / 2, padding, padding / 2);
            // Each lambda captures its own loop option, so every row reports the option it shows.
            view.setOnClickListener(v -> {
                if (filterListener != null) {
                    filterListener.onFilter(option);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // lineHeight in pixels sets the separator thickness; 0 leaves no visible line between
            // rows.
            params.bottomMargin = lineHeight;
            options.addView(view, params);
        }
        setContentView(options);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input such as back, and with outside touches enabled a tap
        // outside dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
