/*
 * Shows either the add-a-record flow or a record's detail screen full-screen, chosen by the
 * "route" extra, and asks for the runtime permissions those screens need. Fragments call
 * requestAudioPermission or requestCameraPermission. The dispatcher then checks the permissions,
 * shows a rationale dialog or asks the system. Once access is held, it calls enableAudioRecorder
 * or enablePhoto, and these post a PERMISSION_GRANTED MessageEvent on the default EventBus naming
 * the permission. A listener must be registered before it asks, because the grant arrives only as
 * that event.
 */
package net.selletia.endmyday.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.BaseActivity;
import net.selletia.endmyday.model.MessageEvent;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.ui.screen.add.AddStep1Fragment;
import net.selletia.endmyday.ui.screen.detail.RecordDetailFragment;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AddEndMyDayActivity extends BaseActivity {

    /**
     * Values of the "route" intent extra; a missing extra counts as ROUTE_ADD.
     */
    public static final int ROUTE_ADD = 0;
    public static final int ROUTE_DETAIL = 1;


    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no "record" extra was passed; it is handed on unchanged to whichever fragment
        // is shown.
        Record record = (Record) this.getIntent().getSerializableExtra("record");
        int route = this.getIntent().getIntExtra("route", ROUTE_ADD);

        // A route other than 0 or 1 adds no fragment and leaves the container empty.
        if (route == ROUTE_ADD) {
            this.switchFragmentFull(AddStep1Fragment.newInstance(record), true);
        }

        if (route == ROUTE_DETAIL) {
            this.switchFragmentFull(RecordDetailFragment.newInstance(record), true);
        }
    }

    /**
     * Requests the {@link android.Manifest.permission#RECORD_AUDIO} permission,
     * showing a rationale dialog first if needed.
     */
    public void requestAudioPermission() {
            AddEndMyDayActivityPermissionsDispatcher.enableAudioRecorderWithPermissionCheck(this);
    }

    public void requestCameraPermission() {
        AddEndMyDayActivityPermissionsDispatcher.enablePhotoWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher runs the enable method again only when every entry in grantResults is
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        AddEndMyDayActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void enableAudioRecorder() {
        // The event carries RECORD_AUDIO as its text, which tells this grant apart from the photo
        // one.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.PERMISSION_GRANTED, Manifest.permission.RECORD_AUDIO));
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void enablePhoto() {
        // The event names only CAMERA, standing for both permissions in this pair.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.PERMISSION_GRANTED, Manifest.permission.CAMERA));
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRationaleForAudio(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_audio_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // proceed asks the system for the permission; cancel does nothing more, so no
                    // further prompt or message follows.
                    request.proceed();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    request.cancel();
                })
                .show();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_camera_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    request.proceed();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    request.cancel();
                })
                .show();
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showDeniedForAudio() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showNeverAskForAudio() {
        Toast.makeText(this, R.string.permission_denied_never, Toast.LENGTH_SHORT).show();
    }


    public void switchFragmentFull(Fragment fragment, boolean clearBackstack) {
        // Uses fl_main_full, the same container MainActivity uses.
        switchFragmentFull(R.id.fl_main_full, fragment, clearBackstack);
    }
}
