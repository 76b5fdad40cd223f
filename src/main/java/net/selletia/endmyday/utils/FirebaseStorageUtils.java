/*
 * Fetches a record's audio or picture from Firebase Storage into the matching local folder. It
 * reports the outcome through OnDownloadListener, called from the task's success or failure
 * listener.
 */
package net.selletia.endmyday.utils;

import com.google.firebase.storage.StorageReference;

import java.io.File;

import net.selletia.endmyday.base.App;
import net.selletia.endmyday.model.Record;

/**
 * Downloads a record's stored files, kept at "<email>/<createdAt>/<name>".
 */
public class FirebaseStorageUtils {

    public interface OnDownloadListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * Type 0 fetches the audio into the audio folder, 1 the picture into the image folder.
     */
    public static void downloadFile(int type, Record record, OnDownloadListener listener) {
        StorageReference reference;
        File file;
        // Any type other than 0, not just 1, takes the picture branch.
        if (type == 0) {
            reference = App.getInstance().getStorageReferenceAudio()
                    .child(App.getInstance().getCurrentUser().getEmail() + "/" + record.getCreatedAt())
                    .child(record.getAudioName());
            // The folder path is joined to the file name without a separator, so the folder string
            // has to end with one.
            file = new File(App.getInstance().getAudioFolder() + record.getAudioName());
        } else {
            reference = App.getInstance().getStorageReferencePicture()
                    .child(App.getInstance().getCurrentUser().getEmail() + "/" + record.getCreatedAt())
                    .child(record.getImageName());
            file = new File(App.getInstance().getImageFolder() + record.getImageName());
        }

        // getFile writes the download into the local file, and the listener is told once, on
        // success or on failure.
        reference.getFile(file)
                .addOnSuccessListener(taskSnapshot -> listener.onSuccess())
                .addOnFailureListener(e -> {
                    e.printStackTrace();
                    listener.onFailed();
                });
    }
}
