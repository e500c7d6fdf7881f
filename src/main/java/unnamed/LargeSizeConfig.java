/*
 * Wrap-content size preset with a dp16 leading gap and text padding, dp36 minimum height and dp18
 * corners; SizeConfigFactory returns it for type 1. All pixel values are 0 until AppContext2 has a
 * context.
 */
package unnamed;

public class LargeSizeConfig implements SizeConfig {
    @Override
    public int getLeadingGap() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp16);
    }

    @Override
    public int getTextPadding() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp16);
    }

    @Override
    public int getMinHeight() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp36);
    }

    @Override
    public boolean isMatchParentWidth() {
        return false;
    }

    @Override
    public int getCornerRadius() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp18);
    }
}
