/*
 * Replays an object-deletion record by freeing its handle slot in the environment's object table.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class DeleteObjectRecord extends Record {

	private int indx;

	public DeleteObjectRecord(int indx) {
		this.indx = indx;
	}

	@Override
	public void paint(Graphics2D g2d, DCEnvironment env) {
		env.deleteObject(indx);
	}
}
