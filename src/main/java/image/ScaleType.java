package image;

/**
 * How an image is fitted to a target size.
 */
public final class ScaleType
{
    /**
     * The whole image fits inside the target.
     */
    public static final int FIT_INSIDE = 0;

    /**
     * The image covers the target; what sticks out is cropped.
     */
    public static final int CROP = 1;
}
