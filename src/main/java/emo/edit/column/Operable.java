/*
 * A handler that performs the numbered operation type on the given arguments and returns its
 * result.
 */
package emo.edit.column;

public interface Operable {
	Object invoke(int type, Object ... args);
}
