/*
 * Shows one Record passed in as a serializable argument: its emoji, a background tint, its
 * creation time, an optional image and an optional audio clip. The image and audio are read from
 * App's local folders by file name. When a file is missing, FirebaseStorageUtils.downloadFile
 * fetches it, with 1 passed for the image and 0 for the audio, and the view is filled in on
 * success. A single MediaPlayer field drives playback. The controller button creates the player,
 * or toggles pause and resume on an existing one. stopMedia releases the player and sets the field
 * to null, which happens on completion, in onStop and when prepare fails.
 */
package net.selletia.endmyday.ui.screen.detail;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.base.GlideApp;
import net.selletia.endmyday.databinding.FragmentRecordDetailBinding;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.ui.activity.AddEndMyDayActivity;
import net.selletia.endmyday.utils.FirebaseStorageUtils;
import net.selletia.endmyday.utils.Utils;

public class RecordDetailFragment extends BaseFragment {
    Record record;
    FragmentRecordDetailBinding binding;
    MediaPlayer mediaPlayer;
    /**
     * When playback completes, the player is released, so the next tap builds a fresh one from the
     * start.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = (mp) -> stopMedia();

    /**
     * The record is stored under the key "record" and read back with the same key in
     * onGetArguments, so Record must be Serializable.
     */
    public static RecordDetailFragment newInstance(Record record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        RecordDetailFragment recordDetailFragment = new RecordDetailFragment();
        recordDetailFragment.setArguments(bundle);
        return recordDetailFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_record_detail;
    }

    @Override
    protected void onGetArguments(Bundle bundle) {
        record = (Record) bundle.getSerializable("record");
    }

    @Override
    protected void onViewCreated(View view) {
        binding = (FragmentRecordDetailBinding) viewDataBinding;
        // An emoji code of 0 means the record has no emoji, and the view is hidden.
        if (record.getEmojiCode() != 0) {
            binding.ivEmoji.setVisibility(View.VISIBLE);
            binding.ivEmoji.setImageDrawable(Utils.getImageDrawable(binding.getRoot().getContext(), "emoji_" + record.getEmojiCode()));
        } else {
            binding.ivEmoji.setVisibility(View.GONE);
        }
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for a string it cannot parse.
        binding.viewFilter.setBackgroundColor(Color.parseColor(record.getBackgroundColor(getContext())));
        binding.tvTime.setText(record.getCreatedAtForShowing());

        if (!TextUtils.isEmpty(record.getImageName())) {
            // The folder and the name are joined with no separator added, so the folder string
            // must already end with one.
            File file = new File(
                    App.getInstance().getImageFolder()
                            + record.getImageName());
            if (file.exists()) {
                // Both the memory and disk caches are skipped, so each load reads the file's
                // current content from disk.
                GlideApp.with(binding.getRoot())
                        .load(file)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(binding.ivSelectedImage);
            } else {
                FirebaseStorageUtils.downloadFile(1, record, new FirebaseStorageUtils.OnDownloadListener() {
                    @Override
                    public void onSuccess() {
                        // The download can finish after the fragment has been detached; without
                        // this check, loading into the view could run on a screen that no longer
                        // exists.
                        if (getActivity() == null) return;
                        GlideApp.with(binding.getRoot())
                                .load(file)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(binding.ivSelectedImage);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }

        // The controller is shown only when the record names an audio file.
        binding.ivController.setVisibility(!TextUtils.isEmpty(record.getAudioName()) ? View.VISIBLE : View.GONE);
        binding.ivController.setOnClickListener(v -> {
            // A null player means no playback session exists, so this tap starts one; otherwise
            // the tap toggles between pause and resume.
            if (mediaPlayer == null) {
                final Uri uri = Uri.parse(
                        App.getInstance().getAudioFolder()
                                + record.getAudioName());
                if (new File(uri.getPath()).exists()) {
                    playMedia(uri);
                } else {
                    ((AddEndMyDayActivity) getActivity()).showSpotsProgressDialog(getString(R.string.downloading));
                    FirebaseStorageUtils.downloadFile(0, record, new FirebaseStorageUtils.OnDownloadListener() {
                        @Override
                        public void onSuccess() {
                            // The screen may have gone meanwhile. Once stopped it plays only on
                            // the next tap, as onStop releases the player.
                            if (getActivity() == null) return;
                            ((AddEndMyDayActivity) getActivity()).hideSpotsProgressDialog();
                            if (isResumed()) playMedia(uri);
                        }

                        @Override
                        public void onFailed() {
                            if (getActivity() == null) return;
                            ((AddEndMyDayActivity) getActivity()).hideSpotsProgressDialog();
                        }
                    });
                }
            } else {
                if (mediaPlayer.isPlaying()) {
                    pauseMedia();
                } else {
                    resumeMedia();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the screen releases the player and resets the icon, so audio does not keep
        // playing in the background.
        stopMedia();
    }

    private void stopMedia() {
        // With no player, this returns at once, so calls from onStop, from completion and from the
        // failure path can overlap without harm.
        if (mediaPlayer == null) return;
        mediaPlayer.release();
        mediaPlayer = null;

        binding.ivController.setImageResource(R.drawable.ic_play_arrow_black_24dp);
    }

    /**
     * This needs a non-null player; it is reached only from the click branch that has already
     * checked for one.
     */
    private void resumeMedia() {
        mediaPlayer.start();
        binding.ivController.setImageResource(R.drawable.ic_pause_black_24dp);
    }

    private void pauseMedia() {
        mediaPlayer.pause();
        binding.ivController.setImageResource(R.drawable.ic_play_arrow_black_24dp);
    }

    private void playMedia(Uri uri) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(
                    getContext(),
                    uri
            );
            // prepare() is synchronous, so start() can follow straight after it.
            mediaPlayer.prepare();
            mediaPlayer.start();

            binding.ivController.setImageResource(R.drawable.ic_pause_black_24dp);
        } catch (IOException e) {
            e.printStackTrace();
            // After an IOException, the partly built player is released and the field set to null,
            // so the next tap tries again from scratch.
            stopMedia();
        }
    }
}
