/*
 * Builds a fixed title bar entirely in code: a back label pinned left, a title centred and a right
 * slot pinned right, all at the same 48dp height. Clicks on the back label and on the right slot
 * both go through onHeadClick. It passes index 0 or 1 to the single listener set by
 * setOnHeadViewClickListener, if there is one. The right slot starts gone and becomes visible once
 * setRightText is called; nothing in this class hides it again.
 */
package com.alvirel.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.paotui.shopclient.R;

/**
 * The screens' title bar: back (head view index 0), a centre title and a right text (index 1,
 * hidden until set).
 */
public class BaseAppBar extends RelativeLayout {

    public interface OnHeadViewClickListener {
        void onHeadViewClick(int index, View view);
    }

    private final TextView backView;
    private final TextView titleView;
    private final FrameLayout rightView;
    private final TextView rightText;
    private OnHeadViewClickListener listener;

    public BaseAppBar(Context context) {
        this(context, null);
    }

    public BaseAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp converted to pixels for this screen's density, e.g. 144 px at density 3.0; it is
        // both the bar's minimum height and the fixed height of every child.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        backView = newText(context, "返回");
        backView.setId(R.id.appbar_back);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        titleView = newText(context, "");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new FrameLayout(context);
        rightView.setId(R.id.appbar_right);
        rightText = newText(context, "");
        rightText.setId(R.id.right_text);
        // The right text sits inside a FrameLayout, so the click listener and the visibility
        // belong to the wrapper; getRightView hands out that wrapper, not the TextView.
        rightView.addView(rightText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);

        backView.setOnClickListener(v -> onHeadClick(0, v));
        // The inner right text has no click listener of its own, so taps on it fall through to the
        // wrapper and report index 1.
        rightView.setOnClickListener(v -> onHeadClick(1, v));
    }

    private TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.text_Color_222222, null));
        // 12dp of side padding widens each label's touch area beyond its text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /**
     * Clicks that come before a listener is set are dropped, not queued.
     */
    private void onHeadClick(int index, View view) {
        if (listener != null) {
            listener.onHeadViewClick(index, view);
        }
    }

    public void setOnHeadViewClickListener(OnHeadViewClickListener listener) {
        this.listener = listener;
    }

    public void setCenterTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Each call shows the slot, even when the text is empty.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    public View getRightView() {
        return rightView;
    }
}
