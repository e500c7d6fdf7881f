package emo.resource.defaults;

/**
 * The default cells of the attribute store's chain rows 1..8 (a cell is short[] triples: entry
 * code, then the high and low shorts of its value). Nothing in the code lists entries for them: each
 * default is a cell with no entries, so every attribute takes its built-in default.
 */
public final class DefaultUnits {

    private DefaultUnits() {
    }

    public static short[] create(int row) {
        return new short[0];
    }
}
