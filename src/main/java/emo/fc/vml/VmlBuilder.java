package emo.fc.vml;

import java.util.Hashtable;

/**
 * The source a VmlShapeParser reads its markup from when that source is more than a package part
 * (initWithResolver): with one, the parser resolves image paths against its base path. The
 * pictures such a source carries beside the markup are in pictureData, keyed by the shape's index
 * as a string: [0] the EMF path, [1] the compression mode (Integer), [2] "Embed" for an embedded
 * picture.
 */
public class VmlBuilder {

	public static Hashtable<String, Object[]> pictureData;
}
