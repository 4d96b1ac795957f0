/*
 * Tests the contact picker with contacts served by ContactsStubProvider. With READ_CONTACTS
 * granted, the list loads at start, and a tapped row ends the screen with that row's name and
 * phone. Without the permission, the screen first requests it, and a denial still leaves an empty
 * adapter with the empty view shown.
 */
package com.milanix.paotui.shopclient;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.alvirel.appbar.BaseAppBar;
import com.milanix.paotui.shopclient.activity.SelectAddressBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import hoststub.ContactsStubProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressBookActivityTest {
    @Before
    public void setUp() {
        // Registers the provider under the system contacts authority so the screen's
        // ContactsContract queries resolve to it; this must happen before any activity starts.
        Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void tappedContactIsReturned() {
        // Granting before start lets the list load during setup, with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SelectAddressBookActivity activity = TestSupport.start(SelectAddressBookActivity.class, null);
        ListView list = activity.findViewById(R.id.contact_list);
        assertEquals(3, list.getCount());
        // Position 1 skips the first row; clickItem adds any header count before calling
        // performItemClick.
        TestSupport.clickItem(list, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("周经理", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertEquals("18800003333", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void withoutPermissionItAsksThenLoadsAndBackCloses() {
        SelectAddressBookActivity activity = TestSupport.start(SelectAddressBookActivity.class, null);
        ListView list = activity.findViewById(R.id.contact_list);
        // A null adapter shows that nothing has loaded while the permission request is pending.
        assertEquals(null, list.getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // Robolectric records the request without answering it, so the denial is delivered by
        // calling the callback directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_empty).getVisibility());

        ((BaseAppBar) activity.findViewById(R.id.app_bar)).findViewById(R.id.appbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
