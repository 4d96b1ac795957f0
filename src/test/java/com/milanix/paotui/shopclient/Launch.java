/*
 * Test that starts one screen by its manifest name, applies the settings, extras and steps given
 * as system properties, and prints after each step what the screen shows. launch prepares the
 * server, contacts provider, permissions and saved settings, builds the intent, and runs the steps
 * in order; after each one report prints the texts, the latest toast, any screens started and a
 * finished screen's result, and keeps the last started intent in lastStarted for a later result
 * step. At the end draw saves the screen as a PNG under target.
 */
package com.milanix.paotui.shopclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;

import com.alvirel.share.ShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hoststub.ContactsStubProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one screen as the manifest declares it and reports what it shows (README: the start).
 * -Dscreen=Name  -Dextras=key=text,key=int:3,key=bool:true,key=sharebean:made|path
 * -Dsteps=tap:id;item:listId=2;click:text (a view or Compose node, in the popup, dialog or screen);type:id=text;back;
 * result:-1[=made|path] (to the last started, with that image file as data, or written to its EXTRA_OUTPUT as a camera does)
 * -Dprefs=key=value,..  (saved settings and account, e.g. token=T1001)
 * -Dgrant=true  (READ_CONTACTS and CAMERA granted before the start); step permissions:grant|deny
 * answers the screen's last permission request
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // MyCustomerActivity is opened when no screen is named.
        String screen = System.getProperty("screen", "MyCustomerActivity");
        TestSupport.startServer();
        // Contact queries go to ContactsStubProvider, so contact screens get its rows.
        Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
        if (Boolean.getBoolean("grant")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS", "android.permission.CAMERA");
        for (String pref : System.getProperty("prefs", "").split(",")) {
            // Each setting is split at its first '=', so a value may itself contain '='.
            if (!pref.isEmpty()) TestSupport.save(pref.substring(0, pref.indexOf('=')), pref.substring(pref.indexOf('=') + 1));
        }
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), findScreen(screen));
        // Extras are text unless prefixed: "int:3" becomes 3, "bool:true" becomes true,
        // "sharebean:made" a ShareBean with a made image and type 0.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.isEmpty()) continue;
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            else if (value.startsWith("sharebean:")) intent.putExtra(key, new ShareBean(image(value.substring(10)), 0));
            else intent.putExtra(key, value);
        }
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, as a launch would.
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        TestSupport.idle();
        report(activity, "start");
        View root = activity.getWindow().getDecorView();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            // Split only at the first colon, so an argument such as a text to click may contain
            // colons.
            String[] parts = step.split(":", 2);
            if (parts[0].equals("back")) {
                activity.onBackPressed();
            } else if (parts[0].equals("tap")) {
                find(activity, parts[1]).performClick();
            } else if (parts[0].equals("item")) {
                String[] idPosition = parts[1].split("=", 2);
                // "item:list_id=2" clicks position 2 of the list with that id.
                TestSupport.clickItem(find(activity, idPosition[0]), Integer.parseInt(idPosition[1]));
            } else if (parts[0].equals("click")) {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Passes the showing popup's content, the showing dialog's window and the screen,
                // with the screen taking the place of a popup or dialog that is missing or hidden.
                TestSupport.clickText(parts[1], popup != null && popup.isShowing() ? popup.getContentView() : root,
                        dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root, root);
            } else if (parts[0].equals("permissions")) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                int[] answers = new int[request.requestedPermissions.length];
                // Every permission in the last request gets the same answer.
                java.util.Arrays.fill(answers, parts[1].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                // A grant is also recorded on the screen so later permission checks pass.
                if (parts[1].equals("grant")) shadowOf(activity).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
            } else if (parts[0].equals("result")) {
                String[] codeData = parts[1].split("=", 2);
                // With "=path" the data is that image as a file Uri; without it the result carries
                // no data.
                Intent data = codeData.length < 2 ? null : new Intent().setData(Uri.fromFile(new File(image(codeData[1]))));
                // lastStarted is the latest intent report has seen, so a result answers the most
                // recently started screen.
                Uri output = lastStarted.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
                if (output != null && data != null) {
                    // a camera writes its photo to EXTRA_OUTPUT and returns no data
                    try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                        Files.copy(Paths.get(data.getData().getPath()), out);
                    }
                    // The photo is copied to the output address and the data dropped, as a camera
                    // does.
                    data = null;
                }
                // The first part is the result code, e.g. -1 for RESULT_OK.
                shadowOf(activity).receiveResult(lastStarted, Integer.parseInt(codeData[0]), data);
            } else if (parts[0].equals("type")) {
                String[] idText = parts[1].split("=", 2);
                ((TextView) find(activity, idText[0])).setText(idText[1]);
            }
            // Lets background work and posted messages finish before the report.
            TestSupport.idle();
            report(activity, step);
        }
        Bitmap bitmap = draw(activity);
        File png = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Set by report from the started intents it drains.
     */
    private static Intent lastStarted;

    /** "made": an image file this run makes; else the path as given ("" for none). */
    private static String image(String path) throws Exception {
        // Any path other than "made" is returned as given, including an empty one.
        if (!path.equals("made")) return path;
        // Overwritten on each call, so every "made" in a run refers to the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF4891D0);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static String findScreen(String name) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            // Matches a full class name or a simple name after the last dot, taking the first
            // manifest entry that fits.
            if (info.name.equals(name) || info.name.endsWith("." + name)) return info.name;
        }
        throw new IllegalArgumentException("no screen " + name + " in the manifest");
    }

    private static View find(Activity activity, String idName) {
        // Resolves an id name such as "contact_list" to its resource id in this app's package.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        // Falls back to the latest dialog when the screen has no view with that id.
        if (view == null && ShadowDialog.getLatestDialog() != null) view = ShadowDialog.getLatestDialog().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName);
        return view;
    }

    /** Draws the screen as a frame would (a pager settles its scroll then). */
    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero width or height, as before the first
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void report(Activity activity, String step) {
        System.out.println("== after " + step);
        // Drawn only for its effect on the views; the bitmap is thrown away.
        draw(activity);
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("texts:" + texts);
        if (ShadowToast.shownToastCount() > 0) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Reset so each report prints only a toast shown since the previous one.
        ShadowToast.reset();
        Intent started;
        // Drains every intent started since the last report, keeping the final one for a result
        // step.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            lastStarted = started;
            System.out.println("started: " + started + " " + started.getDataString() + " extras " + started.getExtras());
        }
        if (activity.isFinishing()) {
            Intent result = shadowOf(activity).getResultIntent();
            System.out.println("finished: result " + shadowOf(activity).getResultCode()
                    + (result == null ? "" : " " + result.getExtras()));
        }
    }

    private static void collect(View view, StringBuilder out) {
        // Skips views that are not visible or lie wholly off screen, together with their children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A trailing "*" marks a selected view, such as a chosen row.
            out.append(" [").append(((TextView) view).getText()).append(view.isSelected() ? "*" : "").append(']');
        }
        // Compose content is not made of TextViews, so its texts are read from its semantics
        // nodes.
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node : TestSupport.semantics(view)) {
                for (String text : TestSupport.texts(node)) out.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in drawing order, so the texts print top of the tree first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
