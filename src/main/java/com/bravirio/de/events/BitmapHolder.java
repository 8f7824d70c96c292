/*
 * Wraps a single Bitmap so it travels as one object, read back through getBitmap.
 */
package com.bravirio.de.events;

import android.graphics.Bitmap;

/**
 * Holds a bitmap.
 */
public class BitmapHolder {

    private Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
