// Stand-in for the native TIFF decoding library that ShowPicActivity and ImagePagerActivity call
// through JNI (not published; no native code ships with the project). The JDK's ImageIO, which reads
// TIFF, decodes the file; one image (page) of it is open at a time, the first after an open.
package com.tiffdecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class TiffDecoder {

	private static ImageReader reader;
	private static BufferedImage image;

	/** Opens the file at its first page; 0 on success, -1 when the file cannot be read. */
	public static synchronized int nativeTiffOpen(String path) {
		nativeTiffClose();
		try {
			ImageInputStream in = ImageIO.createImageInputStream(new File(path));
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext()) {
				if (in != null) {
					in.close();
				}
				return -1;
			}
			reader = readers.next();
			reader.setInput(in);
			if (nativeTiffSetPage(0) != 0) {
				nativeTiffClose();
				return -1;
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/** The number of pages of the open file. */
	public static synchronized int nativeTiffGetPageCount() {
		try {
			return reader == null ? 0 : reader.getNumImages(true);
		} catch (IOException e) {
			return 0;
		}
	}

	/** Makes the page at this index the open image; 0 on success, -1 when it cannot be read. */
	public static synchronized int nativeTiffSetPage(int page) {
		try {
			image = reader == null ? null : reader.read(page);
		} catch (IOException | IndexOutOfBoundsException e) {
			image = null;
		}
		return image == null ? -1 : 0;
	}

	/** The ARGB pixels of the open image, row by row. */
	public static synchronized int[] nativeTiffGetBytes() {
		if (image == null) {
			return new int[0];
		}
		int width = image.getWidth();
		return image.getRGB(0, 0, width, image.getHeight(), null, 0, width);
	}

	public static synchronized int nativeTiffGetWidth() {
		return image == null ? 0 : image.getWidth();
	}

	public static synchronized int nativeTiffGetHeight() {
		return image == null ? 0 : image.getHeight();
	}

	public static synchronized void nativeTiffClose() {
		image = null;
		if (reader != null) {
			Object in = reader.getInput();
			reader.dispose();
			reader = null;
			try {
				if (in instanceof ImageInputStream) {
					((ImageInputStream) in).close();
				}
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
