/*
 * Contract for a cache of files keyed by uri. get looks up the stored file, save stores one from a
 * stream, and close ends use of the cache.
 */
package disk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files kept on disk under the uri they were read from.
 */
public interface DiskCache
{
    /**
     * The cached file of the uri, or null when there is none.
     */
    File get(String uri);

    /**
     * Copies the stream into the cache under the uri; the stream is not closed here.
     */
    boolean save(String uri, InputStream imageStream) throws IOException;

    void close();
}
