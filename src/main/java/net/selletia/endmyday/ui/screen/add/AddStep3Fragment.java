/*
 * Third step of adding a record: lets the user pick one photo from the gallery or camera, keeps a
 * compressed copy in the app's image folder, uploads it to Firebase Storage, then opens
 * AddStep4Fragment with the record. Camera permission is requested when the view opens. Its grant
 * arrives on EventBus, and the checkAtStartUp flag makes that first grant only clear itself, while
 * a later grant opens the picker. The image name stored on the record decides, at the end button,
 * whether to upload or move on directly.
 */
package net.selletia.endmyday.ui.screen.add;

import android.Manifest;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.yanzhenjie.album.Album;

import java.io.File;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.base.GlideApp;
import net.selletia.endmyday.databinding.FragmentAddStep3Binding;
import net.selletia.endmyday.model.MessageEvent;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.ui.activity.AddEndMyDayActivity;
import net.selletia.endmyday.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddStep3Fragment extends BaseFragment {

    FragmentAddStep3Binding fragmentAddStep3Binding;

    Record newRecord;
    String imageFolder;
    String imageName;
    /**
     * Empty until a photo is picked; then ".JPG" is appended to imageName to give the saved file
     * name.
     */
    String imageExtension;
    public AddStep3Fragment() {
        // Required empty public constructor
    }

    public static AddStep3Fragment newInstance(Record record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        AddStep3Fragment fragment = new AddStep3Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewCreated(View view) {
        fragmentAddStep3Binding = (FragmentAddStep3Binding) viewDataBinding;
        fragmentAddStep3Binding.ivAdd.setOnClickListener(onClickListener);
        fragmentAddStep3Binding.btnEndDay.setOnClickListener(onClickListener);

        initPhotoPicker();

        if (getActivity() != null) {
            ((AddEndMyDayActivity) getActivity()).requestCameraPermission();
            checkAtStartUp = true;
        }

        fragmentAddStep3Binding.viewFilter.setBackgroundColor(Color.parseColor(newRecord.getBackgroundColor(getContext())));
    }

    View.OnClickListener onClickListener = v -> {
        switch (v.getId()) {
            case R.id.btn_end_day:
                // A name is set only after a successful copy in selectImage, so an empty or
                // cleared name skips the upload.
                if (!TextUtils.isEmpty(newRecord.getImageName())) {
                    uploadImageFile();
                } else {
                    moveToNextStep();
                }
                break;
            case R.id.iv_add:
                selectImage();
                break;
        }
    };

    private void initPhotoPicker() {
        // Fixed per record: creation time 1500 and random number 7 give image_1500_7, and every
        // pick writes to that same name.
        imageName = "image_" + newRecord.getCreatedAt() + "_" + newRecord.getRandomNumber();
        imageFolder = App.getInstance().getImageFolder();
        imageExtension = "";
    }

    private void moveToNextStep() {
        if (getActivity() != null) {
            ((AddEndMyDayActivity) getActivity()).switchFragmentFull(AddStep4Fragment.newInstance(newRecord), false);
        }
    }

    private void uploadImageFile() {
        // The local file and the remote object share the record's image name; remotely it sits
        // under the user's email and the record's creation time.
        Uri file = Uri.fromFile(new File(imageFolder + newRecord.getImageName()));
        StorageReference pictureRef = App.getInstance().getStorageReferencePicture().child(App.getInstance().getCurrentUser().getEmail() + "/" + newRecord.getCreatedAt());
        StorageReference pictureFileRef = pictureRef.child(newRecord.getImageName());
        if (getActivity() != null) {
            ((AddEndMyDayActivity) getActivity()).showSpotsProgressDialog();
        }
        UploadTask uploadTask = pictureFileRef.putFile(file);
        // Success opens step 4 the same way moveToNextStep does; failure only closes the dialog,
        // leaving the user here to try again.
        uploadTask.addOnSuccessListener(taskSnapshot -> {
            if (getActivity() != null) {
                ((AddEndMyDayActivity) getActivity()).hideSpotsProgressDialog();
                ((AddEndMyDayActivity) getActivity()).switchFragmentFull(AddStep4Fragment.newInstance(newRecord), false);
            }
        }).addOnFailureListener(e -> {
            if (getActivity() != null) {
                ((AddEndMyDayActivity) getActivity()).hideSpotsProgressDialog();
            }
            e.printStackTrace();
        });
    }

    /**
     * Set to true before the camera permission request made on opening, so that grant is consumed
     * and does not open the picker.
     */
    boolean checkAtStartUp = true;
    private void selectImage() {
        Album.image(this).singleChoice().camera(true)
                .onResult(result -> {
                    imageExtension = ".JPG";
                    // With single choice the picked file is at index 0. Picking again replaces the
                    // earlier copy, since the name does not change.
                    boolean isFileCopied = Utils.copyFileCompress(getContext(), result.get(0).getPath(), imageFolder, imageName + imageExtension);
                    if (isFileCopied) {
                        fragmentAddStep3Binding.tvImageStatus.setText(R.string.image_uploaded);
                        newRecord.setImageName(imageName + imageExtension);

                        // Caches are skipped because every pick uses the same path, so a cached
                        // bitmap would show the previous photo.
                        GlideApp.with(getActivity())
                                .load(imageFolder + imageName + imageExtension)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(fragmentAddStep3Binding.ivSelectedImage);
                    } else {
                        // Clearing the image name on failure makes the end button skip the upload.
                        fragmentAddStep3Binding.tvImageStatus.setText(R.string.image_upload_failed);
                        fragmentAddStep3Binding.ivSelectedImage.setImageResource(0);
                        newRecord.setImageName(null);
                    }
                }).start();
    }

    @Override
    protected void onGetArguments(Bundle bundle) {
        newRecord = (Record) bundle.getSerializable("record");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so a grant posted while this fragment is stopped does not
        // reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBus(MessageEvent event) {
        if (event.getFlags() == MessageEvent.PERMISSION_GRANTED) {
            if (event.getStrVal().equals(Manifest.permission.CAMERA)) {
                if (checkAtStartUp) {
                    checkAtStartUp = false;
                } else {
                    selectImage();
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_add_step3;
    }
}
