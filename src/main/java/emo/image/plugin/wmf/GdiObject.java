/*
 * Type of the entries in the handle table: each one reports a type code and applies itself to the
 * graphics when selected.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public interface GdiObject extends Cloneable {

	public int getGdiType();

	public void selectObject(Graphics2D g2d, IDCEnvironment env);
}
