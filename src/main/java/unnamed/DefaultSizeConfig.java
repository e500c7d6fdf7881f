/*
 * Full-width size preset: no leading gap, dp18 text padding, dp48 minimum height and dp12 corners.
 * SizeConfigFactory returns it for any type other than 1 or 2.
 */
package unnamed;

public class DefaultSizeConfig implements SizeConfig {
    @Override
    public int getLeadingGap() {
        return 0;
    }

    @Override
    public int getTextPadding() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp18);
    }

    @Override
    public int getMinHeight() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp48);
    }

    @Override
    public boolean isMatchParentWidth() {
        return true;
    }

    @Override
    public int getCornerRadius() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp12);
    }
}
