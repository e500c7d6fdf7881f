package unnamed;

/** Combines one source raster with one destination raster into the output raster. */
public interface CompositeContext {

    void compose(Raster src, Raster dstIn, PixelRaster dstOut);

    void dispose();
}
