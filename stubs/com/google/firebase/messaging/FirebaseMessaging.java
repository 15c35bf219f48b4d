/*
 * Stand-in for Firebase Cloud Messaging, which needs Google Play services and the push server,
 * neither of which is here. It logs topic subscriptions and hands out one token that it makes;
 * while the stub server file (see FirebaseDatabase) can't be read, as offline, the request fails.
 */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "Subscribed to topic " + topic);
        // This stub returns a task that is already complete and always succeeds. In Firebase,
        // subscribing waits on the server and can fail.
        return Tasks.forResult(null);
    }

    public Task<String> getToken() {
        if (!Files.isReadable(Paths.get(
                System.getProperty("firebase.stub.file", "stubs/firebase-server.json")))) {
            return Tasks.forException(new IOException("Server unreachable"));
        }
        return Tasks.forResult(token);
    }
}
