package emo.text.layout;

/**
 * How a justified line spreads its extra space (ParagraphBlock keeps one per line while it lays
 * the line out, getJustifyRange): the extra width given per character, the characters that take
 * extra space by priority, and the range of offsets (from the line's first offset) that is
 * stretched.
 */
public class SpacingTable {

    /**
     * The extra width given to each character of the stretched range.
     */
    public float spacing;

    /**
     * The characters that take extra space, one entry each: the character's index in the low 16
     * bits, its priority (1 to 3) in bits 16-17 and the number of times it was widened from bit 24
     * on. Null when no character has a priority.
     */
    public int[] priorities;

    /**
     * Offsets from the line's first offset: the start and end of the stretched range, or one entry
     * per stretched step.
     */
    public int[] positions;
}
