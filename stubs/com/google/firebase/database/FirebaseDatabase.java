/*
 * Stand-in for Firebase Realtime Database, which no registry here serves. Its "server" is the
 * "database" tree of the JSON file that the system property firebase.stub.file names
 * (stubs/firebase-server.json by default).
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        // This stub accepts any path, unlike Firebase, which throws on invalid path characters.
        return new DatabaseReference(path);
    }
}
