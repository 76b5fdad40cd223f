// Stand-in for Firebase Cloud Storage's reference: a path under the storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Maps each reference to a file under the storage folder, so uploads, downloads and deletes are
 * local file copies or removals.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (childPath.length() > 0) childPath.append('/');
            childPath.append(segment);
        }
        return new StorageReference(childPath.toString());
    }

    public UploadTask putFile(Uri uri) {
        // The Uri's path is read as a local file, whereas Firebase reads content Uris through the
        // content resolver.
        return new UploadTask(copyLater(new File(uri.getPath()), file(), new UploadTask.TaskSnapshot()));
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(copyLater(file(), destination, new FileDownloadTask.TaskSnapshot()));
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        FirebaseStorage.later(() -> {
            if (file().delete()) {
                source.setResult(null);
            } else {
                source.setException(new FileNotFoundException("Object does not exist at location: " + path));
            }
        });
        return source.getTask();
    }

    private File file() {
        return new File(FirebaseStorage.rootDir(), path);
    }

    private static <S> Task<S> copyLater(File from, File to, S snapshot) {
        TaskCompletionSource<S> source = new TaskCompletionSource<>();
        FirebaseStorage.later(() -> {
            try {
                copy(from, to);
                source.setResult(snapshot);
            } catch (IOException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private static void copy(File from, File to) throws IOException {
        if (!from.isFile()) throw new FileNotFoundException("No file at " + from);
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
