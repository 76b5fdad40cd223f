// Stand-in for Firebase Auth's account metadata: when the account was made (epoch millis).
package com.google.firebase.auth;

public interface FirebaseUserMetadata {
    long getCreationTimestamp();
}
