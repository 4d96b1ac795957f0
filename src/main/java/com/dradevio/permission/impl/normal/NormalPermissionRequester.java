/*
 * Shows the permission descriptions in a long toast, then launches a multiple-permission request.
 * The request goes through a launcher registered on the spot with the activity's result registry,
 * and the answer is mapped back onto the order of the requested array.
 */
package com.dradevio.permission.impl.normal;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dradevio.permission.PermissionRequest;

import java.util.Map;

/**
 * Shows the descriptions, then asks Android for the permissions; the callback hears the answer.
 */
public class NormalPermissionRequester implements PermissionRequest {
    /**
     * A shared counter gives each registration its own key, so two requests in flight do not
     * replace each other.
     */
    private static int nextKey;
    private final ComponentActivity activity;

    public NormalPermissionRequester(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestPermissions(final String[] permissions, String[] descriptions, final PermissionResultCallback callback) {
        Toast.makeText(activity, TextUtils.join("\n", descriptions), Toast.LENGTH_LONG).show();
        // The one-element array lets the callback reach its own launcher, which is assigned only
        // after register returns.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = activity.getActivityResultRegistry().register(
                "permission-" + nextKey++, new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> granted) -> {
                    // Unregisters first, so each launcher serves exactly one answer.
                    launcher[0].unregister();
                    boolean[] results = new boolean[permissions.length];
                    for (int i = 0; i < permissions.length; i++) {
                        // Permissions missing from the answer map count as not granted.
                        results[i] = Boolean.TRUE.equals(granted.get(permissions[i]));
                    }
                    callback.onResult(permissions, results);
                });
        launcher[0] = request;
        request.launch(permissions);
    }
}
