/*
 * Second step of adding a record: records an optional voice note from the microphone into the
 * app's audio folder and uploads it to Firebase Storage, then hands the record to
 * AddStep3Fragment. Microphone permission is requested through the hosting activity, and the grant
 * comes back as a MessageEvent on EventBus. checkAtStartUp separates the request made when the
 * view opens, whose grant only clears the flag, from one made by a tap on the record icon, whose
 * grant starts recording. A second tap stops recording and, if audio was captured, stores the file
 * name on the record; the next button stops any running recording, then uploads when a name is set
 * or moves straight on.
 */
package net.selletia.endmyday.ui.screen.add;

import android.Manifest;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.IOException;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.databinding.FragmentAddStep2Binding;
import net.selletia.endmyday.model.MessageEvent;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.ui.activity.AddEndMyDayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddStep2Fragment extends BaseFragment {

    FragmentAddStep2Binding fragmentAddStep2Binding;

    MediaRecorder mediaRecorder;
    String recordFolder;
    String recordName;
    /**
     * True only between a successful start and the next stop; it decides whether a tap on the
     * record icon asks for permission or stops recording.
     */
    boolean isStarted = false;

    Record newRecord;

    /**
     * True for the permission request made on opening and false for one made by a tap, so
     * onReceiveEventBus can tell which request a grant answers.
     */
    boolean checkAtStartUp = true;
    public AddStep2Fragment() {
        // Required empty public constructor
    }

    public static AddStep2Fragment newInstance(Record record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        AddStep2Fragment fragment = new AddStep2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewCreated(View view) {
        fragmentAddStep2Binding = (FragmentAddStep2Binding) viewDataBinding;
        if (getActivity() != null) {
            checkAtStartUp = true;
            ((AddEndMyDayActivity) getActivity()).requestAudioPermission();
        }

        fragmentAddStep2Binding.llMain.setBackgroundColor(Color.parseColor(newRecord.getBackgroundColor(getContext())));

        initMediaRecorder();
        fragmentAddStep2Binding.tvRecordingStatus.setVisibility(View.INVISIBLE);

        fragmentAddStep2Binding.ivRecord.setOnClickListener(onClickListener);
        fragmentAddStep2Binding.btnNextStep3.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = v -> {
        switch (v.getId()) {
            case R.id.iv_record:
                // Recording starts later, in onReceiveEventBus, when the grant for this request
                // arrives with checkAtStartUp now false.
                if (!isStarted) {
                    if (getActivity() != null) {
                        ((AddEndMyDayActivity) getActivity()).requestAudioPermission();
                        checkAtStartUp = false;
                    }
                } else {
                    recordVoice(!isStarted);
                }
                break;
            case R.id.btn_next_step3:
                if (!checkIfMediaRecorderIsRecording()) {
                    if (!TextUtils.isEmpty(newRecord.getAudioName())) {
                        uploadAudioFile();
                    } else {
                        moveToNextStep();
                    }
                }
                break;
        }
    };

    /**
     * Stopping sets mediaRecorder to null, so the repeated click on the next button reaches the
     * upload or move-on branch; returning true keeps the outer click from doing that work a second
     * time.
     */
    private boolean checkIfMediaRecorderIsRecording() {
        if (mediaRecorder != null) {
            recordVoice(false);
            onClickListener.onClick(fragmentAddStep2Binding.btnNextStep3);
            return true;
        } else {
            return false;
        }
    }

    private void moveToNextStep() {
        if (getActivity() != null) {
            ((AddEndMyDayActivity) getActivity()).switchFragmentFull(AddStep3Fragment.newInstance(newRecord), false);
        }
    }

    private void uploadAudioFile() {
        // The folder string is joined to the file name with no separator added. The remote path is
        // the user's email, then the record's creation time, then the audio name.
        Uri file = Uri.fromFile(new File(recordFolder + recordName));
        StorageReference voiceRef = App.getInstance().getStorageReferenceAudio().child(App.getInstance().getCurrentUser().getEmail()+ "/" + newRecord.getCreatedAt());
        StorageReference voiceFileRef = voiceRef.child(newRecord.getAudioName());
        if (getActivity() != null) {
            ((AddEndMyDayActivity) getActivity()).showSpotsProgressDialog();
        }
        UploadTask uploadTask = voiceFileRef.putFile(file);
        uploadTask.addOnSuccessListener(taskSnapshot -> {
            if (getActivity() != null) {
                ((AddEndMyDayActivity) getActivity()).hideSpotsProgressDialog();
                moveToNextStep();
            }
        }).addOnFailureListener(e -> {
            if (getActivity() != null) {
                ((AddEndMyDayActivity) getActivity()).hideSpotsProgressDialog();
            }
            e.printStackTrace();
        });
    }

    private void initMediaRecorder() {
        recordFolder = App.getInstance().getAudioFolder();
        // With creation time 1500 and random number 7 the name is audio_1500_7.mp3; every take on
        // this screen writes to that same path.
        recordName = "audio_"  + newRecord.getCreatedAt()+ "_" + newRecord.getRandomNumber() + ".mp3";

        Log.i("dev12", "recordFolder: " + recordFolder);
    }

    private void recordVoice(boolean isStart) {
        if (isStart) {
            try {
                // MediaRecorder needs source, format, encoder and output file set in this order
                // before prepare and start; isStarted changes only after start succeeds.
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setOutputFile(recordFolder + recordName);
                mediaRecorder.prepare();
                mediaRecorder.start();
                isStarted = isStart;

                fragmentAddStep2Binding.tvRecordingStatus.setVisibility(View.VISIBLE);
                fragmentAddStep2Binding.tvRecordingStatus.setText(R.string.recording);
            } catch (IOException e) {
                e.printStackTrace();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } else {
            // The audio name is set only after stop, once the file is finished. A stop right after
            // start throws, as no audio was captured; then nothing is saved.
            boolean saved = true;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                saved = false;
            }
            mediaRecorder.release();
            mediaRecorder = null;
            isStarted = isStart;

            fragmentAddStep2Binding.tvRecordingStatus.setVisibility(saved ? View.VISIBLE : View.INVISIBLE);
            fragmentAddStep2Binding.tvRecordingStatus.setText(R.string.saved);
            newRecord.setAudioName(saved ? recordName : null);
        }
    }

    @Override
    protected void onGetArguments(Bundle bundle) {
        newRecord = (Record) bundle.getSerializable("record");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering in onCreate as well as onStart lets this fragment receive events from
        // creation on; onStart checks first because EventBus throws when a subscriber registers
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen goes is dropped, and the microphone freed.
        if (mediaRecorder != null) mediaRecorder.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBus(MessageEvent event) {
        if (event.getFlags() == MessageEvent.PERMISSION_GRANTED) {
            // Grants for other permissions are ignored. While checkAtStartUp is true the grant
            // answers the opening request and only clears the flag; otherwise it answers a tap and
            // starts recording.
            if (event.getStrVal().equals(Manifest.permission.RECORD_AUDIO)) {
                if (!checkAtStartUp) {
                    recordVoice(true);
                } else {
                    checkAtStartUp = false;
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_add_step2;
    }
}
