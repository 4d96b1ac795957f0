/*
 * A transparent share screen: it reads a ShareBean from its launch intent, passes it to
 * ShareHelper, and finishes as soon as the share reports an outcome, returning that outcome in the
 * STATE and MSG result extras. newIntent builds the launch intent. onCreate initialises
 * ShareHelper and starts the share, onActivityResult forwards results to the helper, and onDestroy
 * releases it. Both transitions are suppressed, so the page never shows.
 */
package com.alvirel.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvirel.share.ShareBean;
import com.alvirel.share.ShareHelper;

/**
 * 分享图片中间页
 */
public class TranslateShareImageActivity extends Activity {
    /**
     * Created in initShare during onCreate; the null checks in onActivityResult and onDestroy
     * cover calls that happen before it exists.
     */
    private ShareHelper shareHelper = null;

    private void shareImage(ShareBean shareBean) {
        ShareHelper.ShareListener shareListener = new ShareHelper.ShareListener() {
            @Override
            public void onProgress(int shareType) {
            }

            @Override
            public void onError(int shareType, Throwable e) {
                // An error returns state 0, with the exception's message as MSG (which can be
                // null).
                finishWithResult(0, e.getMessage());
            }

            @Override
            public void onCancel(int shareType) {
                finishWithResult(2, "分享取消");
            }

            @Override
            public void onResult(int shareType) {
                finishWithResult(1, "分享成功");
            }
        };
        // The listener's callbacks finish this activity, so nothing here waits for the share to
        // complete.
        shareHelper.share(shareBean, shareListener);
    }

    public static final Intent newIntent(Context context, ShareBean shareBean) {
        Intent intent = new Intent(context, TranslateShareImageActivity.class);
        intent.putExtra("shareBean", shareBean);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void initShare() {
        shareHelper = new ShareHelper(this);
        Intent intent = getIntent();
        // The key must match the one newIntent writes; if the extra is missing, null is passed on
        // to the share.
        ShareBean shareBean = (ShareBean) intent.getSerializableExtra("shareBean");
        shareImage(shareBean);
    }

    /**
     * The result code is always RESULT_OK; callers tell outcomes apart by STATE: 0 error, 1
     * success, 2 cancelled.
     */
    private void finishWithResult(int state,String errorStr) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("STATE",state);
        resultIntent.putExtra("MSG",errorStr);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 right after finishing removes the exit animation, matching the one skipped
        // in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ShareHelper.init runs before super.onCreate, so the helper is set up before any share
        // starts.
        ShareHelper.init(this);
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        initShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(shareHelper != null) {
            shareHelper.release();
        }
    }
}
