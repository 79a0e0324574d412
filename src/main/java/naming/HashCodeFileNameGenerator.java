/*
 * Maps a uri to a file name: the decimal text of its String hash code, which can begin with a
 * minus sign.
 */
package naming;

/**
 * Names a cached file by the hash code of its uri.
 */
public class HashCodeFileNameGenerator
{
    public String generate(String uri)
    {
        return String.valueOf(uri.hashCode());
    }
}
