/*
 * Routes the home screen's photo-selector and AI-box entry points through a runtime permission
 * check. Each request method runs the activity's action at once when its pair of permissions is
 * already held; otherwise it asks the system using a request code from 0 to 3.
 * handlePermissionResult maps that same code back to the action, so the code passed in each
 * request method and the case in the switch must stay in step.
 */
package com.sg.zenrilix.activity;

import androidx.core.app.ActivityCompat;

import permission.PermissionUtil;

/**
 * Handles all permission requests and grant-result callbacks for HomeActivity.
 */
final class HomePermissionHelper {

    // ---- permission arrays ----
    private static final String[] PHOTO_SELECTOR_STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
                                       "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * The media pair holds the per-type image and video read permissions, and the storage pair
     * above holds the broad external-storage ones; each entry point has one of each.
     */
    private static final String[] PHOTO_SELECTOR_MEDIA_PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES",
                                       "android.permission.READ_MEDIA_VIDEO"};
    private static final String[] AI_BOX_STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
                                       "android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] AI_BOX_MEDIA_PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES",
                                       "android.permission.READ_MEDIA_VIDEO"};

    /**
     * Processes the grant result of a permission request and runs the matching action.
     */
    static void handlePermissionResult(HomeActivity activity, int requestCode, int[] grantResults) {
        // An action runs only when every requested permission was granted. A denial, or a code
        // outside 0 to 3, does nothing and shows the user no message.
        switch (requestCode) {
            case 0:
                if (PermissionUtil.allGranted(grantResults)) {
                    activity.onPhotoSelectorTap();
                }
                return;
            case 1:
                if (PermissionUtil.allGranted(grantResults)) {
                    activity.onPhotoSelectorShortcut();
                }
                return;
            case 2:
                if (PermissionUtil.allGranted(grantResults)) {
                    activity.onAiBoxTap();
                }
                return;
            case 3:
                if (PermissionUtil.allGranted(grantResults)) {
                    activity.onAiBoxShortcut();
                }
                return;
            default:
        }
    }

    // ---- request methods ----

    static void requestLegacyStoragePermissions(HomeActivity activity) {
        // When the permissions are already held, no dialog appears and onPhotoSelectorTap runs
        // directly, the same call that case 0 makes after a grant.
        if (PermissionUtil.hasPermissions(activity, PHOTO_SELECTOR_STORAGE_PERMISSIONS)) {
            activity.onPhotoSelectorTap();
        } else {
            ActivityCompat.requestPermissions(activity, PHOTO_SELECTOR_STORAGE_PERMISSIONS, 0);
        }
    }

    static void requestMediaPermissions(HomeActivity activity) {
        if (PermissionUtil.hasPermissions(activity, PHOTO_SELECTOR_MEDIA_PERMISSIONS)) {
            activity.onPhotoSelectorShortcut();
        } else {
            // Code 1 pairs this request with onPhotoSelectorShortcut in handlePermissionResult.
            ActivityCompat.requestPermissions(activity, PHOTO_SELECTOR_MEDIA_PERMISSIONS, 1);
        }
    }

    static void requestStoragePermissions(HomeActivity activity) {
        if (PermissionUtil.hasPermissions(activity, AI_BOX_STORAGE_PERMISSIONS)) {
            activity.onAiBoxTap();
        } else {
            ActivityCompat.requestPermissions(activity, AI_BOX_STORAGE_PERMISSIONS, 2);
        }
    }

    /**
     * Same pattern as the others, for the AI-box shortcut, with request code 3.
     */
    static void requestMediaPermissionsAlt(HomeActivity activity) {
        if (PermissionUtil.hasPermissions(activity, AI_BOX_MEDIA_PERMISSIONS)) {
            activity.onAiBoxShortcut();
        } else {
            ActivityCompat.requestPermissions(activity, AI_BOX_MEDIA_PERMISSIONS, 3);
        }
    }
}
