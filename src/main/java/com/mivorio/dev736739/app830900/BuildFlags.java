package com.mivorio.dev736739.app830900;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * What this build of the app does: wallpaper setting is enabled, and email goes out through the
 * user's mail app.
 */
public final class BuildFlags {

    private BuildFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }

    public static void sendEmail(Context context, String address, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }
}
