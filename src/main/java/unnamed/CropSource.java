package unnamed;

/** The pixels of one region of another pixel source. */
public class CropSource extends PixelImageSource {

    public CropSource(PixelImageSource source, ImageRegion region) {
        super(region.width, region.height, crop(source, region), 0, region.width);
    }

    private static int[] crop(PixelImageSource s, ImageRegion r) {
        int[] out = new int[r.width * r.height];
        for (int row = 0; row < r.height; row++) {
            int sy = r.y + row;
            for (int col = 0; col < r.width; col++) {
                int sx = r.x + col;
                if (sx >= 0 && sy >= 0 && sx < s.width && sy < s.height) {
                    out[row * r.width + col] = s.pixels[s.off + sy * s.scan + sx];
                }
            }
        }
        return out;
    }
}
