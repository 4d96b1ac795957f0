/*
 * Builds feedback submission calls and keeps their reply. request() reads the screen's draft
 * through QuestionPresenter and the account through FeedbackUserInfo at the moment it is called.
 * The reply is parsed in onReply, and the getters return it afterwards.
 */
package com.milanix.paotui.shopclient.feedback;

import android.app.Activity;
import android.text.TextUtils;

import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.feedback.question.activity.QuestionPresenter;

import org.json.JSONObject;

/**
 * Sends the draft of the screen's feedback form (function 4101: token, phone, source, question
 * type, text, image URLs joined by "|"); the result is the stored question's id.
 */
public class FeedbackSubmitTask extends NetTask {
    /**
     * Kept so that request() can look up the draft form that belongs to this screen.
     */
    private final Activity activity;
    /**
     * Stays "" until a reply has been parsed; it then holds the stored question's id.
     */
    private String submitResult = "";
    private String submitMessage = "";

    public FeedbackSubmitTask(Activity activity, NetTaskCallback callback) {
        super(activity, callback);
        this.activity = activity;
    }

    public void request() {
        QuestionPresenter draft = QuestionPresenter.of(activity);
        FeedbackUserInfo user = FeedbackUserInfo.getInstance();
        // The image URLs are joined into a single field: ["a", "b"] becomes "a|b", and an empty
        // list becomes "".
        send("4101", user.getToken(), user.getPhone(), draft.getSource(), draft.getQuestionType(), draft.getText(),
                TextUtils.join("|", draft.getImageUrls()));
    }

    @Override
    protected void onReply(NetConnection.NetResult result) throws Exception {
        // getString throws when the reply has no QuestionId. In that case neither field changes.
        submitResult = new JSONObject(result.getData()).getString("QuestionId");
        submitMessage = result.getMessage();
    }

    public String getSubmitResult() {
        return submitResult;
    }

    public String getSubmitMessage() {
        return submitMessage;
    }
}
