package com.dranoto.wallpapers.hipster.hd.core;

import android.content.Context;
import android.content.Intent;

/**
 * How a photo is set as wallpaper. From API 9 on the ACTION_ATTACH_DATA chooser is used; when no
 * app takes it, the photo is streamed into WallpaperManager directly, since hasFallback() is
 * false.
 */
final class ChooserUtil {

    private ChooserUtil() {
    }

    /**
     * True would choose the chooser below API 9 too.
     */
    static boolean isSupported() {
        return false;
    }

    static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void showFallback(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
