// Stand-in for the Firebase Realtime Database: a JSON tree read from a file: or http: URL.
package com.google.firebase.database;

import b.b.b.g;

public class f_2 {
    private final String url;

    private f_2(String url) {
        this.url = url;
    }

    public static f_2 a(g app, String url) {
        return new f_2(url);
    }

    /** The root reference. */
    public d_2 a() {
        return new d_2(url);
    }
}
