/*
 * Runs the permission checks for AddEndMyDayActivity. Each WithPermissionCheck method calls the
 * activity's enable method at once if every permission in its set is held. If not, it shows the
 * activity's rationale when Android says to, and otherwise asks the system directly.
 * onRequestPermissionsResult matches the request code and calls the enable method only when the
 * grant succeeded. Request codes 0 and 1 link a system answer back to its set, so they must stay
 * distinct.
 */
package net.selletia.endmyday.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddEndMyDayActivityPermissionsDispatcher {
  private static final int REQUEST_ENABLEAUDIORECORDER = 0;

  private static final int REQUEST_ENABLEPHOTO = 1;

  private static final String[] PERMISSION_ENABLEAUDIORECORDER = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * Both permissions are required, so holding only CAMERA still leads to a request.
   */
  private static final String[] PERMISSION_ENABLEPHOTO = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

  private AddEndMyDayActivityPermissionsDispatcher() {
  }

  static void enableAudioRecorderWithPermissionCheck(AddEndMyDayActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLEAUDIORECORDER)) {
      target.enableAudioRecorder();
    } else {
      // True after an earlier refusal made without choosing never ask again; the request object
      // passed to the rationale asks again when proceed is called.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ENABLEAUDIORECORDER)) {
        target.showRationaleForAudio(new AddEndMyDayActivityEnableAudioRecorderPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ENABLEAUDIORECORDER, REQUEST_ENABLEAUDIORECORDER);
      }
    }
  }

  static void enablePhotoWithPermissionCheck(AddEndMyDayActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLEPHOTO)) {
      target.enablePhoto();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ENABLEPHOTO)) {
        target.showRationaleForCamera(new AddEndMyDayActivityEnablePhotoPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ENABLEPHOTO, REQUEST_ENABLEPHOTO);
      }
    }
  }

  static void onRequestPermissionsResult(AddEndMyDayActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ENABLEAUDIORECORDER:
      // Needs every result granted; a single denial skips the enable call.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.enableAudioRecorder();
      }
      break;
      case REQUEST_ENABLEPHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.enablePhoto();
      }
      break;
      // Codes from other requests are ignored.
      default:
      break;
    }
  }

  private static final class AddEndMyDayActivityEnablePhotoPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that an open rationale dialog doesn't keep a destroyed activity alive; in
     * that case proceed returns without asking.
     */
    private final WeakReference<AddEndMyDayActivity> weakTarget;

    private AddEndMyDayActivityEnablePhotoPermissionRequest(AddEndMyDayActivity target) {
      this.weakTarget = new WeakReference<AddEndMyDayActivity>(target);
    }

    @Override
    public void proceed() {
      AddEndMyDayActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ENABLEPHOTO, REQUEST_ENABLEPHOTO);
    }

    /**
     * Declining the rationale just drops the request.
     */
    @Override
    public void cancel() {
    }
  }

  private static final class AddEndMyDayActivityEnableAudioRecorderPermissionRequest implements PermissionRequest {
    private final WeakReference<AddEndMyDayActivity> weakTarget;

    private AddEndMyDayActivityEnableAudioRecorderPermissionRequest(AddEndMyDayActivity target) {
      this.weakTarget = new WeakReference<AddEndMyDayActivity>(target);
    }

    @Override
    public void proceed() {
      AddEndMyDayActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ENABLEAUDIORECORDER, REQUEST_ENABLEAUDIORECORDER);
    }

    @Override
    public void cancel() {
    }
  }
}
