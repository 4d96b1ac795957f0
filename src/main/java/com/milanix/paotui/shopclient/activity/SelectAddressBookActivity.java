/*
 * Contact-picker screen that plugs a layout and app bar into BaseContactActivity and gates contact
 * loading behind the READ_CONTACTS permission. startLoad loads straight through the base class
 * when the permission is held. Otherwise it asks for the permission through a lazily created
 * NormalPermissionRequester and calls loadContacts in the callback. Titles the base class sets are
 * forwarded to the app bar.
 */
package com.milanix.paotui.shopclient.activity;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alvirel.appbar.BaseAppBar;
import com.milanix.paotui.shopclient.R;
import com.suse.contact.BaseContactActivity;
import com.dradevio.permission.PermissionRequest;
import com.dradevio.permission.PermissionUtil;
import com.dradevio.permission.impl.normal.NormalPermissionRequester;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/address_book")
public class SelectAddressBookActivity extends BaseContactActivity {
    BaseAppBar appBar;
    String[] permissions = {Manifest.permission.READ_CONTACTS};
    /**
     * Created on the first permission request and reused for later ones.
     */
    NormalPermissionRequester permissionHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        appBar = findViewById(R.id.app_bar);
        BaseAppBar.OnHeadViewClickListener listener = new BaseAppBar.OnHeadViewClickListener() {
            @Override
            public void onHeadViewClick(int index, View view) {
                if (index == 0) {
                    finish();
                }
            }
        };
        // A layout without the app bar only logs here, so back-click handling is not wired;
        // setTitleText also skips a null bar.
        if (appBar != null) {
            appBar.setOnHeadViewClickListener(listener);
        } else {
            Log.i("Finals", "mAppBar== NULL");
        }
        super.initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_addressbook;
    }

    @Override
    protected void startLoad() {
        // The permission path ends in loadContacts rather than super.startLoad.
        if (!PermissionUtil.hasPermissions(this,permissions)) {
            requestContactsPermission();
        }else{
            super.startLoad();
        }
    }

    private void requestContactsPermission(){
        if (permissionHelper == null) {
            permissionHelper = new NormalPermissionRequester(this);
        }
        PermissionRequest.PermissionResultCallback listener = new PermissionRequest.PermissionResultCallback() {
            @Override
            public void onResult(String[] permissions, boolean[] results) {
                // 无论是否授权都继续加载
                loadContacts();
            }
        };
        // The second array gives one rationale text per entry of permissions, paired by position.
        permissionHelper.requestPermissions(permissions, new String[]{getString(R.string.permission_desc_contacts)},listener);


    }
    @Override
    protected void setTitleText(String titleStr) {
        if (appBar != null) {
            appBar.setCenterTitle(titleStr);
        }
    }
}
