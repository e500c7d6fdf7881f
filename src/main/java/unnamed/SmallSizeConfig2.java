/*
 * Small padding pair for size type 0. The start value comes from the dp16 dimension and the end
 * value from dp10, both looked up on each call.
 */
package unnamed;

/**
 * 小的按钮尺寸
 *
 */
public class SmallSizeConfig2 implements PixelPadding {

    @Override
    public int getPaddingStart() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp16);
    }

    @Override
    public int getPaddingEnd() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp10);
    }
}
