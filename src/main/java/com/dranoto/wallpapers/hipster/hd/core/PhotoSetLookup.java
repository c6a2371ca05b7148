package com.dranoto.wallpapers.hipster.hd.core;

import android.content.Context;

final class PhotoSetLookup {

    private PhotoSetLookup() {
    }

    /**
     * The id of the photo array named after the screen's class (for Gallery44445,
     * R.array.Gallery44445_photo_files), or 0 when there is none.
     */
    static int lookupPhotoSetId(Context context) {
        String name = context.getClass().getSimpleName() + "_photo_files";
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }
}
