// Stand-in for the Firebase app's options: only the database URL.
package com.google.firebase;

public class FirebaseOptions {
    private final String databaseUrl;

    FirebaseOptions(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }
}
