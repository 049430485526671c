/*
 * Reports the Linux user id that the platform gave the installed application, read from its
 * ApplicationInfo.
 */
package com.mivorio.dev736739.app830900;

import android.content.Context;

/**
 * The app's numeric id.
 */
public final class AppIdProvider {

    private AppIdProvider() {
    }

    public static int getAppId(Context context) {
        return context.getApplicationInfo().uid;
    }
}
