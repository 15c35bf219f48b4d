/*
 * Stand-in for Firebase Remote Config, which no registry here serves. fetchAndActivate reads the
 * "remoteConfig" values of the stub server file (see FirebaseDatabase); until then, and for a key
 * that the file lacks, getBoolean is false.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private JsonObject active = new JsonObject();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        try (Reader reader = Files.newBufferedReader(Paths.get(
                System.getProperty("firebase.stub.file", "stubs/firebase-server.json")))) {
            active = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("remoteConfig");
            // This stub gives true on every successful read, unlike Firebase, which gives false
            // when the fetched values were already active.
            return Tasks.forResult(true);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public boolean getBoolean(String key) {
        JsonElement value = active.get(key);
        return value != null && value.getAsBoolean();
    }
}
