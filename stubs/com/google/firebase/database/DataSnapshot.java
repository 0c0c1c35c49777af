// Stand-in for a Firebase snapshot: one node of the JSON tree.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String key) {
        Object node = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        return new DataSnapshot(node == JSONObject.NULL ? null : node);
    }

    /** The value, or null when the node is absent. */
    public Object getValue() {
        // Holds org.json values, not Firebase's Map, List or Long.
        return value;
    }
}
