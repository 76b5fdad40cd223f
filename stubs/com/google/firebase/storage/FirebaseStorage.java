// Stand-in for Firebase Cloud Storage: objects are files under a folder of this machine
// (system property "firebase.storage.dir", default <java.io.tmpdir>/firebase-storage).
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File rootDir() {
        String dir = System.getProperty("firebase.storage.dir");
        return dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }

    // Runs r on the main thread after what the caller queued there in this turn (two hops).
    static void later(Runnable r) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> handler.post(r));
    }
}
