/*
 * Combines a source raster with the destination pixel by pixel according to a raster-operation
 * code, for drawing with a Composite. The outer class holds the code and an optional device
 * context, and createContext returns an inner context that reads both fields during compose. For
 * each pixel, bitwise logic chosen by the code combines the four channels. Where either pixel is
 * not fully opaque, that result is overridden, and the pixel is then written to the output raster.
 */
package emo.image.plugin.wmf;

import unnamed.ColorModel;
import unnamed.Composite;
import unnamed.CompositeContext;
import unnamed.PixelRaster;
import unnamed.Raster;
import unnamed.RenderingHints;

public class ROP3Composite implements Composite
{
    /**
     * Selects the bitwise formula applied to each channel in compose.
     */
    private int mod;
    /**
     * May be null; when present, its current non-DIB brush supplies the value used by the two
     * brush-based formulas.
     */
    private IDCEnvironment dcEnv;
    
    ROP3Composite(final int mod, final IDCEnvironment dcEnv) {
        this.mod = mod;
        this.dcEnv = dcEnv;
    }
    
    @Override
    public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel, final RenderingHints hints) {
        // The colour models and hints are ignored; each context reads this composite's code and
        // environment directly.
        return new ROP3CompositeContext();
    }
    
    class ROP3CompositeContext implements CompositeContext
    {
        @Override
        public void compose(final Raster src, final Raster dstIn, final PixelRaster dstOut) {
            final int[] srcPix = new int[4];
            final int[] dstPix = new int[4];
            final int[] resPix = new int[4];
            final int w = src.getWidth();
            final int h = src.getHeight();
            // Mask for the two brush formulas: all ones for one code, so its AND keeps the source
            // value. It is replaced by the brush colour's packed getRGB value when a non-DIB brush
            // is set, and that whole int is applied to each channel.
            int whiterPix = 0x0;
            if (ROP3Composite.this.mod == 12583114) {
                whiterPix = -1;
            }
            if (ROP3Composite.this.dcEnv != null && ROP3Composite.this.dcEnv.getCurrentBrush() != null && !ROP3Composite.this.dcEnv.getCurrentBrush().isDibBrush()) {
                whiterPix = ROP3Composite.this.dcEnv.getCurrentBrush().getLbColor().getRGB();
            }
            for (int x = 0; x < w; ++x) {
                for (int y = 0; y < h; ++y) {
                    src.getPixel(x, y, srcPix);
                    dstIn.getPixel(x, y, dstPix);
                    // All four bands, including alpha at index 3, go through the formula; alpha is
                    // reassigned after this loop.
                    for (int i = 0; i < 4; ++i) {
                        // mod is a ternary raster operation code
                        switch (ROP3Composite.this.mod) {
                            case 15597702: {
                                resPix[i] = (srcPix[i] | dstPix[i]);
                                break;
                            }
                            case 5570569: {
                                resPix[i] = ~dstPix[i];
                                break;
                            }
                            case 4457256: {
                                resPix[i] = (srcPix[i] & ~dstPix[i]);
                                break;
                            }
                            case 3342344: {
                                resPix[i] = ~srcPix[i];
                                break;
                            }
                            case 1114278: {
                                resPix[i] = (~srcPix[i] & ~dstPix[i]);
                                break;
                            }
                            case 5898313:
                            case 6684742: {
                                resPix[i] = (srcPix[i] ^ dstPix[i]);
                                break;
                            }
                            case 8913094: {
                                resPix[i] = (srcPix[i] & dstPix[i]);
                                break;
                            }
                            case 12255782: {
                                resPix[i] = (~srcPix[i] | dstPix[i]);
                                break;
                            }
                            case 12583114: {
                                resPix[i] = (srcPix[i] & whiterPix);
                                break;
                            }
                            case 16452105: {
                                resPix[i] = (~srcPix[i] | whiterPix | dstPix[i]);
                                break;
                            }
                        }
                        // Opacity overrides the formula: a destination that is not fully opaque
                        // takes the source value, otherwise a non-opaque source keeps the
                        // destination, so only two opaque pixels get the combined value. For
                        // example, destination alpha 0 with source alpha 255 copies the source
                        // pixel unchanged.
                        if (dstPix[3] != 255) {
                            resPix[i] = srcPix[i];
                        }
                        else if (srcPix[3] != 255) {
                            resPix[i] = dstPix[i];
                        }
                    }
                    // Alpha becomes 255 if either input is opaque and 0 otherwise, so partial
                    // alpha is never written.
                    resPix[3] = ((dstPix[3] == 255 || srcPix[3] == 255) ? 255 : 0);
                    dstOut.setPixel(x, y, resPix);
                }
            }
        }
        
        /**
         * The context holds no resources, so there is nothing to release.
         */
        public void dispose() {
        }
    }
}
