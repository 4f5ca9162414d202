// Stand-in for the Firebase Realtime Database client and its server: listens to a location's data.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
