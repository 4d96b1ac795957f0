/*
 * Lays out the about-us page in Compose: a view-based BaseAppBar embedded through AndroidView,
 * then three centred text lines for the version message, the service phone and the protocol text.
 * The screen keeps no state of its own. All values and both click handlers come from the caller,
 * so the page changes only when the caller recomposes it with new arguments.
 */
package com.milanix.paotui.shopclient.activity

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.alvirel.appbar.BaseAppBar

/**
 * 关于我们: the app bar, the version, the service phone and the protocol line.
 */
@Composable
fun AboutUsScreen(
    protocolUrl: String,
    serviceTel: String,
    versionMsg: String,
    onClickProtocol: () -> Unit,
    onHeadClick: (Int, View) -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The factory runs when the view is first created, so the title and head-click listener
        // are set once, using the onHeadClick passed in at that composition.
        AndroidView(
            factory = { context ->
                BaseAppBar(context).apply {
                    setCenterTitle("关于我们")
                    setOnHeadViewClickListener { index, view -> onHeadClick(index, view) }
                }
            },
            modifier = Modifier.fillMaxWidth().height(48.dp)
        )
        Text(versionMsg, modifier = Modifier.padding(top = 40.dp), fontSize = 16.sp, color = Color(0xFF222222))
        Text("客服电话：$serviceTel", modifier = Modifier.padding(top = 16.dp), color = Color(0xFF222222))
        // The protocol address itself is the link text, and tapping it calls onClickProtocol.
        Text(
            protocolUrl,
            modifier = Modifier.padding(top = 16.dp).clickable { onClickProtocol() },
            color = Color(0xFFFF8B03)
        )
    }
}
