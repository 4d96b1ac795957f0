package com.feedback.question.activity;

import android.view.View;

/** A feedback screen: its app bar heads the content the presenter builds. */
public interface QuestionActivityView {
    View getAppBar();
}
