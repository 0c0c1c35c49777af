// Stand-in for a Firebase database reference: reads the whole JSON tree off the main thread and
// hands the root snapshot, or the failure, to the listener on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {
    private final String url;

    DatabaseReference(String url) {
        this.url = url;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Reads once; Firebase keeps calling the listener on each later change.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                JSONObject tree = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                mainHandler.post(() -> listener.onDataChange(new DataSnapshot(tree)));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onCancelled(new DatabaseError(String.valueOf(e.getMessage()))));
            }
        }).start();
        return listener;
    }
}
