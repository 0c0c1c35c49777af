// Stand-in for the Firebase app (its client is served by no registry here). The default app
// exists only when the system property firebase.database.url names the JSON tree's URL.
package com.google.firebase;

public class FirebaseApp {
    private final FirebaseOptions options;

    private FirebaseApp(String databaseUrl) {
        options = new FirebaseOptions(databaseUrl);
    }

    /** The default app, or null when no database URL is set. */
    public static FirebaseApp getInstance() {
        String url = System.getProperty("firebase.database.url");
        // Returns null here; Firebase throws IllegalStateException instead.
        return url == null || url.isEmpty() ? null : new FirebaseApp(url);
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
