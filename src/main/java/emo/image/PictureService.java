package emo.image;

import java.util.Iterator;

import unnamed.BitmapCanvas;

/**
 * Reached through PictureUtil.getPictureService(). The instance comes from the picture module that
 * the configuration names.
 */
public interface PictureService {

    /**
     * This method is called to release all the resource that should not
     * actually exist.
     * Please don't confuse this method with finalize.
     */
	public void dispose();

    /**
     * Retrieve image metadata with specified image format. Metadata usually 
     * consists of image type, width, height, etc. It is only a gross appearance 
     * of image resource and cirtain image decoding procedure is not necessary. 
     * It is up to concrete implementation of this interface.
     *
     * @param file  specify the image file(absolute path).
     */
	public IMetedata getMetedata(String file);

    /**
     * Get bitmap image of same width and height to avoid image scarifying if 
     * the width and height is same with itself.
     *
     * @param file      specify the image file(absolute path).
     * @param scanMode  specify how to scan the image file.
     */
	public BitmapCanvas getImage(String file, int width, int height, int scanMode);

    /**
     * Get bitmap image of same width and height to avoid image scarifying if 
     * the width and height is same with itself.
     *
     * @param file  specify the image source file.
     */
	public BitmapCanvas getImage(String file, int width, int height, int scanMode, double[] size);

	/**
	 * Takes one of the parsers returned by iterate().
	 */
	public IConfig getConfig(PictureParser iid);
	
	public Iterator<PictureParser> iterate();
	
	/**
	 * installConfig and uninstallConfig take IConfig objects of the same kind that getConfig
	 * returns.
	 */
	public void installConfig(IConfig config);

	public void uninstallConfig(IConfig config);

}
