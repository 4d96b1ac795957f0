package com.milanix.paotui.shopclient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages: inflates getLayoutId() into rootView, then runs initView and initData.
 * A plain BaseFragment shows an empty page.
 */
public class BaseFragment extends Fragment {
    protected View rootView;
    protected Context context;

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        int layoutId = getLayoutId();
        rootView = layoutId == 0 ? new FrameLayout(context) : inflater.inflate(layoutId, container, false);
        initView();
        initData();
        return rootView;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void refreshData() {
    }
}
