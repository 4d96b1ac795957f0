/*
 * Gives every screen a field holding the shared configuration singleton, assigned when the
 * activity object is built.
 */
package com.milanix.paotui.shopclient.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends FragmentActivity {
    protected com.milanix.paotui.shopclient.app.AppConfigManager AppConfigManager =
            com.milanix.paotui.shopclient.app.AppConfigManager.getInstance();
}
