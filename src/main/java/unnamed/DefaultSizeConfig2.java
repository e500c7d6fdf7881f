/*
 * Larger padding pair, which SizeConfigFactory2 returns for any size type but 0. The start value
 * comes from the dp22 dimension and the end value from dp14, both looked up on each call.
 */
package unnamed;

/**
 * 默认大的按钮尺寸
 *
 */
public class DefaultSizeConfig2 implements PixelPadding {

    @Override
    public int getPaddingStart() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp22);
    }

    @Override
    public int getPaddingEnd() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp14);
    }
}
