package com.dranoto.wallpapers.hipster.hd.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * The decoded bitmap, or null when the stream holds no image that can be decoded.
     */
    static Bitmap decode(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }
}
