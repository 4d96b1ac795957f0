/*
 * Shows customer statistics as a grid of cards, each with a title, a figure, a change against an
 * earlier period and, optionally, a share bar. setItems rebuilds everything from the given list:
 * the first item gets a row of its own and the rest are laid out two per row. Each card is
 * inflated from view_my_customer_situation and filled from a CustomerSituationItem. Every card
 * carries a tag map holding its list index, which onClick reads back to show in a toast. In the
 * layout editor, initView feeds five sample items through the same path.
 */
package com.milanix.paotui.shopclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.util.ToastUtil;
import com.dradevio.util.SpanUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CustomerSituationInfoView.java
 * @Description: 客户情况展示
 */
public class CustomerSituationInfoView extends LinearLayout implements View.OnClickListener {
    Context context;
    /**
     * Copy of the list last passed to setItems; cleared and refilled on every call.
     */
    public List<CustomerSituationItem> items;
    private View[] itemViews;
    /**
     * Key under which each card's tag map stores its item index; setItems writes it and onClick
     * reads it.
     */
    private int tagKey = 1;

    public CustomerSituationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        items = new ArrayList<CustomerSituationItem>();
        // Sample data is used only for the layout editor preview; at run time the view stays empty
        // until setItems is called.
        if (isInEditMode()) {
            List<CustomerSituationItem> items = new ArrayList<CustomerSituationItem>();
            CustomerSituationItem item0 = new CustomerSituationItem();
            item0.setTitle("发单人数");
            item0.setUnit("");
            item0.setNumber("{118}人");
            item0.setProportion("0");
            item0.setShowProportion(0);
            item0.setRangeFlag(1);
            item0.setRangeTitle("较前日");
            item0.setRangeValue("7人");
            items.add(item0);

            CustomerSituationItem item1 = new CustomerSituationItem();
            item1.setTitle("新客户人数");
            item1.setUnit("");
            item1.setNumber("{118}人");
            item1.setProportion("77.12");
            item1.setShowProportion(1);
            item1.setRangeFlag(0);
            item1.setRangeTitle("较前日");
            item1.setRangeValue("8人");
            items.add(item1);

            CustomerSituationItem item2 = new CustomerSituationItem();
            item2.setTitle("老客户人数");
            item2.setUnit("");
            item2.setNumber("{27}人");
            item2.setProportion("59.68");
            item2.setShowProportion(1);
            item2.setRangeFlag(1);
            item2.setRangeTitle("较前日");
            item2.setRangeValue("5人");
            items.add(item2);

            CustomerSituationItem item3 = new CustomerSituationItem();
            item3.setTitle("重复发单率");
            item3.setUnit("");
            item3.setNumber("{5.93}%");
            item3.setProportion("0");
            item3.setShowProportion(0);
            item3.setRangeFlag(0);
            item3.setRangeTitle("较前日");
            item3.setRangeValue("2.33%");
            items.add(item3);

            CustomerSituationItem item4 = new CustomerSituationItem();
            item4.setTitle("重复发单顾客");
            item4.setUnit("");
            item4.setNumber("{7}人");
            item4.setProportion("0");
            item4.setShowProportion(0);
            item4.setRangeFlag(1);
            item4.setRangeTitle("较前日");
            item4.setRangeValue("5人");
            items.add(item4);

            setItems(items);
        }
    }

    private void setViewTag(View view, Map map) {
        if (view != null) {
            view.setTag(map);
        }
    }

    public void setItems(List<CustomerSituationItem> inputs) {
        // Discards the previous items and rows before building, so each call replaces the grid
        // rather than adding to it.
        this.items.clear();
        this.removeAllViews();
        this.items.addAll(inputs);

        LinearLayout viewParent = new LinearLayout(context);
        viewParent.setOrientation(LinearLayout.VERTICAL);

        itemViews = new View[inputs.size()];

        // Worked example: five items give childCount 4, so 4/2 + 0 + 1 = 3 rows holding [0], [1,2]
        // and [3,4]. Four items give 3/2 + 1 + 1 = 3 rows holding [0], [1,2] and [3]. An empty
        // list gives childCount -1 and, with Java's truncating division, two rows that stay empty
        // because every index is past the end.
        int childCount = inputs.size() - 1;
        // 需要展示的行数：第一行只放下标0，其余数据从下标1开始每行两列
        int groupCount = childCount / 2 + ((childCount % 2) == 0 ? 0 : 1) + 1;
        for (int c = 0; c < groupCount; c++) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Each row has two weight units, and each card below is given weight 1.
            layout.setWeightSum(2);
            for (int i = 0; i < 2; i++) {
                // Row 0 holds only index 0 and skips its second column; a later row c holds
                // indices 2c-1 and 2c, e.g. row 2 holds 3 and 4.
                int index = 0;
                if (c > 0) {
                    index = (c - 1) * 2 + i + 1;
                } else if (i > 0) {
                    continue;
                }
                // Guards the last row when the remaining count is odd; a null entry is skipped
                // too, leaving that column empty.
                if (index >= inputs.size())
                    continue;
                CustomerSituationItem item = inputs.get(index);
                if (item == null)
                    continue;
                LayoutInflater inflater = LayoutInflater.from(context);

                // Inflated with no parent, so the root layout attributes in the XML are not
                // applied; the params set next give each card full width, wrap-content height and
                // weight 1.
                View view = inflater.inflate(R.layout.view_my_customer_situation,
                        null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                view.setLayoutParams(params);

                TextView titleTxt = view.findViewById(R.id.title_tv);
                titleTxt.setText(item.getTitle());

                TextView numberTxt = view.findViewById(R.id.number_tv);
                int defaultSize = context.getResources().getDimensionPixelOffset(R.dimen.content_20dp);
                // Braces in the number text are left for SpanUtil.formatText, which gets the 20dp
                // size and the 222222 text colour; the editor preview skips that call and just
                // strips the braces, e.g. "{118}人" shows as "118人".
                if (this.isInEditMode()) {
                    numberTxt.setText(item.getNumber().replace("{", "").replace("}", ""));
                } else {

                    numberTxt.setText(SpanUtil.formatText(context,
                            item.getNumber(), new int[]{defaultSize},
                            R.color.text_Color_222222, 1));
                }

                TextView rangeTitle = view.findViewById(R.id.range_title_tv);
                rangeTitle.setText(item.getRangeTitle());
                View rangeIcon = view.findViewById(R.id.range_icon);
                TextView rangeNumber = view.findViewById(R.id.range_number_tv);
                ProgressBar bar = view.findViewById(R.id.proportion_progress_bar);
                // rangeFlag 1 clears the selected state of the icon, the change number and the
                // bar; any other value, 0 included, sets it, so the three views always share one
                // state.
                if (item.getRangeFlag() == 1) {
                    rangeIcon.setSelected(false);
                    rangeNumber.setSelected(false);
                    bar.setSelected(false);
                } else {
                    rangeIcon.setSelected(true);
                    rangeNumber.setSelected(true);
                    bar.setSelected(true);
                }
                rangeNumber.setText(item.getRangeValue());

                TextView proportionTxt = view.findViewById(R.id.proportion_tv);
                // Only showProportion 1 fills and shows the bar and share text; otherwise they
                // keep the visibility the layout gives them. The bar gets the truncated whole
                // part, e.g. "77.12" sets progress 77 and text 占比77.12%. A null or non-numeric
                // proportion makes new BigDecimal throw.
                if (item.getShowProportion() == 1) {
                    bar.setProgress(new BigDecimal(item.getProportion()).intValue());
                    proportionTxt.setText("占比" + item.getProportion() + "%");
                    bar.setVisibility(View.VISIBLE);
                    proportionTxt.setVisibility(View.VISIBLE);
                }

                View bottomLine = view.findViewById(R.id.bottom_line);
                // The last row hides its divider with INVISIBLE rather than GONE, so that row
                // keeps the same height as the others.
                if (c == groupCount - 1) {
                    bottomLine.setVisibility(View.INVISIBLE);
                }
                view.setOnClickListener(this);
                // Stores the list index rather than the card, e.g. 3 for the first card of row 2,
                // so onClick can report which item was tapped.
                Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                map.put(tagKey, index);
                setViewTag(view, map);
                itemViews[c] = view;
                layout.addView(view);
            }
            viewParent.addView(layout);
        }
        addView(viewParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Views without a tag map are ignored; for a card, the toast shows its stored list index,
        // e.g. position=3.
        Map map = (Map) v.getTag();
        if (map != null) {
            int pos = (Integer) map.get(tagKey);
            ToastUtil.showToast(context, "position=" + pos, Toast.LENGTH_SHORT);
        }
    }

    /**
     * @ClassName: CustomerSituationItem.java
     * @Description: 客户情况模型
     */
    public static class CustomerSituationItem {
        private String title;
        private String unit;
        /**
         * Display text whose braces are handed to SpanUtil, e.g. "{118}人".
         */
        private String number;
        /**
         * Decimal text such as "77.12"; parsed with BigDecimal only when showProportion is 1.
         */
        private String proportion;
        private int showProportion;//是否显示占比
        private int rangeFlag;
        private String rangeValue;
        private String rangeTitle;

        public CustomerSituationItem() {
        }

        /**
         * Parameter order differs from field order: rangeFlag, rangeTitle and rangeValue come
         * before proportion and showProportion, so positional calls must follow this signature.
         */
        public CustomerSituationItem(String title, String unit, String number,
                                     int rangeFlag, String rangeTitle, String rangeValue,
                                     String proportion, int showProportion) {
            this.title = title;
            this.unit = unit;
            this.number = number;
            this.rangeFlag = rangeFlag;
            this.rangeTitle = rangeTitle;
            this.rangeValue = rangeValue;
            this.proportion = proportion;
            this.showProportion = showProportion;
        }

        public String getUnit() {
            return unit;
        }

        public int getRangeFlag() {
            return rangeFlag;
        }

        public String getNumber() {
            return number;
        }

        public String getProportion() {
            return proportion;
        }

        public String getRangeValue() {
            return rangeValue;
        }

        public String getRangeTitle() {
            return rangeTitle;
        }

        public int getShowProportion() {
            return showProportion;
        }

        public String getTitle() {
            return title;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setRangeFlag(int rangeFlag) {
            this.rangeFlag = rangeFlag;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public void setRangeValue(String rangeValue) {
            this.rangeValue = rangeValue;
        }

        public void setRangeTitle(String rangeTitle) {
            this.rangeTitle = rangeTitle;
        }

        public void setShowProportion(int showProportion) {
            this.showProportion = showProportion;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
