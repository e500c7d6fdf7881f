package unnamed;

/** How a pixel int is read: here always 8-bit ARGB, with or without alpha. */
public class ColorModel {

    private final boolean hasAlpha;

    public ColorModel(boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
    }

    public boolean hasAlpha() {
        return hasAlpha;
    }
}
