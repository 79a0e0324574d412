/*
 * Cuts a bitmap to the shape of a path. It first draws the path as an opaque mask, then draws the
 * bitmap over it with SRC_IN blending.
 */
package crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class BitmapCropper
{
    /**
     * A new bitmap of the source's size: the source inside the path, transparent pixels outside.
     */
    public static Bitmap cropToPath(Bitmap source, Path path)
    {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The path is filled with the paint's default opaque colour, so alpha exists only inside
        // the outline. Anti-aliasing softens the mask's edge.
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the source's pixels only where the mask has alpha, weighted by that alpha.
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }
}
