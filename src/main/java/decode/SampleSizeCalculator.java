/*
 * Chooses decode sample sizes and scale factors for fitting an image to a target size. The
 * device's maximum texture size is read once when the class loads and caps getSampleSizeForMax.
 * computeSampleSize picks the larger side ratio for FIT_INSIDE and the smaller for CROP,
 * optionally stepping in powers of two through the two private loops. resolveSize fills unknown
 * target sides from a default, and computeScale gives the float factor that maps the image onto
 * the fitted target.
 */
package decode;

import android.opengl.GLES10;

import image.ScaleType;
import image.Size;
import target.SizeProvider;

public final class SampleSizeCalculator
{
    private static Size maxSize;

    static
    {
        int[] maxTextureSizeArray = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
        // Queried once at class load; if the query reports less than 2048, including a 0 left in
        // the array, 2048 is used for both sides.
        int maxTextureSize = Math.max(maxTextureSizeArray[0], 2048); // At least 2048, also if the device reports less
        maxSize = new Size(maxTextureSize, maxTextureSize);
    }

    public static int getSampleSizeForMax(Size size)
    {
        // Example with a 4096 limit: a 5000x3000 image gives ceil(1.22)=2 and ceil(0.73)=1, so the
        // result is 2.
        int sampleSizeWidth = (int) Math.ceil((float) size.width / maxSize.width);
        int sampleSizeHeight = (int) Math.ceil((float) size.height / maxSize.height);

        return Math.max(sampleSizeWidth, sampleSizeHeight);
    }

    public static int computeSampleSize(Size imageSize, Size targetSize, int scaleType, boolean powerOfTwoSampleSize)
    {
        int width = imageSize.width;
        int height = imageSize.height;
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;
        // Integer division truncates: a 4000x3000 image with a 1000x1000 target gives ratios 4 and
        // 3.
        int widthRatio = width / targetWidth;
        int heightRatio = height / targetHeight;

        int sampleSize;
        // With those ratios FIT_INSIDE takes 4 so both sides fit inside the target, while CROP
        // takes 3 so both sides still cover it.
        if (scaleType == ScaleType.FIT_INSIDE)
        {
            sampleSize = powerOfTwoSampleSize
                    ? computeSizePowerOfTwo(width, height, targetWidth, targetHeight)  // Max
                    : Math.max(widthRatio, heightRatio);
        }
        else if (scaleType == ScaleType.CROP)
        {
            sampleSize = powerOfTwoSampleSize
                    ? computeSizePowerOfTwoMin(width, height, targetWidth, targetHeight)   // Min
                    : Math.min(widthRatio, heightRatio);
        }
        else
        {
            sampleSize = 1;
        }

        // An image smaller than its target gives ratios of 0, which this raises to the minimum
        // sample size of 1.
        return Math.max(sampleSize, 1);
    }

    public static Size resolveSize(SizeProvider sizeProvider, Size defaultSize)
    {
        int width = sizeProvider.getWidth();
        int height = sizeProvider.getHeight();

        // A side reported as zero or negative is treated as unknown and replaced per side, so one
        // side can come from the provider and the other from the default.
        if (width <= 0)
        {
            width = defaultSize.width;
        }

        if (height <= 0)
        {
            height = defaultSize.height;
        }

        return new Size(width, height);
    }

    public static float computeScale(Size imageSize, Size targetSize, int scaleType, boolean includeOriginal)
    {
        int width = imageSize.width;
        int height = imageSize.height;
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;

        float widthRatio = width / (float) targetWidth;
        float heightRatio = height / (float) targetHeight;
        // Fits the target to the image's aspect. Example: 4000x3000 into 1000x1000 with FIT_INSIDE
        // gives ratios 4 and 3, so the height becomes 3000/4=750; with CROP the width becomes
        // 4000/3=1333.
        if (scaleType == ScaleType.FIT_INSIDE && widthRatio >= heightRatio || scaleType == ScaleType.CROP && widthRatio < heightRatio)
        {
            targetHeight = (int) (height / widthRatio);
        }
        else
        {
            targetWidth = (int) (width / heightRatio);
        }

        float scale;
        // Without includeOriginal only a downscale on both sides counts, giving 1000/4000=0.25 in
        // the example, and anything else returns 1; with includeOriginal any change on both sides,
        // including enlarging, is scaled.
        if (!includeOriginal && (targetWidth < width && targetHeight < height))
        {
            scale = targetWidth / (float) width;
        }
        else if (includeOriginal && (targetWidth != width && targetHeight != height))
        {
            scale = targetWidth / (float) width;
        }
        else
        {
            scale = 1f;
        }

        return scale;
    }

    // Halves while at least one halved side still reaches its target
    private static int computeSizePowerOfTwo(int width, int height, int targetWidth, int targetHeight)
    {
        int sampleSize = 1;
        while (true)
        {
            // Trace for 4000x3000 into 1000x1000: halves to 2000x1500 (2), then 1000x750 (4), then
            // 500 and 375 are both below target, so it returns 4.
            if ((width / 2) < targetWidth && (height / 2) < targetHeight)
            {
                break;
            }
            width /= 2;
            height /= 2;
            sampleSize *= 2;
        }

        return sampleSize > 0 ? sampleSize : 1;
    }

    // Halves while both halved sides still reach their targets
    private static int computeSizePowerOfTwoMin(int width, int height, int targetWidth, int targetHeight)
    {
        int sampleSize = 1;
        while (true)
        {
            // Same trace: halves to 2000x1500 (2), then the width halves to 1000 but the height
            // check 750<1000 stops before doubling, so it returns 2 and both sides still cover the
            // target.
            if ((width / 2) < targetWidth)
            {
                break;
            }
            width /= 2;
            if ((height / 2) < targetHeight)
            {
                break;
            }
            height /= 2;
            sampleSize *= 2;
        }

        return sampleSize > 0 ? sampleSize : 1;
    }
}
