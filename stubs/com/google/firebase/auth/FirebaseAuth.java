// Stand-in for Firebase Auth: accounts kept in memory, answers delivered later on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    // e-mail -> account
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        later(() -> {
            // No check of the e-mail's format here, unlike Firebase Auth, which rejects a
            // malformed address. Failures below are plain Exceptions, while Firebase Auth uses its
            // own subclasses such as FirebaseAuthUserCollisionException and
            // FirebaseAuthWeakPasswordException, so code that checks the exception type finds none
            // of them.
            if (users.containsKey(email)) {
                source.setException(new Exception("The email address is already in use by another account."));
            } else if (password == null || password.length() < 6) {
                source.setException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
            } else {
                String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
                FirebaseUser user = new FirebaseUser(uid, email, System.currentTimeMillis());
                users.put(email, user);
                passwords.put(email, password);
                signIn(source, user);
            }
        });
        return source.getTask();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        later(() -> {
            FirebaseUser user = users.get(email);
            if (user == null) {
                source.setException(new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
            } else if (!passwords.get(email).equals(password)) {
                source.setException(new Exception("The password is invalid or the user does not have a password."));
            } else {
                signIn(source, user);
            }
        });
        return source.getTask();
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        later(() -> {
            if (users.containsKey(email)) {
                // no mail leaves this machine
                source.setResult(null);
            } else {
                source.setException(new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
            }
        });
        return source.getTask();
    }

    private void signIn(TaskCompletionSource<AuthResult> source, FirebaseUser user) {
        currentUser = user;
        source.setResult(() -> user);
    }

    // Runs r on the main thread after what the caller queued there in this turn (two hops).
    static void later(Runnable r) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> handler.post(r));
    }
}
