/*
 * Defers effect actions on a RemoteHomeActivity until the storage or media permissions they need
 * are granted. With the permissions already present, the activity method runs at once. Without
 * them, the call is captured in a static pending action and a request goes out with code 6 for
 * storage or 7 for media. RemoteHomeActivity must pass its permission result to
 * onPermissionResult, which replays the matching action only when the grants pass and clears the
 * slot either way.
 */
package com.sg.zenrilix.home;

import androidx.core.app.ActivityCompat;

import com.sg.zenrilix.home.bean.EffectBean;

import permission.PermissionAction;
import permission.PermissionUtil;

import java.lang.ref.WeakReference;

final class RemoteHomePermissions {
    private static final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] mediaPermissions = {"android.permission.READ_MEDIA_IMAGES"};

    /**
     * One static slot per permission kind, shared by every activity; starting a new request before
     * the previous answer arrives overwrites the earlier action.
     */
    private static PermissionAction pendingStorageAction;
    private static PermissionAction pendingMediaAction;

    static void withStoragePermission(RemoteHomeActivity activity, String category, String subtype, EffectBean effect) {
        if (PermissionUtil.hasPermissions(activity, storagePermissions)) {
            activity.onEffectSelected(category, subtype, effect);
            return;
        }

        // Stored ahead of the system request so the code 6 result can replay onEffectSelected with
        // the same category, subtype and effect.
        pendingStorageAction = new RemoteHomeStorageAction(activity, category, subtype, effect);
        ActivityCompat.requestPermissions(activity, storagePermissions, 6);
    }

    static void withMediaPermission(RemoteHomeActivity activity, String category, String subtype, EffectBean effect) {
        if (PermissionUtil.hasPermissions(activity, mediaPermissions)) {
            activity.onEffectPicked(category, subtype, effect);
            return;
        }

        pendingMediaAction = new RemoteHomeMediaAction(activity, category, subtype, effect);
        // Code 7 keeps media answers apart from storage ones and from the 4 and 5 used by the
        // pull-to-refresh screen.
        ActivityCompat.requestPermissions(activity, mediaPermissions, 7);
    }

    static void onPermissionResult(RemoteHomeActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (PermissionUtil.allGranted(grantResults) && pendingStorageAction != null) {
                    pendingStorageAction.run();
                }
                // Reset after every code 6 result, granted or not, so a denial discards the effect
                // rather than running it on a later answer.
                pendingStorageAction = null;
                break;
            case 7:
                if (PermissionUtil.allGranted(grantResults) && pendingMediaAction != null) {
                    pendingMediaAction.run();
                }
                pendingMediaAction = null;
                break;
        }
    }

    private static final class RemoteHomeStorageAction implements PermissionAction {
        private final WeakReference<RemoteHomeActivity> activityRef;
        private final String category;
        private final String subtype;
        private final EffectBean effect;

        private RemoteHomeStorageAction(RemoteHomeActivity activity, String category, String subtype, EffectBean effect) {
            this.activityRef = new WeakReference<RemoteHomeActivity>(activity);
            this.category = category;
            this.subtype = subtype;
            this.effect = effect;
        }

        @Override
        public void run() {
            RemoteHomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onEffectSelected(category, subtype, effect);
        }
    }

    /**
     * Captures the arguments and a weak reference to the activity; if the activity has been
     * collected by the time permission is granted, run returns without calling onEffectPicked.
     */
    private static final class RemoteHomeMediaAction implements PermissionAction {
        private final WeakReference<RemoteHomeActivity> activityRef;
        private final String category;
        private final String subtype;
        private final EffectBean effect;

        private RemoteHomeMediaAction(RemoteHomeActivity activity, String category, String subtype, EffectBean effect) {
            this.activityRef = new WeakReference<RemoteHomeActivity>(activity);
            this.category = category;
            this.subtype = subtype;
            this.effect = effect;
        }

        @Override
        public void run() {
            RemoteHomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onEffectPicked(category, subtype, effect);
        }
    }
}
