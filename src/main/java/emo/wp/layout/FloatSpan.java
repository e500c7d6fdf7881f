package emo.wp.layout;

/**
 * A free stretch of a line band beside the floating objects the text wraps round: its place and
 * size, and the next free stretch of the same band (left to right). The line layout fills the
 * stretches one after another; TextJustifier tests points against the whole chain.
 */
public class FloatSpan {
    public float x;
    public float y;
    public float width;
    public float height;
    public FloatSpan next;

    public FloatSpan() {
    }
}
