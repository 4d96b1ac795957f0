package com.milanix.paotui.shopclient.feedback;

import android.content.Context;

import com.alvirel.netlib.NetTask;

/**
 * The detail of a stored question (function 4103: token, question id).
 */
public class FeedbackDetailTask extends NetTask {
    public FeedbackDetailTask(Context context, NetTaskCallback callback) {
        super(context, callback);
    }

    public void request(String questionId) {
        send("4103", FeedbackUserInfo.getInstance().getToken(), questionId);
    }
}
