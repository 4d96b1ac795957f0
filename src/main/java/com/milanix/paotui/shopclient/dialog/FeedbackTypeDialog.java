/*
 * Shows a dialog with no title and three stacked, centred text rows built in code, and reports
 * which image source the user picked. A click on any row dismisses the dialog first. Only the
 * first two rows then call the listener, passing their index, while the last row only closes the
 * dialog. The listener may be set after construction, because each click handler reads the field
 * at the moment of the tap.
 */
package com.milanix.paotui.shopclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.shopclient.R;

/**
 * Where a feedback image comes from: 拍照 (0), 从相册选择 (1), or 取消.
 */
public class FeedbackTypeDialog extends Dialog {

    public interface FeedbackTypeListener {
        void onTypeSelected(int which);
    }

    private FeedbackTypeListener feedbackTypeListener;

    public FeedbackTypeDialog(Context context) {
        super(context);
        // A window feature must be requested before setContentView, which is why this is the first
        // step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int[] ids = {R.id.feedback_camera, R.id.feedback_gallery, 0};
        String[] labels = {"拍照", "从相册选择", "取消"};
        int padding = context.getResources().getDimensionPixelSize(R.dimen.content_20dp);
        for (int which = 0; which < labels.length; which++) {
            final int chosen = which;
            TextView item = new TextView(context);
            // The cancel row has 0 in the id table and so keeps no view id.
            if (ids[which] != 0) {
                item.setId(ids[which]);
            }
            item.setText(labels[which]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setTextColor(context.getColor(R.color.text_Color_222222));
            item.setOnClickListener(v -> {
                dismiss();
                // A tap before any listener is set still dismisses the dialog.
                if (chosen < 2 && feedbackTypeListener != null) {
                    feedbackTypeListener.onTypeSelected(chosen);
                }
            });
            content.addView(item);
        }
        setContentView(content);
    }

    public void setFeedbackTypeListener(FeedbackTypeListener feedbackTypeListener) {
        this.feedbackTypeListener = feedbackTypeListener;
    }
}
