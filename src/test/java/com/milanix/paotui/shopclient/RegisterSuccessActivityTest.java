/*
 * Tests the old register-success screen with account values saved before launch, where the screen
 * picks them up. One case follows a known token through the service-phone call and the next button
 * to the main screen. The other uses an unknown token and an empty phone, and expects a hidden
 * phone line, a toast and no finish.
 */
package com.milanix.paotui.shopclient;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.shopclient.activity.RegisterSuccessActivityOld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterSuccessActivityTest {
    @Before
    public void setUp() throws Exception {
        // startServer creates the shared server only on its first call, so each test can call it.
        TestSupport.startServer();
    }

    private RegisterSuccessActivityOld start() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), RegisterSuccessActivityOld.class.getName());
        return Robolectric.buildActivity(RegisterSuccessActivityOld.class, intent).setup().get();
    }

    @Test
    public void nextOpensTheMainScreenForTheSavedAccount() throws Exception {
        TestSupport.save("token", "T1001");
        TestSupport.save("service_phone", "4001112222");
        RegisterSuccessActivityOld activity = start();
        TextView phone = activity.findViewById(R.id.service_phone);
        assertEquals("如有问题请拨打4001112222", phone.getText().toString());
        phone.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call after the next
        // button sees the main-screen intent rather than this dial intent.
        assertEquals("tel:4001112222", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.next).performClick();
        assertTrue(TestSupport.idleUntil(activity::isFinishing));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, main.getAction());
        // The default of -1 makes a missing tab extra fail instead of matching 0.
        assertEquals(0, main.getIntExtra("tab", -1));
    }

    @Test
    public void refusalIsToastedAndTheScreenStays() throws Exception {
        TestSupport.save("token", "T-unknown");
        TestSupport.save("service_phone", "");
        RegisterSuccessActivityOld activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.service_phone).getVisibility());
        activity.onBackPressed();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0));
        assertEquals("账号不存在，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
