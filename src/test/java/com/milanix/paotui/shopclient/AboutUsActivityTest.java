/*
 * Starts the about-us screen with a saved service phone and checks the version, phone and
 * filing-link texts in its Compose content, that tapping the link starts a web view of that
 * address, and that the app bar's back button finishes the screen while its right view does not.
 */
package com.milanix.paotui.shopclient;

import android.content.Intent;
import android.view.View;

import com.alvirel.appbar.BaseAppBar;
import com.milanix.paotui.shopclient.activity.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import androidx.compose.ui.semantics.SemanticsNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * Depth-first search for the first BaseAppBar in the view tree, or null when there is none.
     */
    private static BaseAppBar appBar(View view) {
        if (view instanceof BaseAppBar) return (BaseAppBar) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                BaseAppBar found = appBar(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void showsSettingsOpensTheProtocolAndBackCloses() throws Exception {
        // Saved before the start so the screen reads it while building its content.
        TestSupport.save("service_phone", "4005556666");
        AboutUsActivity activity = TestSupport.start(AboutUsActivity.class, null);
        TestSupport.idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        // The texts come from Compose semantics nodes, since this content is not made of
        // TextViews.
        for (SemanticsNode node : TestSupport.semantics(root)) texts.addAll(TestSupport.texts(node));
        assertTrue(texts.toString(), texts.containsAll(List.of("当前版本 V1.0", "客服电话：4005556666", "https://beian.miit.gov.cn/")));

        TestSupport.clickText("https://beian.miit.gov.cn/", root);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The address opened has a random query parameter appended, so only its start is compared.
        assertTrue(web.getDataString().startsWith("https://beian.miit.gov.cn/?random="));

        BaseAppBar bar = appBar(root);
        bar.getRightView().performClick();
        // The right view's click does not close the screen; only the back button does.
        assertFalse(activity.isFinishing());
        bar.findViewById(R.id.appbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
