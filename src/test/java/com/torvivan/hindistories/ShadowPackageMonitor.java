/*
 * Replaces PackageMonitor's register and unregister with empty methods from SDK 34 up. No receiver
 * is registered, and unregister has nothing to undo.
 */
package com.torvivan.hindistories;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric on SDK 35 cannot register the package monitor that ShareActionProvider starts; this
 * shadow makes registering a no-op so that the share menus can be tested.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", minSdk = 34, isInAndroidSdk = false)
public class ShadowPackageMonitor {
    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }

    @Implementation
    protected void unregister() {
    }
}
