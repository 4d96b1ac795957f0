/*
 * Checks the result of the share-image screen. The screen wraps a send intent in a chooser, then
 * finishes with a STATE code and MSG text that say whether sharing succeeded, was cancelled or had
 * no image. The chooser result is fed back by hand with receiveResult, and the two shared cases
 * each use a fresh activity.
 */
package com.milanix.paotui.shopclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alvirel.share.ShareBean;
import com.alvirel.share.activity.TranslateShareImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslateShareImageActivityTest {

    private static Activity start(String imagePath) {
        Intent intent = TranslateShareImageActivity.newIntent(RuntimeEnvironment.getApplication(), new ShareBean(imagePath, 0));
        return TestSupport.start(TranslateShareImageActivity.class, intent);
    }

    /**
     * A default of -1 for STATE makes a missing extra fail against any expected code.
     */
    private static void assertResult(Activity activity, int state, String message) {
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(state, result.getIntExtra("STATE", -1));
        assertEquals(message, result.getStringExtra("MSG"));
    }

    @Test
    public void sharedOrCancelledImageIsReported() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 8x8 PNG into the cache directory so the screen has an existing file to
            // share.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity shared = start(image.getAbsolutePath());
        Intent chooser = shadowOf(shared).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is passed as a content URI rather than as a raw file path.
        assertEquals("content", stream.getScheme());
        shadowOf(shared).receiveResult(chooser, Activity.RESULT_OK, null);
        assertResult(shared, 1, "分享成功");

        Activity cancelled = start(image.getAbsolutePath());
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertResult(cancelled, 2, "分享取消");
    }

    @Test
    public void beanWithoutAnImageIsAnError() {
        // An empty image path makes the screen finish at once with state 0.
        assertResult(start(""), 0, "没有可分享的图片");
    }
}
