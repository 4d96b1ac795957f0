/*
 * Acts as the host and callback for a QuestionPresenter, which drives the feedback screen while
 * this activity supplies network work, user data, image loading, an image-source dialog, input
 * checks and the class of the type-picker screen. Submit, upload and detail each follow the same
 * pattern: cancel the request of that kind held in its field, build a task with a callback that
 * reports success to the presenter or shows a toast on failure, store it and start it. Lifecycle
 * events are forwarded to the presenter before the superclass runs. The presenter is created in
 * onCreate, so every method touching questionHelper assumes onCreate has already run.
 */
package com.milanix.paotui.shopclient.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.feedback.question.activity.QuestionActivityCallback;
import com.feedback.question.activity.QuestionPresenter;
import com.alvirel.appbar.BaseAppBar;
import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.activity.BaseActivity;
import com.milanix.paotui.shopclient.dialog.FeedbackTypeDialog;
import com.milanix.paotui.shopclient.process.UploadTask;
import com.milanix.paotui.shopclient.util.ToastUtil;
import com.milanix.paotui.shopclient.util.TextValidator;
import com.dradevio.lib.imageloader.ImageLoader;
import com.dradevio.permission.PermissionRequest;
import com.dradevio.permission.impl.normal.NormalPermissionRequester;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/screen_feedback")
public class FScreenFeedbackActivity extends BaseActivity implements QuestionActivityCallback {
    /**
     * Built once by getAppBar and reused on later calls.
     */
    View appBarView;

    /**
     * Created on first getOptionDialog call; its listener is attached only then, so later calls
     * return the same wired dialog.
     */
    FeedbackTypeDialog optionDialog;

    FeedbackSubmitTask submitRequest;

    UploadTask uploadRequest;

    FeedbackDetailTask detailRequest;

    private QuestionPresenter questionHelper;

    /**
     * Stops at the first denied entry; an empty results array counts as all granted and still
     * picks an image, while any denial does nothing and gives the user no message.
     */
    private void handlePermissionResult(String[] permissions, boolean[] results) {
        boolean isAllGranted = true;
        for (boolean result : results) {
            if (!result) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            questionHelper.pickImage(1);
        }
    }

    private void requestCameraPermission() {
        PermissionRequest.PermissionResultCallback callback = new PermissionRequest.PermissionResultCallback() {
            @Override
            public void onResult(String[] permissions, boolean[] results) {
                handlePermissionResult(permissions, results);
            }
        };
        // Asks only for the camera permission, with one description string paired to it by
        // position; the answer comes back through handlePermissionResult.
        new NormalPermissionRequester(this).requestPermissions(new String[]{
                Manifest.permission.CAMERA
        }, new String[]{
                getString(R.string.permission_desc_camera)
        }, callback);
    }

    @Override
    public View getAppBar() {
        if (appBarView == null) {
            // Inflated with no parent, so the layout params are set by hand on the next line.
            View convertView = LayoutInflater.from(this).inflate(R.layout.view_appbar, null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            appBarView = convertView;
            BaseAppBar titleView = convertView.findViewById(R.id.app_bar);
            titleView.setOnHeadViewClickListener(new BaseAppBar.OnHeadViewClickListener() {

                @Override
                public void onHeadViewClick(int index, View v) {
                    // Only header index 0 reacts here, closing the screen; other indexes are
                    // ignored.
                    if (index == 0) {
                        finish();
                    }
                }
            });
        }
        return appBarView;
    }

    @Override
    public void submit() {
        // Cancels and clears any earlier submit so only the newest request can report back.
        cancelSubmit();
        NetTask.NetTaskCallback callback = new NetTask.NetTaskCallback() {

            @Override
            public void onStart(Object sender) {
            }

            @Override
            public void onSuccess(Object sender, NetConnection.NetResult result) {
                // The sender is cast back to the submit task to read its result and message.
                FeedbackSubmitTask task = (FeedbackSubmitTask) sender;
                questionHelper.onSubmitSuccess(task.getSubmitResult(), task.getSubmitMessage());
            }

            @Override
            public void onFail(Object sender, NetConnection.NetResult result) {
                // Failures only show a toast; the task stays in submitRequest until the next
                // submit or cancel.
                ToastUtil.show(FScreenFeedbackActivity.this, result);
            }
        };
        submitRequest = new FeedbackSubmitTask(FScreenFeedbackActivity.this, callback);
        submitRequest.request();
    }

    @Override
    public void cancelSubmit() {
        // Safe to call repeatedly: the field is nulled after cancelling, so a second call does
        // nothing.
        if (submitRequest != null) {
            submitRequest.cancel();
            submitRequest = null;
        }
    }

    @Override
    public void cancelUpload() {
        if (uploadRequest != null) {
            uploadRequest.cancel();
            uploadRequest = null;
        }

    }

    @Override
    public void uploadImage(final String url) {
        cancelUpload();
        NetTask.NetTaskCallback callback = new NetTask.NetTaskCallback() {

            @Override
            public void onStart(Object sender) {
            }

            @Override
            public void onSuccess(Object sender, NetConnection.NetResult result) {
                // Reads the result from the uploadRequest field rather than from sender, and hands
                // back the same url that was passed in.
                questionHelper.onUploadSuccess(url, uploadRequest.getUploadResult());
            }

            @Override
            public void onFail(Object sender, NetConnection.NetResult result) {
                ToastUtil.show(FScreenFeedbackActivity.this, result);
            }
        };
        uploadRequest = new UploadTask(FScreenFeedbackActivity.this, false, false,
                "", callback);
        uploadRequest.upload(url, 3);
    }

    @Override
    public void cancelDetail() {
        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }
    }

    @Override
    public void loadDetail(String questionId) {
        cancelDetail();
        NetTask.NetTaskCallback callback = new NetTask.NetTaskCallback() {

            @Override
            public void onStart(Object sender) {
            }

            @Override
            public void onSuccess(Object sender, NetConnection.NetResult result) {
                // Passes the raw result data to the presenter without checking it here.
                questionHelper.onDetailLoaded(result.getData());
            }

            @Override
            public void onFail(Object sender, NetConnection.NetResult result) {
                ToastUtil.show(FScreenFeedbackActivity.this, result);
            }
        };
        detailRequest = new FeedbackDetailTask(this, callback);
        // The question id goes straight to the task; loadDetail itself does no checking on it.
        detailRequest.request(questionId);
    }

    @Override
    public String getUserToken() {
        // Read from the FeedbackUserInfo singleton on every call, so a later change there shows up
        // at once.
        return FeedbackUserInfo.getInstance().getToken();
    }

    @Override
    public String getUserPhone() {
        return FeedbackUserInfo.getInstance().getPhone();
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        ImageLoader.with(this).load(imageView, url);
    }

    @Override
    public Dialog getOptionDialog() {
        if (optionDialog == null) {
            optionDialog = new FeedbackTypeDialog(this);
            FeedbackTypeDialog.FeedbackTypeListener listener = new FeedbackTypeDialog.FeedbackTypeListener() {
                @Override
                public void onTypeSelected(int which) {
                    // Choice 0 goes through the camera permission request before pickImage(1);
                    // choice 1 calls pickImage(2) directly; any other value is ignored.
                    if (which == 0) {
                        requestCameraPermission();
                    } else if (which == 1) {
                        questionHelper.pickImage(2);
                    }
                }
            };
            optionDialog.setFeedbackTypeListener(listener);
        }
        return optionDialog;
    }

    @Override
    public boolean isValidInput(String inputs) {
        // Validation is delegated entirely to TextValidator.
        return TextValidator.isValid(inputs);
    }

    @Override
    public Class<?> getQuestionActivityClass() {
        // The presenter uses this class to open the question-type screen defined alongside this
        // activity.
        return FScreenFeedbackQuestionActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees each result before the superclass, and the same order is kept for
        // permissions and saved state below.
        questionHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Must happen after super.onCreate and before any callback that uses questionHelper.
        questionHelper = new QuestionPresenter(this, this, 1);
        questionHelper.init();
    }

    @Override
    protected void onDestroy() {
        questionHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        questionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        questionHelper.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        questionHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
