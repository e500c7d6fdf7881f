/*
 * Wrap-content size preset with a dp16 leading gap, dp14 text padding and corners, and a dp28
 * minimum height; SizeConfigFactory returns it for type 2. Every pixel value is 0 until
 * AppContext2 has a context.
 */
package unnamed;

public class SmallSizeConfig implements SizeConfig {
    @Override
    public int getLeadingGap() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp16);
    }

    @Override
    public int getTextPadding() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp14);
    }

    @Override
    public int getMinHeight() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp28);
    }

    @Override
    public boolean isMatchParentWidth() {
        return false;
    }

    @Override
    public int getCornerRadius() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp14);
    }
}
