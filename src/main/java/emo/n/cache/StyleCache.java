/*
 * Maps integer font hashes to FontSpec objects; the first spec stored under a hash wins.
 */
package emo.n.cache;

import emo.n.model.FontSpec;

import java.util.Hashtable;

/**缓存样式信息的类*/
public class StyleCache {

	private Hashtable<Integer, FontSpec> entries;

	public StyleCache() {
		entries = new Hashtable<Integer, FontSpec>();
	}

	public FontSpec get(int fontHash) {
		// Returns null for a hash that was never stored.
		return entries.get(Integer.valueOf(fontHash));
	}

	public void put(int fontHash, FontSpec fontSpec) {
		// A later put under an existing hash is ignored; Hashtable rejects a null fontSpec with
		// NullPointerException.
		if (!entries.containsKey(Integer.valueOf(fontHash))) {
			entries.put(Integer.valueOf(fontHash), fontSpec);
		}
	}
}
