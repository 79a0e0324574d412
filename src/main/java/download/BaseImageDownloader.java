/*
 * Turns a uri string into an open input stream chosen by its prefix. The caller owns the returned
 * stream and must close it.
 */
package download;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the source of an image: a file:// uri from the file system, a content:// one through the
 * content resolver. Any other scheme is an error.
 */
public class BaseImageDownloader
{
    private static final String FILE_PREFIX = "file://";
    private static final String CONTENT_PREFIX = "content://";

    private final Context context;

    public BaseImageDownloader(Context context)
    {
        this.context = context;
    }

    public InputStream getStream(String uri) throws IOException
    {
        if (uri.startsWith(FILE_PREFIX))
        {
            return new FileInputStream(uri.substring(FILE_PREFIX.length()));
        }
        if (uri.startsWith(CONTENT_PREFIX))
        {
            InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri));
            // openInputStream can return null, for example when the provider has crashed. That
            // case is turned into an IOException so callers have a single failure path.
            if (stream == null)
            {
                throw new IOException("No stream for " + uri);
            }
            return stream;
        }
        throw new IOException("Unsupported uri scheme: " + uri);
    }
}
