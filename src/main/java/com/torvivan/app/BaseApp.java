package com.torvivan.app;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import util.Utils;

public class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Topic for this app
        FirebaseMessaging.getInstance().subscribeToTopic("EnglishKidsApp");
        startup.AppInitializer.init(this);
        // The token request is handed to Utils.execute rather than run inline during onCreate.
        Utils.execute(BaseApp::requestToken);
    }

    private static void requestToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(BaseApp::logToken);
    }

    private static void logToken(Task<String> task) {
        // A failed token task, as when offline, has no token, and getResult would throw.
        if (!task.isSuccessful()) {
            return;
        }
        String token = task.getResult();
        Utils.log("FirebaseMessaging Token: " + token);
    }
}
