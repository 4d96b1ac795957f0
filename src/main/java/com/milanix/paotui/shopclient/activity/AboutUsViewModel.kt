package com.milanix.paotui.shopclient.activity

import android.app.Activity
import com.milanix.paotui.shopclient.app.AppConfigManager

/**
 * What the about-us screen shows: the protocol address and service phone of the settings, and
 * the app's version.
 */
class AboutUsViewModel(private val activity: Activity) {
    fun getProtocolUrl(): String = AppConfigManager.getInstance().protocolUrl

    fun getServiceTel(): String = AppConfigManager.getInstance().servicePhone

    fun getVersionMsg(): String =
        "当前版本 V" + activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
}
