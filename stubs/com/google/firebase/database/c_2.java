// Stand-in for the Firebase database exception.
package com.google.firebase.database;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
