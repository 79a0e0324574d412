/*
 * Anything that reports a width and height. LoaderConfig implements it with its maximum image
 * size.
 */
package target;

/**
 * A wanted size; a side of 0 or less means no wish for that side.
 */
public interface SizeProvider
{
    int getWidth();

    int getHeight();
}
