// Stand-in for the Firebase Realtime Database client and its server, which can't be had here.
// It serves a database export (JSON) read from the file named by the system property
// firebase.database.file; with no property the database is empty.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private final Object root;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    /** Serves what the database file holds at the time of the call. */
    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            return new FirebaseDatabase(null);
        }
        try {
            return new FirebaseDatabase(new JSONObject(
                    new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(null, root);
    }
}
