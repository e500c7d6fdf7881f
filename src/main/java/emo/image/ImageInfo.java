package emo.image;

/**
 * The picture file kinds by index, as ImageToFile writes them: 0 and 1 JPEG (written by
 * imageToJPG, on white), 2 GIF (kept with its alpha; there is no GIF writer, so writing one
 * fails), 3 PNG, 4 BMP (on white), 7 and 8 TIFF. Each name is the file ending with its dot, the
 * form ImageToFile compares a lower-cased file ending with. Indexes 5 and 6 are read nowhere and
 * stay empty.
 */
public class ImageInfo {

	public static final String[] FORMAT_NAMES = { ".jpg", ".jpeg", ".gif", ".png", ".bmp", "", "", ".tif", ".tiff" };

	/**
	 * Where the app's own clip art lies (a folder of its data directory, beside DefaultTemplate
	 * and note), lower-cased as ImageKit.bulletAdjust compares a lower-cased picture path with it:
	 * those pictures are used as they are.
	 */
	public static final String CLIP_PATH = (emo.main.SystemConfig.USER_ADDATA_PATH + java.io.File.separatorChar + "Clip").toLowerCase();
}
