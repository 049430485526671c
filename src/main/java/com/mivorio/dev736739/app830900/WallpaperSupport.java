package com.mivorio.dev736739.app830900;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens set a wallpaper: the direct set is left to devices before Gingerbread, and when
 * no app takes the "set as" chooser, the system's wallpaper picker is the fallback.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    public static boolean isChooserPreferred() {
        return false;
    }

    public static boolean hasFallback() {
        return !MivorioApplication.instance().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
