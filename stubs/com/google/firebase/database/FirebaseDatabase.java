// Stand-in for the Firebase Realtime Database: a JSON tree read from a file: or http: URL.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance(FirebaseApp app, String url) {
        // Ignores app, which Firebase binds the instance to.
        return new FirebaseDatabase(url);
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return new DatabaseReference(url);
    }
}
