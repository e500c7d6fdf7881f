package emo.common.graphics;

/**
 * Defaults of the drawing of new tables.
 */
public final class GraphicsDefaults {

    /**
     * The border types of a table made by a paste (TableDefault's borderTypes: [0] the border
     * style index, [1]..[4] left, right, top, bottom, 2 meaning drawn; SelectionStyleHelper
     * .applyBorderSettingsToRange reads them so). The code gives no values: written empty, sized by
     * those indexes; index 0 left 0, so no border setting is applied over the pasted cells' own.
     */
    public static final int[] DEFAULT = new int[5];

    private GraphicsDefaults() {
    }
}
