/*
 * Holds the size and ratio thresholds for image compression behind plain getters. Every value
 * lives in a static field. Each construction therefore resets them to the defaults below, and
 * every instance reads the same shared values.
 */
package unnamed;

public class CompressConfig {

    private static int maxWidth;
    private static int maxHeight;

    private static float minRatio;
    private static float maxRatio;

    private static int minSize;
    private static int maxSize;
    private static int limitPixels;
    private static int limitWidth;

    public CompressConfig() {
        maxWidth = 1280;
        maxHeight = 1280;
        minRatio = 0.6f;
        maxRatio = 0.8f;
        minSize = 100 * 1024;
        // The products here work out to limitPixels = 768 * 200 = 153600, and maxSize = 250 * 1024
        // = 256000 next to minSize = 102400.
        limitPixels = 768 * 200;
        maxSize = 250 * 1024;
        limitWidth = 1280;
    }


    /**
     * 最大宽度
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * 最大高度
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * 下限压缩比率
     */
    public float getMinRatio() {
        return minRatio;
    }

    /**
     * 上限压缩比率
     */
    public float getMaxRatio() {
        return maxRatio;
    }

    /**
     * 不需要压缩的最小尺寸
     */
    public int getMinSize() {
        return minSize;
    }

    /**
     * 压缩后的最大尺寸
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * 不需要压缩的最大分辨率宽度
     */
    public int getLimitWidth() {
        return limitWidth;
    }

    /**
     * 不需要压缩的最大分辨率
     */
    public int getLimitPixels() {
        return limitPixels;
    }
}
