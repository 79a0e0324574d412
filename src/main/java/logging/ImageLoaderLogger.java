/*
 * Wraps decode.Logger with a switch that silences informational messages.
 */
package logging;

import decode.Logger;

/**
 * Passes the loader's reports to decode.Logger while writeLogs is on; failures always go.
 */
public class ImageLoaderLogger
{
    private final boolean writeLogs;

    public ImageLoaderLogger(boolean writeLogs)
    {
        this.writeLogs = writeLogs;
    }

    public void info(String text, Object... args)
    {
        if (writeLogs)
        {
            // args are passed on as format arguments, matching the "%s" and "%d" texts that
            // ImageLoader sends.
            Logger.info(text, args);
        }
    }

    /**
     * The exception may be null when there is only the text to report.
     */
    public void error(String text, Throwable e)
    {
        Logger.error(text);
        if (e != null)
        {
            Logger.logException(e);
        }
    }
}
