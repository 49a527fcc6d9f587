/*
 * Routes LaunchActivity's permission checks. Each WithCheck method either calls the activity's
 * granted method at once, passes a request object to its rationale method, or asks the system
 * under a request code. The system's answer arrives through onRequestPermissionsResult, which the
 * activity must forward, and the request code selects the granted or denied callback. The two
 * request classes let a rationale dialog later resume by prompting or by reporting denial.
 */
package com.app.mesure.ui.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LaunchActivityPermissionsDispatcher {
  /**
   * Codes 0 and 1 tie a system answer back to its permission group, so they must stay distinct.
   */
  private static final int REQUEST_SHOWLOCATION = 0;

  private static final int REQUEST_SHOWPHONESTATE = 1;

  /**
   * Both location permissions are checked and requested together as one group.
   */
  private static final String[] PERMISSION_SHOWLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final String[] PERMISSION_SHOWPHONESTATE = new String[]{"android.permission.READ_PHONE_STATE"};

  private LaunchActivityPermissionsDispatcher() {
  }

  static void showLocationWithCheck(LaunchActivity target) {
    // Check order: already-held permissions win, then the rationale, and only then a direct system
    // prompt.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
        target.showRationaleForLocation(new ShowLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
      }
    }
  }

  static void showPhoneStateWithCheck(LaunchActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHONESTATE)) {
      target.showPhoneState();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPHONESTATE)) {
        target.showRationaleForPhoneState(new ShowPhoneStatePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHONESTATE, REQUEST_SHOWPHONESTATE);
      }
    }
  }

  static void onRequestPermissionsResult(LaunchActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOCATION:
        // When the app targets an SDK below M, the permission state is checked directly and a
        // missing one is reported as denied before grantResults is read.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
          target.onLocationDenied();
          break;
        }
        // Otherwise the grant results alone decide between the granted and denied callback.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showLocation();
        } else {
            target.onLocationDenied();
        }
        break;
      case REQUEST_SHOWPHONESTATE:
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHONESTATE)) {
          target.onPhoneStateDenied();
          break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showPhoneState();
        } else {
            target.onPhoneStateDenied();
        }
        break;
      // Any other request code is ignored.
      default:
        break;
    }
  }

  private static final class ShowLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so this request does not keep the activity alive; once it has been collected,
     * both callbacks return without doing anything.
     */
    private final WeakReference<LaunchActivity> weakTarget;

    private ShowLocationPermissionRequest(LaunchActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LaunchActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }

    @Override
    public void cancel() {
      LaunchActivity target = weakTarget.get();
      if (target == null) return;
        target.onLocationDenied();
    }
  }

  private static final class ShowPhoneStatePermissionRequest implements PermissionRequest {
    private final WeakReference<LaunchActivity> weakTarget;

    private ShowPhoneStatePermissionRequest(LaunchActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LaunchActivity target = weakTarget.get();
      if (target == null) return;
      // Uses the same request code as the direct prompt, so the answer takes the same path through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHONESTATE, REQUEST_SHOWPHONESTATE);
    }

    @Override
    public void cancel() {
      LaunchActivity target = weakTarget.get();
      if (target == null) return;
        target.onPhoneStateDenied();
    }
  }
}
