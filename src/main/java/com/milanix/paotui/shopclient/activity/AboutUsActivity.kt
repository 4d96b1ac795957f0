/*
 * Shows the about-us screen by reading the protocol link, service phone and version text from a
 * view model and handing them, along with two click handlers, to a Compose screen. Tapping the
 * protocol opens a web page through an intent, and tapping header item 0 closes the activity.
 */
package com.milanix.paotui.shopclient.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import com.milanix.paotui.shopclient.util.IntentUtil
import com.dradevio.util.IntentLauncher
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/app/about_us")
class AboutUsActivity : BaseActivity() {

    /**
     * This is lazy, so the view model is first built inside setContent, after super.onCreate has
     * run.
     */
    private val viewModel by lazy {
        AboutUsViewModel(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AboutUsScreen(
                protocolUrl = viewModel.getProtocolUrl(),
                serviceTel = viewModel.getServiceTel(),
                versionMsg = viewModel.getVersionMsg(),
                onClickProtocol = {
                    val intent = IntentUtil.getWebIntent(
                        this,
                        "", "https://beian.miit.gov.cn/?random={\$timestamp}", null
                    )
                    IntentLauncher.startActivity(this, intent)
                },
                onHeadClick = { index, view ->
                    if (index == 0) {
                        finish()
                    }
                })
        }
    }
}
