/*
 * Gates effect actions on a PullToRefreshUseActivity behind storage or media permissions. Each
 * entry point calls the activity directly when the permissions are already held. Otherwise it
 * parks the call in a static pending action and asks the system with request code 4 for storage or
 * 5 for media. The activity has to forward its result to onPermissionResult, which runs the
 * matching pending action if the grants pass and then clears it.
 */
package com.sg.zenrilix.home;

import androidx.core.app.ActivityCompat;

import com.sg.zenrilix.home.bean.EffectBean;

import permission.PermissionAction;
import permission.PermissionUtil;

import java.lang.ref.WeakReference;

final class PullToRefreshPermissions {
    private static final String[] storagePermissions = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
    private static final String[] mediaPermissions = { "android.permission.READ_MEDIA_IMAGES" };

    /**
     * Shared across all activity instances, each slot holds one deferred call, so a second request
     * made before the first result arrives replaces the earlier action.
     */
    private static PermissionAction pendingStorageAction;
    private static PermissionAction pendingMediaAction;

    /**
     * When the permissions are held this runs onEffectSelected synchronously and stores nothing.
     */
    static void withStoragePermission(PullToRefreshUseActivity activity, String category, String parentId, EffectBean effect) {
        if (PermissionUtil.hasPermissions(activity, storagePermissions)) {
            activity.onEffectSelected(category, parentId, effect);
            return;
        }

        // Set before the request so the result callback finds it under code 4.
        pendingStorageAction = new PullToRefreshStorageAction(activity, category, parentId, effect);
        ActivityCompat.requestPermissions(activity, storagePermissions, 4);
    }

    static void withMediaPermission(PullToRefreshUseActivity activity, String category, String parentId, EffectBean effect) {
        if (PermissionUtil.hasPermissions(activity, mediaPermissions)) {
            activity.onEffectPicked(category, parentId, effect);
            return;
        }

        // Media flow mirrors storage but replays onEffectPicked under code 5.
        pendingMediaAction = new PullToRefreshMediaAction(activity, category, parentId, effect);
        ActivityCompat.requestPermissions(activity, mediaPermissions, 5);
    }

    /**
     * Unknown request codes are ignored and leave both slots as they were.
     */
    static void onPermissionResult(PullToRefreshUseActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                if (PermissionUtil.allGranted(grantResults) && pendingStorageAction != null) {
                    pendingStorageAction.run();
                }
                // Cleared even on denial, so a refused request drops the effect instead of
                // replaying it later.
                pendingStorageAction = null;
                break;
            case 5:
                if (PermissionUtil.allGranted(grantResults) && pendingMediaAction != null) {
                    pendingMediaAction.run();
                }
                pendingMediaAction = null;
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep a destroyed activity alive; run
     * becomes a no-op once the activity has been collected.
     */
    private static final class PullToRefreshStorageAction implements PermissionAction {
        private final WeakReference<PullToRefreshUseActivity> activityRef;
        private final String category;
        private final String subtype;
        private final EffectBean effect;

        private PullToRefreshStorageAction(PullToRefreshUseActivity activity, String category, String subtype, EffectBean effect) {
            this.activityRef = new WeakReference<PullToRefreshUseActivity>(activity);
            this.category = category;
            this.subtype = subtype;
            this.effect = effect;
        }

        @Override
        public void run() {
            PullToRefreshUseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onEffectSelected(category, subtype, effect);
        }
    }

    private static final class PullToRefreshMediaAction implements PermissionAction {
        private final WeakReference<PullToRefreshUseActivity> activityRef;
        private final String category;
        private final String subtype;
        private final EffectBean effect;

        private PullToRefreshMediaAction(PullToRefreshUseActivity activity, String category, String subtype, EffectBean effect) {
            this.activityRef = new WeakReference<PullToRefreshUseActivity>(activity);
            this.category = category;
            this.subtype = subtype;
            this.effect = effect;
        }

        @Override
        public void run() {
            PullToRefreshUseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onEffectPicked(category, subtype, effect);
        }
    }
}
