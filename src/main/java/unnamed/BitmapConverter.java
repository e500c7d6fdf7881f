package unnamed;

/** An operation turning one image into another (filters, colour changes). */
public interface BitmapConverter {

    /** Writes the result into dst, or into a new image when dst is null, and returns it. */
    BitmapCanvas convert(BitmapCanvas src, BitmapCanvas dst);
}
