/*
 * Callback type that takes a Bitmap through a single accept method.
 */
package consumer;

import android.graphics.Bitmap;

public interface BitmapConsumer
{
    void accept(Bitmap bitmap);
}
