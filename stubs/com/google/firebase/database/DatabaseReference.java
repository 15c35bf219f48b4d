/*
 * Stand-in for Firebase Realtime Database: a reference reads its path from the stub server file
 * each time a listener is added, and answers at once.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * This stub calls the listener at once on the calling thread, unlike Firebase, which calls
     * back later on the main thread.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node;
        try (Reader reader = Files.newBufferedReader(Paths.get(
                System.getProperty("firebase.stub.file", "stubs/firebase-server.json")))) {
            node = JsonParser.parseReader(reader).getAsJsonObject().get("database");
        } catch (IOException | RuntimeException e) {
            listener.onCancelled(new DatabaseError(e.toString()));
            return;
        }
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
