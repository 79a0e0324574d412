/*
 * Orders cache keys by the part before their last underscore.
 */
package decode;

import java.util.Comparator;

/**
 * Compares memory keys ("uri_WIDTHxHEIGHT") by their uri alone, so the same uri at another size
 * counts as equal.
 */
public final class MemoryKeyComparator implements Comparator<String>
{
    @Override
    public int compare(String key1, String key2)
    {
        return uriOf(key1).compareTo(uriOf(key2));
    }

    private static String uriOf(String key)
    {
        int sizeStart = key.lastIndexOf('_');
        return sizeStart < 0 ? key : key.substring(0, sizeStart);
    }
}
