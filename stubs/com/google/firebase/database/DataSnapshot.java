// Stand-in for the Firebase Realtime Database client and its server: the data at one location.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, Query.childOf(value, name));
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }

    public boolean exists() {
        return value != null;
    }
}
