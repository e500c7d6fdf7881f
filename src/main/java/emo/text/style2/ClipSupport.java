/*
 * Static helpers for attribute arrays stored as triples of shorts. Most methods treat a triple as
 * an ID followed by a value split over two shorts, written with putValue and read back with
 * attrIndexOf. Those methods keep the triples sorted by ascending ID so searchAttribute and
 * searchAttributeValue can binary-search them; putAttribute and the apply methods build on that
 * order. A second group (createAttributeArray, addAttribute, removeAttributeAt, updateAttribute,
 * mergeAttributes) uses a triple as a value scaled by 100 in the first two slots and a packed
 * start/end byte pair in the third, kept in value order. The rest compares attribute sets,
 * computes column widths, and registers underline styles 85 and 86 in the document's style
 * manager, recording their attributes in the auxiliary sheet.
 */
package emo.text.style2;

import static emo.text.style2.AttrStyleHelper.attrIndexOf;
import static emo.text.style2.AttrStyleHelper.countAttrEntries;
import static emo.text.style2.AttrStyleHelper.removeAttributeRange;
import static emo.text.style2.AttrStyleHelper.getStyleKind;
import com.android.java.awt.Color;
import emo.core.fieldcodes.DocumentConstants;
import emo.resource.comment.Labels;
import emo.sheet.CellOps;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;

import java.util.ArrayList;

public class ClipSupport {

	/**
	 * Reads the set's array with a null document and searches it by ID; for arrays of four or more
	 * triples the search assumes IDs are ascending.
	 */
	public static boolean hasAttribute(AttributeArraySet annotation, int type) {
		return searchAttribute(annotation.getAttributes(null), type);
	}

	/**
	 * True when every triple of set2 has a triple in set1 with the same ID and the same two
	 * following shorts; an empty set2 passes. A longer set2 cannot fit, so it fails at once, and
	 * if set1 holds an ID more than once, each copy must match.
	 */
	public static boolean containsAttributes(AttributeArraySet set1, AttributeArraySet set2) {
		short[] value1 = set1.getAttributes(null);
		short[] value2 = set2.getAttributes(null);
		if (value2.length > value1.length) {
			return false;
		}
		for (int i = 0; i < value2.length; i += 3) {
			boolean flag = false;
			for (int j = 0; j < value1.length; j += 3) {
				if (value1[j] == value2[i]) {
					if (value1[j + 1] != value2[i + 1]) {
						return false;
					}
					if (value1[j + 2] != value2[i + 2]) {
						return false;
					}
					flag = true;
				}
			}
			if (!flag) {
				return false;
			}
		}
		return true;
	}

	//判断两个属性集的属性数组是否完全相同
	public static boolean equalAttributes(AttributeArraySet set1, AttributeArraySet set2) {
		short[] value1 = set1.getAttributes(null);
		short[] value2 = set2.getAttributes(null);
		if (value1.length != value2.length) {
			return false;
		}
		// Order matters: the same triples in a different order compare unequal.
		for (int i = 0; i < value1.length; i++) {
			if (value1[i] != value2[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds the first triple with attrID and tests its value against mask; an absent ID gives
	 * false. The two pre-increments step i onto the value slots, which does no harm because the
	 * method returns right after.
	 */
	public static boolean hasAttributeFlag(TextAttributes textAttrs, int attrID, int mask, DocumentModel doc) {
		short[] attrs = textAttrs.getAttributes(doc);
		for (int i = 0; i < attrs.length; i += 3) {
			if (attrs[i] == attrID) {
				int flags = attrIndexOf(attrs[++i], attrs[++i]);
				boolean result= (flags & mask) != 0;
				return result;
			}
		}
		
		return false;
	}
	
	
	//判断属性集是否含有指定attrId的属性
	public static boolean hasAttributeValue(TextAttributes textAttrs, int attrID, DocumentModel doc) {
		short[] attrs = textAttrs.getAttributes(doc);
		return searchAttribute(attrs,attrID);
	}

	//判断两组属性的基础样式是否相同
	public static boolean haveSameBasedStyle(DocumentModel doc, TextAttributes elementAttr, TextAttributes textAttr) {
		AttrStyleManager styleManager = doc.getAttributeStyleManager();
		return styleManager.getBasedStyle(elementAttr) == styleManager.getBasedStyle(textAttr);
	}

	/**
	 * Builds a one-entry value list: value times 100, truncated, goes into slots 0 and 1, and slot
	 * 2 packs endFlagIndex in the high byte and startFlagIndex in the low byte. For example, value
	 * 1.234, start 3 and end 5 give stored value 123 and flag word (5 << 8) + 3 = 1283.
	 */
	public static short[] createAttributeArray(float value, int startFlagIndex, int endFlagIndex) {
		short[] attrs = new short[3];
		int size = (int) (value * 10000 / 100);
		putValue(attrs, 0, size);
		attrs[2] = (short) ((endFlagIndex << 8) + startFlagIndex);
		return attrs;
	}

	/**
	 * Appends the new triple at the end and lets removeAttributeAt move it into value order,
	 * merging it with an equal value. A null or empty list becomes a fresh one-entry list.
	 */
	public static short[] addAttribute(short[] attrs, float value, int startFlagIndex, int endFlagIndex) {
		if(attrs == null || attrs.length == 0)
			return createAttributeArray(value,startFlagIndex,endFlagIndex);
		short[] newAttrs = new short[attrs.length + 3];
		System.arraycopy(attrs, 0, newAttrs, 0, attrs.length);
		int size = (int) (value * 10000 / 100);
		putValue(newAttrs, attrs.length, size);
		newAttrs[attrs.length + 2] = (short) ((endFlagIndex << 8) + startFlagIndex);
		return removeAttributeAt(newAttrs, newAttrs.length / 3 - 1);
	}

	// 取出index处的项，按值重新放入有序位置；值相同时合并
	public static short[] removeAttributeAt(short[] attrs, int index) {
		int length = 3;
		short[] newAttrs = new short[attrs.length];
		// Value and flags of the entry being moved; after the two copies, newAttrs holds the other
		// entries plus a free triple at the end.
		int value = attrIndexOf(attrs[index * 3], attrs[index * 3 + 1]);
		short flags = attrs[index * 3 + 2];
		System.arraycopy(attrs, 0, newAttrs, 0, index * 3);
		System.arraycopy(attrs, index * 3 + 3, newAttrs, index * 3, attrs.length - (index + 1) * 3);
		short[] result;
		// A zero value that matches the first entry's value skips the search and only hands its
		// flags to that first entry, dropping the free triple (a one-entry array stays three
		// long).
		if (value != 0 || attrIndexOf(newAttrs[0], newAttrs[1]) != value) {
			for (int i = 0; i < newAttrs.length; i += 3) {
				int current = attrIndexOf(newAttrs[i], newAttrs[i + 1]);
				// Insert before the first larger value, or in the trailing free slot when the
				// value there is smaller; the shift drops that free triple. Example: values 100
				// and 300 plus a moved 200 become 100, 200, 300.
				if (current > value || i == newAttrs.length - 3 && current < value) {
					System.arraycopy(newAttrs, i, newAttrs, i + 3, newAttrs.length - (i + 3));
					putValue(newAttrs, i, value);
					newAttrs[i + 2] = flags;
					return newAttrs;
				}
				// An equal nonzero value already present keeps its place but takes the moved
				// entry's flags, and the free triple is cut off, so 100, 200 plus another 200
				// stays two entries.
				if (current == value && current != 0) {
					newAttrs[i + 2] = flags;
					result = new short[newAttrs.length - 3];
					System.arraycopy(newAttrs, 0, result, 0, result.length);
					return result;
				}
			}
			return newAttrs;
		}
		newAttrs[2] = flags;
		if (newAttrs.length > 3) {
			length = newAttrs.length - 3;
		}
		result = new short[length];
		System.arraycopy(newAttrs, 0, result, 0, length);
		return result;
	}

	/**
	 * Drops the first triple whose ID equals attrID and returns a new array; with no match, or a
	 * null or empty input, the same reference comes back.
	 */
	public static short[] removeAttribute(short[] attrs, int attrID) {
		short[] newAttrs;
		if (attrs == null || attrs.length == 0)
			return attrs;
		for (int i = 0; i < attrs.length; i += 3) {
			if (attrs[i] == attrID) {
				newAttrs = new short[attrs.length - 3];
				System.arraycopy(attrs, 0, newAttrs, 0, i);
				System.arraycopy(attrs, i + 3, newAttrs, i, attrs.length - 3 - i);
				return newAttrs;
			}
		}
		return attrs;
	}

	/**
	 * Rewrites entry i in place: its value is read as value/100 and scaled back by 100, and the
	 * low byte of its flags becomes endFlagIndex while the high byte is kept. The entry is then
	 * re-sorted, and merged on an equal value, by removeAttributeAt, so callers must use the
	 * returned array.
	 */
	public static short[] updateAttribute(short[] attrs, int i, int endFlagIndex) {
		float size = getAttributeValue(attrs, i);
		size = size * 10000 / 100;
		putValue(attrs, i * 3, (int) size);
		attrs[i * 3 + 2] = (short) ((getAttributeValueIndex(attrs, i) << 8) + endFlagIndex);
		return removeAttributeAt(attrs, i);
	}

	/**
	 * For each value in values, deletes the first entry whose scaled value equals it exactly as a
	 * float, so each value removes at most one entry. deleteAttribute yields null when the last
	 * entry goes, so the result can be null.
	 */
	public static short[] removeAttributes(short[] attrs, float[] values) {
		if (attrs == null || attrs.length < 3 || values == null || values.length == 0) {
			return attrs;
		}
		for (int i = 0; i < values.length; i++) {
			int num = countAttrEntries(attrs);
			for (int j = 0; j < num; j++) {
				if (getAttributeValue(attrs, j) == values[i]) {
					attrs = deleteAttribute(attrs, j * 3);
					break;
				}
			}
		}
		return attrs;
	}

	/**
	 * Adds each entry of attrs2 to attrs1 in turn, passing its low flag byte as start and its high
	 * byte as end so addAttribute repacks them unchanged; equal values merge and take attrs2's
	 * flags. A null attrs1 starts empty.
	 */
	public static short[] mergeAttributes(short[] attrs1, short[] attrs2) {
		if (attrs2 == null || attrs2.length < 3)
			return attrs1;
		if (attrs1 == null)
			attrs1 = new short[0];
		for (int k = 0; k < countAttrEntries(attrs2); k++) {
			attrs1 = addAttribute(attrs1, getAttributeValue(attrs2, k), getAttributeFlags(attrs2, k),
					getAttributeValueIndex(attrs2, k));
		}
		return attrs1;
	}

	//比较两组属性，取出值不同的属性，其值按defaultAttrs取得，结果按属性ID排序
	public static short[] diffAttributes(short[] attrs1, short[] attrs2, short[] defaultAttrs, DocumentModel doc) {
		short[] attrs;
		// A null attrs1 gives null, and a null or empty attrs2 returns attrs1 itself, not a copy.
		if (attrs1 == null) {
			attrs = null;
		} else if (attrs2 == null || attrs2.length == 0) {
			attrs = attrs1;
		} else {
			ArrayList attrIndices = new ArrayList();

			// 检查attrs1中的属性
			for (int index = 0; index < attrs1.length; index += 3) {
				final short attrID = attrs1[index];
				final int value1 = attrIndexOf(attrs1[index + 1], attrs1[index + 2]);
				final int value2 = findAttributeValue(attrs2, attrID);
				if (value1 != value2) {
					attrIndices.add(new Integer(attrID));
				}
			}

			// 检查attrs2中的属性
			for (int i1 = 0; i1 < attrs2.length; i1 += 3) {
				final short attr = attrs2[i1];
				final int value1 = attrIndexOf(attrs2[i1 + 1], attrs2[i1 + 2]);
				final int value2 = findAttributeValue(attrs1, attr);
				if (value2 != value1) {
					boolean attrFound = false;
					int indicesSize = attrIndices.size();
					// Skip IDs already collected from attrs1 so each differing ID appears once.
					// Example: attrs1 {5:1, 7:2} and attrs2 {5:1, 9:4} collect 7 and 9.
					for (int k = 0; k < indicesSize; k++) {
						if (((Integer) attrIndices.get(k)).intValue() == attr) {
							attrFound = true;
						}
					}
					if (!attrFound) {
						attrIndices.add(new Integer(attr));
					}
				}
			}
			short[] diffAttrs = new short[attrIndices.size() * 3];
			int indicesSize = attrIndices.size();
			for (int n = 0; n < indicesSize; n++) {
				int indice = ((Integer) attrIndices.get(n)).intValue();
				diffAttrs[n * 3] = (short) indice;
				// The stored value is resolved by the style manager from attrs1 and defaultAttrs
				// rather than copied from either input.
				int value = doc.getAttributeStyleManager().getAttribute(attrs1, defaultAttrs, indice);
				putValue(diffAttrs, n * 3 + 1, value);
			}
			if (diffAttrs.length > 0) {
				// Insertion sort by ID into attrs, where -32768 marks a free triple; inserting
				// before a larger ID shifts the rest right and drops a trailing free triple.
				attrs = new short[diffAttrs.length];
				for (int m = 0; m < attrs.length; m++) {
					attrs[m] = -32768;
				}

				for (int l = 0; l < diffAttrs.length; l += 3) {
					for (int i = 0; i < attrs.length;) {
						if (attrs[i] == -32768) {
							attrs[i++] = diffAttrs[l];
							attrs[i++] = diffAttrs[l + 1];
							attrs[i++] = diffAttrs[l + 2];
							break;
						} else if (diffAttrs[l] < attrs[i]) {
							System.arraycopy(attrs, i, attrs, i + 3, attrs.length - (i + 3));
							attrs[i++] = diffAttrs[l];

							attrs[i++] = diffAttrs[l + 1];
							attrs[i++] = diffAttrs[l + 2];

							break;
						} else {
							i += 3;
						}
					}
				}
			} else {
				// No differences yield an empty array, not null.
				attrs = diffAttrs;
			}
		}
		return attrs;
	}

	// 从总宽度中减去两侧宽度、可选的gutter宽度和间隔后平均分配
	public static float getColumnWidth(int columnCount, float totalWidth, float leftWidth, float rightWidth,
			float gutter, int gutterFlag, float[] spacing) {
		// Example: width 600, sides 50 and 50, gutter 20 with gutterFlag 1, spacing 10 and 3
		// columns give (600 - 100 - 20 - 20) / 3 = 153.33. Only spacing[0] is used, and float
		// division means columnCount 0 gives Infinity or NaN rather than an exception.
		return (totalWidth - leftWidth - rightWidth - (gutterFlag != 1 ? 0.0F : gutter)
				- spacing[0] * (columnCount - 1)) / columnCount;
	}

	// 高bitCount位为掩码：被掩码的位不同时返回-1，全部被掩码且相同时返回1，否则返回0
	public static int matchMaskedBits(int value, int maskedBits, int bitCount) {
		int result = 1;
		// Example with bitCount 2 and maskedBits 0b1101: both mask bits are set and the low bits
		// are 01, so value 0b01 gives 1 and value 0b11 gives -1. With maskedBits 0b0101, bit 1 is
		// unmasked, so a matching bit 0 gives 0.
		for (int bit = 0; bit < bitCount; bit++) {
			if ((1 << bit + bitCount & maskedBits) == 1 << bit + bitCount) {
				if ((1 << bit & value) != (1 << bit & maskedBits)) {
					return -1;
				}
			} else {
				result = 0;
			}
		}
		return result;
	}

	public static short[] copyAttributes(final short[] attrs){
        if(attrs == null){
            return null;
        }else{
            final short[] newAttrs = new short[attrs.length];
            System.arraycopy(attrs, 0, newAttrs, 0, attrs.length);
            return newAttrs;
        }
    }

	/**
	 * Low byte of the flag slot of entry i, which holds the start index packed by
	 * createAttributeArray.
	 */
	public static int getAttributeFlags(short[] attrs, int i) {
		return attrs[i * 3 + 2] & 0xFF;
	}

	/**
	 * Keeps IDs ascending. An existing ID has its value overwritten in the given array, which is
	 * then returned. Otherwise a new array is returned with the triple inserted before the first
	 * larger ID, or appended. Callers must use the result; a null array is treated as empty.
	 */
	public static short[] putAttribute(short[] attrs, int attrID, int value) {
        if(attrs == null)
            attrs = new short[0];
		for(int i=0;i<attrs.length;i+=3){
			if(attrs[i]==attrID){
				putValue(attrs, i + 1, value);
				return attrs;
			}else if(attrs[i]>attrID){
				short[] newAttrs = new short[attrs.length + 3];
                System.arraycopy(attrs, 0, newAttrs, 0, i);
                newAttrs[i]=(short)attrID;
                putValue(newAttrs, i + 1, value);
                System.arraycopy(attrs, i, newAttrs, i + 3, attrs.length - i);
                return newAttrs;
			}
		}
		short[] newAttrs = new short[attrs.length + 3];
        System.arraycopy(attrs, 0, newAttrs, 0, attrs.length);
        newAttrs[attrs.length] =(short)attrID;
        putValue(newAttrs, attrs.length + 1, value);
        return newAttrs;
    }

	//为特殊属性设置掩码位
	public static short[] applyFlagMask(short[] attrs){
		for(int i=0;i<attrs.length;i+=3){
			short attrID= attrs[i];
			if(attrID==16043 ||attrID==16040 ||attrID==-320
					||attrID==-396 ||attrID==-319 ||attrID==-318
					||attrID==-365 ||attrID==-361
					||attrID==-359 ||attrID==-296){
				// Both bounds come from getStyleKind. Since minus binds tighter than shift and
				// shift binds tighter than or, this ORs ((1 << k) - 1) << k into the value; kind 2
				// ORs in 12, which is bits 2 and 3. The array is changed in place.
				int startIndex = getStyleKind(attrID);
				int endIndex = startIndex;
				int flags = (1 << endIndex) - 1 << startIndex | attrIndexOf(attrs[i + 1], attrs[i + 2]);
				putValue(attrs, i + 1, flags);
			}
		}
		return attrs;
	}

	//判断属性是否都在已知属性列表中
	public static boolean isKnownAttributeSet(short[] attrs) {
		// Null is rejected, but an empty array passes because no ID is checked.
		if (attrs == null) {
			return false;
		}
		for (int i = 0; i < attrs.length; i += 3) {
			boolean found = false;
			for (int id = 0; id < DocumentConstants.errorCodes.length; id++) {
				if (attrs[i] == DocumentConstants.errorCodes[id]) {
					found = true;
					break;
				}
			}
			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * Tests the value of the first triple with attrID against mask using a linear scan, so ID
	 * order does not matter; a null array or an absent ID gives false.
	 */
	public static boolean testAttributeBits(short[] attrs, int attrID, int mask) {
		boolean flag = false;
		if (attrs != null) {
			for (int i = 0; i < attrs.length; i += 3) {
				if (attrs[i] == attrID) {
					flag = (attrIndexOf(attrs[i + 1], attrs[i + 2]) & mask) != 0;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Reads entry index of a value list and undoes the scaling by 100, so a stored 1250 gives
	 * 12.5.
	 */
	public static float getAttributeValue(short[] attrs,int index){
		return attrIndexOf(attrs[index * 3], attrs[index * 3 + 1])/100f;
	}

	/**
	 * High byte of entry i's flag slot, which holds the end index; the arithmetic shift makes a
	 * high byte of 128 or more come back negative.
	 */
	public static int getAttributeValueIndex(short[] attrs, int i) {
		return attrs[i * 3 + 2] >> 8;
	}

    /**
     * Writes value starting at vec[iv]; the methods here read such values back with attrIndexOf on
     * that slot and the next.
     */
    public static void putValue(short[] vec, int iv, int value) {
        CellOps.setIntEntry(vec, iv, value);
    }

    //把otherAttrs中ID在[-304, 32715]内的属性写入thisAttrs的副本，已有的值被覆盖
    public static short[] applyAttributesInRange(short[] thisAttrs, short[] otherAttrs) {
        if (otherAttrs == null || otherAttrs.length < 3) {
            return thisAttrs;
        }
        // Copying first matters because putAttribute overwrites existing IDs in place and would
        // otherwise change thisAttrs. When otherAttrs has no triple, thisAttrs itself is returned.
        short[] r = new short[thisAttrs.length];
        System.arraycopy(thisAttrs, 0, r, 0, thisAttrs.length);
        for (int i = 0; i < otherAttrs.length; i += 3) {
            int attr = otherAttrs[i];
            int value = attrIndexOf(otherAttrs[i + 1], otherAttrs[i + 2]);
            if(attr>=-304 && attr<=32715)
                r = putAttribute(r, attr, value);
        }
        return r;
    }

    /**
     * Works like applyAttributesInRange but only copies IDs from -329 to 16046 inclusive.
     */
    public static short[] applyInRange(short[] thisAttrs, short[] otherAttrs) {
        if (otherAttrs == null || otherAttrs.length < 3) {
            return thisAttrs;
        }
        short[] r = new short[thisAttrs.length];
        System.arraycopy(thisAttrs, 0, r, 0, thisAttrs.length);
        for (int i = 0; i < otherAttrs.length; i += 3) {
            int attr = otherAttrs[i];
            int value = attrIndexOf(otherAttrs[i + 1], otherAttrs[i + 2]);
            if(attr>=-329 && attr<=16046)
                r = putAttribute(r, attr, value);
        }
        return r;
    }
    
    /**
     * Copies each triple of otherAttrs onto a copy of thisAttrs, skipping values equal to
     * Integer.MIN_VALUE, the same value findAttributeValue reports for an absent ID.
     */
    public static short[] applyAttributes(short[] thisAttrs, short[] otherAttrs){
        if(otherAttrs == null || otherAttrs.length < 3){
            return thisAttrs;
        }else{
            short[] r = new short[thisAttrs.length];
            System.arraycopy(thisAttrs, 0, r, 0, thisAttrs.length);
            for(int i=0;i<otherAttrs.length;i+=3){
                int attr = otherAttrs[i];
                int value = attrIndexOf(otherAttrs[i+1], otherAttrs[i+2]);
                if(value != Integer.MIN_VALUE){
                    r = putAttribute(r, attr, value);
                }
            }
            return r;
        }
    }
    
    // 将out的属性合并到into
    public static void mergeInto(final AttributeArraySet into, final AttributeArraySet out) {
        short[] iArr = into.getAttributes(null);
        final short[] jArr = out.getAttributes(null);
        // Both arrays are read with a null document; the merged copy replaces into's attributes,
        // and out's array is only read.
        iArr = applyAttributes(iArr, jArr);
        into.setAttributes(iArr);
    }
    
    private static AttrStyleManager styleManager = new AttrStyleManager(null, -1);
    
    //获取下划线样式
    public static int getUnderlineStyleIndex(DocumentModel doc) {
        AttrStyleManager styleManager = doc.getAttributeStyleManager();
        int index = 85;
        // Style ID 85 is built only while the manager lacks it; once it exists, its index is just
        // looked up.
        if (styleManager.getStyleByID(85) == null) {
            AttributeArraySet attrSet = new AttributeArraySet();
            styleManager.setUnderlineType(attrSet, 2);
            styleManager.setFontColor(attrSet, Color.blue);
            styleManager.setBasedStyle(attrSet, 10);
            styleManager.setFollowStyle(attrSet, 10);
            // When aux-sheet entry (50, 87) is empty, the attributes are passed through
            // removeAttributeRange with -271 and 85, stored there, and 85 itself is returned.
            // Otherwise the style is added to the manager under the underline label, and the index
            // addStyle gives is returned.
            Object attrValue = DocDoorsKit.getData(doc.getAuxSheet(), 50, 87);
            if (attrValue == null) {
                int attrID = -271;
                removeAttributeRange(attrSet, attrID, 85);
                DocDoorsKit.setData(doc, doc.getAuxSheet(), 50, 87, attrSet.getAttributes(doc));
            } else {
                short[] attrIdValue = attrSet.getAttributes(null);
                index = styleManager.addStyle(attrIdValue, Labels.UNDERLINE_STYLE_NAME, 0, 85);
            }
        } else {
            index = styleManager.getStyleIndexByID(85);
        }
        return index;
    }

    private static String getStyleName(){
        return Labels.STYLE_NAME;
    }

    /**
     * True only when aux-sheet entry (1, 7) is an Integer equal to 1 or 2; a null document, a
     * missing sheet or any other value gives false.
     */
    private static boolean isAuxSheetFlagSet(DocumentModel doc) {
        if (doc != null && doc.getAuxSheet() != null) {
            Object data = DocDoorsKit.getData(doc.getAuxSheet(), 1, 7);
            if (data != null && data instanceof Integer) {
                int value = ((Integer)data).intValue();
                return value == 1 || value == 2;
            }
        }
        return false;
    }

    // 获取紫色下划线样式
    public static int getPurpleUnderlineStyle(DocumentModel doc) {
        AttrStyleManager styleManager = doc.getAttributeStyleManager();
        int index = 86;
        // Same scheme as getUnderlineStyleIndex, using style ID 86, aux-sheet entry (50, 88) and
        // colour RGB 128, 0, 128.
        if (styleManager.getStyleByID(86) == null) {
            AttributeArraySet attrSet = new AttributeArraySet();
            styleManager.setUnderlineType(attrSet, 2);
            styleManager.setFontColor(attrSet, new Color(128, 0, 128));
            styleManager.setBasedStyle(attrSet, 10);
            styleManager.setFollowStyle(attrSet, 10);
            Object attrValue = DocDoorsKit.getData(doc.getAuxSheet(), 50, 88);
            if (attrValue == null) {
                int attrID = -271;
                removeAttributeRange(attrSet, attrID, 86);
                DocDoorsKit.setData(doc, doc.getAuxSheet(), 50, 88, attrSet.getAttributes(doc));
            } else {
                short[] attrIDvalue = attrSet.getAttributes(null);
                index = styleManager.addStyle(attrIDvalue, Labels.UNDERLINE_STYLE_NAME, 0, 86);
            }
        } else {
            index = styleManager.getStyleIndexByID(86);
        }
        return index;
    }

    /**
     * Walks each column of aux-sheet entry 50. Where a short[] holds attribute -307 with value col
     * - 2, that attribute is removed and the array written back; for example, at column 5 a -307
     * value of 3 is removed.
     */
    static void fixAuxSheetData(DocumentModel doc) {
        int columns = DocDoorsKit.getColCount(doc.getAuxSheet(), 50);
        for (int col = 0; col < columns; col++) {
            Object data = DocDoorsKit.getData(doc.getAuxSheet(), 50, col);
            if (data != null && data instanceof short[] && findAttributeValue((short[]) data, -307) == col - 2) {
                short[] attributes = (short[]) data;
                attributes = removeAttribute(attributes, -307);
                DocDoorsKit.setData(doc, doc.getAuxSheet(), 50, col, attributes);
            }
        }
    }

    //判断两组属性值是否相等
    public static boolean arraysEqual(short[] arr1, short[] arr2) {
        if (arr1 == null && arr2 == null) {
            return true;
        }
        if (arr1 == null || arr2 == null) {
            return false;
        }
        final int arrLength = arr1.length;
        if (arrLength != arr2.length) {
            return false;
        }
        for (int i = 0; i < arrLength; i++) {
            if (arr1[i] != arr2[i]) {
                return false;
            }
        }
        return true;
    }

    // 删除属性
    public static short[] deleteAttribute(short[] attrs, int i){
        // i is an offset into the array, a multiple of 3, not an entry index; removing the only
        // triple gives null instead of an empty array.
        if (attrs.length == 3) {
            return null;
        }
        final short[] newArr = new short[(attrs.length - 3)];
        System.arraycopy(attrs, 0, newArr, 0, i);
        System.arraycopy(attrs, (i + 3), newArr, i, (newArr.length - i));
        attrs = newArr;
        return attrs;
    }

    //判断是否有属性，通过ID判断
    public static boolean containsAttribute(short[] attrs, int attrID){
        if(attrs == null){
            return false;
        }else{
            return searchAttribute(attrs, attrID);
        }
    }
    
    /**
     * Integer.MIN_VALUE means absent, whether the array is null, empty or lacks the ID.
     */
    public static int findAttributeValue(short[] attr, int attrID){
        if(attr == null || attr.length == 0){
            return Integer.MIN_VALUE;
        }else{
            return searchAttributeValue(attr, attrID);
        }
    }
    
    
    /**
     * Arrays of fewer than 12 shorts, under four triples, get a linear scan. Longer arrays are
     * binary-searched and must have ascending IDs, as putAttribute and diffAttributes produce.
     */
    private static final boolean searchAttribute(short[] attrs, int attr){
        int sum = attrs.length;
        if(sum < 12){//加快查找速度
            for(int i = 0; i < sum; i += 3){
                if(attrs[i] == attr){
                    return true;
                }
            }
            return false;
        }else{
            int lower = 0;
            int upper = sum - 1;
            while(lower <= upper){
                // Midpoint rounded down to a triple start: lower 0 and upper 11 give 11 / 6 * 3 =
                // 3, which is the second triple.
                int i = (lower + upper) / 6 * 3;
                final short value = attrs[i];
                if(value < attr){
                    lower = i + 3;
                }else if(value > attr){
                    upper = i - 3;
                }else{
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same search as searchAttribute, but returns the found value via attrIndexOf, or
     * Integer.MIN_VALUE when the ID is absent.
     */
    private static final int searchAttributeValue(short[] attrs, int attr){
        int lower = 0;
        int value = Integer.MIN_VALUE;
        int upper = attrs.length;
        if(upper < 12){
            while(lower < upper){
                if(attrs[lower] == attr){
                    return attrIndexOf(attrs[lower + 1], attrs[lower + 2]);
                }
                lower += 3;
            }
            return value;
        }else{
            // upper becomes the last index so the binary search uses the same bounds as
            // searchAttribute.
            upper--;
            int i;
            while(lower <= upper){
                i = (lower + upper) / 6 * 3;
                final short val = attrs[i];
                if(val < attr){
                    lower = i + 3;
                }else if(val > attr){
                    upper = i - 3;
                }else{
                    value = attrIndexOf(attrs[i + 1], attrs[i + 2]);
                    return value;
                }
            }
            return value;
        }
    }
}
