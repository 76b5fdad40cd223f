// Stand-in for Firebase Auth's signed-in user: an account of the in-memory FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final FirebaseUserMetadata metadata;

    FirebaseUser(String uid, String email, long createdAt) {
        this.uid = uid;
        this.email = email;
        this.metadata = () -> createdAt;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public FirebaseUserMetadata getMetadata() {
        return metadata;
    }
}
