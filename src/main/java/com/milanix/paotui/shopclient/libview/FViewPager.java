/*
 * A ViewPager with both standard constructors, so it can be built in code or from XML. It adds no
 * behaviour of its own.
 */
package com.milanix.paotui.shopclient.libview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class FViewPager extends ViewPager {
    public FViewPager(Context context) {
        super(context);
    }

    public FViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
