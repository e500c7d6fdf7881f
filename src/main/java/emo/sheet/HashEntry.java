/*
 * Bucket chain node for AttrSet: int key, value, next node.
 */
package emo.sheet;

class HashEntry {
	int key;

	Object value;

	HashEntry next;
}
