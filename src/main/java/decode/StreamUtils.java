/*
 * Stream helpers. closeQuietly closes and swallows any exception. copyStream copies in chunks of
 * bufferSize and asks the optional CopyCondition before the first read and after every chunk,
 * passing the bytes copied so far and the size estimated at the start. A copy near its end is
 * finished even if the condition asks to stop.
 */
package decode;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils
{
    public interface CopyCondition
    {
        boolean shouldContinue(int current, int total);
    }

    public static void closeQuietly(Closeable closeable)
    {
        try
        {
            closeable.close();
        }
        catch (Exception e)
        {
            /* do nothing */
        }
    }

    public static boolean copyStream(InputStream is, OutputStream os, CopyCondition copyCondition, int bufferSize) throws IOException
    {
        int current;
        int total = 0;
        // available() is only an estimate taken once; when it is 0 the 75% rule cannot apply, so a
        // stop request aborts at any point.
        int availableBytes = is.available();

        byte[] bytes = new byte[bufferSize];
        if (shouldAbortCopy(copyCondition, total, availableBytes))
        {
            return false;
        }

        while ((current = is.read(bytes, 0, bufferSize)) != -1)
        {
            os.write(bytes, 0, current);
            total += current;

            if (shouldAbortCopy(copyCondition, total, availableBytes))
            {
                return false;
            }
        }

        // Only a completed copy flushes; an aborted copy returns false, leaving already written
        // bytes in the output stream.
        os.flush();
        return true;
    }

    // Aborts only when the condition says stop and less than 75% has been copied, or the total is unknown
    private static boolean shouldAbortCopy(CopyCondition copyCondition, int total, int availableBytes)
    {
        // Example with 1000 bytes expected: a stop request at 700 copied (70%) aborts, but at 800
        // copied (80%) the copy continues to the end.
        return copyCondition != null && !copyCondition.shouldContinue(total, availableBytes) && (availableBytes == 0 || (total * 100L / availableBytes) < 75);
    }
}
