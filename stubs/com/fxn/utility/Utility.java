// Stand-in for the Pix image picker's Utility class (com.fxn769:pix), which no Maven repository
// here serves: only the call the app makes.
package com.fxn.utility;

import android.graphics.Bitmap;

public class Utility {

    /**
     * The bitmap narrowed to maxWidth, keeping its proportions; a narrower one is returned as is.
     */
    public static Bitmap getScaledBitmap(int maxWidth, Bitmap bitmap) {
        if (bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }
}
