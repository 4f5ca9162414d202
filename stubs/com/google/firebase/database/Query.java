// Stand-in for the Firebase Realtime Database client and its server: a key-ordered query over
// the children of a location, answered from the data that FirebaseDatabase read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class Query {
    final Object node;
    private final String endAt;
    private final int limit;
    private final List<ChildEventListener> listeners = new ArrayList<>();

    Query(Object node, String endAt, int limit) {
        this.node = node;
        this.endAt = endAt;
        this.limit = limit;
    }

    /** Children are always in ascending key order here. */
    public Query orderByKey() {
        return this;
    }

    /** Keeps the children whose keys are up to and including key. */
    public Query endAt(String key) {
        return new Query(node, key, limit);
    }

    /** Keeps the last count children. */
    public Query limitToLast(int count) {
        return new Query(node, endAt, count);
    }

    /**
     * Delivers each child of the result through onChildAdded, in order, posted to the main looper,
     * while the listener is not removed.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listeners.add(listener);
        String previousKey = null;
        for (final DataSnapshot child : children()) {
            final String previous = previousKey;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onChildAdded(child, previous);
                    }
                }
            });
            previousKey = child.getKey();
        }
        return listener;
    }

    /** Stops the deliveries to a listener that was added to this query, those already posted too. */
    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    private List<DataSnapshot> children() {
        List<DataSnapshot> children = new ArrayList<>();
        if (!(node instanceof JSONObject)) {
            return children;
        }
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = ((JSONObject) node).keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            if (endAt == null || key.compareTo(endAt) <= 0) {
                children.add(new DataSnapshot(key, ((JSONObject) node).opt(key)));
            }
        }
        return limit > 0 && children.size() > limit
                ? children.subList(children.size() - limit, children.size()) : children;
    }

    /** The named child of a node, or null where the node holds none. */
    static Object childOf(Object node, String name) {
        return node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
