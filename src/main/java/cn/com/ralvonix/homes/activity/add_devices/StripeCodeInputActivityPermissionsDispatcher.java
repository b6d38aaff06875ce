/*
 * Routes calls that need the camera permission through a grant check before they reach
 * StripeCodeInputActivity. Each WithPermissionCheck method calls the activity directly if the
 * permission is held. When the system says an explanation is due, it shows the activity's
 * rationale dialog with a PermissionRequest; otherwise it asks the system for the permission under
 * its own request code. The activity forwards onRequestPermissionsResult here, and the request
 * code picks which activity method to call once all results are grants.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StripeCodeInputActivityPermissionsDispatcher {


  /**
   * Distinct request codes let onRequestPermissionsResult tell the three flows apart; a result
   * with any other code is ignored.
   */
  private static final int REQUEST_PICKFROMCAMERA = 5;
  private static final int REQUEST_ONCAMERADENIED = 3;
  private static final int REQUEST_ONCAMERANEVERASKAGAIN = 4;

  /**
   * Each flow asks for the camera permission alone.
   */
  private static final String[] PERMISSION_PICKFROMCAMERA = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_ONCAMERADENIED = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_ONCAMERANEVERASKAGAIN = new String[]{"android.permission.CAMERA"};

  private StripeCodeInputActivityPermissionsDispatcher() {
  }

  static void pickFromCameraWithPermissionCheck(StripeCodeInputActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKFROMCAMERA)) {
      target.pickFromCamera();
    } else {
      // Android reports true here when the user has denied the permission before without choosing
      // never ask again, so the dialog explains the need before the system prompt appears again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFROMCAMERA)) {
        target.showRationaleForCamera(new StripeCodeInputActivityPickFromCameraPermissionRequest(target));
      } else {
        // The answer arrives asynchronously in the activity's onRequestPermissionsResult, carrying
        // this request code.
        ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
      }
    }
  }

  static void onCameraDeniedWithPermissionCheck(StripeCodeInputActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERADENIED)) {
      target.onCameraDenied();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERADENIED)) {
        target.showRationaleForCamera(new StripeCodeInputActivityOnCameraDeniedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERADENIED, REQUEST_ONCAMERADENIED);
      }
    }
  }

  static void onCameraNeverAskAgainWithPermissionCheck(StripeCodeInputActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERANEVERASKAGAIN)) {
      target.onCameraNeverAskAgain();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERANEVERASKAGAIN)) {
        target.showRationaleForCamera(new StripeCodeInputActivityOnCameraNeverAskAgainPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEVERASKAGAIN, REQUEST_ONCAMERANEVERASKAGAIN);
      }
    }
  }

  static void onRequestPermissionsResult(StripeCodeInputActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PICKFROMCAMERA:
        // The camera action runs only if every result is a grant; otherwise nothing runs here and
        // the activity's own toast covers the denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.pickFromCamera();
        }
        break;
      case REQUEST_ONCAMERADENIED:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraDenied();
        }
        break;
      case REQUEST_ONCAMERANEVERASKAGAIN:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraNeverAskAgain();
        }
        break;
      default:
        break;
    }
  }

  private static final class StripeCodeInputActivityPickFromCameraPermissionRequest implements PermissionRequest {
    /**
     * A weak reference lets the activity be collected while a dialog still holds this request;
     * once it is gone, proceed returns without doing anything.
     */
    private final WeakReference<StripeCodeInputActivity> weakTarget;

    private StripeCodeInputActivityPickFromCameraPermissionRequest(StripeCodeInputActivity target) {
      this.weakTarget = new WeakReference<StripeCodeInputActivity>(target);
    }

    @Override
    public void proceed() {
      StripeCodeInputActivity target = weakTarget.get();
      if (target == null) return;
      // Issues the same request as the direct path, so the grant is handled by the same case in
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
    }

    @Override
    public void cancel() {
    }
  }

  /**
   * Same shape as the camera request above, bound to the denied flow's permission and request
   * code.
   */
  private static final class StripeCodeInputActivityOnCameraDeniedPermissionRequest implements PermissionRequest {
    private final WeakReference<StripeCodeInputActivity> weakTarget;

    private StripeCodeInputActivityOnCameraDeniedPermissionRequest(StripeCodeInputActivity target) {
      this.weakTarget = new WeakReference<StripeCodeInputActivity>(target);
    }

    @Override
    public void proceed() {
      StripeCodeInputActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERADENIED, REQUEST_ONCAMERADENIED);
    }

    @Override
    public void cancel() {
    }
  }

  /**
   * Same shape again, bound to the never-ask-again flow's permission and request code.
   */
  private static final class StripeCodeInputActivityOnCameraNeverAskAgainPermissionRequest implements PermissionRequest {
    private final WeakReference<StripeCodeInputActivity> weakTarget;

    private StripeCodeInputActivityOnCameraNeverAskAgainPermissionRequest(StripeCodeInputActivity target) {
      this.weakTarget = new WeakReference<StripeCodeInputActivity>(target);
    }

    @Override
    public void proceed() {
      StripeCodeInputActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEVERASKAGAIN, REQUEST_ONCAMERANEVERASKAGAIN);
    }

    @Override
    public void cancel() {
    }
  }
}
