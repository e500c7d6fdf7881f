/*
 * Wraps one shared static java.util.Random to produce floats in a range and bounded ints.
 */
package unnamed;

import java.util.Random;

/**
 * 随机数生成工具类
 */
class RandomGenerator {
    private static final Random random = new Random();

    /**
     * 生成在指定的区间内的浮点随机数
     * <p/>
     * min - max 左右顺序无所谓, 不影响整体功能
     */
    public float nextFloatInRange(float min, float max) {
        float low = Math.min(min, max);
        float high = Math.max(min, max);
        return nextFloat(high - low) + low;
    }

    /**
     * 生成 [0, max) 区间内的浮点随机数
     */
    public float nextFloat(float max) {
        return random.nextFloat() * max;
    }

    public int nextInt(int maxInt) {
        // A bound of 0 becomes 1, so nextInt(0) returns 0 instead of throwing; a negative bound
        // still throws.
        int i = (maxInt == 0) ? 1 : maxInt;
        return random.nextInt(i);
    }
}
