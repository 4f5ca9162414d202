// Stand-in for the Firebase Realtime Database client and its server: a location in the data
// that FirebaseDatabase read.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    private final String key;

    DatabaseReference(String key, Object node) {
        super(node, null, 0);
        this.key = key;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(name, childOf(node, name));
    }

    /** Delivers this location's data once, posted to the main looper. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(key, node);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
