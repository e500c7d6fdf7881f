/*
 * Receives a crop area's center, size and rotation after it changes.
 */
package unnamed;

public interface CropChangeListener {
	public void onCropChanged(float centerX, float centerY, float width,
			float height, float rotate);
}
