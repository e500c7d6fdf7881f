package unnamed;

/** Helpers setting a graphics' clip. */
public final class GraphicsState {

    private GraphicsState() {
    }

    /** Makes clip the graphics' whole clip. */
    public static void apply(Graphics g, Shape2 clip) {
        g.setClip(clip);
    }

    /** Makes clip the graphics' whole clip. */
    public static void applyClip(Graphics g, Shape2 clip) {
        g.setClip(clip);
    }
}
