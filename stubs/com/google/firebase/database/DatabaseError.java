// Stand-in for the Firebase Realtime Database client and its server: a failed read. The
// stand-in's reads of its file never fail, so it is never handed to a listener.
package com.google.firebase.database;

public class DatabaseError {
}
