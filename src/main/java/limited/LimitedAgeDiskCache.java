/*
 * Adds trimming after each save to the unlimited cache. Age is taken from file modification times,
 * so the files written longest ago are deleted first. Deletion continues only while a limit is
 * still exceeded.
 */
package limited;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import naming.HashCodeFileNameGenerator;
import unlimited.UnlimitedDiskCache;

/**
 * After each save, deletes the oldest files until the folder is within maxSize bytes and
 * maxFileCount files; a limit of 0 or less is no limit.
 */
public class LimitedAgeDiskCache extends UnlimitedDiskCache
{
    private final long maxSize;
    private final int maxFileCount;

    public LimitedAgeDiskCache(File cacheDir, HashCodeFileNameGenerator fileNameGenerator, long maxSize, int maxFileCount)
    {
        super(cacheDir, null, fileNameGenerator);
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }

    @Override
    public boolean save(String uri, InputStream imageStream) throws IOException
    {
        boolean saved = super.save(uri, imageStream);
        // The folder is found through the file this uri maps to. Every file in that folder counts
        // toward the limits. listFiles returns null on an I/O error, and then no trimming happens.
        File[] files = getFile(uri).getParentFile().listFiles();
        if (files != null)
        {
            trim(files);
        }
        return saved;
    }

    private void trim(File[] files)
    {
        // Sorting by lastModified in ascending order puts the oldest file first, which is the
        // order the loop below deletes in.
        Arrays.sort(files, new Comparator<File>()
        {
            @Override
            public int compare(File file1, File file2)
            {
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
        });
        long totalSize = 0;
        for (File file : files)
        {
            totalSize += file.length();
        }
        int count = files.length;
        for (int i = 0; i < files.length; i++)
        {
            // Both limits are rechecked before each deletion. For example, with maxFileCount 3 and
            // 5 files, the two oldest are deleted and the loop stops at the third.
            boolean overSize = maxSize > 0 && totalSize > maxSize;
            boolean overCount = maxFileCount > 0 && count > maxFileCount;
            if (!overSize && !overCount)
            {
                break;
            }
            long length = files[i].length();
            // A file that cannot be deleted leaves the totals unchanged, and the loop moves on to
            // the next oldest.
            if (files[i].delete())
            {
                totalSize -= length;
                count--;
            }
        }
    }
}
