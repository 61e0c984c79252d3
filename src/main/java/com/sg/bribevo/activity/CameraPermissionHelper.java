/*
 * Opens the camera only once the CAMERA runtime permission is held. openCameraWithPermission
 * either calls the activity back at once or asks the system with request code 0.
 * handlePermissionResult completes that request when the answer arrives.
 */
package com.sg.bribevo.activity;

import android.Manifest;

import permission.PermissionUtil;

import androidx.core.app.ActivityCompat;

final class CameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = new String[] {Manifest.permission.CAMERA};

    static void openCameraWithPermission(SinglePhotoSelectorActivity activity) {
        if (PermissionUtil.hasPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.onCameraPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
        }
    }

    static void handlePermissionResult(SinglePhotoSelectorActivity activity,
                                       int requestCode, int[] grantResults) {
        // Code 0 must match the requestPermissions call above; on a denial nothing happens.
        if (requestCode == 0 && PermissionUtil.allGranted(grantResults)) {
            activity.onCameraPermissionGranted();
        }
    }
}
