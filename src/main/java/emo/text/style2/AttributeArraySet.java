/*
 * Holds a set of text attributes as one flat short array, read in groups of three whose first
 * short is the attribute type. Lookups, removal and type listing step through the array three at a
 * time, and merging new triples goes through ClipSupport.applyAttributes. The short[] constructor,
 * setAttributes, getAttributes and getOtherAttr share the array without copying it, while the
 * copying constructor and clone give the set its own array.
 */
package emo.text.style2;

import emo.sheet.AbstractAttr;
import java.io.Serializable;

public class AttributeArraySet extends AbstractAttr implements TextAttributes, Serializable,Cloneable {

	/**
	 * 存放属性，每三个short为一组，每组第一个为属性类型，格式为： type1 , value1, ..., type2 , value2, ...
	 */
	short[] attrs;

	/**
	 * 构造函数
	 */
	public AttributeArraySet() {
		this.attrs = new short[0];
	}

	/**
	 * Copies the source's getAttributes(doc) array so edits here leave the source alone, then
	 * merges its getOtherAttr triples on top when there are any.
	 */
	public AttributeArraySet(TextAttributes attrSet, DocumentModel doc) {
		short array[] = attrSet.getAttributes(doc);
		short otherAttr[] = attrSet.getOtherAttr();

		short[] newAttrs = new short[array.length];
		System.arraycopy(array, 0, newAttrs, 0, array.length);
		if (otherAttr == null || otherAttr.length == 0) {
			this.attrs = newAttrs;
		} else {
			this.attrs = ClipSupport.applyAttributes(newAttrs, otherAttr);
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param attrs
	 */
	public AttributeArraySet(short[] attrs) {
		// Keeps the caller's array itself, so later writes to it show in this set.
		this.attrs = attrs;
	}

	public AttributeArraySet copy() {
		return (AttributeArraySet) this.clone();
	}

	/**
	 * 设置属性列表
	 * 
	 * @param attrs
	 */
	public void setAttributes(short attrs[]) {
		this.attrs = attrs;
	}

	/**
	 * Puts the attributes of others (code, high, low triples) into this set, replacing the values
	 * of codes it already holds.
	 */
	public void addAttributes(short[] others) {
		// A null array is treated as empty before merging.
		this.attrs = ClipSupport.applyAttributes(this.attrs == null ? new short[0] : this.attrs, others);
	}

	/**
	 * 是否 拥有指定的属性
	 * 
	 * @param attType
	 * @return boolean
	 */
	public boolean hasAttribute(int attType) {
		boolean has = false;
		for (int i = 0; i < attrs.length; i += 3) {
			if (attrs[i] == attType) {
				has = true;
				break;
			}
		}

		return has;
	}

	/**
	 * 判断属性是否相同
	 * 
	 * @param attrSet
	 * @return boolean
	 */
	public boolean equalsAttributes(AttributeArraySet attrSet) {
		boolean result = false;
		// Compares element by element, so the same triples in another order are unequal:
		// {1,0,5,2,0,7} against {2,0,7,1,0,5} gives false.
		short attrs2[] = attrSet.getAttributes(null);
		if (attrs2.length == this.attrs.length) {
			result = true;
			for (int i = 0; i < attrs2.length; i++) {
				if (this.attrs[i] != attrs2[i]) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	public int getCount() {
		return attrs.length / 3;
	}

	public void removeAttribute(int type) {
		if (attrs == null || attrs.length < 3)
			return;
		for (int i = 0; i < attrs.length; i += 3) {
			// 删除属性
			if (attrs[i] == type) {
				// Only the first group with this type is dropped: for a 9-long array matching at i
				// = 3, elements 0 to 2 and 6 to 8 make the new 6-long array.
				short[] newArray = new short[attrs.length - 3];
				System.arraycopy(attrs, 0, newArray, 0, i);
				System.arraycopy(attrs, i + 3, newArray, i, (attrs.length - 3 - i));
				attrs = newArray;
				break;
			}
		}
	}

	public int[] getAttributeTypes() {
		int[] typs = new int[attrs.length / 3];
		for (int i = 0; i < attrs.length; i += 3) {
			typs[i / 3] = attrs[i];

		}
		return typs;
	}

	public Object clone() {
		AttributeArraySet newSet = null;
		try {
			newSet = (AttributeArraySet) super.clone();
			// super.clone leaves both sets on one array, so a copy replaces it; a null array stays
			// null.
			if (this.attrs != null) {
				short newAttrs[] = new short[this.attrs.length];
				System.arraycopy(this.attrs, 0, newAttrs, 0, this.attrs.length);
				newSet.setAttributes(newAttrs);
			}
		} catch (Exception e1) {
			newSet = null;
		}

		return newSet;
	}

	@Override
	public int getAttrType() {
		return 268435470;
	}

	@Override
	public short[] getAttributes(DocumentModel doc) {
		return attrs;
	}

	@Override
	public int getDoorsObjectType() {
		return 4915200;
	}

	@Override
	public short[] getOtherAttr() {
		return attrs;
	}

	public String toString() {
		return "This is a ESimpleAttributeSet which contains "+(attrs.length/3)+" attributes。";
	}
}
