package emo.n.c.spacing;

public class Spacing {

	private int mode;
	private float value;

	/**
	 * Uses mode -1, so the given value is always kept.
	 */
	public Spacing(float value) {
		this(-1, value);
	}

	public Spacing(int mode, float value) {
		this.mode = mode;
		// the value is only kept for mode -1
		if (this.mode == -1) {
			this.value = value;
		}
	}

}
