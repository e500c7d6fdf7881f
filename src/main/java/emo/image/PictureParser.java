package emo.image;

import unnamed.BitmapCanvas;

/**
 * Parser for one image format. A PictureService enumerates these through iterate() and looks up
 * their settings with getConfig.
 */
public interface PictureParser {

    /**
     * Scan image header only.
     */
    public static final byte SCAN_FOR_PREVIEW  = 0x1;

    /**
     * Scan image normal procedure, such as 
     * initializing header, decoding image.
     */
    public static final byte SCAN_FOR_NORMAL   = 0x0;

    /**
     * This method is called to release all the resource 
     * that should not actually exist.
     */
	public void dispose();
	
	public void resetVarible();

    /**
     * Retrieve image metadata with specified image format. 
     * It could be only image header, and decoding image procedure also is 
     * possible. Note: This function has better performance without decoding 
     * data procedure. In spite of that, it is up to concrete implementation 
     * of this interface.
     *
     * @param file  specify the image source file.
     */
	public IMetedata getMetedata(String file);

	/**
	 * Same contract as PictureService.getImage with a size array. scanMode is an int, so the byte
	 * SCAN_ constants widen into it.
	 */
	public BitmapCanvas getImage(String file, int width, int height, int scanMode, double[] size);
}
