/*
 * Shares one local image file through the system chooser and reports back through ShareListener.
 * share checks the file, wraps it in a FileProvider URI and starts the chooser for a result. The
 * hosting activity must forward its onActivityResult here for onResult or onCancel to fire. The
 * share type is only echoed back to the listener. After release, results are ignored.
 */
package com.alvirel.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares an image through Android's own share sheet and reports how it went.
 */
public class ShareHelper {
    /**
     * The request code the chooser is started with; onActivityResult ignores any other code.
     */
    public static final int REQUEST_SHARE = 0x5A;

    public interface ShareListener {
        void onProgress(int shareType);

        void onError(int shareType, Throwable e);

        void onCancel(int shareType);

        void onResult(int shareType);
    }

    private Activity activity;
    private ShareListener listener;
    private int shareType;

    /**
     * Android's share sheet needs no app keys or set-up.
     */
    public static void init(Context context) {
    }

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(ShareBean bean, ShareListener listener) {
        this.listener = listener;
        // A null bean reports type 0 to the listener.
        shareType = bean == null ? 0 : bean.getShareType();
        if (bean == null || bean.getImagePath() == null || bean.getImagePath().isEmpty()) {
            listener.onError(shareType, new IllegalArgumentException("没有可分享的图片"));
            return;
        }
        File image = new File(bean.getImagePath());
        if (!image.isFile() || !image.canRead()) {
            listener.onError(shareType, new IllegalArgumentException("图片无法读取"));
            return;
        }
        // The authority is the package name plus ".fileprovider"; if no such provider covers the
        // file's directory, getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        listener.onProgress(shareType);
        activity.startActivityForResult(Intent.createChooser(send, "分享到"), REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return;
        }
        // Anything other than RESULT_OK, including a dismissed chooser, counts as a cancel.
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(shareType);
        } else {
            listener.onCancel(shareType);
        }
    }

    public void release() {
        activity = null;
        listener = null;
    }
}
