package com.dradevio.permission;

/**
 * Asks for runtime permissions, showing why each is needed.
 */
public interface PermissionRequest {

    interface PermissionResultCallback {
        /** results[i] tells whether permissions[i] was granted. */
        void onResult(String[] permissions, boolean[] results);
    }

    void requestPermissions(String[] permissions, String[] descriptions, PermissionResultCallback callback);
}
