/*
 * Shows the question-type selection screen, whose class the feedback activity hands to its
 * presenter. The app bar is built once with a fixed title and a right-hand confirm label; the back
 * header closes the screen and the right one asks the provider to confirm. The provider is created
 * in onCreate with this activity as its view, so confirm clicks rely on onCreate having run.
 */
package com.milanix.paotui.shopclient.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.feedback.question.activity.QuestionActivityView;
import com.feedback.question.activity.ScreenFeedbackQuestionProvider;
import com.alvirel.appbar.BaseAppBar;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.activity.BaseActivity;

public class FScreenFeedbackQuestionActivity extends BaseActivity implements QuestionActivityView {

    View appBarView;

    private ScreenFeedbackQuestionProvider questionProvider;

    @Override
    public View getAppBar() {
        if (appBarView == null) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.view_appbar, null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            appBarView = convertView;
            // Declared final so the anonymous listener below can capture it.
            final BaseAppBar titleView = convertView.findViewById(R.id.app_bar);
            titleView.setCenterTitle("问题类型");
            titleView.setRightText("确定");
            titleView.setOnHeadViewClickListener(new BaseAppBar.OnHeadViewClickListener() {
                @Override
                public void onHeadViewClick(int index, View v) {
                    // Index 0 is the left header, index 1 the right-hand confirm text set just
                    // above.
                    if (index == 0) {
                        finish();
                    } else if (index == 1) {
                        questionProvider.confirm();
                    }
                }
            });
        }
        return appBarView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // This activity is passed twice, once as a context and once as the QuestionActivityView.
        questionProvider = new ScreenFeedbackQuestionProvider(this, this);
        questionProvider.init();
    }
}
