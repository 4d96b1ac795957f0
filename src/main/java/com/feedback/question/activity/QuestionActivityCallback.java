package com.feedback.question.activity;

import android.app.Dialog;
import android.widget.ImageView;

/** What the feedback form's presenter asks of its screen. */
public interface QuestionActivityCallback extends QuestionActivityView {
    void submit();

    void cancelSubmit();

    void uploadImage(String url);

    void cancelUpload();

    void loadDetail(String questionId);

    void cancelDetail();

    String getUserToken();

    String getUserPhone();

    void loadImage(ImageView imageView, String url);

    /** Offers where an image comes from (camera or gallery). */
    Dialog getOptionDialog();

    boolean isValidInput(String inputs);

    /** The screen that picks the question type. */
    Class<?> getQuestionActivityClass();
}
