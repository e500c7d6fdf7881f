/*
 * Bucket chain node for LongMap: long key, long value, next node.
 */
package emo.sheet;

class LongEntry {

	long key;

	long value;

	LongEntry next;
}
