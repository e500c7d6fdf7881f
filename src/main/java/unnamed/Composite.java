package unnamed;

/** A rule combining drawn (source) pixels with the pixels already there (destination). */
public interface Composite {

    CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints);
}
