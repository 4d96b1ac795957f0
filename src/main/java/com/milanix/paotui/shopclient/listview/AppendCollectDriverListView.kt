/*
 * A pull-to-refresh list of the user's collected drivers that reports the tapped driver through
 * onDriverSelectListener. setup creates a CollectDriverLoader and refreshes the adapter whenever
 * it loads or its data changes. It ends the refresh animation on success or failure. Pulling down
 * reloads the list and pulling up loads more. DriverAdapter reads counts and rows straight from
 * that shared loader and shows one full-height empty row when there are no drivers. Row clicks
 * read the position tag set in getView, mark that row and look the driver up in the loader's list,
 * and onDestroy stops any pending load.
 */
package com.milanix.paotui.shopclient.listview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alvirel.common.ViewUtil
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.milanix.paotui.shopclient.R
import com.milanix.paotui.shopclient.bean.MyRunningManItem
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import finals.FPullToRefreListView

class AppendCollectDriverListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null  // 可选参数，默认为 null
) : FPullToRefreListView(context, attrs) {

    private var driverData: CollectDriverLoader? = null
    private var adapter: DriverAdapter? = null
    private var context: Context? = null
    private var driverSelectListener: ((MyRunningManItem) -> Unit)? = null

    var onDriverSelectListener: ((MyRunningManItem) -> Unit)?
        get() = driverSelectListener
        set(listener) {
            driverSelectListener = listener
        }

    init {
        setup(context)
    }

    private fun setup(context: Context) {
        this.context = context
        // In the layout editor no loader or adapter is created and the view is hidden.
        if (!isInEditMode) {
            driverData = CollectDriverLoader(context).apply {
                setOnLoadListener(object : CollectDriverLoader.OnLoadListener {
                    override fun onSuccess() {
                        adapter?.notifyDataSetChanged()
                        onRefreshComplete()
                    }

                    override fun onStart() {}

                    override fun onDataChanged() {
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onFail() {
                        onRefreshComplete()
                    }
                })
            }

            mode = PullToRefreshBase.Mode.BOTH
            setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
                override fun onPullDownToRefresh(pullToRefreshBase: PullToRefreshBase<ListView>) {
                    driverData?.refresh()
                }

                override fun onPullUpToRefresh(pullToRefreshBase: PullToRefreshBase<ListView>) {
                    driverData?.loadMore()
                }
            })
            setPullToRefreshOverScrollEnabled(false)

            setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                // The empty-state row carries no position tag and picks no driver.
                val tagPosition = view.getTag(R.id.tag_position) as? Int ?: return@OnItemClickListener
                // The selection is kept as a row index in the adapter and redrawn through
                // notifyDataSetChanged.
                adapter?.selectedPosition = tagPosition
                adapter?.notifyDataSetChanged()
                val driver = getDriverAt(tagPosition)
                if (driver != null) {
                    onDriverSelectListener?.invoke(driver)
                }
            })
            adapter = DriverAdapter(context)
            adapter!!.setDriverData(driverData)
            setAdapter(adapter)
            // The first load starts as soon as the view is constructed.
            driverData?.refresh()
        } else {
            visibility = View.INVISIBLE
        }
    }

    /**
     * This bounds-checks against the loader's list and returns null for a missing or empty list or
     * an index at or past its size. For example, index 3 of a 3-item list gives null.
     */
    private fun getDriverAt(position: Int): MyRunningManItem? {
        val drivers = driverData?.runningManList
        return if (drivers != null && !drivers.isEmpty() && drivers.size > position) {
            drivers[position]
        } else {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        driverData?.stopRequest()
    }

    class DriverAdapter(var context: Context?) : BaseAdapter() {
        private var driverData: CollectDriverLoader? = null
        /**
         * A value of -1 means no row is selected, so no check mark shows until the first tap.
         */
        var selectedPosition = -1

        fun getDriverData(): CollectDriverLoader? {
            return driverData
        }

        fun setDriverData(data: CollectDriverLoader?) {
            driverData = data
        }

        fun updateDriverData(data: CollectDriverLoader?) {
            driverData = data
        }

        /**
         * With no loader or zero drivers the list still has one row, the empty-state view. So 0
         * drivers gives 1 row, and 5 drivers gives 5 rows.
         */
        override fun getCount(): Int {
            val loader = driverData ?: return 1
            return if (loader.getDriverCount() != 0) loader.getDriverCount() else 1
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * There are two types, 0 for the empty state and 1 for driver rows, so the list recycles
         * each kind separately.
         */
        override fun getViewTypeCount(): Int {
            return 2
        }

        /**
         * The type depends only on whether any drivers exist, not on the position. Every row is 0
         * when the list is empty and 1 otherwise.
         */
        override fun getItemViewType(position: Int): Int {
            return if (driverData == null) {
                0
            } else if (driverData!!.getDriverCount() == 0) {
                0
            } else {
                1
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val type = getItemViewType(position)
            var contentView = convertView
            when (type) {
                // A new empty-state row is stretched to the parent's current height so it fills
                // the list, while a recycled one is reused as it is.
                0 -> if (convertView == null) {
                    val inflater = LayoutInflater.from(context)
                    contentView = inflater.inflate(
                        R.layout.item_driver_nocollect, parent, false
                    )
                    if (parent != null) {
                        val height = parent.height
                        val params = contentView.layoutParams as AbsListView.LayoutParams
                        params.height = height
                    }
                }

                1 -> {
                    if (convertView == null || null == convertView.tag) {
                        val inflater = LayoutInflater.from(context)
                        contentView = inflater.inflate(
                            R.layout.item_collect_driver, parent,
                            false
                        )
                    }
                    // The click listener reads this tag. The empty row never gets it, which is why
                    // clicks on that row are ignored.
                    contentView?.setTag(R.id.tag_position, position)
                    val driverHead = ViewUtil.findView(
                        contentView, R.id.driver_head
                    ) as ImageView
                    val driverName = ViewUtil.findView(
                        contentView, R.id.driver_name
                    ) as TextView
                    val driverNum = ViewUtil.findView(
                        contentView, R.id.driver_num
                    ) as TextView
                    val vCheck = ViewUtil.findView(
                        contentView, R.id.v_check
                    )
                    // The check state is set on every bind, so a recycled row does not keep the
                    // mark of the row it last showed.
                    vCheck.setSelected(selectedPosition == position)
                    val data: MyRunningManItem? =
                        if (driverData != null) driverData!!.getDriver(position) else null
                    // When the loader has no driver at this index, the row is reset to the default
                    // head image and empty texts so that recycled content does not stay visible.
                    if (data != null) {
                        val options: ImageOptions = ImageOptions()
                        options.setFailImage(R.mipmap.driver_default_head_icon)
                        options.setLoadingImage(R.mipmap.driver_default_head_icon)
                        ImageLoader.with(context).display(
                            driverHead, data.headUrl, options
                        )
                        driverName.text = data.driverName
                        driverNum.text = data.driverNum
                    } else {
                        driverHead.setImageResource(R.mipmap.driver_default_head_icon)
                        driverName.text = ""
                        driverNum.text = ""
                    }
                }

                else -> {
                    // getItemViewType only returns 0 or 1, so this branch is not reached, and it
                    // would still return a blank view rather than null.
                    contentView = View(context)
                }
            }
            return contentView
        }
    }

}
