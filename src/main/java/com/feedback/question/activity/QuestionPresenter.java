/*
 * Builds the feedback form in code and keeps its draft: the picked question type, the description
 * and the server URLs of uploaded images. Network work is left to the callback. A picked image
 * goes to uploadImage and comes back through onUploadSuccess. submit runs once isValidInput
 * passes, and onSubmitSuccess calls loadDetail, whose data returns through onDetailLoaded. The
 * hosting activity must call init before anything that touches views, and must forward results,
 * state saving and onDestroy. A static map lets code find the presenter of an activity.
 */
package com.feedback.question.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.milanix.paotui.shopclient.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The feedback form: question type (picked on getQuestionActivityClass()), a description checked
 * with isValidInput, up to three images (camera or gallery, uploaded at once) and submit. It holds
 * the draft that the screen's submit request sends.
 */
public class QuestionPresenter {
    /**
     * Request codes the hosting activity passes to onActivityResult; results with other codes are
     * ignored there.
     */
    public static final int REQUEST_TYPE = 0x51;
    public static final int REQUEST_CAMERA = 0x52;
    public static final int REQUEST_GALLERY = 0x53;
    private static final int MAX_IMAGES = 3;
    /**
     * Weak keys let an activity be collected even without onDestroy; onDestroy also removes the
     * entry explicitly.
     */
    private static final WeakHashMap<Activity, QuestionPresenter> PRESENTERS = new WeakHashMap<>();

    private final Activity activity;
    private final QuestionActivityCallback callback;
    private final int source;
    private int questionType;
    private String questionTypeName = "";
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private File cameraFile;
    private TextView typeView;
    private EditText textView;
    private LinearLayout imagesView;
    private TextView addImageView;
    private TextView answerView;

    public QuestionPresenter(Activity activity, QuestionActivityCallback callback, int source) {
        this.activity = activity;
        this.callback = callback;
        this.source = source;
        // Registers on construction, so of(activity) works even before init.
        PRESENTERS.put(activity, this);
    }

    /** The presenter of a feedback screen. */
    public static QuestionPresenter of(Activity activity) {
        // Null for an activity that has no presenter or has already passed onDestroy.
        return PRESENTERS.get(activity);
    }

    public void init() {
        // Half of the 20dp dimension, e.g. 60 px becomes 30 px of padding.
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.content_20dp) / 2;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // The app bar becomes the first child; it must not already have a parent, or addView
        // throws IllegalStateException.
        content.addView(callback.getAppBar());
        typeView = text(R.id.feedback_type, "问题类型：请选择", padding);
        // The picker answers under REQUEST_TYPE with QuestionType and QuestionTypeName extras,
        // read in onActivityResult.
        typeView.setOnClickListener(v -> activity.startActivityForResult(
                new Intent(activity, callback.getQuestionActivityClass()), REQUEST_TYPE));
        content.addView(typeView);
        textView = new EditText(activity);
        textView.setId(R.id.feedback_text);
        textView.setHint("请描述您遇到的问题");
        textView.setMinLines(3);
        content.addView(textView);
        imagesView = new LinearLayout(activity);
        addImageView = text(R.id.feedback_add_image, "+ 添加图片", padding);
        // The dialog is fetched from the callback again on each click and shown at once.
        addImageView.setOnClickListener(v -> callback.getOptionDialog().show());
        // The add button stays the last child; showImage inserts images just before it.
        imagesView.addView(addImageView);
        content.addView(imagesView);
        Button submitView = new Button(activity);
        submitView.setId(R.id.feedback_submit);
        submitView.setText("提交");
        submitView.setOnClickListener(v -> {
            // A rejected description only shows a toast, and submit is not called.
            if (!callback.isValidInput(textView.getText().toString())) {
                Toast.makeText(activity, "请输入问题描述", Toast.LENGTH_SHORT).show();
                return;
            }
            callback.submit();
        });
        content.addView(submitView);
        answerView = text(R.id.feedback_answer, "", padding);
        content.addView(answerView);
        activity.setContentView(content);
    }

    private TextView text(int id, String text, int padding) {
        TextView view = new TextView(activity);
        view.setId(id);
        view.setText(text);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(activity.getColor(R.color.text_Color_222222));
        return view;
    }

    /** 1 takes a photo, 2 picks one from the gallery. */
    public void pickImage(int from) {
        if (from == 1) {
            // Timestamped names keep each capture in its own cache file.
            cameraFile = new File(activity.getCacheDir(), "feedback-" + System.currentTimeMillis() + ".jpg");
            // The camera writes into this file through a FileProvider URI; the write grant lets
            // the camera app open it.
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(camera, REQUEST_CAMERA);
        } else if (from == 2) {
            // Any other from value does nothing.
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result for any request changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TYPE && data != null) {
            questionType = data.getIntExtra("QuestionType", 0);
            // A null name is handled by showType like an empty one, showing the placeholder.
            questionTypeName = data.getStringExtra("QuestionTypeName");
            showType();
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            // The photo is read from the cameraFile set by pickImage rather than from data.
            callback.uploadImage(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The gallery item is copied into the cache, so the upload works on a plain file path
            // rather than a content URI.
            File copy = new File(activity.getCacheDir(), "feedback-" + System.currentTimeMillis() + ".img");
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                callback.uploadImage(copy.getAbsolutePath());
            } catch (IOException | NullPointerException e) {
                Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showType() {
        typeView.setText("问题类型：" + (TextUtils.isEmpty(questionTypeName) ? "请选择" : questionTypeName));
    }

    /** An image is stored: it joins the draft and shows (from its local copy). */
    public void onUploadSuccess(String localPath, String url) {
        // The server URL goes into the draft, while the view shows the local copy, so no download
        // is needed.
        imageUrls.add(url);
        showImage(Uri.fromFile(new File(localPath)).toString());
    }

    private void showImage(String url) {
        int size = activity.getResources().getDimensionPixelSize(R.dimen.content_20dp) * 3;
        ImageView image = new ImageView(activity);
        // Index childCount - 1 places the image just before the add button, keeping images in
        // upload order.
        imagesView.addView(image, imagesView.getChildCount() - 1, new LinearLayout.LayoutParams(size, size));
        callback.loadImage(image, url);
        // This visibility is the only limit on images: with 2 URLs the button stays shown, with 3
        // it goes.
        addImageView.setVisibility(imageUrls.size() < MAX_IMAGES ? TextView.VISIBLE : TextView.GONE);
    }

    /** The feedback is stored: the server's answer shows, then the stored question's detail. */
    public void onSubmitSuccess(String questionId, String message) {
        // The message replaces any earlier answer; onDetailLoaded then appends to it.
        answerView.setText(message);
        callback.loadDetail(questionId);
    }

    public void onDetailLoaded(String data) {
        try {
            JSONObject detail = new JSONObject(data);
            // Missing string fields show as empty; a missing Images array makes length() throw a
            // NullPointerException, which is caught below as a parse failure.
            answerView.setText(answerView.getText() + "\n问题编号：" + detail.optString("QuestionId")
                    + "\n问题类型：" + detail.optString("TypeName") + "\n描述：" + detail.optString("Content")
                    + "\n图片：" + detail.optJSONArray("Images").length() + "张\n状态：" + detail.optString("State"));
        } catch (JSONException | NullPointerException e) {
            Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Permission answers reach the requester that asked for them; nothing is kept here. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Saves the draft as type, name, text and server image URLs; the local copies shown earlier
     * are not saved.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("QuestionType", questionType);
        outState.putString("QuestionTypeName", questionTypeName);
        // Needs init to have run, since textView is created there.
        outState.putString("QuestionText", textView.getText().toString());
        outState.putStringArrayList("QuestionImages", imageUrls);
    }

    /**
     * Must follow init; restoring appends to imageUrls, so a presenter that already holds images
     * would end up with them twice.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        questionType = savedInstanceState.getInt("QuestionType");
        questionTypeName = savedInstanceState.getString("QuestionTypeName", "");
        textView.setText(savedInstanceState.getString("QuestionText", ""));
        showType();
        ArrayList<String> images = savedInstanceState.getStringArrayList("QuestionImages");
        // A missing list restores no images.
        for (String url : images == null ? new ArrayList<String>() : images) {
            imageUrls.add(url);
            // Restored images are shown from their server URLs, since their local paths were not
            // saved.
            showImage(url);
        }
    }

    public void onDestroy() {
        // Asks the callback to cancel each of its three requests before the presenter leaves the
        // map.
        callback.cancelSubmit();
        callback.cancelUpload();
        callback.cancelDetail();
        PRESENTERS.remove(activity);
    }

    public int getSource() {
        return source;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the draft.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
