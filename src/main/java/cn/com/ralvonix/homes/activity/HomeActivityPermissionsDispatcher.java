/*
 * Guards the home screen's photo pick with runtime permission checks. If all of a path's
 * permissions are held, each WithPermissionCheck method calls the matching pick method at once.
 * Otherwise it either hands the activity a request object to show a rationale or asks the system
 * directly. The system's answer passes from HomeActivity.onRequestPermissionsResult to
 * onRequestPermissionsResult here, which uses the request code to resume the right pick, and does
 * so only when every permission was granted.
 */
package cn.com.ralvonix.homes.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  /**
   * Request codes 1 and 2 must stay distinct, because they are the only way the result callback
   * knows which pick to resume.
   */
  private static final int REQUEST_PICKFROMCAMERA = 1;

  /**
   * The camera path needs storage read and write as well as the camera, while the gallery path
   * needs only the two storage permissions.
   */
  private static final String[] PERMISSION_PICKFROMCAMERA = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_PICKFROMGALLERY = 2;

  private static final String[] PERMISSION_PICKFROMGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private HomeActivityPermissionsDispatcher() {
  }

  static void pickFromCameraWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKFROMCAMERA)) {
      target.pickFromCamera();
    } else {
      // The rationale is shown when the system reports it should be, so the user gets an
      // explanation before being asked again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFROMCAMERA)) {
        target.showRationaleForCamera(new HomeActivityPickFromCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
      }
    }
  }

  static void pickFromGalleryWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKFROMGALLERY)) {
      target.pickFromGallery();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFROMGALLERY)) {
        target.showRationaleForPick(new HomeActivityPickFromGalleryPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMGALLERY, REQUEST_PICKFROMGALLERY);
      }
    }
  }

  static void onRequestPermissionsResult(HomeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PICKFROMCAMERA:
      // A result that is denied, fully or in part, does nothing here; the activity shows its own
      // toast for that case.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.pickFromCamera();
      }
      break;
      case REQUEST_PICKFROMGALLERY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.pickFromGallery();
      }
      break;
      default:
      break;
    }
  }

  private static final class HomeActivityPickFromCameraPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale dialog does not keep a finished activity alive; if
     * the activity has been collected, proceed does nothing.
     */
    private final WeakReference<HomeActivity> weakTarget;

    private HomeActivityPickFromCameraPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<HomeActivity>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      // Asks again with the same code, so the answer lands in the same case of
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
    }

    @Override
    public void cancel() {
    }
  }

  private static final class HomeActivityPickFromGalleryPermissionRequest implements PermissionRequest {
    private final WeakReference<HomeActivity> weakTarget;

    private HomeActivityPickFromGalleryPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<HomeActivity>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMGALLERY, REQUEST_PICKFROMGALLERY);
    }

    @Override
    public void cancel() {
    }
  }
}
