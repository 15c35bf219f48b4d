/*
 * Receives a broadcast and only writes a debug line through LogHelper about an app open from a
 * topic notification; it changes no state.
 */
package com.torvivan.utils.push_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helper.LogHelper;

/** Told by Splash when the app was opened from a notification of its topic. */
public class FirebaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.d("App opened from a notification of /topics/HindiKidsStories");
    }
}
