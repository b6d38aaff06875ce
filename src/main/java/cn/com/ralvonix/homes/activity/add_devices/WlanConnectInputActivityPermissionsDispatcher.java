/*
 * Checks for fine and coarse location on behalf of WlanConnectInputActivity and calls back into
 * it. It calls getPermissionSuccessful when both are held or granted, and getPermissionFail with a
 * retry handle when a rationale should be shown. After a denial it calls getPermissionFailAsk or
 * getPermissionFailNotAsk. The activity must pass its onRequestPermissionsResult on to this class
 * so that the answer for request code 7 reaches these callbacks.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the location permission request for WlanConnectInputActivity to its success and
 * failure callbacks.
 */
final class WlanConnectInputActivityPermissionsDispatcher {
    /**
     * Request code that ties the system's answer back to this request; onRequestPermissionsResult
     * ignores any other code.
     */
    private static final int REQUEST_GETPERMISSIONSUCCESSFUL = 7;

    /**
     * The permissions named by the activity's @NeedsPermission.
     */
    private static final String[] PERMISSION_GETPERMISSIONSUCCESSFUL = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};

    private WlanConnectInputActivityPermissionsDispatcher() {
    }

    static void getPermissionSuccessfulWithPermissionCheck(@NonNull WlanConnectInputActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
            target.getPermissionSuccessful();
        } else {
            // The user denied before, so the activity gets to explain first, and no system dialog
            // is shown here. The flow resumes only through proceed or cancel on the handle.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
                target.getPermissionFail(new WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL, REQUEST_GETPERMISSIONSUCCESSFUL);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull WlanConnectInputActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETPERMISSIONSUCCESSFUL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPermissionSuccessful();
                } else {
                    // After a denial, no rationale to show means the system will not ask again, so
                    // the not-ask callback is chosen over the ask one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
                        target.getPermissionFailNotAsk();
                    } else {
                        target.getPermissionFailAsk();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending handle does not keep a finished activity alive; proceed and
         * cancel do nothing once the activity has been collected.
         */
        private final WeakReference<WlanConnectInputActivity> weakTarget;

        private WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest(WlanConnectInputActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WlanConnectInputActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL, REQUEST_GETPERMISSIONSUCCESSFUL);
        }

        @Override
        public void cancel() {
            WlanConnectInputActivity target = weakTarget.get();
            if (target == null) return;
            target.getPermissionFailAsk();
        }
    }
}
