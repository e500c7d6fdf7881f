/*
 * Holds one global non-final int, initially 101; any reassignment is seen by every reader.
 */
package emo.core.settings;

public class Settings2 {
	public static int defaultLimit= 101;
}
