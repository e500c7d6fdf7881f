/*
 * A reference holding a target, a kind and a tag. Resolving it walks any chain of LinkedRef
 * targets and rewrites the fields along the way.
 */
package emo.url;

import emo.sheet.Copyable;

/**
 * A reference that may point to another LinkedRef, forming a chain
 * that resolveTarget() follows to the final target.
 */
public class LinkedRef implements Copyable  {
	private Object target;
	private int kind;
	private Object tag;

	public Object resolveTarget() {
		// Replaces its own target with the resolved end, so later calls return at once. For A→B→C
		// with C holding T, both A and B end up pointing straight at T.
		while(this.target instanceof LinkedRef) {
			this.target = ((LinkedRef) this.target).resolveTarget();
		}
		return this.target;
	}

	public Object resolve() {
		return this.resolveTarget();
	}

	public void setTarget(Object t) {
		this.target = t;
	}

	public void setTag(Object t) {
		this.tag = t;
	}

	public Object clone() {
		LinkedRef r;
		try {
			// The shallow copy shares fields, and a Copyable tag or target is then replaced with
			// its own clone. When cloning fails the result is null.
			r = (LinkedRef) super.clone();
			if(this.tag instanceof Copyable) {
				r.setTag((Object) ((Copyable) this.tag).clone());
			}
			if(this.target instanceof Copyable) {
				r.setTarget((Object) ((Copyable) this.target).clone());
			}
		} catch(CloneNotSupportedException e) {
			r = null;
		}
		return r;
	}

	public boolean equals(Object obj) {
		boolean r = true;
		// Equal when kind matches and target and tag are each both null or equal. Chains are
		// compared without resolving them first.
		if(obj != this && !(obj instanceof LinkedRef && this.kind == ((LinkedRef) obj).kind && (this.target == ((LinkedRef) obj).target || this.target != null && this.target.equals(((LinkedRef) obj).target)) && (this.tag == ((LinkedRef) obj).tag || this.tag != null && this.tag.equals(((LinkedRef) obj).tag)))) {
			r = false;
		}
		return r;
	}

	public String toString() {
		String r;
		if(this.target == null) {
			r = "";
		} else {
			String s = this.target.toString();
			// Keeps only the text before the first newline (char 10).
			int i = s.indexOf(10);
			if(i >= 0) {
				r = s.substring(0, i);
			} else {
				r = this.target.toString();
			}
		}
		return r;
	}
}
