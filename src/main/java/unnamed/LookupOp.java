package unnamed;

/**
 * Maps the red, green and blue components of every pixel through a ByteLookupTable; alpha is
 * kept. src and dst may be the same image (the change is then made in place).
 */
public class LookupOp implements BitmapConverter {

    private final ByteLookupTable table;

    /** hints are not used (the lookup has no quality choices). */
    public LookupOp(ByteLookupTable table, RenderingHints hints) {
        this.table = table;
    }

    @Override
    public BitmapCanvas convert(BitmapCanvas src, BitmapCanvas dst) {
        int w = src.getWidth();
        int h = src.getHeight();
        if (dst == null) {
            dst = new BitmapCanvas(w, h, BitmapCanvas.TYPE_INT_ARGB);
        }
        w = Math.min(w, dst.getWidth());
        h = Math.min(h, dst.getHeight());
        if (w <= 0 || h <= 0) {
            return dst;
        }
        int[] pixels = src.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000)
                    | (table.lookup((p >> 16) & 0xff) << 16)
                    | (table.lookup((p >> 8) & 0xff) << 8)
                    | table.lookup(p & 0xff);
        }
        dst.setRGB(0, 0, w, h, pixels, 0, w);
        return dst;
    }
}
