/*
 * Drives the feedback screen against the test server with a saved account and phone. The tests
 * pick a question type through the picker screen, add an image from the gallery or the camera,
 * keep both over a re-creation, and submit text, then check the answer the screen shows and the
 * record the server stored. They also check that blank text is refused before any request, that
 * the camera opens only once its permission is granted, and that the picker returns a type only
 * after one is chosen.
 */
package com.milanix.paotui.shopclient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.feedback.question.activity.QuestionPresenter;
import com.milanix.paotui.shopclient.feedback.FScreenFeedbackActivity;
import com.milanix.paotui.shopclient.feedback.FScreenFeedbackQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FScreenFeedbackActivityTest {
    /**
     * Replaced in some tests by a freshly started or re-created screen.
     */
    private FScreenFeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.save("token", "T1001");
        TestSupport.save("phone", "13800001001");
        // The server and account are saved before the start so the screen sees them from the
        // beginning.
        activity = TestSupport.start(FScreenFeedbackActivity.class, null);
    }

    @Test
    public void typeTextAndGalleryImageAreSubmitted() throws Exception {
        activity.findViewById(R.id.feedback_type).performClick();
        // Tapping the type row starts FScreenFeedbackQuestionActivity for a result.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(FScreenFeedbackQuestionActivity.class.getName(), picker.getComponent().getClassName());
        // Answers the picker as it would after a choice, with type 3 and its name.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("QuestionType", 3).putExtra("QuestionTypeName", "订单问题"));
        assertEquals("问题类型：订单问题", ((TextView) activity.findViewById(R.id.feedback_type)).getText().toString());

        File image = new File(activity.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A small real PNG in the cache so the screen has a readable image to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.feedback_add_image).performClick();
        // Adding an image opens a dialog that offers gallery or camera; the gallery choice starts
        // ACTION_GET_CONTENT.
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback_gallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The upload runs in the background, so this waits until one image address has been kept.
        assertTrue(TestSupport.idleUntil(() -> QuestionPresenter.of(activity).getImageUrls().size() == 1));

        // a re-created screen (rotation) keeps the chosen type and image
        Bundle state = new Bundle();
        // Saves the state as a rotation would, then builds a new screen from it with the same
        // intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        activity = Robolectric.buildActivity(FScreenFeedbackActivity.class, activity.getIntent()).setup(state).get();
        assertEquals("问题类型：订单问题", ((TextView) activity.findViewById(R.id.feedback_type)).getText().toString());
        // The re-created screen shows the same type and still holds the uploaded image address.
        assertEquals(1, QuestionPresenter.of(activity).getImageUrls().size());

        ((EditText) activity.findViewById(R.id.feedback_text)).setText("下单页面打不开");
        activity.findViewById(R.id.feedback_submit).performClick();
        TextView answer = activity.findViewById(R.id.feedback_answer);
        // Waits for the answer to reach its pending state before checking the rest of its text.
        assertTrue(TestSupport.idleUntil(() -> answer.getText().toString().contains("状态：待处理")));
        // The answer starts with a thank-you line and then a question number beginning with Q.
        assertTrue(answer.getText().toString().startsWith("反馈已提交，感谢您的反馈\n问题编号：Q"));
        List<Map<String, String>> questions = TestSupport.server.records("question");
        // The last question record is this submission, since earlier tests may have added records.
        Map<String, String> question = questions.get(questions.size() - 1);
        assertEquals("3", question.get("type"));
        assertEquals("下单页面打不开", question.get("text"));
        assertEquals("13800001001", question.get("phone"));
        // The stored images field holds the address the upload returned.
        assertEquals(QuestionPresenter.of(activity).getImageUrls().get(0), question.get("images"));
    }

    @Test
    public void emptyTextIsRefusedBeforeSending() throws Exception {
        // The count before submitting, so the check below shows that no record was added.
        int questions = TestSupport.server.records("question").size();
        ((EditText) activity.findViewById(R.id.feedback_text)).setText("   ");
        activity.findViewById(R.id.feedback_submit).performClick();
        // Blank text after trimming is refused at once with a toast, before any request.
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        assertEquals(questions, TestSupport.server.records("question").size());
    }

    /**
     * Taps the camera choice, checks that the camera permission was requested, and answers that
     * request with the given result.
     */
    private void answerCamera(int answer) {
        activity.findViewById(R.id.feedback_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback_camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Clears intents started so far so only a camera started by the answer is seen.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
    }

    @Test
    public void cameraOpensOnlyWhenGrantedAndItsPhotoIsUploaded() throws Exception {
        answerCamera(PackageManager.PERMISSION_DENIED);
        // A denied permission starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Android answers a second request at once while the first is marked open: a new screen
        activity = TestSupport.start(FScreenFeedbackActivity.class, null);
        answerCamera(PackageManager.PERMISSION_GRANTED);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is expected to write its photo to the EXTRA_OUTPUT address; the test writes a
        // PNG there instead.
        try (OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera returns no data, so the screen must read the photo from its own output address.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(TestSupport.idleUntil(() -> QuestionPresenter.of(activity).getImageUrls().size() == 1));
    }

    @Test
    public void pickerReturnsTheChosenTypeOnlyOnceOneIsChosen() {
        FScreenFeedbackQuestionActivity picker = TestSupport.start(FScreenFeedbackQuestionActivity.class, null);
        picker.findViewById(R.id.appbar_right).performClick();
        // Confirming with nothing chosen shows a toast and keeps the picker open.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
        TestSupport.clickItem((ListView) picker.findViewById(R.id.question_type_list), 1);
        picker.findViewById(R.id.appbar_right).performClick();
        assertTrue(picker.isFinishing());
        // Row 1 of the type list returns QuestionType 2.
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("QuestionType", 0));
    }
}
