/*
 * Shows how many customers fall into each activity level, one row per level, from values fixed in
 * the code. initData rebuilds the item list and calls addItemViews, which clears the container and
 * inflates a row showing the count, the ratio as a whole percentage, a tinted dot, a title and a
 * description. refreshData repeats this only while the fragment is attached. initView must bind
 * the container first, or addItemViews fails on a null container.
 */
package com.milanix.paotui.shopclient.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.util.ActivityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CustomerVitalityFragment
 * @Description 客户活跃度
 */
public class CustomerVitalityFragment extends BaseFragment {

    /**
     * Holds one row's data; ratio is a decimal string for a fraction of one, and color is a string
     * that Color.parseColor must accept, such as "#ffb155".
     */
    class VitalityItem {
        private int count;
        private String ratio;
        private String color;
        private String title;
        private String content;

        public VitalityItem() {
            super();
        }

        public VitalityItem(int count, String ratio, String color, String title, String content) {
            this.count = count;
            this.ratio = ratio;
            this.color = color;
            this.title = title;
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public int getCount() {
            return count;
        }

        public String getRatio() {
            return ratio;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Replaced by a new list on every initData call.
     */
    private List<VitalityItem> vitalityItems;

    private LinearLayout vitalityContainer;// 信息容器

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_vitality;
    }

    @Override
    protected void initData() {
        super.initData();
        // A fresh list each time, so repeated refreshes never stack items.
        vitalityItems = new ArrayList<>();
        VitalityItem item = new VitalityItem(397, "0.62", "#ffb155", "活跃客户", "最后一次发单在近1-30天");
        vitalityItems.add(item);
        item = new VitalityItem(4, "0.26", "#4891d0", "沉默客户", "最后一次发单在近30-90天");
        vitalityItems.add(item);
        item = new VitalityItem(2, "0.12", "#f3645b", "流失客户", "最后一次发单在近90-120天");
        vitalityItems.add(item);
        addItemViews();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (isAdded()) {
            initData();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        vitalityContainer = rootView.findViewById(R.id.vitality_info);
    }

    /**
     * One inflated row per item. Null entries are skipped, but the last index still decides which
     * divider is hidden. Earlier rows are removed first, so a refresh does not repeat them.
     */
    private void addItemViews() {
        vitalityContainer.removeAllViews();
        for (int i = 0; i < vitalityItems.size(); i++) {
            final VitalityItem item = vitalityItems.get(i);
            if (item == null) {
                continue;
            }
            View convertView = LayoutInflater.from(context).inflate(R.layout.view_vitality_item, null);
            // 客户数
            TextView countTV = convertView.findViewById(R.id.number_tv);
            // The count is followed by a fixed unit suffix.
            countTV.setText(item.getCount() + "人");

            // 占比
            TextView proportionTV = convertView.findViewById(R.id.proportion_tv);
            // The fraction is scaled by 100 and truncated by intValue, then wrapped in braces; for
            // "0.62" this gives "{62}%", and "0.625" would give "{62}%" too. A null or non-numeric
            // ratio makes BigDecimal throw.
            String label = "{" + new BigDecimal(item.getRatio()).multiply(new BigDecimal("100")).intValue() + "}%";
            int start = label.indexOf("{");
            // Index of "}" minus one is the end of the number once the opening brace is gone: in
            // "{62}%" start is 0 and end is 3 - 1 = 2, and after removing the braces "62%" has
            // "62" at [0, 2).
            int end = label.indexOf("}") - 1;
            int defaultSize = context.getResources().getDimensionPixelSize(R.dimen.content_20dp);
            // Both braces are removed before the span is applied, so start and end above already
            // refer to the shortened text.
            label = label.replace("{", "").replace("}", "");
            ActivityUtils.setSizeSpanText(proportionTV, label, start, end, defaultSize, 0);

            // 小圆点颜色
            final View dotView = convertView.findViewById(R.id.round_dot);
            // The tint is posted to the view's message queue, so it runs on a later pass rather
            // than inside this loop; a color string Color.parseColor rejects throws there.
            dotView.post(new Runnable() {

                @Override
                public void run() {
                    dotView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(item.getColor())));
                }
            });

            // 客户类型
            TextView typeTV = convertView.findViewById(R.id.title_tv);
            typeTV.setText(item.getTitle());
            // 说明
            TextView desTV = convertView.findViewById(R.id.content_tv);
            desTV.setText(item.getContent());

            View bottomLineView = convertView.findViewById(R.id.bottom_line);
            // Compared with the list size, not the count of rows added, so a null last item leaves
            // the previous row's divider showing.
            if (i == vitalityItems.size() - 1) {
                bottomLineView.setVisibility(View.GONE);
            }
            // The row was inflated with no parent, so its width and height are given here.
            vitalityContainer.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
