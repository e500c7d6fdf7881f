/*
 * Caches one ClassInfo per Class and pushes each new entry onto a static list, newest first.
 */
package emo.storage;

import emo.sheet.AttrSet;

import java.util.HashMap;

public class ClassRegistry {

	static ClassInfo last;

	static AttrSet guard = new AttrSet();

	static HashMap cache = new HashMap();

	public static final ClassInfo forClass(Class cls) {
		ClassInfo res = (ClassInfo) cache.get(cls);
		if (res == null) {
			try {
				res = new ClassInfo(cls);
			} catch (Exception x) {
				throw new RuntimeException(x);
			}
			cache.put(cls, res);
			res.next = last;
			last = res;
			linkRelated(res);
		}
		return res;
	}

	/**
	 * Walks only the older entries. In each related pair, whichever class is the supertype gets
	 * hasRelatives set.
	 */
	static void linkRelated(ClassInfo clsi) {
		Class cls = clsi.type;
		for (ClassInfo curr = clsi.next; curr != null; curr = curr.next) {
			if (cls.isAssignableFrom(curr.type)) {
				clsi.hasRelatives = true;
			} else if (curr.type.isAssignableFrom(cls)) {
				curr.hasRelatives = true;
			}
		}
	}
}
