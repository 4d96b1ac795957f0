/*
 * Lets the user pick one driver from the collected-drivers list and append them to an existing
 * order. onCreate inflates the layout and wires the views in initView. It then reads the price
 * token, source type and order id from the launching intent. Choosing a row stores that driver and
 * enables the append button, and tapping the button sends an AppendOrderRequest. On success the
 * driver goes back to the caller with RESULT_OK and the screen closes; on failure an error toast
 * shows and the user can tap again. Any running request is stopped before a new one starts and
 * again in onDestroy.
 */
package com.milanix.paotui.shopclient.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alvirel.netlib.NetConnection
import com.alvirel.netlib.NetTask
import com.milanix.paotui.shopclient.R
import com.milanix.paotui.shopclient.bean.MyRunningManItem
import com.milanix.paotui.shopclient.listview.AppendCollectDriverListView
import com.milanix.paotui.shopclient.net.AppendOrderRequest
import com.milanix.paotui.shopclient.util.ToastUtil
import com.milanix.paotui.shopclient.view.AppendOrderNoteView
import finals.appbar.FAppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 追加订单选择收藏的屏幕
 */
@Route(path = "/app/append_order_choose_man")
class AppendOrderChooseManActivity : BaseActivity(), View.OnClickListener {
    private var appBar: FAppBar? = null
    private var noteView: AppendOrderNoteView? = null
    private var driverListView: AppendCollectDriverListView? = null
    private var appendView: View? = null

    /**
     * This is set only by the list's select callback and stays null until a driver row is tapped,
     * so onClick does nothing before then.
     */
    private var selectedDriver: MyRunningManItem? = null
    private var fromType = 0
    private var netTask: AppendOrderRequest? = null
    private var priceToken = ""
    private var orderId = "0"
    private fun initView() {
        appBar = findViewById(R.id.appbar)
        appBar!!.setCenterTitle("追加订单")
        appBar!!.setOnHeadViewClickListener { index, view -> if (index == 0) finish() }

        noteView = findViewById(R.id.append_order_note_view)
        noteView!!.setNoteText("跑男不在收藏列表时，可使用扫码追加")

        appendView = findViewById(R.id.append_text)
        appendView!!.setOnClickListener(this)
        // The button starts disabled, and the driver-select callback below is the only place that
        // enables it.
        appendView!!.isEnabled = false
        driverListView = findViewById(R.id.lv_driver_collect)
        driverListView!!.onDriverSelectListener = { myRunningManItem ->
            selectedDriver = myRunningManItem
            appendView!!.isEnabled = true
        }
    }

    /**
     * 执行追加订单
     */
    private fun appendOrder(runningManItem: MyRunningManItem) {
        val driverToken = runningManItem.driverToken
        if (driverToken.length == 0) {
            ToastUtil.showToast(this, "跑男号码为空")
            return
        }

        // FromType 2 maps to order type 1, and any other value, including the default 0, maps to
        // 0.
        val orderType =
            if (fromType == 2) {
                1
            } else {
                0
            }
        // 执行追加订单之前，先取消本页之前执行追加订单请求
        cancelRequest()
        netTask = AppendOrderRequest(this, object : NetTask.NetTaskCallback {
            override fun onStart(o: Any?) {
            }

            override fun onSuccess(o: Any?, response: NetConnection.NetResult?) {
                val result = Intent()
                // driver加到回参intent中
                result.putExtra("IntentBackDriver", runningManItem)
                this@AppendOrderChooseManActivity.setResult(RESULT_OK, result)
                this@AppendOrderChooseManActivity.finish()
            }

            override fun onFail(o: Any?, response: NetConnection.NetResult?) {
                ToastUtil.showError(this@AppendOrderChooseManActivity, response)
            }
        })
        netTask!!.sendRequest(priceToken, driverToken, orderType, orderId)
    }

    private fun readExtras(extras: Bundle?) {
        if (extras != null) {
            // Missing keys fall back to an empty token, type 0 and order id "0". A null bundle
            // leaves the field defaults, which are the same values.
            priceToken = extras.getString("PriceToken")?:""
            fromType = extras.getInt("FromType", 0)
            orderId = extras.getString("OrderID", "0")
        }
    }

    /**
     * This stops the current request and drops the reference, so calling it again does nothing
     * until appendOrder creates another request.
     */
    private fun cancelRequest() {
        netTask?.let {
            it.stop()
            netTask = null
        }
    }

    override fun onClick(v: View?) {
        if (v == appendView) {
            selectedDriver?.let {
                appendOrder(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_append_order_choose_man)
        initView()

        if (intent != null) {
            readExtras(intent.extras)
        } else {
            ToastUtil.showToast(this, "追加订单数据加载失败,请重试")
            finish()
        }
    }

    override fun onDestroy() {
        // Neither the append request nor the list's load acts on a closed screen.
        cancelRequest()
        driverListView?.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
