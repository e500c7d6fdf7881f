/*
 * Two shared two-element int arrays, one filled with 0, one with 1.
 */
package emo.core.flags;

public interface IntFlags {

	public static int[] zeros= {
		0, 0
	};

	public static int[] ones= {
		1, 1
	};

}
