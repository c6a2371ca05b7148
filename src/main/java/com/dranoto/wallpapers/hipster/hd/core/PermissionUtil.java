package com.dranoto.wallpapers.hipster.hd.core;

final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * True would remove "set as wallpaper" from the screens; the app does not restrict it.
     */
    static boolean isRestricted() {
        return false;
    }
}
