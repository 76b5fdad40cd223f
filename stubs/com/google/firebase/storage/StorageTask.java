// Part of the Firebase Cloud Storage stand-in: the Task of one upload or download.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public abstract class StorageTask<S> {
    private final Task<S> task;

    StorageTask(Task<S> task) {
        this.task = task;
    }

    public Task<S> addOnSuccessListener(OnSuccessListener<? super S> listener) {
        return task.addOnSuccessListener(listener);
    }

    public Task<S> addOnFailureListener(OnFailureListener listener) {
        return task.addOnFailureListener(listener);
    }
}
