// Stand-in for the native TIFF decoding library that ShowPicActivity and ImagePagerActivity call
// through JNI (not published; no native code ships with the project). Nothing is decoded: an open
// fails (-1) and the image it would give is empty.
package com.tiffdecoder;

public class TiffDecoder {

	/** Opens the file; 0 on success, -1 here (no decoder). */
	public static int nativeTiffOpen(String path) {
		return -1;
	}

	/** The ARGB pixels of the open image. */
	public static int[] nativeTiffGetBytes() {
		return new int[0];
	}

	public static int nativeTiffGetWidth() {
		return 0;
	}

	public static int nativeTiffGetHeight() {
		return 0;
	}

	public static void nativeTiffClose() {
	}
}
