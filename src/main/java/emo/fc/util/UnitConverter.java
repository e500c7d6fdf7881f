package emo.fc.util;

/**
 * Length units of the fixed-layout (OFD) document model: the file gives millimetres, the model
 * lays out in points (an A4 page is 595 x 842, as OfdDocumentView's sizes show).
 */
public class UnitConverter {
	private static final float POINTS_PER_MM = 72f / 25.4f;

	/** Millimetres to points. */
	public static float convert(float mm) {
		return mm * POINTS_PER_MM;
	}
}
