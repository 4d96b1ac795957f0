/*
 * Shows a dialog that lists coupons, one inflated row per coupon, with a count line and two
 * buttons whose clicks go to a caller-supplied listener. showCoupons stores the list and count
 * text, then calls showDialog; initData later reads that stored state to fill the views that
 * initViews looked up. Brace-marked parts of each row's text are passed to SpanUtil for styling.
 */
package com.milanix.paotui.shopclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvirel.comdialog.v2.BaseDialog;
import com.alvirel.comdialog.v2.CommonDialog;
import com.alvirel.comdialog.v2.SureCancelView;
import com.alvirel.common.DisplayUtil;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.bean.CouponBean;
import com.dradevio.util.SpanUtil;

import java.util.List;
import java.util.Locale;

public class MainCouponsDialog extends BaseDialogFragment {
    private LinearLayout couponsLayout;
    private TextView numberView;
    private TextView titleView;

    private List<CouponBean> coupons;

    private String numberText;

    /**
     * Stays null when the no-argument constructor is used, so button clicks are then ignored.
     */
    private CouponClickListener listener;

    public MainCouponsDialog(@NonNull Context context, CouponClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public MainCouponsDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_main_coupons;
    }

    @Override
    public void initViews(@NonNull Dialog dialog) {
        super.initViews(dialog);
        couponsLayout = (LinearLayout) findViewById(R.id.layout_coupons);
        numberView = (TextView) findViewById(R.id.tv_coupon_number);
        titleView = (TextView) findViewById(R.id.tv_coupon_title);

        SureCancelView sureCancelView = (SureCancelView) findViewById(R.id.sure_cancel);

        if (sureCancelView != null) {

            sureCancelView.setType(0);

            sureCancelView.setCancelText("\u6211\u77e5\u9053\u4e86");

            sureCancelView.setSureText("\u7528\u5238\u4e0b\u5355");

            sureCancelView.setCommonDialogClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog, int which) {
                    if (listener != null) {
                        // The button index is passed through unchanged, so the listener decides
                        // what each button does.
                        listener.onCouponClick(MainCouponsDialog.this, which);
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The title comes from AppConfig, not from the title argument given to showCoupons.
        titleView.setText(AppConfig.getInstance().getCouponDialogTitle());

        // An empty or null count text hides the count line instead of showing blank space.
        if (TextUtils.isEmpty(numberText)) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setText(numberText);
            numberView.setVisibility(View.VISIBLE);
        }

        // Clearing first keeps rows from piling up if the data is shown again.
        couponsLayout.removeAllViews();
        // Assumes showCoupons has already set a non-empty list; it is not null-checked here.
        for (int i = 0; i < coupons.size(); i++) {
            CouponBean bean = coupons.get(i);
            // Inflated without attaching so the row gets the container's layout params, then added
            // explicitly at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.list_main_item_coupon, couponsLayout, false);
            TextView moneyView = view.findViewById(R.id.tv_coupon_money);
            TextView limitView = view.findViewById(R.id.tv_coupon_limit);
            TextView typeView = view.findViewById(R.id.tv_coupon_type);
            TextView timeView = view.findViewById(R.id.tv_coupon_time);
            TextView cityView = view.findViewById(R.id.tv_coupon_city);
            // The part wrapped in braces is rendered with the larger, highlighted style
            StringBuilder builder = new StringBuilder();
            if (bean.getCouponType() == 0) {
                builder.append("{");
                builder.append(bean.getMoney());
                builder.append("\u5143");
                // The index is taken in the bare amount, and the leading brace shifts it by one,
                // so index + 1 is where the dot sits in the builder. "12.5" gives "{12.5" plus the
                // suffix, and the closing brace lands before the dot: "{12}.5". With no dot, "12"
                // becomes "{12}" plus the suffix, so only the whole-number part is highlighted.
                int index = bean.getMoney().indexOf(".");
                if (index == -1) {
                    builder.insert(builder.length() - 1, "}");
                } else {
                    builder.insert(index + 1, "}");
                }
            } else if (bean.getCouponType() == 1) {
                builder.append("{");
                builder.append(bean.getDiscount());
                builder.append("\u6298");
                // Same brace placement as the amount branch, applied to the discount value.
                int index = bean.getDiscount().indexOf(".");
                if (index == -1) {
                    builder.insert(builder.length() - 1, "}");
                } else {
                    builder.insert(index + 1, "}");
                }
            }
            moneyView.setText(SpanUtil.getStyledText(context, builder.toString(), R.dimen.content_36sp, R.color.text_Color_FF8B03, 1));
            limitView.setText(bean.getLimitText());
            // The count is wrapped in braces so that only the "x" and the count are styled.
            String type = String.format(Locale.CHINA, "%s {x%s}", bean.getTypeName(), bean.getCount());
            typeView.setText(SpanUtil.getStyledText(context, type, R.dimen.content_11sp, R.color.text_Color_FFFFFF, 1));
            // Time and city are joined by the "($)" separator
            String[] date = bean.getTimeAndCity().split("\\(\\$\\)");
            // Text without the separator yields one element, so only the time is set and the city
            // view keeps its previous text.
            if (date.length > 0) {
                timeView.setText(date[0]);
            }
            if (date.length > 1) {
                cityView.setText(date[1]);
            }
            couponsLayout.addView(view);
        }
    }

    @Override
    public void setDialogWidth(@NonNull Dialog dialog) {
        super.setDialogWidth(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // The width is 80% of the screen width, truncated to whole pixels; for example, 1080
            // px gives 864 px. The height wraps the content.
            window.setLayout((int) (DisplayUtil.getScreenSize(context)[0] * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showCoupons(List<CouponBean> coupons, String number, String title) {
        // A null or empty list leaves the stored state unchanged and does not show the dialog.
        if (coupons != null && coupons.size() > 0) {
            this.coupons = coupons;
            this.numberText = number;
            showDialog(title);
        }
    }
}
