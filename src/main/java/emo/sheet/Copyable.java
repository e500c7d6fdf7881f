/*
 * Exposes a public clone so callers can copy through this type.
 */
package emo.sheet;

public interface Copyable extends Cloneable
{
	Object clone();
}
