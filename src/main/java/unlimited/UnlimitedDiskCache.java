/*
 * Stores each stream as one file per uri and finds it again, with no limit on size or count.
 * getFile chooses the directory on every call and names the file through the generator, so get and
 * save for one uri reach the same path while that choice holds. save copies into a sibling .tmp
 * file and renames it to the final name only after a complete copy, so the final name appears only
 * for finished files.
 */
package unlimited;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import decode.StreamUtils;
import disk.DiskCache;
import naming.HashCodeFileNameGenerator;

/**
 * Keeps every file it is given, named by the generator, in cacheDir, or in reserveCacheDir when
 * cacheDir can't be written.
 */
public class UnlimitedDiskCache implements DiskCache
{
    private static final int BUFFER_SIZE = 32 * 1024;
    private static final String TEMP_SUFFIX = ".tmp";

    protected final File cacheDir;
    public File reserveCacheDir;
    private final HashCodeFileNameGenerator fileNameGenerator;

    public UnlimitedDiskCache(File cacheDir, File reserveCacheDir, HashCodeFileNameGenerator fileNameGenerator)
    {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File get(String uri)
    {
        File file = getFile(uri);
        // A missing file is reported as null, not as a File that does not exist.
        return file.exists() ? file : null;
    }

    @Override
    public boolean save(String uri, InputStream imageStream) throws IOException
    {
        File file = getFile(uri);
        File tempFile = new File(file.getAbsolutePath() + TEMP_SUFFIX);
        boolean saved = false;
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tempFile), BUFFER_SIZE);
        try
        {
            saved = StreamUtils.copyStream(imageStream, os, null, BUFFER_SIZE);
        }
        finally
        {
            StreamUtils.closeQuietly(os);
            // A failed copy or a failed rename both delete the .tmp file and make the result
            // false; an exception from the copy also passes through here before it propagates.
            if (!saved || !tempFile.renameTo(file))
            {
                saved = false;
                tempFile.delete();
            }
        }
        return saved;
    }

    /**
     * The files stay usable after close: no handle is held between calls.
     */
    @Override
    public void close()
    {
    }

    protected File getFile(String uri)
    {
        File dir = cacheDir;
        // cacheDir is created on demand; the reserve is used only when cacheDir can't be made or
        // written and the reserve exists or can be made, otherwise cacheDir is used anyway.
        boolean writable = (cacheDir.exists() || cacheDir.mkdirs()) && cacheDir.canWrite();
        if (!writable && reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs()))
        {
            dir = reserveCacheDir;
        }
        return new File(dir, fileNameGenerator.generate(uri));
    }
}
