/*
 * Source that hands out a Bitmap on request through getBitmap.
 */
package provider;

import android.graphics.Bitmap;

public interface BitmapProvider
{
    Bitmap getBitmap();
}
