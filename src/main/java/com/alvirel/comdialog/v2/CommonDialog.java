/*
 * Builds a dialog without a title bar in code: an optional square image loaded through
 * ImageLoader, the message, then a row of two equal-width buttons. Each button first dismisses the
 * dialog, then reports its index (0 left, 1 right) to the listener given at construction, if there
 * is one. The listener receives the dialog itself, so one listener can tell several dialogs apart.
 */
package com.alvirel.comdialog.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevio.lib.imageloader.ImageLoader;
import com.dradevio.lib.imageloader.ImageOptions;
import com.milanix.paotui.shopclient.R;

/**
 * A message (with an image when given) and two buttons: 取消 (which 0) and 确定 (which 1); either
 * closes the dialog.
 */
public class CommonDialog extends BaseDialog {

    public interface OnDialogClickListener {
        void onDialogClick(BaseDialog dialog, int which);
    }

    public CommonDialog(Context context, String imageUrl, String message, OnDialogClickListener listener) {
        super(context);
        // Must run before setContentView, because a window feature requested after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.content_20dp);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        // A null or empty URL leaves out the image view entirely; the fail image is not shown in
        // its place.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView image = new ImageView(context);
            ImageOptions options = new ImageOptions();
            options.setFailImage(R.mipmap.icon_runman_default);
            ImageLoader.with(context).display(image, imageUrl, options);
            // The image side is three times the 20dp padding, e.g. 60 px padding at density 3
            // gives a 180 px square.
            content.addView(image, new LinearLayout.LayoutParams(padding * 3, padding * 3));
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(context.getColor(R.color.text_Color_222222));
        content.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        String[] labels = {"取消", "确定"};
        // which serves both as the label index and as the value reported; chosen copies it because
        // the lambda needs an effectively final variable.
        for (int which = 0; which < labels.length; which++) {
            final int chosen = which;
            TextView button = new TextView(context);
            button.setText(labels[which]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding / 2, 0, 0);
            button.setTextColor(context.getColor(which == 1 ? R.color.main_color : R.color.text_Color_999999));
            button.setOnClickListener(v -> {
                // The dialog is dismissed before the listener hears of the click, so the listener
                // sees it already closing.
                dismiss();
                if (listener != null) {
                    listener.onDialogClick(this, chosen);
                }
            });
            // Width 0 with weight 1 splits the row evenly between the two buttons.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }
}
