/*
 * Uploads a local image file as one Base64 string. The reply's Url is stored as the upload result.
 * The whole file is read into memory before sending, and the reply is parsed in onReply.
 */
package com.milanix.paotui.shopclient.process;

import android.content.Context;
import android.util.Base64;

import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.feedback.FeedbackUserInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads an image file (function 4102: token, image type, file name, Base64 content); the
 * upload result is the stored image's URL.
 */
public class UploadTask extends NetTask {
    /**
     * Stays "" until a reply with a Url has been parsed.
     */
    private String uploadResult = "";

    public UploadTask(Context context, boolean showProgress, boolean cancelable, String message, NetTaskCallback callback) {
        super(context, callback);
    }

    public void upload(String path, int type) {
        File file = new File(path);
        String content;
        try {
            // NO_WRAP keeps the Base64 text on one line, so the encoded value carries no line
            // breaks.
            content = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            // When the file cannot be read, the request is still sent, with empty content.
            content = "";
        }
        send("4102", FeedbackUserInfo.getInstance().getToken(), type, file.getName(), content);
    }

    @Override
    protected void onReply(NetConnection.NetResult result) throws Exception {
        // getString throws if the reply has no Url, and uploadResult then keeps its earlier value.
        uploadResult = new JSONObject(result.getData()).getString("Url");
    }

    public String getUploadResult() {
        return uploadResult;
    }
}
