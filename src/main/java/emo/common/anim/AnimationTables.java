package emo.common.anim;

/**
 * The preset animation tables AnimatedShape.prepare reads (entrance, emphasis and exit effects).
 * <p>
 * Layouts, as AnimatedShape reads them:
 * <ul>
 * <li>{@code entranceFlags}, {@code exitFlags}: two ints per effect id (ids 0..51), the record
 * flags at {@code effectId * 2}.</li>
 * <li>{@code emphasisFlags}: two ints per effect id (ids 0..30), the record flags at
 * {@code effectId * 2} and the row of {@link #emphasisCommands} at {@code effectId * 2 + 1}.</li>
 * <li>{@code entranceVariants}, {@code exitVariants}: one row per effect id, three ints per
 * variant: the command row, the path index ({@link #paths}) and the clip shape index (-1 for no
 * clip).</li>
 * <li>{@code entranceCommands}, {@code emphasisCommands}, {@code exitCommands}: command rows, each a
 * list of records {@code code, length, data...}; a null row plays no records.</li>
 * <li>{@code paths}: path definitions by path index.</li>
 * </ul>
 * The code gives the tables' contents nowhere: they are written empty here, sized by their
 * callers' indexes (effect ids and the one row index the empty rows name), so every preset reads
 * zero flags and a null command row until the values are supplied.
 */
public final class AnimationTables {

    /** Entrance effect ids run 0..51 (AnimatedShape maps larger ids to 16). */
    private static final int ENTRANCE_COUNT = 52;
    /** Emphasis effect ids run 0..30 (larger ids map to 0). */
    private static final int EMPHASIS_COUNT = 31;
    /** Exit effect ids run 0..51 (larger ids map to 15). */
    private static final int EXIT_COUNT = 52;

    public static final int[] entranceFlags = new int[ENTRANCE_COUNT * 2];
    public static final int[] emphasisFlags = new int[EMPHASIS_COUNT * 2];
    public static final int[] exitFlags = new int[EXIT_COUNT * 2];

    public static final int[][] entranceVariants = new int[ENTRANCE_COUNT][3];
    public static final int[][] exitVariants = new int[EXIT_COUNT][3];

    public static final int[][] entranceCommands = new int[1][];
    public static final int[][] emphasisCommands = new int[1][];
    public static final int[][] exitCommands = new int[1][];

    public static final int[][] paths = new int[1][];

    private AnimationTables() {
    }
}
