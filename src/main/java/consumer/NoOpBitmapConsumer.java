/*
 * Consumer whose accept is empty, so every bitmap passed in is ignored.
 */
package consumer;

import android.graphics.Bitmap;

public final class NoOpBitmapConsumer implements BitmapConsumer
{
    @Override
    public final void accept(Bitmap bitmap)
    {

    }
}
