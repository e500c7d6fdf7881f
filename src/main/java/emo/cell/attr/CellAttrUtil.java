/*
 * Reads and writes the attributes of chart rows kept in an AuxSheet, where the first object of a
 * row is its ChartFlagAttr. That flag attribute stores, among its short[] others entries, the
 * indexes of sub-rows; getAttrIndex maps each group code to one of them. Single-object groups hold
 * one object at position 0 of their sub-row, while the other groups hold arrays sorted by key that
 * binarySearchAttr searches and insertAt extends. An attribute keeps values either in its own
 * others entries or in a shared record of the editor's SheetData2, reached by getSharedAttrIndex
 * under a column code for its group, and the IsCellAttr, Ibool and use flags choose between the
 * two. Readers fall back to defaultValue, defaultFloat or labelForCode and pass stored ints
 * through clampAttr; writers create missing entries and sub-rows and then record the new sub-row
 * index in the flag attribute.
 */
package emo.cell.attr;

import emo.cell.util.array.ArrayUtil;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.IntList;
import emo.sheet.AbstractAttr;
import emo.sheet.CellOps;
import emo.sheet.CellRefObject;
import emo.sheet.DoorsObject;
import emo.sheet.DocumentManager;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.sheet.SheetContext;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.wp.model.Text;

public class CellAttrUtil {

    /**
     * Default int for a key that has no stored value. With IsCellAttr it covers the negative keys
     * of shared records, and otherwise the 16xxx keys of others entries. A key in neither switch
     * falls through to -1, so callers cannot tell "no default" apart from a stored -1.
     */
    private static int defaultValue(int mask, boolean IsCellAttr) {
        // Stays 0 and is returned by the long lists of grouped cases in both switches, so every
        // key in those lists defaults to 0.
        int attr = 0;
        if (IsCellAttr) {
            switch (mask) {
                case -460:
                    return 1;
                case -381:
                    return 25;
                case -380:
                    return 18;
                case -379:
                    return 100;
                case -259:
                    return 1;
                case -258:
                    return 1;
                case -256:
                case -255:
                case -254:
                case -212:
                case -210:
                case -196:
                case -182:
                case -179:
                case -170:
                case -163:
                case -138:
                case -134:
                case -132:
                case -131:
                case -129:
                case -128:
                case -126:
                case -125:
                case -123:
                case -122:
                case -121:
                case -120:
                case -118:
                case -114:
                case -111:
                case -109:
                case -106:
                case -105:
                    return attr;
                case -211:
                    return 1;
                case -209:
                    return -1;
                case -199:
                    return 9;
                case -197:
                    return 569;
                case -194:
                    return 2;
                case -193:
                    return 1;
                case -192:
                    return 15;
                case -191:
                    return 2;
                case -190:
                    return 56;
                case -189:
                    return 98625;
                case -188:
                    return 2;
                case -187:
                    return 11;
                case -186:
                    return 2;
                case -185:
                    return 9;
                case -184:
                    return 2;
                case -183:
                    return 2;
                case -181:
                    return 1;
                case -180:
                    return 1;
                case -175:
                    return 1;
                case -174:
                    return 2;
                case -173:
                    return 2;
                case -172:
                    return 11;
                case -168:
                    return 2;
                case -167:
                    return 2;
                case -161:
                    return 5;
                case -159:
                    return -1;
                case -158:
                    return -1;
                case -154:
                    return 1;
                case -152:
                    return -1;
                case -149:
                    return 1;
                case -148:
                    return 100;
                case -140:
                    return 65151;
                case -139:
                    return 1;
                case -136:
                    return 1;
                case -135:
                    return 1;
                case -133:
                    return 150;
                case -130:
                    return 50;
                case -127:
                    return 100;
                case -124:
                    return 1;
                case -119:
                    return 100;
                case -117:
                    return 150;
                case -116:
                    return 100;
                case -115:
                    return 1;
                case -113:
                    return 75;
                case -112:
                    return 100;
                case -110:
                    return 1;
                case -108:
                    return 75;
                case -107:
                    return 10;
                default:
                    break;
            }
        } else {
            switch (mask) {
                case 16197:
                    return 360;
                case 16198:
                    return 200;
                case 16209:
                case 16242:
                case 16279:
                case 16286:
                case 16287:
                case 16288:
                case 16289:
                case 16431:
                    return attr;
                case 16220:
                    return 4;
                case 16277:
                    return 360;
                case 16278:
                    return 200;
                case 16280:
                    return 1;
                case 16281:
                    return 1;
                case 16282:
                    return 1;
                case 16432:
                    return -1;
                default:
                    break;
            }
        }
        // Reached by keys that are not listed. lookupAttr and the other readers pass this -1 on to
        // callers as "no value", for example updateFlagAttrs when it tests key 19.
        return -1;
    }

    /**
     * Counts one more owner of the record at row of the library column code (the record stays
     * while it has owners) and returns the row.
     */
    private static int countReference(SheetData2 document, int code, int row) {
        document.releaseRefCell(code, row, 1);
        // The row is returned unchanged so that callers can wrap the index that a store call
        // produced and pass it straight on, as createAttrRecord and the setSharedAttrIndex calls
        // do.
        return row;
    }

    /**
     * Sets the bit at position index when isAdd is true and clears it otherwise. For example,
     * applyBit(5, true, 1) gives 7, and applyBit(5, false, 2) gives 1. normalizeRow, removeSubAttr
     * and updateLayoutFlags nest several calls to change more than one bit at once.
     */
    public static int applyBit(int flag, boolean isAdd, int index) {
        // The mask is 2 raised to index, cast from double to int, so index is meant to lie in 0 to
        // 30.
        int temp = (int) Math.pow(2, index);
        return isAdd ? temp | flag : ~temp & flag;
    }

    /**
     * Returns the index that the editor's internCell gives for an empty entry list under code
     * 268435470. getRowIndexesOfKind uses it as the style of a new line mark when key 10 of the
     * flag attribute's shared record has no value.
     */
    public static int rowCount(AuxSheet edit) {
        short[] ss = new short[0];
        return edit.getParent().getEditor().internCell(ss, 268435470);
    }

    /**
     * Returns one more than the highest group number (others key 16242) among the row's 655360
     * index entries, or -1 when the row has no index sub-row. For example, entries whose 16242
     * values are 0, absent and 2 give 3. getAllRowIndexes uses the result as the number of groups
     * to visit, and setRowNumbering subtracts 1 from it to find the last group.
     */
    public static int nextSubIndex(AuxSheet edit, int row) {
        int sub = -1;
        int index = getAttrIndex(edit, row, 655360);
        if (index != -1 && index != Integer.MAX_VALUE) {
            // trimArray cuts the array at its first null, so the cast in the loop never meets an
            // empty slot.
            Object[] objects = trimArray(edit.getRowObject(index));
            int temp = 0;
            for (Object obj : objects) {
                IntValueAttr indexattr = (IntValueAttr) obj;
                // An entry without key 16242 belongs to group 0, the same rule that collectIndexes
                // applies.
                int ttEntryKey = CellOps.getEncodedCellRef(indexattr.getOthers(), 16242);
                if (ttEntryKey == Integer.MAX_VALUE) {
                    ttEntryKey = 0;
                }
                temp = ttEntryKey > temp ? ttEntryKey : temp;
            }
            // temp starts at 0, so a sub-row whose entries all lack 16242 still yields 1, meaning
            // a single group.
            sub = temp + 1;
        }
        return sub;
    }

    /**
     * The parameter called attrType is passed on as the group code, with no entry key and no
     * attribute group. The value is read from the shared record and falls back to defaultValue.
     */
    public static int lookupAttr(AuxSheet edit, int row, int attrType, int type) {
        return getAttrWithValue(edit, row, attrType, -1, -1, type, true, true);
    }

    /**
     * Builds a new shared record with seven fields: appendRow(7) reserves the row, each field is
     * set by its negative key, and clearKey files the row under code 268435490. countReference
     * then adds one owner, and the record's index is returned.
     */
    public static int createAttrRecord(AuxSheet edit, int row, int keyType, int keyValue, int attrType, int attr,
            int type, int state) {
        SheetData2 document = edit.getParent().getEditor();
        int ttRow = document.appendRow(7);
        document.setRawValue(ttRow, -163, row);
        document.setRawValue(ttRow, -162, keyType);
        document.setRawValue(ttRow, -161, keyValue);
        document.setRawValue(ttRow, -157, attrType);
        document.setRawValue(ttRow, -156, attr);
        document.setRawValue(ttRow, -159, type);
        document.setRawValue(ttRow, -158, state);
        // The owner is added before the index reaches the caller, so the record is not dropped
        // between its creation and its first use.
        return countReference(document, 268435490, document.clearKey(ttRow, 268435490, -1));
    }

    /**
     * The parameters shift in this call: attrType is the group code, type the entry key that is
     * searched for, tod the attribute group, and nbd the value key. outattr turns the default
     * fallback on.
     */
    public static int lookupAttrOrDefault(AuxSheet edit, int row, int attrType, int type, int tod, int nbd,
            boolean outattr) {
        return getAttrWithValue(edit, row, attrType, type, tod, nbd, true, outattr);
    }

    // keyType selects the attribute row; keyvalue the sub entry; attrType an optional attribute group
    private static int getAttrWithValue(AuxSheet edit, int row, int keyType, int keyvalue, int attrType, int type,
            boolean IsCellAttr, boolean Idef) {
        // MAX_VALUE is the "not found" result. It stays in place whenever Idef is false and
        // nothing is stored.
        int intvalue = Integer.MAX_VALUE;
        SheetData2 document = edit.getParent().getEditor();
        Object[] obj = edit.getRowObject(row);
        // A row with no objects has no flag attribute, so only a default, or MAX_VALUE, can be
        // returned.
        if (obj == null) {
            intvalue = Idef ? defaultValue(type, IsCellAttr) : Integer.MAX_VALUE;
        } else {
            // The row's first object is its ChartFlagAttr. For group 196608 it is the attribute
            // itself; for every other group it only supplies the sub-row index through
            // getAttrIndex.
            ChartFlagAttr flagAttr = (ChartFlagAttr) obj[0];
            // For every group except 196608, row is replaced by the index of the sub-row that
            // holds that group's objects. The result is MAX_VALUE or -1 when the sub-row does not
            // exist.
            if (keyType != 196608) {
                row = getAttrIndex(edit, row, keyType);
            }
            if (row != Integer.MAX_VALUE && row != -1) {
                int cellobjIndex;
                switch (keyType) {
                    // Sorted groups first search for the entry key. A missing key returns at once
                    // with the default when Idef is set, or MAX_VALUE otherwise, and never reaches
                    // clampAttr.
                    case 131072: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            if (Idef) {
                                intvalue = defaultValue(type, IsCellAttr);
                            }
                            return intvalue;
                        }
                        GroupAttr subAttr = (GroupAttr) subObjs[sub];
                        // With IsCellAttr the value comes from the entry's shared record under the
                        // group's column code. computeRef is used when an attribute group is
                        // given, and findOrderedRef by value key alone when it is not. Without
                        // IsCellAttr the value is decoded from the entry's own others entries.
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435495, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435495, subAttr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    // Group 196608 reads the flag attribute directly; row was left unchanged
                    // above, so no sub-row lookup takes place.
                    case 196608:
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435492, flagAttr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435492, flagAttr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(flagAttr.getOthers(), type);
                        }
                        break;
                    // Groups 262144, 393216 and 458752 keep a single object at position 0 of their
                    // sub-row, so no key search is needed and keyvalue is ignored.
                    case 262144: {
                        DefaultsAttr dattr = (DefaultsAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435493, dattr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435493, dattr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(dattr.getOthers(), type);
                        }
                        break;
                    }
                    case 327680: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            if (Idef) {
                                intvalue = defaultValue(type, IsCellAttr);
                            }
                            return intvalue;
                        }
                        ObjectIndexAttr subAttr = (ObjectIndexAttr) subObjs[sub];
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435501, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435501, subAttr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 393216: {
                        SimpleChartAttr dattr = (SimpleChartAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435494, dattr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435494, dattr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(dattr.getOthers(), type);
                        }
                        break;
                    }
                    case 458752: {
                        ChartDataAttr dattr = (ChartDataAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435497, dattr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435497, dattr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(dattr.getOthers(), type);
                        }
                        break;
                    }
                    case 524288: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            if (Idef) {
                                intvalue = defaultValue(type, IsCellAttr);
                            }
                            return intvalue;
                        }
                        ImageDataAttr subAttr = (ImageDataAttr) subObjs[sub];
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435498, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435498, subAttr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 655360: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            if (Idef) {
                                intvalue = defaultValue(type, IsCellAttr);
                            }
                            return intvalue;
                        }
                        IntValueAttr subAttr = (IntValueAttr) subObjs[sub];
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435499, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435499, subAttr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 786432: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            if (Idef) {
                                intvalue = defaultValue(type, IsCellAttr);
                            }
                            return intvalue;
                        }
                        IndexAttr subAttr = (IndexAttr) subObjs[sub];
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435496, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435496, subAttr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 851968: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            if (Idef) {
                                intvalue = defaultValue(type, IsCellAttr);
                            }
                            return intvalue;
                        }
                        ValueAttr subAttr = (ValueAttr) subObjs[sub];
                        if (IsCellAttr) {
                            cellobjIndex = attrType != -1
                                    ? document.computeRef(268435502, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.findOrderedRef(268435502, subAttr.getSharedAttrIndex(), type);
                        } else {
                            cellobjIndex = CellOps.getEncodedCellRef(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    // Groups that are not listed give -1, which still passes through clampAttr
                    // below. For a key such as -460 this therefore comes out as 1.
                    default:
                        cellobjIndex = -1;
                        break;
                }
                // MAX_VALUE from the store or the others entries means the key is absent. Any
                // other value is forced into the key's range; for example, type -161 with a stored
                // 40 becomes 5.
                if (cellobjIndex == Integer.MAX_VALUE) {
                    intvalue = Idef ? defaultValue(type, IsCellAttr) : cellobjIndex;
                } else {
                    intvalue = clampAttr(type, cellobjIndex);
                }
            } else if (Idef) {
                intvalue = defaultValue(type, IsCellAttr);
            }
        }
        return intvalue;
    }

    /**
     * type here is the attribute group and remark the value key; insert enables the default when
     * nothing is stored.
     */
    public static int lookupAttrFlagged(AuxSheet edit, int row, int attrType, int type, int remark, boolean insert) {
        return getAttrWithValue(edit, row, attrType, -1, type, remark, true, insert);
    }

    /**
     * Stores stringval in shared record row under key type through replaceValue with code
     * 536870966, and returns the index it yields. MAX_VALUE, which the other readers use for
     * "absent", is mapped to -1 here.
     */
    public static int indexOfString(AuxSheet edit, int row, int state, int type, String stringval) {
        int Index = edit.getParent().getEditor().replaceValue(row, state, type, stringval, 536870966);
        if (Index == Integer.MAX_VALUE) {
            return -1;
        }
        return Index;
    }

    /**
     * Same as lookupAttr, except that flag decides whether a missing value is replaced by the
     * default (true) or returned as MAX_VALUE (false).
     */
    public static int lookupAttrOptional(AuxSheet edit, int row, int attrType, int type, boolean flag) {
        return getAttrWithValue(edit, row, attrType, -1, -1, type, true, flag);
    }

    /**
     * Counts leading non-null entries and stops at the first null, so {a, null, b} gives 1 and
     * null gives 0. Sub-rows are kept packed at the front, and binarySearchAttr, insertAt and the
     * list readers size their work by this count.
     */
    public static int countNonNull(Object[] indexs) {
        int count = 0;
        if (indexs != null) {
            for (Object obj : indexs) {
                if (obj != null) {
                    count++;
                } else {
                    break;
                }
            }
        }
        return count;
    }

    // returns the position of attrValue, or the negated insert position when it is missing
    public static int binarySearchAttr(Object[] indexs, int attrType, int attrValue) {
        int mid = 0;
        // With attrValue -1 the single-object groups 458752, 262144 and 393216 skip the search and
        // return 0, the position of their only object. Every other combination searches for the
        // value, including -1.
        if (attrValue != -1 || attrType != 458752 && attrType != 262144 && attrType != 393216) {
            int height = countNonNull(indexs);
            // An empty or null array skips the search, and mid, still 0, is returned.
            if (height > 0) {
                height--;
                int low = 0;
                switch (attrType) {
                    case 131072:
                        while (low <= height) {
                            // Keys are ascending by getIndex. A value below the first key returns
                            // Integer.MIN_VALUE, because -0 could not be told apart from a hit at
                            // 0; insertAt turns MIN_VALUE back into position 0. For example, keys
                            // {2, 5, 9} searched for 1 return MIN_VALUE.
                            mid = (low + height) >> 1;
                            if (((GroupAttr) indexs[mid]).getIndex() > attrValue) {
                                if (mid == 0) {
                                    return Integer.MIN_VALUE;
                                }
                                height = mid - 1;
                            } else if (((GroupAttr) indexs[mid]).getIndex() < attrValue) {
                                low = mid + 1;
                            } else {
                                return mid;
                            }
                        }
                        // A miss returns the insert position negated. For example, keys {2, 5, 9}
                        // searched for 6 end with low 2 and return -2, and searching for 10
                        // returns -3, which means append.
                        return -low;
                    // The same search, keyed on the shape index of object entries;
                    // getObjectIndexesOf reads that value's upper 16 bits as an index entry key.
                    case 327680:
                        while (low <= height) {
                            mid = (low + height) >> 1;
                            if (((ObjectIndexAttr) indexs[mid]).getShapeIndex() > attrValue) {
                                if (mid == 0) {
                                    return Integer.MIN_VALUE;
                                }
                                height = mid - 1;
                            } else if (((ObjectIndexAttr) indexs[mid]).getShapeIndex() < attrValue) {
                                low = mid + 1;
                            } else {
                                return mid;
                            }
                        }
                        return -low;
                    // The same search, keyed on the index of image entries.
                    case 524288:
                        while (low <= height) {
                            mid = (low + height) >> 1;
                            if (((ImageDataAttr) indexs[mid]).getIndex() > attrValue) {
                                if (mid == 0) {
                                    return Integer.MIN_VALUE;
                                }
                                height = mid - 1;
                            } else if (((ImageDataAttr) indexs[mid]).getIndex() < attrValue) {
                                low = mid + 1;
                            } else {
                                return mid;
                            }
                        }
                        return -low;
                    // The same search, keyed on the value of index entries. nextSubIndex,
                    // collectIndexes and setRowNumbering assume this order.
                    case 655360:
                        while (low <= height) {
                            mid = (low + height) >> 1;
                            if (((IntValueAttr) indexs[mid]).getValue() > attrValue) {
                                if (mid == 0) {
                                    return Integer.MIN_VALUE;
                                }
                                height = mid - 1;
                            } else if (((IntValueAttr) indexs[mid]).getValue() < attrValue) {
                                low = mid + 1;
                            } else {
                                return mid;
                            }
                        }
                        return -low;
                    // The same search over link entries. setRowNumbering keeps their keys dense
                    // from 0 so that a key equals its position.
                    case 720896:
                        while (low <= height) {
                            mid = (low + height) >> 1;
                            if (((ObjectLinkAttr) indexs[mid]).getValue() > attrValue) {
                                if (mid == 0) {
                                    return Integer.MIN_VALUE;
                                }
                                height = mid - 1;
                            } else if (((ObjectLinkAttr) indexs[mid]).getValue() < attrValue) {
                                low = mid + 1;
                            } else {
                                return mid;
                            }
                        }
                        return -low;
                    // The same search over line entries; key 0 receives special handling in
                    // getRowIndexesOfKind.
                    case 786432:
                        while (low <= height) {
                            mid = (low + height) >> 1;
                            if (((IndexAttr) indexs[mid]).getValue() > attrValue) {
                                if (mid == 0) {
                                    return Integer.MIN_VALUE;
                                }
                                height = mid - 1;
                            } else if (((IndexAttr) indexs[mid]).getValue() < attrValue) {
                                low = mid + 1;
                            } else {
                                return mid;
                            }
                        }
                        return -low;
                    // The same search over value entries, whose keys carry an index entry key in
                    // their upper 16 bits (see getValueIndexesOf).
                    case 851968:
                        while (low <= height) {
                            mid = (low + height) >> 1;
                            if (((ValueAttr) indexs[mid]).getValue() > attrValue) {
                                if (mid == 0) {
                                    return Integer.MIN_VALUE;
                                }
                                height = mid - 1;
                            } else if (((ValueAttr) indexs[mid]).getValue() < attrValue) {
                                low = mid + 1;
                            } else {
                                return mid;
                            }
                        }
                        return -low;
                    // A group without a sorted array gives -1, which every caller reads as "not
                    // found".
                    default:
                        return -1;
                }
            }
        }
        return mid;
    }

    public static void setFloatAttr(AuxSheet edit, int row, int type, int attr, float value) {
        // Writes value under key attr into the others entries of group type. Passing -1 for both
        // the entry key and the attribute group means the single-object groups and the flag
        // attribute are the useful targets here.
        setFloatAttrFlag(edit, row, type, -1, -1, attr, value, false);
    }

    // -229 also resets the companion keys -231, -233 and -232
    public static void setIntAttr(AuxSheet edit, int row, int type, int attr, int value) {
        // For -229 the three companion keys are written first: -231 goes to the shared record,
        // while -233 and -232 go to others entries. attr itself is then written to the shared
        // record. createMarkRecord and setSharedInt store the same three values.
        if (attr == -229) {
            setIntAttrFlag(edit, row, type, -1, -1, -231, -1, true);
            setIntAttrFlag(edit, row, type, -1, -1, -233, 1, false);
            setIntAttrFlag(edit, row, type, -1, -1, -232, 0, false);
        }
        setIntAttrFlag(edit, row, type, -1, -1, attr, value, true);
    }

    /**
     * Stores a double for entry state of group 131072 or 851968; other groups return at once. The
     * entry is found by binary search or created. It is then either rewritten in its slot, or
     * inserted, in which case the sub-row index goes back under 16207 or 16206 of the flag
     * attribute.
     */
    public static void setDoubleAttr(AuxSheet edit, int row, int attrType, int state, int type, double tod) {
        SheetData2 document = edit.getParent().getEditor();
        ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
        // Looked up before the switch because both branches and the final step need the sub-row
        // index.
        int index = getAttrIndex(edit, row, attrType);
        AbstractAttr pAttr;
        Object[] objs;
        int atIndex;
        int other;
        switch (attrType) {
            case 131072: {
                // A found entry is reused, so its shared record is updated rather than a second
                // entry with the same key being added.
                if (index != Integer.MAX_VALUE && index != -1) {
                    objs = edit.getRowObject(index);
                    atIndex = binarySearchAttr(objs, 131072, state);
                    if (atIndex >= 0) {
                        pAttr = (GroupAttr) objs[atIndex];
                    } else {
                        pAttr = new GroupAttr(state);
                    }
                } else {
                    pAttr = new GroupAttr(state);
                    // objs null and atIndex -1 mark "no sub-row yet"; the step after the switch
                    // creates one.
                    objs = null;
                    atIndex = -1;
                }
                // For 131072 entries the double lives in a separate 268435489 record, whose index
                // is kept under key 29 of the entry's shared record. The current index is passed
                // so replaceValue updates that record, and the result goes back under 29.
                // getDoubleAttr reads it the same way.
                int valueIndex = document.replaceValue(268435489,
                        document.findOrderedRef(268435495, pAttr.getSharedAttrIndex(), 29), type, new Double(tod), 536870973);
                // nopKey stores the new double record's index under key 29 of the entry's shared
                // record, and countReference adds an owner before the entry takes that index.
                pAttr.setSharedAttrIndex(document,
                        countReference(document, 268435495, document.nopKey(268435495, pAttr.getSharedAttrIndex(), 29, valueIndex)),
                        edit.getID(), edit.getID());
                other = 16207;
                break;
            }
            // Value entries keep the double directly in their own 268435502 shared record under
            // type, with no extra record.
            case 851968:
                if (index != Integer.MAX_VALUE && index != -1) {
                    objs = edit.getRowObject(index);
                    atIndex = binarySearchAttr(objs, attrType, state);
                    if (atIndex < 0) {
                        pAttr = new ValueAttr(state);
                    } else {
                        pAttr = (ValueAttr) objs[atIndex];
                    }
                } else {
                    pAttr = new ValueAttr(state);
                    objs = null;
                    atIndex = -1;
                }
                pAttr.setSharedAttrIndex(document,
                        countReference(document, 268435502, document.replaceValue(268435502, pAttr.getSharedAttrIndex(), type, new Double(tod), 536870973)),
                        edit.getID(), edit.getID());
                other = 16206;
                break;
            default:
                return;
        }
        // No sub-row yet: a one-element array becomes a new sub-row, and its index is recorded
        // below.
        if (index == Integer.MAX_VALUE || index == -1) {
            index = edit.setSingleRowObject(insertAt(null, 0, pAttr));
        } else if (atIndex >= 0) {
            edit.modifyRowObjectOneValue(index, atIndex, pAttr);
            return;
        } else {
            // A new entry in an existing sub-row: insertAt turns the negated search result into a
            // position, and the index that modifyRowObject returns is recorded below.
            index = edit.modifyRowObject(index, insertAt(objs, atIndex, pAttr));
        }
        // The flag attribute links the group to its sub-row through key other, the same key that
        // getAttrIndex reads.
        flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), other, index, false));
    }

    /**
     * Writes value under key attrType into the others entries of entry state in group attrValue,
     * with no attribute group.
     */
    public static void setFloatAttrOnRow(AuxSheet edit, int row, int attrValue, int state, int attrType, float value) {
        setFloatAttrFlag(edit, row, attrValue, state, -1, attrType, value, false);
    }

    /**
     * state is passed as the attribute group inside the shared record (nIndex), not as an entry
     * key, so this suits the single-object groups and the flag attribute. updateFlagAttrs uses it
     * on group 262144. A type of -229 writes the same companions as setIntAttr.
     */
    public static void setIntAttrOnRow(AuxSheet edit, int row, int attrValue, int state, int type, int inFalt) {
        if (type == -229) {
            setIntAttrFlag(edit, row, attrValue, -1, state, -231, -1, true);
            setIntAttrFlag(edit, row, attrValue, -1, state, -233, 1, false);
            setIntAttrFlag(edit, row, attrValue, -1, state, -232, 0, false);
        }
        setIntAttrFlag(edit, row, attrValue, -1, state, type, inFalt, true);
    }

    /**
     * Writes a float into the shared record of entry state in group attrValue; nIndex is the
     * attribute group, or -1 for none.
     */
    public static void setFloatAttrIndexFlag(AuxSheet edit, int row, int attrValue, int state, int nIndex, int type,
            float value) {
        setFloatAttrFlag(edit, row, attrValue, state, nIndex, type, value, true);
    }

    /**
     * The central float writer. It resolves the group's sub-row, finds or creates the entry for
     * state, and hands it to applyCellAttrFlag for sorted groups or to applySingleFloatAttr for
     * single-object groups. Group 196608 writes to the flag attribute itself. Ibool chooses the
     * shared record over the others entries.
     */
    private static void setFloatAttrFlag(AuxSheet edit, int row, int attrValue, int state, int nIndex, int type,
            float value, boolean Ibool) {
        SheetData2 document = edit.getParent().getEditor();
        int count = -1;
        Object[] objs = null;
        ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
        int rowIndex;
        // The flag attribute lives in the row itself, so group 196608 keeps rowIndex equal to row.
        if (attrValue != 196608) {
            rowIndex = getAttrIndex(edit, row, attrValue);
        } else {
            rowIndex = row;
        }
        switch (attrValue) {
            case 131072: {
                GroupAttr attr;
                if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                    objs = edit.getRowObject(rowIndex);
                    count = binarySearchAttr(objs, attrValue, state);
                    // count keeps the raw search result. applyCellAttrFlag reads a non-negative
                    // count as "update in place" and a negative one as the insert position; -1
                    // with no sub-row leads to a new sub-row.
                    attr = count >= 0 ? (GroupAttr) objs[count] : new GroupAttr(state);
                } else {
                    attr = new GroupAttr(state);
                }
                applyCellAttrFlag(edit, objs, attr, flagAttr, row, Ibool, 268435495, nIndex, type, value, rowIndex, count, 16207);
                break;
            }
            case 196608:
                // nIndex selects replaceNumber into that attribute group, and -1 selects
                // setNumberAt by key. countReference adds an owner before the flag attribute takes
                // the returned index.
                if (Ibool) {
                    flagAttr.setSharedAttrIndex(document,
                            countReference(document, 268435492, nIndex != -1
                                            ? document.replaceNumber(268435492, flagAttr.getSharedAttrIndex(), nIndex, type, value)
                                            : document.setNumberAt(268435492, flagAttr.getSharedAttrIndex(), type, value)),
                            edit.getID(), edit.getID());
                    break;
                }
                // Ibool is false: the float goes into the flag attribute's own others entries.
                flagAttr.setOthers(CellOps.setFloatEntryNoFlags(flagAttr.getOthers(), type, value, false));
                break;
            case 262144:
                // Single-object groups take the object at position 0 of the sub-row when it
                // exists, and a fresh object otherwise; applySingleFloatAttr then creates the
                // sub-row.
                applySingleFloatAttr(edit,
                        rowIndex != Integer.MAX_VALUE && rowIndex != -1 ? (DefaultsAttr) edit.getRowObject(rowIndex)[0]
                                : new DefaultsAttr(),
                        flagAttr, row, Ibool, 268435493, nIndex, type, value, rowIndex, 16199);
                break;
            case 327680: {
                ObjectIndexAttr attr;
                if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                    objs = edit.getRowObject(rowIndex);
                    count = binarySearchAttr(objs, attrValue, state);
                    attr = count >= 0 ? (ObjectIndexAttr) objs[count] : new ObjectIndexAttr(state);
                } else {
                    attr = new ObjectIndexAttr(state);
                }
                applyCellAttrFlag(edit, objs, attr, flagAttr, row, Ibool, 268435501, nIndex, type, value, rowIndex, count, 16205);
                break;
            }
            case 393216:
                applySingleFloatAttr(edit,
                        rowIndex != Integer.MAX_VALUE && rowIndex != -1 ? (SimpleChartAttr) edit.getRowObject(rowIndex)[0]
                                : new SimpleChartAttr(),
                        flagAttr, row, Ibool, 268435494, nIndex, type, value, rowIndex, 16201);
                break;
            case 458752:
                applySingleFloatAttr(edit,
                        rowIndex != Integer.MAX_VALUE && rowIndex != -1 ? (ChartDataAttr) edit.getRowObject(rowIndex)[0]
                                : new ChartDataAttr(),
                        flagAttr, row, Ibool, 268435497, nIndex, type, value, rowIndex, 16200);
                break;
            case 524288: {
                ImageDataAttr attr;
                if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                    objs = edit.getRowObject(rowIndex);
                    count = binarySearchAttr(objs, attrValue, state);
                    attr = count >= 0 ? (ImageDataAttr) objs[count] : new ImageDataAttr(state);
                } else {
                    attr = new ImageDataAttr(state);
                }
                applyCellAttrFlag(edit, objs, attr, flagAttr, row, Ibool, 268435498, nIndex, type, value, rowIndex, count, 16204);
                break;
            }
            case 655360: {
                IntValueAttr attr;
                if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                    objs = edit.getRowObject(rowIndex);
                    count = binarySearchAttr(objs, attrValue, state);
                    attr = count >= 0 ? (IntValueAttr) objs[count] : new IntValueAttr(state);
                } else {
                    attr = new IntValueAttr(state);
                }
                applyCellAttrFlag(edit, objs, attr, flagAttr, row, Ibool, 268435499, nIndex, type, value, rowIndex, count, 16203);
                break;
            }
            case 786432: {
                IndexAttr attr;
                if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                    objs = edit.getRowObject(rowIndex);
                    count = binarySearchAttr(objs, attrValue, state);
                    attr = count >= 0 ? (IndexAttr) objs[count] : new IndexAttr(state);
                } else {
                    attr = new IndexAttr(state);
                }
                applyCellAttrFlag(edit, objs, attr, flagAttr, row, Ibool, 268435496, nIndex, type, value, rowIndex, count, 16202);
                break;
            }
            case 851968: {
                ValueAttr attr;
                if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                    objs = edit.getRowObject(rowIndex);
                    count = binarySearchAttr(objs, attrValue, state);
                    attr = count >= 0 ? (ValueAttr) objs[count] : new ValueAttr(state);
                } else {
                    attr = new ValueAttr(state);
                }
                applyCellAttrFlag(edit, objs, attr, flagAttr, row, Ibool, 268435502, nIndex, type, value, rowIndex, count, 16206);
                break;
            }
            // Groups 720896 and 589824, and unknown codes, are not written.
            default:
                break;
        }
    }

    /**
     * rowIndex is the entry key and nIndex the attribute group. Unlike setIntAttr, all three -229
     * companions go into the shared record.
     */
    public static void setIntAttrPair(AuxSheet edit, int row, int rowType, int rowIndex, int nIndex, int keyType,
            int inFalt) {
        if (keyType == -229) {
            setIntAttrFlag(edit, row, rowType, rowIndex, nIndex, -231, -1, true);
            setIntAttrFlag(edit, row, rowType, rowIndex, nIndex, -233, 1, true);
            setIntAttrFlag(edit, row, rowType, rowIndex, nIndex, -232, 0, true);
        }
        setIntAttrFlag(edit, row, rowType, rowIndex, nIndex, keyType, inFalt, true);
    }

    /**
     * The int counterpart of setFloatAttrFlag: it dispatches to applyCellAttr for sorted groups
     * and to applySingleIntAttr for single-object groups. rowIndex is the entry's key and nIndex
     * an attribute group in the shared record (-1 for none).
     */
    private static void setIntAttrFlag(AuxSheet edit, int row, int rowType, int rowIndex, int nIndex, int keyType,
            int inFalt, boolean Ibool) {
        SheetData2 document = edit.getParent().getEditor();
        int count = -1;
        Object[] objs = null;
        ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
        int index;
        // As in the float writer, group 196608 addresses the flag attribute in the row itself.
        if (rowType != 196608) {
            index = getAttrIndex(edit, row, rowType);
        } else {
            index = row;
        }
        switch (rowType) {
            case 131072: {
                GroupAttr attr;
                if (index != Integer.MAX_VALUE && index != -1) {
                    objs = edit.getRowObject(index);
                    count = binarySearchAttr(objs, rowType, rowIndex);
                    attr = count < 0 ? new GroupAttr(rowIndex) : (GroupAttr) objs[count];
                } else {
                    attr = new GroupAttr(rowIndex);
                }
                applyCellAttr(edit, objs, attr, flagAttr, row, Ibool, 268435495, nIndex, keyType, inFalt, index, count, 16207);
                break;
            }
            case 196608:
                // An attribute group writes through addNumberAt, and otherwise nopKey stores by
                // key alone; the flag attribute then takes the returned index.
                if (Ibool) {
                    flagAttr.setSharedAttrIndex(document,
                            nIndex != -1
                                    ? document.addNumberAt(268435492, flagAttr.getSharedAttrIndex(), nIndex, keyType, inFalt)
                                    : document.nopKey(268435492, flagAttr.getSharedAttrIndex(), keyType, inFalt),
                            edit.getID(), edit.getID());
                    break;
                }
                // Ibool is false: the int goes into the flag attribute's own others entries.
                flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), keyType, inFalt, false));
                break;
            case 262144:
                applySingleIntAttr(edit,
                        index != Integer.MAX_VALUE && index != -1 ? (DefaultsAttr) edit.getRowObject(index)[0]
                                : new DefaultsAttr(),
                        flagAttr, row, Ibool, 268435493, nIndex, keyType, inFalt, index, 16199);
                break;
            case 327680: {
                ObjectIndexAttr attr;
                if (index != Integer.MAX_VALUE && index != -1) {
                    objs = edit.getRowObject(index);
                    count = binarySearchAttr(objs, rowType, rowIndex);
                    attr = count < 0 ? new ObjectIndexAttr(rowIndex) : (ObjectIndexAttr) objs[count];
                } else {
                    attr = new ObjectIndexAttr(rowIndex);
                }
                applyCellAttr(edit, objs, attr, flagAttr, row, Ibool, 268435501, nIndex, keyType, inFalt, index, count, 16205);
                break;
            }
            case 393216:
                applySingleIntAttr(edit,
                        index != Integer.MAX_VALUE && index != -1 ? (SimpleChartAttr) edit.getRowObject(index)[0]
                                : new SimpleChartAttr(),
                        flagAttr, row, Ibool, 268435494, nIndex, keyType, inFalt, index, 16201);
                break;
            case 458752:
                applySingleIntAttr(edit,
                        index != Integer.MAX_VALUE && index != -1 ? (ChartDataAttr) edit.getRowObject(index)[0]
                                : new ChartDataAttr(),
                        flagAttr, row, Ibool, 268435497, nIndex, keyType, inFalt, index, 16200);
                break;
            case 524288: {
                ImageDataAttr attr;
                if (index != Integer.MAX_VALUE && index != -1) {
                    objs = edit.getRowObject(index);
                    count = binarySearchAttr(objs, rowType, rowIndex);
                    attr = count < 0 ? new ImageDataAttr(rowIndex) : (ImageDataAttr) objs[count];
                } else {
                    attr = new ImageDataAttr(rowIndex);
                }
                applyCellAttr(edit, objs, attr, flagAttr, row, Ibool, 268435498, nIndex, keyType, inFalt, index, count, 16204);
                break;
            }
            case 655360: {
                IntValueAttr attr;
                if (index != Integer.MAX_VALUE && index != -1) {
                    objs = edit.getRowObject(index);
                    count = binarySearchAttr(objs, rowType, rowIndex);
                    attr = count < 0 ? new IntValueAttr(rowIndex) : (IntValueAttr) objs[count];
                } else {
                    // without an index row, a -1 value is only stored for key -231
                    if (keyType != -231 && inFalt == -1) {
                        // The break skips the write entirely, so no index sub-row is created just
                        // to hold a -1 for an ordinary key.
                        break;
                    }
                    attr = new IntValueAttr(rowIndex);
                }
                applyCellAttr(edit, objs, attr, flagAttr, row, Ibool, 268435499, nIndex, keyType, inFalt, index, count, 16203);
                break;
            }
            case 786432: {
                IndexAttr attr;
                if (index != Integer.MAX_VALUE && index != -1) {
                    objs = edit.getRowObject(index);
                    count = binarySearchAttr(objs, rowType, rowIndex);
                    attr = count < 0 ? new IndexAttr(rowIndex) : (IndexAttr) objs[count];
                } else {
                    attr = new IndexAttr(rowIndex);
                }
                applyCellAttr(edit, objs, attr, flagAttr, row, Ibool, 268435496, nIndex, keyType, inFalt, index, count, 16202);
                break;
            }
            case 851968: {
                ValueAttr attr;
                if (index != Integer.MAX_VALUE && index != -1) {
                    objs = edit.getRowObject(index);
                    count = binarySearchAttr(objs, rowType, rowIndex);
                    attr = count < 0 ? new ValueAttr(rowIndex) : (ValueAttr) objs[count];
                } else {
                    attr = new ValueAttr(rowIndex);
                }
                applyCellAttr(edit, objs, attr, flagAttr, row, Ibool, 268435502, nIndex, keyType, inFalt, index, count, 16206);
                break;
            }
            default:
                break;
        }
    }

    public static void setStringAttrAt(AuxSheet edit, int row, int type, int state, int attrType, int remark, String value) {
        // attrType is the attribute group (rindex) and remark the value key. The string always
        // goes to the shared record because Ibool is true.
        setStringAttrFlag(edit, row, type, state, attrType, remark, value, true);
    }

    /**
     * The string writer handles groups 196608, 327680, 655360 and 851968 only. A row of MAX_VALUE
     * or -1 is ignored as a whole.
     */
    private static void setStringAttrFlag(AuxSheet edit, int row, int type, int state, int rindex, int attrType,
            String value, boolean Ibool) {
        if (row != Integer.MAX_VALUE && row != -1) {
            SheetData2 document = edit.getParent().getEditor();
            int count = -1;
            ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
            int index;
            if (type != 196608) {
                index = getAttrIndex(edit, row, type);
            } else {
                index = row;
            }
            switch (type) {
                case 196608:
                    // The shared record receives the string through replaceObjectRef into
                    // attribute group rindex, or through replaceValue by key; both take code
                    // 536870966, and countReference adds an owner.
                    if (Ibool) {
                        flagAttr.setSharedAttrIndex(document,
                                countReference(document, 268435492, rindex != -1
                                                ? document.replaceObjectRef(268435492, flagAttr.getSharedAttrIndex(), rindex, attrType, value, 536870966)
                                                : document.replaceValue(268435492, flagAttr.getSharedAttrIndex(), attrType, value, 536870966)),
                                edit.getID(), edit.getID());
                    }
                    // Runs even when Ibool is false and rewrites slot 0 of the row with the flag
                    // attribute object.
                    edit.modifyRowObjectOneValue(row, 0, flagAttr);
                    break;
                case 327680: {
                    ObjectIndexAttr attr;
                    Object[] objs;
                    if (index != Integer.MAX_VALUE && index != -1) {
                        objs = edit.getRowObject(index);
                        count = binarySearchAttr(objs, type, state);
                        attr = count >= 0 ? (ObjectIndexAttr) objs[count] : new ObjectIndexAttr(state);
                    } else {
                        attr = new ObjectIndexAttr(state);
                        objs = null;
                    }
                    // Entries are found or created as in the int and float writers, and
                    // applyCellAttrStr stores the string and places the entry.
                    applyCellAttrStr(edit, objs, attr, flagAttr, row, Ibool, 268435501, rindex, attrType, value, index, count, 16205);
                    break;
                }
                case 655360: {
                    IntValueAttr attr;
                    Object[] objs;
                    if (index != Integer.MAX_VALUE && index != -1) {
                        objs = edit.getRowObject(index);
                        count = binarySearchAttr(objs, type, state);
                        attr = count >= 0 ? (IntValueAttr) objs[count] : new IntValueAttr(state);
                    } else {
                        attr = new IntValueAttr(state);
                        objs = null;
                    }
                    applyCellAttrStr(edit, objs, attr, flagAttr, row, Ibool, 268435499, rindex, attrType, value, index, count, 16203);
                    break;
                }
                case 851968: {
                    ValueAttr attr;
                    Object[] objs;
                    if (index != Integer.MAX_VALUE && index != -1) {
                        objs = edit.getRowObject(index);
                        count = binarySearchAttr(objs, type, state);
                        attr = count >= 0 ? (ValueAttr) objs[count] : new ValueAttr(state);
                    } else {
                        attr = new ValueAttr(state);
                        objs = null;
                    }
                    applyCellAttrStr(edit, objs, attr, flagAttr, row, Ibool, 268435502, rindex, attrType, value, index, count, 16206);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public static void setStringAttrOnRow(AuxSheet edit, int row, int keyType, int rindex, int attrType, String value) {
        // No entry key is passed, so in sorted groups only an entry whose key is -1 matches;
        // otherwise a new entry with key -1 is inserted.
        setStringAttrFlag(edit, row, keyType, -1, rindex, attrType, value, true);
    }

    /**
     * Stores text_attr as a kind-109 cell object and records its index under key int_flagAttr of
     * the flag attribute's others entries. A null text_attr, or a row without objects, does
     * nothing.
     */
    public static void setObjectAttr(AuxSheet edit, int row, int type, int int_flagAttr, Object text_attr) {
        if (text_attr != null) {
            Object[] objs = edit.getRowObject(row);
            if (objs != null) {
                ChartFlagAttr flagAttr = (ChartFlagAttr) objs[0];
                int ttText_flag = edit.setCellObject(109, text_attr);
                flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), int_flagAttr, ttText_flag, false));
            }
        }
    }

    /**
     * Replaces or deletes the Text mark of one entry in group 786432, 327680 or 851968. The mark
     * is a kind-74 cell object whose index sits under key 32764, 32765 or 32763 of the entry's
     * others entries. Only an entry that already has a mark is touched; to add one, use
     * updateObjectAttr.
     */
    public static void setTextAttr(AuxSheet edit, int row, int type, int editid, String mark, int state) {
        int ttRow = getAttrIndex(edit, row, type);
        if (type == 786432) {
            if (ttRow != Integer.MAX_VALUE && ttRow != -1) {
                Object[] objs = edit.getRowObject(ttRow);
                // editid is the entry key; a missing entry, or one without a mark index, is left
                // alone.
                int ttIndex = binarySearchAttr(objs, type, editid);
                if (ttIndex >= 0) {
                    IndexAttr mixAttr = (IndexAttr) objs[ttIndex];
                    int ttflag = CellOps.getEncodedCellRef(mixAttr.getOthers(), 32764);
                    if (ttflag != Integer.MAX_VALUE && ttflag != -1) {
                        short[] others = mixAttr.getOthers();
                        short[] ss;
                        // mark null together with state -1 is the delete request. Any other
                        // combination builds a new Text from state and the characters of mark.
                        if (mark == null && state == -1) {
                            // The cell object is deleted before the key that points at it is
                            // removed, so no entry is left pointing at a freed slot.
                            edit.delCellObject(74, ttflag);
                            ss = CellOps.removeEntry(others, 32764);
                        } else {
                            ss = CellOps.setIntEntryNoFlags(others, 32764,
                                    edit.modifyCellObject(74, ttflag, new Text(state, mark.toCharArray(), edit)), false);
                        }
                        mixAttr.setOthers(ss);
                        // Entries are stored by value in the sub-row, so the changed entry must be
                        // written back into its slot.
                        edit.modifyRowObjectOneValue(ttRow, ttIndex, mixAttr);
                    }
                }
            }
        } else if (type == 327680) {
            if (ttRow != Integer.MAX_VALUE && ttRow != -1) {
                Object[] objs = edit.getRowObject(ttRow);
                int ttIndex = binarySearchAttr(objs, type, editid);
                if (ttIndex >= 0) {
                    ObjectIndexAttr mixAttr = (ObjectIndexAttr) objs[ttIndex];
                    int ttflag = CellOps.getEncodedCellRef(mixAttr.getOthers(), 32765);
                    if (ttflag != Integer.MAX_VALUE && ttflag != -1) {
                        short[] others = mixAttr.getOthers();
                        short[] ss;
                        if (mark == null && state == -1) {
                            edit.delCellObject(74, ttflag);
                            ss = CellOps.removeEntry(others, 32765);
                        } else {
                            ss = CellOps.setIntEntryNoFlags(others, 32765,
                                    edit.modifyCellObject(74, ttflag, new Text(state, mark.toCharArray(), edit)), false);
                        }
                        mixAttr.setOthers(ss);
                        edit.modifyRowObjectOneValue(ttRow, ttIndex, mixAttr);
                    }
                }
            }
        } else if (type == 851968 && ttRow != Integer.MAX_VALUE && ttRow != -1) {
            Object[] objs = edit.getRowObject(ttRow);
            int ttIndex = binarySearchAttr(objs, type, editid);
            if (ttIndex >= 0) {
                ValueAttr mixAttr = (ValueAttr) objs[ttIndex];
                int ttflag = CellOps.getEncodedCellRef(mixAttr.getOthers(), 32763);
                if (ttflag != Integer.MAX_VALUE && ttflag != -1) {
                    short[] others = mixAttr.getOthers();
                    short[] ss;
                    if (mark == null && state == -1) {
                        edit.delCellObject(74, ttflag);
                        ss = CellOps.removeEntry(others, 32763);
                    } else {
                        ss = CellOps.setIntEntryNoFlags(others, 32763,
                                edit.modifyCellObject(74, ttflag, new Text(state, mark.toCharArray(), edit)), false);
                    }
                    mixAttr.setOthers(ss);
                    edit.modifyRowObjectOneValue(ttRow, ttIndex, mixAttr);
                }
            }
        }
    }

    /**
     * Adds linkAttr to the row's link sub-row (720896) under the lowest free key, together with a
     * matching IntValueAttr index entry (655360) that has the same key, an order under 16244, and
     * a group under 16242. The first link creates both sub-rows; later links insert into both and
     * write the new sub-row indexes back under 16208 and 16203.
     */
    public static void setRowNumbering(AuxSheet edit, int row, ObjectLinkAttr linkAttr, boolean Ibool) {
        int count = edit.getRowDataLength(row);
        // A row without data has no flag attribute to attach links to.
        if (count == 0)
            return;
        ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
        int ttlinkindex = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16208);
        // first link of this row
        if (ttlinkindex == Integer.MAX_VALUE || ttlinkindex == -1) {
            // The first link takes key 0, and its index entry takes order 0 in group 0.
            linkAttr.setValue(0);
            IntValueAttr ttIntValue = new IntValueAttr(0);
            ttIntValue.setOthers(CellOps.setIntEntryNoFlags(ttIntValue.getOthers(), 16244, 0, false));
            ObjectLinkAttr aobj[] = new ObjectLinkAttr[1];
            aobj[0] = linkAttr;
            IntValueAttr aobi[] = new IntValueAttr[1];
            aobi[0] = ttIntValue;
            flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), 16208, edit.setSingleRowObject(aobj), false));
            flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), 16203, edit.setSingleRowObject(aobi), false));
        } else {
            // The index sub-row under 16203 is read without a check, so it must exist whenever the
            // link sub-row does, as the first-link branch ensures.
            int ttSubIndex = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16203);
            Object[] linkObjs = edit.getRowObject(ttlinkindex);
            int ttlinklen = countNonNull(linkObjs);
            ObjectLinkAttr[] ortlinkAttr = new ObjectLinkAttr[ttlinklen];
            for (int i = 0; i < ttlinklen; i++) {
                ortlinkAttr[i] = (ObjectLinkAttr) linkObjs[i];
            }

            Object[] intObjs = edit.getRowObject(ttSubIndex);
            int ttintlen = countNonNull(intObjs);

            IntValueAttr[] ortintAttr = new IntValueAttr[ttintlen];
            for (int i = 0; i < ttintlen; i++) {
                ortintAttr[i] = (IntValueAttr) intObjs[i];
            }

            // first free link index
            int ttIndex = ortlinkAttr[0].getValue();
            // Keys are scanned while they run consecutively from 0, stopping at the first gap. For
            // keys {0, 1, 3}, i = 2 finds 3 instead of 2, so ttIndex becomes 2. For keys {0, 1, 2}
            // the loop ends at 2 and the line below moves past the last key to 3. If the first key
            // is not 0, key 0 is free.
            if (ttIndex == 0) {
                for (int i = 1, len = ortlinkAttr.length; i < len; i++) {
                    if (ttIndex != ortlinkAttr[i].getValue() - 1) {
                        ttIndex++;
                        break;
                    }
                    ttIndex++;
                }
                // Without this step a full run such as {0} would reuse the last key; here ttIndex
                // 0 equals the last key and becomes 1.
                ttIndex = ttIndex == ortlinkAttr[ortlinkAttr.length - 1].getValue() ? ttIndex + 1 : ttIndex;
            } else ttIndex = 0;

            linkAttr.setValue(ttIndex);

            // ttIndex doubles as the insert position: keys below the gap are packed from 0, so key
            // k belongs at position k.
            Object objs[] = insertAt(ortlinkAttr, ttIndex, linkAttr);
            // insertAt returns Object[], so the links are copied into a typed ObjectLinkAttr array
            // before being written back.
            int tmplen = countNonNull(objs);
            ObjectLinkAttr aobj[] = new ObjectLinkAttr[tmplen];
            for (int i = 0; i < tmplen; i++) {
                aobj[i] = (ObjectLinkAttr) objs[i];
            }

            IntValueAttr ttIntValue = new IntValueAttr(ttIndex);
            // The new entry is ordered last: tmplen - 1 is the new link count minus one.
            ttIntValue.setOthers(CellOps.setIntEntryNoFlags(ttIntValue.getOthers(), 16244, tmplen - 1, false));
            int subrow;
            // With Ibool false the entry joins the highest existing group (nextSubIndex minus 1);
            // otherwise it joins group 0.
            if (!Ibool)
                subrow = nextSubIndex(edit, row) - 1;
            else subrow = 0;
            // srow[0] is the first entry of that group in display order. Its kind and its -180
            // value are copied onto the new entry so that it matches its group.
            int srow[] = collectIndexes(edit, row, subrow, false);
            int id = getRowKind(edit, row, srow[0]);
            int ttid = findAttrIndex(edit, row, 655360, srow[0], -180);
            SheetData2 document = edit.getParent().getEditor();
            ttIntValue.setSharedAttrIndex(document, document.nopKey(268435499, ttIntValue.getSharedAttrIndex(), -180, ttid), edit.getID(), edit.getID());
            ttIntValue.setOthers(CellOps.setIntEntryNoFlags(ttIntValue.getOthers(), 16243, id, false));
            ttIntValue.setOthers(CellOps.setIntEntryNoFlags(ttIntValue.getOthers(), 16242, subrow, false));
            // When the row kind in the upper 16 bits of 16209 is 9, keys -155 and -163 are also
            // set to 1, in attribute groups 72 and 30 of the new entry's shared record.
            if (lookupAttrNoCreate(edit, row, 196608, 16209) >> 16 == 9) {
                ttIntValue.setSharedAttrIndex(document, document.addNumberAt(268435499, ttIntValue.getSharedAttrIndex(), 72, -155, 1), edit.getID(), edit.getID());
                ttIntValue.setSharedAttrIndex(document, document.addNumberAt(268435499, ttIntValue.getSharedAttrIndex(), 30, -163, 1), edit.getID(), edit.getID());
            }
            // The index entry uses the same position as its link, which keeps the index array
            // sorted as long as its keys match the link keys.
            objs = insertAt(ortintAttr, ttIndex, ttIntValue);
            ortintAttr = new IntValueAttr[countNonNull(objs)];

            for (int i = 0; i < ortintAttr.length; i++) {
                ortintAttr[i] = (IntValueAttr) objs[i];
            }
            // Both sub-rows are rewritten, and the indexes that modifyRowObject returns replace
            // the old ones in the flag attribute.
            flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), 16203, edit.modifyRowObject(ttSubIndex, ortintAttr), false));
            flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), 16208, edit.modifyRowObject(ttlinkindex, aobj), false));
        }
    }

    public static void refreshRow(AuxSheet edit, int row, AuxSheet keyEdit, int x2) {
        // Runs normalizeRow over the whole row: the flag attribute, every visible index entry and
        // every object.
        normalizeRow(edit, row, -1);
    }

    /**
     * For a row with index entries in group 0, removes keys 27 and 19 from the shared record of
     * the 262144 object, then sets -155 to 1 in attribute group 27 and -210 to 1 in attribute
     * group 19.
     */
    public static void updateFlagAttrs(AuxSheet edit, int row, boolean visible, boolean paramatom) {
        int[] indexs = getRowIndexes(edit, row, 0);
        // getRowIndexes returns null when the row has no data, no index sub-row or nothing in
        // group 0; such a row is left unchanged.
        if (indexs == null)
            return;
        // With visible and paramatom both true, an existing key 19 keeps the row as it is. -1 is
        // what lookupAttr gives for an absent key 19, since defaultValue has no entry for 19.
        if (visible && paramatom && lookupAttr(edit, row, 262144, 19) != -1)
            return;
        int rowkind = getRowKind(edit, row, indexs[0]) >> 16;
        // The old keys are removed from the 262144 shared record before the new values are written
        // into attribute groups 27 and 19.
        updateAttr(edit, row, 262144, -1, -1, 27, true);
        updateAttr(edit, row, 262144, -1, -1, 19, true);

        setIntAttrOnRow(edit, row, 262144, 27, -155, 1);

        setIntAttrOnRow(edit, row, 262144, 19, -210, 1);
    }

    /**
     * The float writer for single-object groups. state is an attribute group (-1 for none), tod
     * the key and nbd the value. The object is then written to position 0 of its sub-row, or a
     * one-object sub-row is created and its index recorded under kindType.
     */
    private static void applySingleFloatAttr(AuxSheet edit, AbstractAttr attr, ChartFlagAttr flagAttr, int row,
            boolean Ibool, int keyType, int state, int tod, float nbd, int index, int kindType) {
        if (Ibool) {
            int attrTemp = attr.getSharedAttrIndex();
            if (state != -1) {
                // replaceNumber writes into attribute group state; setNumberAt writes by key
                // alone.
                attrTemp = edit.getParent().getEditor().replaceNumber(keyType, attrTemp, state, tod, nbd);
            } else {
                attrTemp = edit.getParent().getEditor().setNumberAt(keyType, attrTemp, tod, nbd);
            }
            // countReference adds an owner before the object takes the new shared index.
            int temp = countReference(edit.getParent().getEditor(), keyType, attrTemp);
            attr.setSharedAttrIndex(edit.getParent().getEditor(), temp, edit.getID(), edit.getID());
        } else {
            // Ibool is false: the float becomes an others entry of the object itself.
            attr.setOthers(CellOps.setFloatEntryNoFlags(attr.getOthers(), tod, nbd, false));
        }
        // An existing sub-row keeps its index, so the flag attribute is not touched.
        if (index != Integer.MAX_VALUE && index != -1) {
            edit.modifyRowObjectOneValue(index, 0, attr);
        } else {
            int single = edit.setSingleRowObject(new AbstractAttr[]{attr});
            flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), kindType, single, false));
        }
    }

    /**
     * Removes key type from an entry: from its shared record through addRefValue into attribute
     * group group, or addToCell by key, when Ibool is set, and otherwise from its others entries.
     * An entry left with nothing is removed from its sub-row.
     */
    private static void removeCellAttr(AuxSheet edit, AbstractAttr attr, ChartFlagAttr flagAttr, int row,
            boolean Ibool, int keyType, int count, int group, int type, int index, int kindType) {
        if (Ibool) {
            int attrTemp = attr.getSharedAttrIndex();
            if (group != -1) {
                attrTemp = edit.getParent().getEditor().addRefValue(keyType, attrTemp, group, type);
            } else {
                attrTemp = edit.getParent().getEditor().addToCell(keyType, attrTemp, type);
            }
            attr.setSharedAttrIndex(edit.getParent().getEditor(), attrTemp, edit.getID(), edit.getID());
        } else {
            attr.setOthers(CellOps.removeEntry(attr.getOthers(), type));
        }
        // Null others together with shared index -1 means the entry holds no data at all.
        if (attr.getOthers() == null && attr.getSharedAttrIndex() == -1) {
            // When deleting the entry leaves the sub-row without data, the flag attribute's link
            // to it under kindType is removed too, so getAttrIndex stops finding an empty sub-row.
            if (edit.getRowDataLength(edit.delRowObjectOneValue(index, count)) == 0)
                flagAttr.setOthers(CellOps.removeEntry(flagAttr.getOthers(), kindType));
            return;
        }
        // Otherwise the shortened entry is written back to its slot count.
        edit.modifyRowObjectOneValue(index, count, attr);
    }

    /**
     * The float writer for sorted groups. The value goes into the shared record (replaceNumber
     * into attribute group state, or setNumberAt) or into the others entries. The entry is then
     * rewritten in place, inserted, or used to start a new sub-row.
     */
    private static void applyCellAttrFlag(AuxSheet edit, Object[] objs, AbstractAttr attr, ChartFlagAttr flagAttr,
            int row, boolean Ibool, int keyType, int state, int tod, float height, int index, int count, int kindType) {
        if (Ibool) {
            int attrTemp = attr.getSharedAttrIndex();
            if (state != -1) {
                attrTemp = edit.getParent().getEditor().replaceNumber(keyType, attrTemp, state, tod, height);
            } else {
                attrTemp = edit.getParent().getEditor().setNumberAt(keyType, attrTemp, tod, height);
            }
            // The owner is added to the new index before the entry takes it.
            int aTemp = countReference(edit.getParent().getEditor(), keyType, attrTemp);
            attr.setSharedAttrIndex(edit.getParent().getEditor(), aTemp, edit.getID(), edit.getID());
        } else {
            attr.setOthers(CellOps.setFloatEntryNoFlags(attr.getOthers(), tod, height, false));
        }
        // No sub-row: a one-entry sub-row is created.
        if (index == Integer.MAX_VALUE || index == -1) {
            index = edit.setSingleRowObject(insertAt(null, 0, attr));
        } else if (count >= 0) {
            edit.modifyRowObjectOneValue(index, count, attr);
            return;
        } else {
            // A negative count is the negated insert position from binarySearchAttr, so the entry
            // keeps the key order.
            Object[] cobj = insertAt(objs, count, attr);
            index = edit.modifyRowObject(index, cobj);
        }
        // Reached only after a new or rebuilt sub-row, whose index the flag attribute must now
        // hold under kindType.
        flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), kindType, index, false));
    }

    /**
     * The int writer for sorted groups, following the same three placement cases as
     * applyCellAttrFlag. The shared record is written through addNumberAt with attribute group
     * state, or nopKey when state is -1.
     */
    private static void applyCellAttr(AuxSheet edit, Object[] objs, AbstractAttr attr, ChartFlagAttr flagAttr,
            int row, boolean Ibool, int keyType, int state, int tod, int height, int index, int count, int kindType) {
        if (Ibool) {
            int attrTemp = attr.getSharedAttrIndex();
            if (state != -1) {
                attrTemp = edit.getParent().getEditor().addNumberAt(keyType, attrTemp, state, tod, height);
            } else {
                attrTemp = edit.getParent().getEditor().nopKey(keyType, attrTemp, tod, height);
            }
            attr.setSharedAttrIndex(edit.getParent().getEditor(), attrTemp, edit.getID(), edit.getID());
        } else {
            // Ibool is false: the int becomes an others entry of the entry object.
            attr.setOthers(CellOps.setIntEntryNoFlags(attr.getOthers(), tod, height, false));
        }
        if (index == Integer.MAX_VALUE || index == -1) {
            index = edit.setSingleRowObject(insertAt(null, 0, attr));
        } else if (count >= 0) {
            edit.modifyRowObjectOneValue(index, count, attr);
            return;
        } else {
            Object[] objs2 = insertAt(objs, count, attr);
            index = edit.modifyRowObject(index, objs2);
        }
        // Reached only when the sub-row was created or rebuilt, so its index must be recorded.
        flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), kindType, index, false));
    }

    /**
     * The string writer for sorted groups. With Ibool set, the shared record stores the string
     * through replaceObjectRef or replaceValue with code 536870966. Otherwise the string becomes a
     * kind-24 cell object and its index is stored under key tod.
     */
    private static void applyCellAttrStr(AuxSheet edit, Object[] objs, AbstractAttr attr, ChartFlagAttr flagAttr,
            int row, boolean Ibool, int keyType, int state, int tod, String mark, int index, int count, int kindType) {
        if (Ibool) {
            int attrTemp = attr.getSharedAttrIndex();
            if (state != -1) {
                attrTemp = edit.getParent().getEditor().replaceObjectRef(keyType, attrTemp, state, tod, mark, 536870966);
            } else {
                attrTemp = edit.getParent().getEditor().replaceValue(keyType, attrTemp, tod, mark, 536870966);
            }
            // The owner is added to the new index before the entry takes it.
            int cTemp = countReference(edit.getParent().getEditor(), keyType, attrTemp);
            attr.setSharedAttrIndex(edit.getParent().getEditor(), cTemp, edit.getID(), edit.getID());
        } else {
            // The others entries hold only ints, so the string is kept as a cell object and
            // referenced by index.
            int textIndex = edit.setCellObject(24, mark);
            attr.setOthers(CellOps.setIntEntryNoFlags(attr.getOthers(), tod, textIndex, false));
        }
        if (index == Integer.MAX_VALUE || index == -1) {
            index = edit.setSingleRowObject(insertAt(null, 0, attr));
        } else if (count >= 0) {
            edit.modifyRowObjectOneValue(index, count, attr);
            return;
        } else {
            Object[] cobj = insertAt(objs, count, attr);
            index = edit.modifyRowObject(index, cobj);
        }
        // As in the other writers, a created or rebuilt sub-row is linked under kindType.
        flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), kindType, index, false));
    }

    /**
     * Tests bit 0 of the value: 0x103 gives true, 0x102 gives false, and 0 gives false.
     */
    public static boolean isOddFlag(int ttFlag) {
        if (ttFlag != 0) {
            byte bflag = (byte) ttFlag;
            if ((bflag & 0x1) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when bit index of temp is set; hasBit(8, 3) is true and hasBit(8, 2) is false.
     */
    public static boolean hasBit(int temp, int index) {
        return (temp >> index & 1) == 1;
    }

    /**
     * Returns the keys of group keyValue's index entries in display order (16244), with hidden
     * entries left out.
     */
    public static int[] getRowIndexes(AuxSheet edit, int row, int keyValue) {
        return collectIndexes(edit, row, keyValue, true);
    }

    public static int[] collectIndexes(AuxSheet edit, int row, int keyValue, boolean isBase) {
        // Returns the index entries of group keyValue, sorted by their order key 16244. Returns
        // null when the row is empty, has no index row, or has no entry in that group. With isBase
        // set, entries that CellValueUtil.isObjectHidden reports are left out.
        if (edit.getRowDataLength(row) == 0)
            return null;
        edit.getRowObject(row);

        int ttIndex = getAttrIndex(edit, row, 655360);
        if (ttIndex == Integer.MAX_VALUE || ttIndex == -1)
            return null;
        Object[] ttObjs = edit.getRowObject(ttIndex);

        int ttLen = countNonNull(ttObjs);
        // -1 and MAX_VALUE as the group both mean group 0, the group that entries without a 16242
        // key belong to.
        if (keyValue == -1 || keyValue == Integer.MAX_VALUE) keyValue = 0;
        Object[] objss = null;
        for (int i = 0; i < ttLen; i++) {
            IntValueAttr obj = (IntValueAttr) ttObjs[i];
            int ttEntry = CellOps.getEncodedCellRef(obj.getOthers(), 16242);
            if (ttEntry == Integer.MAX_VALUE) ttEntry = 0;
            // Entries are gathered in key order; objss stays null when no entry matches, which the
            // check below returns as null.
            objss = ttEntry == keyValue ? ArrayUtil.append(objss, obj) : objss;
        }

        if (objss == null)
            return null;

        int sublen = objss.length;
        int[] index = new int[sublen];
        int[] subs = new int[sublen];
        for (int i = 0, len = sublen; i < len; i++) {
            IntValueAttr obj = (IntValueAttr) objss[i];
            // Hidden entries are marked -1 in both arrays so that the pass below can drop them
            // before sorting.
            if (isBase && CellValueUtil.isObjectHidden(edit, row, obj.getValue())) {
                index[i] = -1;
                subs[i] = -1;
            } else {
                index[i] = CellOps.getEncodedCellRef(obj.getOthers(), 16244);
                subs[i] = obj.getValue();
            }
        }

        // drop excluded entries
        for (int i = 0, len = index.length; i < len; i++) {
            if (index[i] == -1) {
                index = ArrayUtil.removeAt(index, i);
                len = index.length;
            }
            if (subs[i] == -1) {
                subs = ArrayUtil.removeAt(subs, i);
            }
        }
        // sort by order value
        int ilen = index.length - 1;
        int temp;
        // A bubble sort on the 16244 order that swaps subs alongside, so subs ends in display
        // order. For example, orders {2, 0, 1} with keys {5, 7, 9} give keys {7, 9, 5}.
        for (int i = 0; i < ilen; i++) {
            for (int j = ilen; j > i; j--) {
                if (index[j] < index[j - 1]) {
                    temp = subs[j - 1];
                    subs[j - 1] = subs[j];
                    subs[j] = temp;

                    temp = index[j - 1];
                    index[j - 1] = index[j];
                    index[j] = temp;
                }
            }
        }

        // copyCompact drops any -1 still in subs and turns an empty result into null.
        subs = copyCompact(subs);

        return subs;
    }

    /**
     * Returns all 655360 keys in key order, with keyValue choosing whether hidden entries are
     * skipped. A row without an index sub-row falls back to its link keys.
     */
    public static int[] getIndexesByType(AuxSheet edit, int row, boolean keyValue) {
        return getRowIndexesOfKind(edit, row, 655360, keyValue);
    }

    /** Every index entry of the row, excluded ones too (the readers and writers visit them all). */
    public static int[] getRowIndexesOfKind(AuxSheet edit, int row) {
        return getRowIndexesOfKind(edit, row, 655360, false);
    }

    /**
     * Filters the index keys by their -180 value, which is read from the shared record without a
     * default. hidden true keeps entries whose value is not 0 (a missing value included), and
     * hidden false keeps those whose value is 0. virtual selects getAllRowIndexes, which visits
     * every group, over the plain key list.
     */
    public static int[] getIndexesFiltered(AuxSheet edit, int row, boolean hidden, boolean ignorehidden, boolean virtual) {
        int[] indexs;
        if (!virtual)
            indexs = getIndexesByType(edit, row, ignorehidden);
        else
            indexs = getAllRowIndexes(edit, row, ignorehidden);
        if (indexs == null)
            return null;
        int len = indexs.length;
        int temp[] = new int[len];
        for (int i = 0; i < len; i++) {
            int ttvisible = getAttrWithValue(edit, row, 655360, indexs[i], -1, -180, true, false);
            // A missing value is MAX_VALUE, not 0, so it lands in the "not 0" branch.
            if (ttvisible == 0) {
                temp[i] = hidden ? -1 : indexs[i];
            } else {
                temp[i] = hidden ? indexs[i] : -1;
            }
        }
        // The -1 marks are removed, and an empty result becomes null.
        temp = copyCompact(temp);
        return temp;
    }

    /**
     * Removes every -1 and returns null when nothing is left. {4, -1, -1, 6} becomes {4, 6}, and
     * {-1} becomes null. An array with no -1 is returned as it is.
     */
    public static int[] compactIndexes(int[] indexs) {
        if (indexs != null) {
            for (int i = 0, len = indexs.length; i < len; i++) {
                if (indexs != null && indexs.length != 0) {
                    if (indexs[i] == -1) {
                        indexs = ArrayUtil.removeAt(indexs, i);
                        len = indexs.length;
                        // Stepping i back re-examines the slot that the removal just filled, so
                        // adjacent -1 values are all caught.
                        i--;
                    }
                }
            }
            if (indexs.length == 0) indexs = null;
        }
        return indexs;
    }

    /**
     * Sorts objs in place by key for groups 655360, 720896 and 851968; other codes leave the order
     * unchanged. Pass i swaps any later, smaller entry into slot i, so after the pass slot i holds
     * the minimum of the rest. Every entry must be non-null.
     */
    public static Object[] sortRows(Object[] objs, int attrType) {
        int len = objs.length;
        if (len > 1) {
            for (int i = 0; i < len - 1; i++) {
                for (int j = len - 1; j > i; j--) {
                    if ((attrType == 655360 && ((IntValueAttr) objs[j]).getValue() < ((IntValueAttr) objs[i]).getValue()) ||
                            (attrType == 720896 && ((ObjectLinkAttr) objs[j]).getValue() < ((ObjectLinkAttr) objs[i]).getValue()) ||
                            (attrType == 851968 && ((ValueAttr) objs[j]).getValue() < ((ValueAttr) objs[i]).getValue())) {
                        Object temp = objs[i];
                        objs[i] = objs[j];
                        objs[j] = temp;
                    }
                }
            }
        }
        return objs;
    }

    // index is a search result: negative values are the insert position
    public static Object[] insertAt(Object[] obj, int index, Object nobj) {
        // Integer.MIN_VALUE from binarySearchAttr means position 0, and -3 means position 3; a
        // non-negative index is used as given.
        index = index == Integer.MIN_VALUE ? 0 : index < 0 ? -index : index;
        // A null array at position 0, or an empty array, gives a one-element array holding nobj.
        if ((obj == null && index == 0) || (obj != null && obj.length == 0)) {
            obj = new Object[1];
            obj[0] = nobj;
        } else {
            // The new length is the packed length plus one, so any trailing null slots of obj are
            // dropped.
            int len = countNonNull(obj);
            len++;
            // Appending: with three entries and position 3, all three are copied and nobj is
            // placed at 3.
            if (index >= len - 1) {
                Object[] tmp = new Object[len];
                System.arraycopy(obj, 0, tmp, 0, len - 1);
                tmp[index] = nobj;
                obj = tmp;
            } else if (index < len - 1) {
                Object[] tmp = new Object[len];
                // Inserting at the front shifts every entry one place to the right.
                if (index == 0) {
                    tmp[index] = nobj;
                    System.arraycopy(obj, 0, tmp, 1, len - 1);
                    obj = tmp;
                } else {
                    // A middle insert keeps the entries before index and shifts the rest one
                    // place; {a, b, c} with position 1 gives {a, nobj, b, c}.
                    System.arraycopy(obj, 0, tmp, 0, index);
                    int next = index + 1;
                    tmp[index] = nobj;
                    System.arraycopy(obj, next - 1, tmp, next, len - next);
                    obj = tmp;
                }
            }
        }
        return obj;
    }

    /**
     * The float default for a key with no valid stored value. Without IsCellAttr, keys 16283 to
     * 16285 give 1.0 and every other key gives -1.0. With IsCellAttr, -198 and -137 give 1.0, -130
     * gives 50.0, five listed keys give 0.0, and the rest give -1.0.
     */
    private static float defaultFloat(int mask, boolean IsCellAttr) {
        float attr = 1.0F;
        if (!IsCellAttr) {
            switch (mask) {
                case 16283:
                case 16284:
                case 16285:
                    break;
                default:
                    attr = -1.0F;
                    break;
            }
        } else {
            switch (mask) {
                case -198:
                case -137:
                    break;
                case -130:
                    attr = 50.0F;
                    break;
                case -129:
                case -126:
                case 141:
                case 142:
                case 143:
                    attr = 0.0F;
                    break;
                default:
                    attr = -1.0F;
                    break;
            }
        }
        return attr;
    }

    // brings a stored value back into the range allowed for its key
    public static int clampAttr(int type, int attr) {
        // Out-of-range values either fall back to a fixed value or, for bit-field keys, keep only
        // their low bits. Keys that are not listed pass through unchanged. readSharedInt and
        // getAttrWithValue apply it to every value they find.
        int temp = 0;
        switch (type) {
            case -460:
                // For example, a stored 3 for key -460 becomes 1, and a stored 0 stays 0.
                if (attr < 0 || attr > 1) {
                    attr = 1;
                }
                break;
            case -381:
                if (attr < -90 || attr > 90) {
                    attr = 25;
                }
                break;
            case -380:
                if (attr < 0 || attr > 360) {
                    attr = 18;
                }
                break;
            case -379:
                if (attr < 20 || attr > 2000) {
                    attr = 100;
                }
                break;
            case -259:
            case -258:
                if (attr < 0 || attr > 4) {
                    attr = 1;
                }
                break;
            case -256:
                if (attr < 0 || attr > 1) {
                    attr = 0;
                }
                break;
            case -255:
                if (attr < -90 || attr > 90) {
                    attr = 0;
                }
                break;
            // Key -210 clamps to the nearest bound instead of a fixed fallback: -3 becomes 0 and 7
            // becomes 2.
            case -210:
                if (attr < 0) {
                    attr = 0;
                    break;
                }
                if (attr > 2) {
                    attr = 2;
                }
                break;
            case -199:
                // Keeps bits 0 to 3. For example, 37 (binary 100101) becomes 5, and -1 becomes 15.
                if (attr > 15 || attr < 0) {
                    for (int i = 0; i < 4; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -197:
                // Keeps bits 0 to 8 of a value above 1023 or below 0; for example, 1500 becomes
                // 476.
                if (attr > 1023 || attr < 0) {
                    for (int i = 0; i < 9; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -196:
                if (attr < 0 || attr > 2) {
                    attr = 0;
                }
                break;
            case -194:
            case -191:
            case -188:
            case -186:
            case -184:
            case -183:
            case -174:
            case -173:
                // These keys fall back to 2, the top of their range, rather than to 0.
                if (attr < 0 || attr > 2) {
                    attr = 2;
                }
                break;
            case -192:
            case -187:
            case -185:
                if (attr < 0 || attr > 15) {
                    // Keeps bits 0 to 3 of an out-of-range value; for example, 20 becomes 4.
                    for (int i = 0; i < 4; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -190:
                if (attr < 0 || attr > 127) {
                    // Keeps bits 0 to 6; for example, 200 becomes 72.
                    for (int i = 0; i < 7; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -189:
                if (attr < 0 || attr > 100488) {
                    // Keeps bits 0 to 16; for example, 200000 becomes 68928.
                    for (int i = 0; i < 17; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -172:
                if (attr < 0 || attr > 127) {
                    // Keeps bits 0 to 7; for example, 300 becomes 44.
                    for (int i = 0; i < 8; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -170:
                if (attr < 0 || attr > 32) {
                    // Keeps bits 0 to 6 of a value above 32 or below 0; for example, 40 stays 40.
                    for (int i = 0; i < 7; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -163:
                if (attr < 0 || attr > 2) {
                    attr = 0;
                }
                break;
            case -162:
                if (attr < 1 || attr > 9) {
                    attr = 1;
                }
                break;
            case -161:
                if (attr < 2 || attr > 32) {
                    attr = 5;
                }
                break;
            case -155:
                if (attr < 0 || attr > 2) {
                    attr = 0;
                }
                break;
            case -154:
            case -153:
                if (attr < 1 || attr > 8) {
                    attr = 1;
                }
                break;
            case -149:
                if (attr < 0 || attr > 1) {
                    attr = 1;
                }
                break;
            case -148:
                if (attr < 0 || attr > 1000) {
                    attr = 100;
                }
                break;
            case -140:
                if (attr < 0 || attr > 65535) {
                    // Keeps bits 0 to 10 of a value outside 0 to 65535.
                    for (int i = 0; i < 11; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -135:
                if (attr < 0 || attr > 1) {
                    attr = 1;
                }
                break;
            case -134:
                if (attr < 0 || attr > 31) {
                    // Keeps bits 0 to 6 of a value above 31 or below 0. normalizeRow writes this
                    // key bit by bit.
                    for (int i = 0; i < 7; i++) {
                        temp = 1 << i & attr | temp;
                    }
                    attr = temp;
                }
                break;
            case -133:
                if (attr < 0 || attr > 500) {
                    attr = 150;
                }
                break;
            case -132:
                if (attr < -100 || attr > 100) {
                    attr = 0;
                }
                break;
            case -130:
                if (attr < 10 || attr > 90) {
                    attr = 50;
                }
                break;
            case -129:
            case -126:
                if (attr < 0 || attr > 360) {
                    attr = 0;
                }
                break;
            case -122:
            case -121:
            case -120:
                if (attr < 0 || attr > 1) {
                    attr = 0;
                }
                break;
            case -119:
                if (attr < 0 || attr > 500) {
                    attr = 100;
                }
                break;
            case -114:
                if (attr < 0 || attr > 2) {
                    attr = 0;
                }
                break;
            default:
                break;
        }
        return attr;
    }

    public static int lookupAttrNoCreate(AuxSheet docu, int row, int keyType, int keyValue) {
        // Reads key keyValue of group keyType from others entries rather than from the shared
        // record, with the default applied. Called with group 196608 and key 16209, it returns the
        // row kind value whose upper 16 bits callers read.
        return getAttrWithValue(docu, row, keyType, -1, -1, keyValue, false, true);
    }

    public static int lookupGroupAttr(AuxSheet edit, int row, int keyType, int group, int type) {
        // Reads key type from attribute group group of the group's shared record, with the default
        // applied; adjustLayout reads -121 and -120 of groups 58 and 59 this way.
        return getAttrWithValue(edit, row, keyType, -1, group, type, true, true);
    }

    /**
     * Builds a new shared record with six fields, set by their negative keys, filed through
     * clearKey under code 268435486, with one owner added by countReference.
     */
    public static int createAttrRecord(AuxSheet edit, int row, int attrType, int state, int mark, int attr, int type) {
        SheetData2 document = edit.getParent().getEditor();
        int ttRow = document.appendRow(6);
        document.setRawValue(ttRow, -149, row);
        document.setRawValue(ttRow, -148, attrType);
        document.setRawValue(ttRow, -256, state);
        document.setRawValue(ttRow, -255, mark);
        document.setRawValue(ttRow, -259, attr);
        document.setRawValue(ttRow, -258, type);
        return countReference(document, 268435486, document.clearKey(ttRow, 268435486, -1));
    }

    public static int lookupSubAttrOptional(AuxSheet edit, int row, int keyType, int keyValue, int type, boolean flag) {
        // Reads key type of entry keyValue from the shared record; flag decides between the
        // default and MAX_VALUE.
        return getAttrWithValue(edit, row, keyType, keyValue, -1, type, true, flag);
    }

    public static int lookupAttrNoDefault(AuxSheet edit, int row, int attrType, int type, boolean flag) {
        // Reads key type from the others entries of group attrType, not from the shared record;
        // flag decides whether a missing value becomes the default.
        return getAttrWithValue(edit, row, attrType, -1, -1, type, false, flag);
    }

    /**
     * The string default for keys 125, 126 and 128, taken from AttrConstants; every other key
     * gives null.
     */
    private static String labelForCode(int mask) {
        String attr;
        switch (mask) {
            case 125:
                attr = AttrConstants.DEFAULT_NAME;
                break;
            case 126:
                attr = AttrConstants.DEFAULT_CAPTION;
                break;
            case 128:
                attr = AttrConstants.DEFAULT_TEXT;
                break;
            default:
                attr = null;
                break;
        }
        return attr;
    }

    /**
     * Writes an int rather than clearing one: keyvalue is the group, remartInfo the entry key,
     * keyType the value key, and attrType the value stored in the shared record. A keyType of -229
     * writes the same companions as setIntAttr.
     */
    public static void clearAttrByKey(AuxSheet edit, int row, int keyvalue, int remartInfo, int keyType, int attrType) {
        if (keyType == -229) {
            setIntAttrFlag(edit, row, keyvalue, remartInfo, -1, -231, -1, true);
            setIntAttrFlag(edit, row, keyvalue, remartInfo, -1, -233, 1, false);
            setIntAttrFlag(edit, row, keyvalue, remartInfo, -1, -232, 0, false);
        }
        setIntAttrFlag(edit, row, keyvalue, remartInfo, -1, keyType, attrType, true);
    }

    // removes the value stored under state
    public static void updateAttr(AuxSheet edit, int row, int type, int tod, int attrType, int state, boolean use) {
        // tod is the entry key searched in sorted groups, attrType the attribute group (-1 for
        // none), and use chooses the shared record over the others entries.
        SheetData2 document = edit.getParent().getEditor();
        ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];

        int index;
        if (type != 196608) {
            index = getAttrIndex(edit, row, type);
        } else index = row;
        // No sub-row means nothing is stored, so nothing is removed.
        if (index != Integer.MAX_VALUE && index != -1) {
            switch (type) {
                case 131072:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        Object[] objs = edit.getRowObject(index);
                        int count = binarySearchAttr(objs, type, tod);
                        if (count >= 0) {
                            removeCellAttr(edit, (GroupAttr) objs[count], flagAttr, row, use, 268435495, count, attrType, state, index, 16207);
                        }
                    }
                    break;
                case 196608:
                    // With use set, key state is removed from the flag attribute's shared record,
                    // through addRefValue in attribute group attrType or addToCell by key.
                    if (use) {
                        flagAttr.setSharedAttrIndex(document,
                                attrType != -1 ? document.addRefValue(268435492, flagAttr.getSharedAttrIndex(), attrType, state)
                                        : document.addToCell(268435492, flagAttr.getSharedAttrIndex(), state),
                                edit.getID(), edit.getID());
                        break;
                    }
                    // With use false, the flag attribute's entry under state is an index. 32683
                    // and 16421 point at kind-109 cell objects, 32703 at a kind-95 object, and any
                    // other key at a row. The target is freed before the entry itself is removed.
                    if (state != 32683 && state != 16421) {
                        if (state == 32703) {
                            edit.delCellObject(95, CellOps.getEncodedCellRef(flagAttr.getOthers(), state));
                        } else {
                            edit.clearRow(CellOps.getEncodedCellRef(flagAttr.getOthers(), state));
                        }
                    } else {
                        edit.delCellObject(109, CellOps.getEncodedCellRef(flagAttr.getOthers(), state));
                    }
                    flagAttr.setOthers(CellOps.removeEntry(flagAttr.getOthers(), state));
                    break;
                case 262144:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        // Single-object groups always work on position 0 of their sub-row.
                        removeCellAttr(edit, (DefaultsAttr) edit.getRowObject(index)[0], flagAttr, row, use, 268435493, 0, attrType, state, index, 16199);
                    }
                    break;
                case 327680:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        Object[] objs = edit.getRowObject(index);
                        int count = binarySearchAttr(objs, type, tod);
                        // Only an existing entry is changed; a missing key is not an error.
                        if (count >= 0) {
                            removeCellAttr(edit, (ObjectIndexAttr) objs[count], flagAttr, row, use, 268435501, count, attrType, state, index, 16205);
                        }
                    }
                    break;
                case 393216:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        removeCellAttr(edit, (SimpleChartAttr) edit.getRowObject(index)[0], flagAttr, row, use, 268435494, 0, attrType, state, index, 16201);
                    }
                    break;
                case 458752:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        removeCellAttr(edit, (ChartDataAttr) edit.getRowObject(index)[0], flagAttr, row, use, 268435497, 0, attrType, state, index, 16200);
                    }
                    break;
                case 524288:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        Object[] objs = edit.getRowObject(index);
                        int count = binarySearchAttr(objs, type, tod);
                        if (count >= 0) {
                            removeCellAttr(edit, (ImageDataAttr) objs[count], flagAttr, row, use, 268435498, count, attrType, state, index, 16204);
                        }
                    }
                    break;
                case 655360:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        Object[] objs = edit.getRowObject(index);
                        int count = binarySearchAttr(objs, type, tod);
                        if (count >= 0) {
                            removeCellAttr(edit, (IntValueAttr) objs[count], flagAttr, row, use, 268435499, count, attrType, state, index, 16203);
                        }
                    }
                    break;
                case 786432:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        Object[] objs = edit.getRowObject(index);
                        int count = binarySearchAttr(objs, type, tod);
                        if (count >= 0) {
                            removeCellAttr(edit, (IndexAttr) objs[count], flagAttr, row, use, 268435496, count, attrType, state, index, 16202);
                        }
                    }
                    break;
                case 851968:
                    if (index != Integer.MAX_VALUE && index != -1) {
                        Object[] objs = edit.getRowObject(index);
                        int count = binarySearchAttr(objs, type, tod);
                        if (count >= 0) {
                            removeCellAttr(edit, (ValueAttr) objs[count], flagAttr, row, use, 268435502, count, attrType, state, index, 16206);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * keyValue is the entry key and type the value key; the string goes to the shared record with
     * no attribute group.
     */
    public static void setSubStringAttr(AuxSheet edit, int row, int keyType, int keyValue, int type, String value) {
        setStringAttrFlag(edit, row, keyType, keyValue, -1, type, value, true);
    }

    /**
     * Attaches a cell object (kind 74) to entry id of group 786432, 851968 or 327680, creating the
     * entry and the sub-row when needed. The object's index goes under 32764, 32763 or 32765
     * respectively. A null attr never creates anything and leaves an existing entry unchanged.
     */
    public static void updateObjectAttr(AuxSheet edit, int row, int type, int id, Object attr) {
        ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
        int index = getAttrIndex(edit, row, type);
        if (type == 786432) {
            int aobji;
            Object[] aobj;
            IndexAttr dattr;
            if (index != Integer.MAX_VALUE && index != -1) {
                aobj = edit.getRowObject(index);
                aobji = binarySearchAttr(aobj, type, id);
                if (aobji < 0) {
                    // Nothing to store and no entry: there is nothing to do.
                    if (attr == null) {
                        return;
                    }
                    dattr = new IndexAttr(id);
                } else {
                    dattr = (IndexAttr) aobj[aobji];
                }
            } else {
                if (attr == null) {
                    return;
                }
                dattr = new IndexAttr(id);
                aobji = -1;
                aobj = null;
            }
            if (attr != null) {
                int irMark_flag;
                if (aobji < 0) {
                    // A new entry has no mark yet, so the object is added as a new cell object.
                    irMark_flag = edit.setCellObject(74, attr);
                } else {
                    int ttflag = CellOps.getEncodedCellRef(dattr.getOthers(), 32764);
                    // An existing entry replaces its mark in place when it has one, and adds a new
                    // one otherwise.
                    irMark_flag = ttflag == Integer.MAX_VALUE ? edit.setCellObject(74, attr) : edit.modifyCellObject(74, ttflag, attr);
                }
                dattr.setOthers(CellOps.setIntEntryNoFlags(dattr.getOthers(), 32764, irMark_flag, false));
                if (index != Integer.MAX_VALUE && index != -1) {
                    if (aobji >= 0) {
                        // The entry keeps its slot, so the sub-row index does not change.
                        edit.modifyRowObjectOneValue(index, aobji, dattr);
                        return;
                    }
                    // A new entry is inserted at the position given by the search, which keeps the
                    // keys sorted.
                    index = edit.modifyRowObject(index, insertAt(aobj, aobji, dattr));
                } else {
                    index = edit.setSingleRowObject(insertAt(null, 0, dattr));
                }
                // A created or rebuilt sub-row is linked under 16202, the key that getAttrIndex
                // reads for 786432.
                flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), 16202, index, false));
            }
        } else if (type == 851968) {
            int aobji;
            Object[] aobj;
            ValueAttr dattr;
            if (index != Integer.MAX_VALUE && index != -1) {
                aobj = edit.getRowObject(index);
                aobji = binarySearchAttr(aobj, type, id);
                if (aobji < 0) {
                    if (attr == null) {
                        return;
                    }
                    dattr = new ValueAttr(id);
                } else {
                    dattr = (ValueAttr) aobj[aobji];
                }
            } else {
                if (attr == null) {
                    return;
                }
                dattr = new ValueAttr(id);
                aobji = -1;
                aobj = null;
            }
            if (attr != null) {
                int irMark_flag;
                if (aobji < 0) {
                    irMark_flag = edit.setCellObject(74, attr);
                } else {
                    int ttflag = CellOps.getEncodedCellRef(dattr.getOthers(), 32763);
                    irMark_flag = ttflag == Integer.MAX_VALUE ? edit.setCellObject(74, attr) : edit.modifyCellObject(74, ttflag, attr);
                }
                // The mark index goes under 32763, the key that setTextAttr and getMarkObject read
                // for value entries.
                dattr.setOthers(CellOps.setIntEntryNoFlags(dattr.getOthers(), 32763, irMark_flag, false));
                if (index != Integer.MAX_VALUE && index != -1) {
                    if (aobji >= 0) {
                        edit.modifyRowObjectOneValue(index, aobji, dattr);
                        return;
                    }
                    index = edit.modifyRowObject(index, insertAt(aobj, aobji, dattr));
                } else {
                    index = edit.setSingleRowObject(insertAt(null, 0, dattr));
                }
                flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), 16206, index, false));
            }
        } else if (type == 327680) {
            int aobji;
            Object[] aobj;
            ObjectIndexAttr dattr;
            if (index != Integer.MAX_VALUE && index != -1) {
                aobj = edit.getRowObject(index);
                aobji = binarySearchAttr(aobj, type, id);
                if (aobji < 0) {
                    if (attr == null) {
                        return;
                    }
                    dattr = new ObjectIndexAttr(id);
                } else {
                    dattr = (ObjectIndexAttr) aobj[aobji];
                }
            } else {
                if (attr == null) {
                    return;
                }
                dattr = new ObjectIndexAttr(id);
                aobji = -1;
                aobj = null;
            }
            if (attr != null) {
                int irMark_flag;
                if (aobji < 0) {
                    irMark_flag = edit.setCellObject(74, attr);
                } else {
                    int ttflag = CellOps.getEncodedCellRef(dattr.getOthers(), 32765);
                    irMark_flag = ttflag == Integer.MAX_VALUE ? edit.setCellObject(74, attr) : edit.modifyCellObject(74, ttflag, attr);
                }
                // The mark index goes under 32765, the key that setTextAttr and getMarkObject read
                // for object entries.
                dattr.setOthers(CellOps.setIntEntryNoFlags(dattr.getOthers(), 32765, irMark_flag, false));
                if (index != Integer.MAX_VALUE && index != -1) {
                    if (aobji >= 0) {
                        edit.modifyRowObjectOneValue(index, aobji, dattr);
                        return;
                    }
                    index = edit.modifyRowObject(index, insertAt(aobj, aobji, dattr));
                } else {
                    index = edit.setSingleRowObject(insertAt(null, 0, dattr));
                }
                flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), 16205, index, false));
            }
        }
    }

    /**
     * The int writer for single-object groups: addNumberAt into attribute group state, or nopKey
     * by key, when Ibool is set, and an others entry otherwise. The object then goes to position 0
     * of its sub-row, or a one-object sub-row is created and linked under kindType.
     */
    private static void applySingleIntAttr(AuxSheet edit, AbstractAttr attr, ChartFlagAttr flagAttr, int row,
            boolean Ibool, int keyType, int state, int tod, int value, int index, int kindType) {
        if (Ibool) {
            int attrTemp = attr.getSharedAttrIndex();
            if (state != -1) {
                attrTemp = edit.getParent().getEditor().addNumberAt(keyType, attrTemp, state, tod, value);
            } else {
                attrTemp = edit.getParent().getEditor().nopKey(keyType, attrTemp, tod, value);
            }
            attr.setSharedAttrIndex(edit.getParent().getEditor(), attrTemp, edit.getID(), edit.getID());
        } else {
            attr.setOthers(CellOps.setIntEntryNoFlags(attr.getOthers(), tod, value, false));
        }
        // With an existing sub-row, only position 0 is rewritten and the flag attribute keeps its
        // link.
        if (index != Integer.MAX_VALUE && index != -1) {
            edit.modifyRowObjectOneValue(index, 0, attr);
        } else {
            int single = edit.setSingleRowObject(new AbstractAttr[]{attr});
            flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), kindType, single, false));
        }
    }

    public static int[] getSubIndexes(AuxSheet edit, int row) {
        // Returns the 655360 keys in key order with hidden entries left out; normalizeRow uses it
        // for a whole row.
        return getRowIndexesOfKind(edit, row, 655360, true);
    }

    /**
     * Returns the shape indexes of the 327680 entries whose upper 16 bits equal kind. For example,
     * kind 2 keeps 0x20005 and drops 0x10005. The result is null when there is no sub-row or no
     * match.
     */
    public static int[] getObjectIndexesOf(AuxSheet edit, int row, int kind) {
        int rowIndex = getAttrIndex(edit, row, 327680);
        int[] is;
        if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
            Object[] objs = trimArray(edit.getRowObject(rowIndex));
            int length = objs.length;
            int[] temp = new int[length];
            int found = 0;
            for (int i = 0; i < length; i++) {
                int value = ((ObjectIndexAttr) objs[i]).getShapeIndex();
                // Shape indexes carry the key of their index entry in the upper 16 bits, which
                // normalizeRow also relies on.
                if (value >> 16 == kind) {
                    temp[i] = value;
                    found++;
                } else {
                    temp[i] = -1;
                }
            }
            is = copyCompact(temp);
        } else {
            is = null;
        }
        return is;
    }

    /**
     * Lists the keys of a group's entries in stored order and drops the -1 marks. For 655360
     * without an index sub-row, the link keys are used instead. skipExcluded leaves out hidden
     * index entries and hidden links. For 786432, entries without a mark are always skipped, and
     * entry 0 may be repaired or removed on the way.
     */
    private static int[] getRowIndexesOfKind(AuxSheet edit, int row, int kind, boolean skipExcluded) {
        int[] is;
        if (edit.getRowDataLength(row) == 0) {
            is = null;
        } else {
            edit.getRowObject(row);
            int rowIndex;
            if (kind != 196608) {
                rowIndex = getAttrIndex(edit, row, kind);
            } else {
                rowIndex = row;
            }
            // index rows fall back to the link row
            int fromLinks;
            // The fallback applies only to group 655360, and only when its sub-row is missing.
            if (rowIndex != Integer.MAX_VALUE && rowIndex != -1 || kind != 655360) {
                fromLinks = 0;
            } else {
                rowIndex = getAttrIndex(edit, row, 720896);
                fromLinks = 1;
            }
            if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                Object[] objs = edit.getRowObject(rowIndex);
                int count = countNonNull(objs);
                int[] indexes = new int[count];
                for (int i = 0; i < count; i++) {
                    switch (kind) {
                        case 131072:
                            indexes[i] = ((GroupAttr) objs[i]).getIndex();
                            break;
                        case 327680:
                            indexes[i] = ((ObjectIndexAttr) objs[i]).getShapeIndex();
                            break;
                        case 524288:
                            indexes[i] = ((ImageDataAttr) objs[i]).getIndex();
                            break;
                        case 655360: {
                            if (fromLinks != 0) {
                                // In fallback mode the sub-row holds links, so the link key is
                                // used.
                                indexes[i] = ((ObjectLinkAttr) objs[i]).getValue();
                                break;
                            }
                            IntValueAttr subAttr = (IntValueAttr) objs[i];
                            // Hidden entries become -1 here and are removed by copyCompact at the
                            // end.
                            if (skipExcluded && CellValueUtil.isObjectHidden(edit, row, subAttr.getValue())) {
                                indexes[i] = -1;
                                break;
                            }
                            indexes[i] = subAttr.getValue();
                            break;
                        }
                        case 720896: {
                            ObjectLinkAttr linkAttr = (ObjectLinkAttr) objs[i];
                            if (skipExcluded && CellValueUtil.isHiddenRange(edit, row, linkAttr)) {
                                indexes[i] = -1;
                                break;
                            }
                            indexes[i] = linkAttr.getValue();
                            break;
                        }
                        case 786432: {
                            IndexAttr lineAttr = (IndexAttr) objs[i];
                            // -187 is a bit field; a missing value reads as 11, which has bit 0
                            // set.
                            int lineFlags = edit.getParent().getEditor().findOrderedRef(268435496, lineAttr.getSharedAttrIndex(), -187);
                            if (lineFlags == Integer.MAX_VALUE) {
                                lineFlags = 11;
                            }
                            // Line entry 0 with bit 0 of -187 set is checked on every read. Unless
                            // the row kind is 3 or the row has exactly one visible link, the entry
                            // is removed. Otherwise its mark is filled from the first link's text
                            // under key 9 plus a newline, or the entry is removed when that text
                            // is empty.
                            if (lineAttr.getValue() == 0 && hasBit(lineFlags, 0)) {
                                // A row kind without value reads as MAX_VALUE, whose upper 16 bits
                                // are not 3.
                                if (getAttrWithValue(edit, row, 196608, -1, -1, 16209, false, false) >> 16 != 3
                                        && getLinkCount(edit, row) != 1) {
                                    // After the removal, objs and count are reread from the
                                    // changed sub-row, and i is stepped back so the entry that
                                    // moved into slot i is still visited.
                                    removeSubAttr(edit, row, 786432, 0);
                                    objs = edit.getRowObject(getAttrIndex(edit, row, kind));
                                    count = countNonNull(objs);
                                    indexes = ArrayUtil.removeAt(indexes, i);
                                    i--;
                                } else {
                                    int[] linkIndexes = getIndexesByType(edit, row, false);
                                    if (linkIndexes == null) {
                                        return null;
                                    }
                                    // The text comes from the first link in key order. linkIndexes
                                    // being null means there are no links, and the whole call
                                    // returns null.
                                    String s = CellValueUtil.getCellText(edit, row, getLinkAttr(edit, row, linkIndexes[0]).getValue(), 9);
                                    if (s != null && s.length() != 0) {
                                        AbstractAttr markObj = getMarkObject(edit, row, 786432, 0);
                                        if (markObj == null) {
                                            // Style key 10 of the flag attribute's shared record;
                                            // -1 (no value) falls back to the index that rowCount
                                            // gives.
                                            int style = lookupAttr(edit, row, 196608, 10);
                                            if (style == -1) {
                                                style = rowCount(edit);
                                            }
                                            markObj = new Text(style, s.concat("\n").toCharArray(), edit);
                                        } else if (markObj instanceof Text) {
                                            ((Text) markObj).setText(s.concat("\n").toCharArray());
                                        }
                                        // Bit 0 of -187 is cleared before the mark is attached, so
                                        // the next read of this entry takes the normal mark check
                                        // instead of this repair path.
                                        clearAttrByKey(edit, row, 786432, 0, -187, applyBit(lineFlags, false, 0));
                                        updateObjectAttr(edit, row, 786432, 0, markObj);
                                        indexes[i] = lineAttr.getValue();
                                    } else {
                                        removeSubAttr(edit, row, 786432, 0);
                                        objs = edit.getRowObject(getAttrIndex(edit, row, kind));
                                        count = countNonNull(objs);
                                        indexes = ArrayUtil.removeAt(indexes, i);
                                        i--;
                                    }
                                }
                                break;
                            }
                            // Any other line entry counts only when it has a mark object.
                            if (getMarkObject(edit, row, 786432, lineAttr.getValue()) == null) {
                                indexes[i] = -1;
                                break;
                            }
                            indexes[i] = lineAttr.getValue();
                            break;
                        }
                        case 851968:
                            indexes[i] = ((ValueAttr) objs[i]).getValue();
                            break;
                        default:
                            break;
                    }
                }
                is = copyCompact(indexes);
            } else {
                is = null;
            }
        }
        return is;
    }

    /**
     * Takes the value keys in -171 order and splits them into two runs by the -180 value of the
     * index entry named in each key's upper 16 bits. The run whose flag differs from the first
     * key's comes first, and each run keeps its order. For example, keys {a, b, c, d} with flags
     * {true, false, true, false} give {b, d, a, c}. reverse flips each run on its own, which gives
     * {d, b, c, a}.
     */
    public static int[] getSortedValueIndexes(AuxSheet edit, int row, boolean reverse) {
        int i2 = 0;
        int[] is = getOrderedValueIndexes(edit, row);
        if (is != null && is.length > 1) {
            int length = is.length;
            SheetData2 document = edit.getParent().getEditor();
            boolean[] flags = new boolean[length];
            for (int i = 0; i < length; i++) {
                IntValueAttr subAttr = (IntValueAttr) getAttrObject(edit, row, 655360,
                        ((ValueAttr) getAttrObject(edit, row, 851968, is[i])).getValue() >> 16);
                if (subAttr != null) {
                    int value = document.findOrderedRef(268435499, subAttr.getSharedAttrIndex(), -180);
                    // A missing -180 value counts as true, and otherwise only 1 does. A key whose
                    // index entry is missing keeps false.
                    flags[i] = value == Integer.MAX_VALUE ? true : value == 1;
                }
            }
            // split first counts the true flags; when flags[0] is true it is turned into the
            // length of the false run, so in both branches split is the size of the run placed
            // first.
            int split = 0;
            for (int i = 0; i < length; i++) {
                if (flags[i]) {
                    split++;
                }
            }
            int[] grouped = new int[length];
            if (flags[0]) {
                split = length - split;
                int moved = 0;
                for (int i = 0; i < length; i++) {
                    if (flags[i]) {
                        grouped[split + moved] = is[i];
                        moved++;
                    } else {
                        // moved counts the entries already sent to the second run, so i - moved is
                        // the next free slot of the first run.
                        grouped[i - moved] = is[i];
                    }
                }
            } else {
                int moved = 0;
                for (int i = 0; i < length; i++) {
                    if (flags[i]) {
                        grouped[i - moved] = is[i];
                    } else {
                        grouped[split + moved] = is[i];
                        moved++;
                    }
                }
            }
            if (reverse) {
                is = new int[length];
                if (flags[0]) {
                    int first = split;
                    for (int i = 0; i < first; i++) {
                        // Reverses the first run in place: for a first run {b, d}, is becomes {d,
                        // b, ...}.
                        is[i] = grouped[first - i - 1];
                    }
                    for (; i2 < length - first; i2++) {
                        is[i2 + first] = grouped[length - i2 - 1];
                    }
                } else {
                    for (int i = 0; i < split; i++) {
                        is[i] = grouped[split - i - 1];
                    }
                    int rest = length - split;
                    for (; i2 < rest; i2++) {
                        // rest + split equals length, so this reverses the second run into the
                        // slots after the first.
                        is[i2 + split] = grouped[rest + split - i2 - 1];
                    }
                }
            } else {
                is = grouped;
            }
        }
        return is;
    }

    public static int[] copyCompact(int[] is) {
        // Returns the same array when it holds no -1 and is not empty; an empty result becomes
        // null.
        return compactIndexes(is);
    }

    /**
     * Cuts the array at its first null. An array without nulls is returned as it is, and null
     * stays null.
     */
    public static Object[] trimArray(Object[] os) {
        if (os == null) {
            os = null;
        } else {
            int count = countNonNull(os);
            if (count != os.length) {
                Object[] trimmed = new Object[count];
                System.arraycopy(os, 0, trimmed, 0, count);
                os = trimmed;
            }
        }
        return os;
    }

    /**
     * Reads a float from the others entries of group keyType, with no entry key and defaultFloat
     * as the fallback.
     */
    public static float getFloatOther(AuxSheet edit, int row, int keyType, int type) {
        return getFloatAttrValue(edit, row, keyType, -1, -1, type, false);
    }

    /**
     * The float counterpart of getAttrWithValue. It uses computeFloatRef or numberValue on the
     * shared record, or CellOps.getFloatEntry on the others entries. A missing row, sub-row or
     * entry, or a value that CellOps.isValidFloat rejects, gives defaultFloat.
     */
    private static float getFloatAttrValue(AuxSheet edit, int row, int keyType, int keyvalue, int attrType, int type,
            boolean IsCellAttr) {
        SheetData2 document = edit.getParent().getEditor();
        Object[] obj = edit.getRowObject(row);
        float value;
        if (obj == null) {
            value = defaultFloat(type, IsCellAttr);
        } else {
            ChartFlagAttr flagAttr = (ChartFlagAttr) obj[0];
            if (keyType != 196608) {
                row = getAttrIndex(edit, row, keyType);
            }
            if (row != Integer.MAX_VALUE && row != -1) {
                switch (keyType) {
                    case 131072: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        // A missing entry returns the default at once, without the validity check
                        // below.
                        if (sub < 0) {
                            return defaultFloat(type, IsCellAttr);
                        }
                        GroupAttr subAttr = (GroupAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435495, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435495, subAttr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 196608:
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435492, flagAttr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435492, flagAttr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(flagAttr.getOthers(), type);
                        }
                        break;
                    case 262144: {
                        DefaultsAttr dattr = (DefaultsAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435493, dattr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435493, dattr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(dattr.getOthers(), type);
                        }
                        break;
                    }
                    case 327680: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return defaultFloat(type, IsCellAttr);
                        }
                        ObjectIndexAttr subAttr = (ObjectIndexAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435501, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435501, subAttr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 393216: {
                        SimpleChartAttr dattr = (SimpleChartAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435494, dattr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435494, dattr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(dattr.getOthers(), type);
                        }
                        break;
                    }
                    case 458752: {
                        ChartDataAttr dattr = (ChartDataAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435497, dattr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435497, dattr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(dattr.getOthers(), type);
                        }
                        break;
                    }
                    case 524288: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return defaultFloat(type, IsCellAttr);
                        }
                        ImageDataAttr subAttr = (ImageDataAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435498, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435498, subAttr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 655360: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return defaultFloat(type, IsCellAttr);
                        }
                        IntValueAttr subAttr = (IntValueAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435499, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435499, subAttr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 786432: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return defaultFloat(type, IsCellAttr);
                        }
                        IndexAttr subAttr = (IndexAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435496, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435496, subAttr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    case 851968: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return defaultFloat(type, IsCellAttr);
                        }
                        ValueAttr subAttr = (ValueAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.computeFloatRef(268435502, subAttr.getSharedAttrIndex(), attrType, type)
                                    : document.numberValue(268435502, subAttr.getSharedAttrIndex(), type);
                        } else {
                            value = CellOps.getFloatEntry(subAttr.getOthers(), type);
                        }
                        break;
                    }
                    default:
                        // An unknown group gives 0.0, which still goes through the validity check.
                        value = 0.0F;
                        break;
                }
                // The store's marker for a missing float fails this check and becomes the key's
                // default.
                if (!CellOps.isValidFloat(value)) {
                    value = defaultFloat(type, IsCellAttr);
                }
            } else {
                value = defaultFloat(type, IsCellAttr);
            }
        }
        return value;
    }

    public static int lookupAttrTwo(AuxSheet docu, int row, int keyType, int keyValue, int keyX, int keyY) {
        // Reads key keyY in attribute group keyX of entry keyValue in group keyType from the
        // shared record, with the default applied; updateLayoutFlags reads -140 this way.
        return getAttrWithValue(docu, row, keyType, keyValue, keyX, keyY, true, true);
    }

    public static int lookupSubOther(AuxSheet edit, int row, int keyType, int keyValue, int type, boolean flag) {
        // Reads key type from the others entries of entry keyValue; flag decides between the
        // default and MAX_VALUE.
        return getAttrWithValue(edit, row, keyType, keyValue, -1, type, false, flag);
    }

    /**
     * Reads key type directly from shared record index of column code sharedType, clamped to the
     * key's range. A missing index gives the default when useDefault is set. With useDefault
     * false, the store is asked for any index, and a MAX_VALUE result is returned as it is.
     */
    public static int readSharedInt(AuxSheet edit, int sharedType, int index, int type, boolean useDefault) {
        SheetData2 document = edit.getParent().getEditor();
        int value;
        if (index != Integer.MAX_VALUE && index != -1 || !useDefault) {
            value = document.findOrderedRef(sharedType, index, type);
            if (value == Integer.MAX_VALUE) {
                if (useDefault) {
                    value = defaultValue(type, true);
                }
            } else {
                value = clampAttr(type, value);
            }
        } else {
            value = defaultValue(type, true);
        }
        return value;
    }

    public static String getGroupString(AuxSheet edit, int row, int keyType, int group, int type) {
        return getStringAttrValue(edit, row, keyType, -1, group, type, true);
    }

    /**
     * True for kinds 10, 11 and 12 with any sub, and for these pairs: kind 0 with sub 3 to 6, kind
     * 1 with 3 to 5, kind 2 with 6, and kind 3 with 1 or 3. For example, (0, 4) is true and (0, 2)
     * is false.
     */
    public static boolean isSpecialKind(int kind, int sub) {
        return kind == 10 || kind == 11 || kind == 12 || kind == 0 && (sub == 3 || sub == 4 || sub == 5 || sub == 6)
                || kind == 2 && sub == 6 || kind == 1 && (sub == 3 || sub == 4 || sub == 5) || kind == 3 && (sub == 1 || sub == 3);
    }

    /**
     * Returns the keys of line entries that have a mark, in key order, after the repair of entry 0
     * in getRowIndexesOfKind.
     */
    public static int[] getLineIndexes(AuxSheet edit, int row) {
        return getRowIndexesOfKind(edit, row, 786432, true);
    }

    /**
     * Returns the value keys whose upper 16 bits equal kind. The result is an empty array, not
     * null, when none match, and null when the row has no value entries. removeSubAttr uses it to
     * find the values that belong to an index entry.
     */
    public static int[] getValueIndexesOf(AuxSheet edit, int row, int kind) {
        int[] is = getRowIndexesOfKind(edit, row, 851968, true);
        int[] result;
        if (is != null && is.length != 0) {
            result = new int[0];
            int length = is.length;
            for (int i = 0; i < length; i++) {
                if (is[i] >> 16 == kind) {
                    result = ArrayUtil.add(result, is[i]);
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    public static int[] getLinkIndexes(AuxSheet edit, int row, boolean skipExcluded) {
        // Returns the link keys in key order; skipExcluded drops links that
        // CellValueUtil.isHiddenRange reports.
        return getRowIndexesOfKind(edit, row, 720896, skipExcluded);
    }

    // row holding the attribute objects of the given key type
    public static int getAttrIndex(AuxSheet edit, int row, int keyType) {
        // Each group's sub-row index is an others entry of the flag attribute. Unknown codes,
        // 196608 included, give MAX_VALUE, so callers that handle the flag attribute check 196608
        // before calling this.
        ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
        int index;
        switch (keyType) {
            case 131072:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16207);
                break;
            case 262144:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16199);
                break;
            case 327680:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16205);
                break;
            case 393216:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16201);
                break;
            case 458752:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16200);
                break;
            case 524288:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16204);
                break;
            // 589824 leads to the sub-row of sheet references that getLinkedSheet indexes into.
            case 589824:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16210);
                break;
            case 655360:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16203);
                break;
            case 720896:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16208);
                break;
            case 786432:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16202);
                break;
            case 851968:
                index = CellOps.getEncodedCellRef(flagAttr.getOthers(), 16206);
                break;
            default:
                index = Integer.MAX_VALUE;
                break;
        }
        return index;
    }

    public static int findAttrIndex(AuxSheet edit, int row, int keyType, int keyValue, int type) {
        // Returns the int value of key type in the shared record of entry keyValue, with the
        // default applied; setRowNumbering and adjustLayout read -180 this way.
        return getAttrWithValue(edit, row, keyType, keyValue, -1, type, true, true);
    }

    public static String getSubGroupString(AuxSheet edit, int row, int keyType, int keyValue, int group, int type) {
        // Reads a string from attribute group group of entry keyValue's shared record, falling
        // back to labelForCode.
        return getStringAttrValue(edit, row, keyType, keyValue, group, type, true);
    }

    /**
     * The string counterpart of getAttrWithValue. It uses replaceCell with an attribute group, or
     * fetchObject by key, both with code 536870966, or CellOps.getAuxCellObject from the others
     * entries. A missing row, sub-row or entry gives labelForCode, while a found entry holding no
     * String gives null.
     */
    private static String getStringAttrValue(AuxSheet edit, int row, int keyType, int keyvalue, int attrType, int type,
            boolean IsCellAttr) {
        SheetData2 document = edit.getParent().getEditor();
        Object[] obj = edit.getRowObject(row);
        String s;
        if (obj == null) {
            s = labelForCode(type);
        } else {
            ChartFlagAttr flagAttr = (ChartFlagAttr) obj[0];
            if (keyType != 196608) {
                row = getAttrIndex(edit, row, keyType);
            }
            if (row != Integer.MAX_VALUE && row != -1) {
                Object value;
                switch (keyType) {
                    case 131072: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return labelForCode(type);
                        }
                        GroupAttr subAttr = (GroupAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435495, subAttr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435495, subAttr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(subAttr.getOthers(), type, edit);
                        }
                        break;
                    }
                    case 196608:
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435492, flagAttr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435492, flagAttr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(flagAttr.getOthers(), type, edit);
                        }
                        break;
                    case 262144: {
                        DefaultsAttr dattr = (DefaultsAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435493, dattr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435493, dattr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(dattr.getOthers(), type, edit);
                        }
                        break;
                    }
                    case 327680: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return labelForCode(type);
                        }
                        ObjectIndexAttr subAttr = (ObjectIndexAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435501, subAttr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435501, subAttr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(subAttr.getOthers(), type, edit);
                        }
                        break;
                    }
                    case 393216: {
                        SimpleChartAttr dattr = (SimpleChartAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435494, dattr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435494, dattr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(dattr.getOthers(), type, edit);
                        }
                        break;
                    }
                    case 458752: {
                        ChartDataAttr dattr = (ChartDataAttr) edit.getRowObject(row)[0];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435497, dattr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435497, dattr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(dattr.getOthers(), type, edit);
                        }
                        break;
                    }
                    case 524288: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return labelForCode(type);
                        }
                        ImageDataAttr subAttr = (ImageDataAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435498, subAttr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435498, subAttr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(subAttr.getOthers(), type, edit);
                        }
                        break;
                    }
                    case 655360: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return labelForCode(type);
                        }
                        IntValueAttr subAttr = (IntValueAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435499, subAttr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435499, subAttr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(subAttr.getOthers(), type, edit);
                        }
                        break;
                    }
                    case 786432: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return labelForCode(type);
                        }
                        IndexAttr subAttr = (IndexAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435496, subAttr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435496, subAttr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(subAttr.getOthers(), type, edit);
                        }
                        break;
                    }
                    case 851968: {
                        Object[] subObjs = edit.getRowObject(row);
                        int sub = binarySearchAttr(subObjs, keyType, keyvalue);
                        if (sub < 0) {
                            return labelForCode(type);
                        }
                        ValueAttr subAttr = (ValueAttr) subObjs[sub];
                        if (IsCellAttr) {
                            value = attrType != -1
                                    ? document.replaceCell(268435502, subAttr.getSharedAttrIndex(), attrType, type, 536870966)
                                    : document.fetchObject(268435502, subAttr.getSharedAttrIndex(), type, 536870966);
                        } else {
                            value = CellOps.getAuxCellObject(subAttr.getOthers(), type, edit);
                        }
                        break;
                    }
                    default:
                        value = null;
                        break;
                }
                // Only String values are returned; any other stored object reads as null.
                s = value != null && value instanceof String ? (String) value : null;
            } else {
                s = labelForCode(type);
            }
        }
        return s;
    }

    /**
     * Deletes entry keyValue of group keyType together with its stored data; 196608 clears the
     * whole flag attribute. When the sub-row is left empty, its index key leaves the flag
     * attribute.
     */
    public static void removeSubAttr(AuxSheet edit, int row, int keyType, int keyValue) {
        SheetData2 document = edit.getParent().getEditor();
        if (edit.getRowDataLength(row) != 0) {
            ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
            if (keyType == 196608) {
                flagAttr.clear(edit, -1, edit.getID());
            } else {
                int rowIndex = getAttrIndex(edit, row, keyType);
                if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                    // trimArray makes objs.length the packed length, which the 655360 and 851968
                    // branches loop over.
                    Object[] objs = trimArray(edit.getRowObject(rowIndex));
                    int sub = binarySearchAttr(objs, keyType, keyValue);
                    if (sub >= 0) {
                        int newRow;
                        int kindType;
                        switch (keyType) {
                            case 131072:
                                if (objs != null && objs[sub] != null) {
                                    ((DoorsObject) objs[sub]).clear(edit, rowIndex, edit.getID());
                                    // The entry's own data is cleared before it leaves the
                                    // sub-row, and the shortened sub-row is then written back
                                    // trimmed.
                                    newRow = edit.delRowObjectOneValue(rowIndex, sub);
                                    edit.modifyRowObject(newRow, trimArray(edit.getRowObject(newRow)));
                                    kindType = 16207;
                                    break;
                                }
                                kindType = -1;
                                newRow = -1;
                                break;
                            case 262144:
                                // Single-object groups clear the whole sub-row; newRow stays -1.
                                CellOps.clearRowCells(edit, rowIndex, edit.getID());
                                kindType = 16199;
                                newRow = -1;
                                break;
                            case 327680:
                                if (objs != null && objs[sub] != null) {
                                    ((DoorsObject) objs[sub]).clear(edit, rowIndex, edit.getID());
                                    newRow = edit.delRowObjectOneValue(rowIndex, sub);
                                    edit.modifyRowObject(newRow, trimArray(edit.getRowObject(newRow)));
                                    kindType = 16205;
                                    break;
                                }
                                kindType = -1;
                                newRow = -1;
                                break;
                            case 393216: {
                                CellOps.clearRowCells(edit, rowIndex, edit.getID());
                                // Removing group 393216 also clears bit 2 of -197 in the flag
                                // attribute's shared record, starting from 569 when no value is
                                // stored; 458752 clears bit 3 the same way.
                                int current = document.findOrderedRef(268435492, flagAttr.getSharedAttrIndex(), -197);
                                int flags = applyBit(current == Integer.MAX_VALUE ? 569 : current, false, 2);
                                flagAttr.setSharedAttrIndex(document, document.nopKey(268435492, flagAttr.getSharedAttrIndex(), -197, flags),
                                        edit.getID(), edit.getID());
                                kindType = 16201;
                                newRow = -1;
                                break;
                            }
                            case 458752: {
                                CellOps.clearRowCells(edit, rowIndex, edit.getID());
                                int current = document.findOrderedRef(268435492, flagAttr.getSharedAttrIndex(), -197);
                                int flags = applyBit(current == Integer.MAX_VALUE || current == -1 ? 569 : current, false, 3);
                                flagAttr.setSharedAttrIndex(document, document.nopKey(268435492, flagAttr.getSharedAttrIndex(), -197, flags),
                                        edit.getID(), edit.getID());
                                kindType = 16200;
                                newRow = -1;
                                break;
                            }
                            case 524288:
                                if (objs != null && objs[sub] != null) {
                                    ((DoorsObject) objs[sub]).clear(edit, rowIndex, edit.getID());
                                    newRow = edit.delRowObjectOneValue(rowIndex, sub);
                                    edit.modifyRowObject(newRow, trimArray(edit.getRowObject(newRow)));
                                    kindType = 16204;
                                    break;
                                }
                                kindType = -1;
                                newRow = -1;
                                break;
                            case 655360: {
                                // shift the order of the entries that follow the removed one
                                int[] order = getOrderedSubIndexes(edit, row, false);
                                // position is the removed entry's order. Every entry ordered after
                                // it moves down by one, so orders 0 to 3 with order 1 removed end
                                // as 0, 1, 2.
                                int position = CellOps.getEncodedCellRef(((IntValueAttr) objs[sub]).getOthers(), 16244);
                                if (order != null && order.length > 1) {
                                    int length = order.length;
                                    position++;
                                    for (; position < length; position++) {
                                        int objCount = objs.length;
                                        for (int i = 0; i < objCount; i++) {
                                            if (order[position] == ((IntValueAttr) objs[i]).getValue()) {
                                                IntValueAttr subAttr = (IntValueAttr) objs[i];
                                                int value = CellOps.getEncodedCellRef(subAttr.getOthers(), 16244);
                                                subAttr.setOthers(CellOps.setIntEntryNoFlags(subAttr.getOthers(), 16244, value - 1, false));
                                            }
                                        }
                                    }
                                }
                                // Value entries whose upper 16 bits name this index entry are
                                // removed first, through a recursive call on group 851968.
                                int[] values = getValueIndexesOf(edit, row, keyValue);
                                if (values != null) {
                                    for (int value : values) {
                                        removeSubAttr(edit, row, 851968, value);
                                    }
                                }
                                ((IntValueAttr) objs[sub]).clear(edit, rowIndex, edit.getID());
                                newRow = edit.delRowObjectOneValue(rowIndex, sub);
                                edit.modifyRowObject(newRow, trimArray(edit.getRowObject(newRow)));
                                kindType = 16203;
                                break;
                            }
                            case 720896:
                                if (objs != null && objs[sub] != null) {
                                    ((ObjectLinkAttr) objs[sub]).applyLinks(edit, row, rowIndex, edit.getID());
                                    newRow = edit.delRowObjectOneValue(rowIndex, sub);
                                    edit.modifyRowObject(newRow, trimArray(edit.getRowObject(newRow)));
                                    kindType = 16208;
                                    break;
                                }
                                kindType = -1;
                                newRow = -1;
                                break;
                            case 786432:
                                if (objs != null && objs[sub] != null) {
                                    ((DoorsObject) objs[sub]).clear(edit, rowIndex, edit.getID());
                                    newRow = edit.delRowObjectOneValue(rowIndex, sub);
                                    edit.modifyRowObject(newRow, trimArray(edit.getRowObject(newRow)));
                                    // Removing line entry 5, 6, 7 or 8 also removes key -138 from
                                    // attribute group 29 of group entry 0, 1, 2 or 3 respectively.
                                    if (keyValue == 5) {
                                        updateAttr(edit, row, 131072, 0, 29, -138, true);
                                        kindType = 16202;
                                        break;
                                    }
                                    if (keyValue == 6) {
                                        updateAttr(edit, row, 131072, 1, 29, -138, true);
                                        kindType = 16202;
                                        break;
                                    }
                                    if (keyValue == 7) {
                                        updateAttr(edit, row, 131072, 2, 29, -138, true);
                                        kindType = 16202;
                                        break;
                                    }
                                    if (keyValue == 8) {
                                        updateAttr(edit, row, 131072, 3, 29, -138, true);
                                        kindType = 16202;
                                        break;
                                    }
                                    kindType = 16202;
                                    break;
                                }
                                kindType = -1;
                                newRow = -1;
                                break;
                            case 851968:
                                // Before a value entry goes, every value ordered after it under
                                // -171 moves down by one, which keeps the -171 orders dense for
                                // getOrderedValueIndexes.
                                if (objs.length != 1) {
                                    int length = objs.length;
                                    int removedOrder = document.findOrderedRef(268435502, ((ValueAttr) objs[sub]).getSharedAttrIndex(), -171);
                                    for (int i = 0; i < length; i++) {
                                        int otherOrder = document.findOrderedRef(268435502, ((ValueAttr) objs[i]).getSharedAttrIndex(), -171);
                                        if (otherOrder > removedOrder) {
                                            int sharedAttrIndex = ((ValueAttr) objs[i]).getSharedAttrIndex();
                                            otherOrder--;
                                            int updated = document.nopKey(268435502, sharedAttrIndex, -171, otherOrder);
                                            ((ValueAttr) objs[i]).setSharedAttrIndex(document, updated, edit.getID(), edit.getID());
                                        }
                                    }
                                }
                                if (objs != null && objs[sub] != null) {
                                    ((DoorsObject) objs[sub]).clear(edit, rowIndex, edit.getID());
                                    newRow = edit.delRowObjectOneValue(rowIndex, sub);
                                    edit.modifyRowObject(newRow, trimArray(edit.getRowObject(newRow)));
                                    kindType = 16206;
                                    break;
                                }
                                kindType = -1;
                                newRow = -1;
                                break;
                            default:
                                return;
                        }
                        // An emptied sub-row is unlinked so that getAttrIndex no longer leads to
                        // it.
                        if (countNonNull(edit.getRowObject(newRow)) == 0) {
                            flagAttr.setOthers(CellOps.removeEntry(flagAttr.getOthers(), kindType));
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the line group 786432 has an entry with key 0, the entry that getRowIndexesOfKind
     * repairs.
     */
    public static boolean hasFirstLine(AuxSheet edit, int row) {
        boolean z = false;
        if (edit.getRowDataLength(row) != 0) {
            edit.getRowObject(row);
            int rowIndex = getAttrIndex(edit, row, 786432);
            if (rowIndex != Integer.MAX_VALUE && rowIndex != -1 && binarySearchAttr(edit.getRowObject(rowIndex), 786432, 0) >= 0) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Concatenates collectIndexes for groups 0 up to nextSubIndex minus 1, each group in 16244
     * order. The result is null when nothing is found, and skipExcluded drops hidden entries.
     */
    public static int[] getAllRowIndexes(AuxSheet edit, int row, boolean skipExcluded) {
        int[] is = null;
        int count = nextSubIndex(edit, row);
        if (count >= 0) {
            for (int i = 0; i < count; i++) {
                int[] part = collectIndexes(edit, row, i, skipExcluded);
                if (part != null) {
                    for (int j = 0; j < part.length; j++) {
                        is = ArrayUtil.add(is, part[j]);
                    }
                }
            }
        }
        return is;
    }

    /**
     * Reads a float from attribute group group of entry keyValue's shared record, with
     * defaultFloat as the fallback.
     */
    public static float getGroupFloat(AuxSheet edit, int row, int keyType, int keyValue, int group, int type) {
        return getFloatAttrValue(edit, row, keyType, keyValue, group, type, true);
    }

    /**
     * Returns the key of the first 655360 entry, in stored order, whose others key key equals
     * value; otherwise -1.
     */
    public static int findSubByValue(AuxSheet edit, int row, int key, int value) {
        int result;
        if (edit.getRowDataLength(row) == 0) {
            result = -1;
        } else {
            edit.getRowObject(row);
            int rowIndex = getAttrIndex(edit, row, 655360);
            if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                Object[] objs = trimArray(edit.getRowObject(rowIndex));
                int length = objs.length;
                for (int i = 0; i < length; i++) {
                    if (CellOps.getEncodedCellRef(((IntValueAttr) objs[i]).getOthers(), key) == value) {
                        return ((IntValueAttr) objs[i]).getValue();
                    }
                }
                return -1;
            }
            result = -1;
        }
        return result;
    }

    /**
     * Returns the index entry with key sub, or null when the sub-row or the entry is missing.
     */
    public static IntValueAttr getIntValueAttr(AuxSheet edit, int row, int sub) {
        IntValueAttr subAttr = null;
        edit.getRowObject(row);
        int rowIndex = getAttrIndex(edit, row, 655360);
        if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
            Object[] objs = edit.getRowObject(rowIndex);
            int position = binarySearchAttr(objs, 655360, sub);
            if (position >= 0) {
                subAttr = (IntValueAttr) objs[position];
            }
        }
        return subAttr;
    }

    /**
     * Reads a string from entry keyValue's shared record by key alone, with labelForCode as the
     * fallback.
     */
    public static String getSubString(AuxSheet edit, int row, int keyType, int keyValue, int type) {
        return getStringAttrValue(edit, row, keyType, keyValue, -1, type, true);
    }

    /**
     * Returns the image keys in key order.
     */
    public static int[] getImageIndexes(AuxSheet edit, int row) {
        return getRowIndexesOfKind(edit, row, 524288, true);
    }

    /**
     * Places each 655360 key at the position given by its 16244 order, read from the others
     * entries. -1, the default for that key, falls back to the stored position. For example, keys
     * {0, 1, 2} with orders {2, 0, 1} give {1, 2, 0}. The orders must form 0 to n-1, or two keys
     * collide or an index runs past the array.
     */
    public static int[] getOrderedSubIndexes(AuxSheet edit, int row, boolean skipExcluded) {
        int[] is = getRowIndexesOfKind(edit, row, 655360, false);
        int[] result;
        if (is != null && is.length != 0) {
            int length = is.length;
            result = new int[length];
            int[] order = new int[length];
            for (int i = 0; i < length; i++) {
                order[i] = getAttrWithValue(edit, row, 655360, is[i], -1, 16244, false, true);
                if (order[i] == -1) {
                    order[i] = i;
                }
                result[order[i]] = is[i];
            }
            // Hidden entries are removed after ordering, and i is stepped back so the shifted
            // entry is checked.
            if (skipExcluded) {
                for (int i = 0; i < length; i++) {
                    if (CellValueUtil.isObjectHidden(edit, row, result[i])) {
                        result = ArrayUtil.removeAt(result, i);
                        i--;
                        length = result.length;
                    }
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Returns the link with key sub, or null when there is none.
     */
    public static ObjectLinkAttr getLinkAttr(AuxSheet edit, int row, int sub) {
        ObjectLinkAttr linkAttr = null;
        edit.getRowObject(row);
        int rowIndex = getAttrIndex(edit, row, 720896);
        if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
            Object[] objs = edit.getRowObject(rowIndex);
            int position = binarySearchAttr(objs, 720896, sub);
            if (position >= 0) {
                linkAttr = (ObjectLinkAttr) objs[position];
            }
        }
        return linkAttr;
    }

    /**
     * Returns the attribute object: the flag attribute for 196608, position 0 for single-object
     * groups, and the entry with key keyValue for sorted groups. A keyValue of -1 for a sorted
     * group gives null.
     */
    public static Object getAttrObject(AuxSheet edit, int row, int keyType, int keyValue) {
        Object result = null;
        if (keyType == 196608) {
            result = edit.getRowObject(row)[0];
        } else if (keyValue != -1 || (keyType == 262144 || keyType == 458752 || keyType == 393216)) {
            int rowIndex = getAttrIndex(edit, row, keyType);
            if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                Object[] objs = edit.getRowObject(rowIndex);
                if (objs != null) {
                    if (keyType != 262144 && keyType != 458752 && keyType != 393216) {
                        int position = binarySearchAttr(objs, keyType, keyValue);
                        if (position >= 0) {
                            result = objs[position];
                        }
                    } else {
                        result = objs[0];
                    }
                }
            }
        }
        return result;
    }

    public static void setOtherInt(AuxSheet edit, int row, int keyType, int type, int value) {
        // Writes an int into the others entries of group keyType with no entry key; adjustLayout
        // sets 16209 this way.
        setIntAttrFlag(edit, row, keyType, -1, -1, type, value, false);
    }

    public static void setSubOtherInt(AuxSheet edit, int row, int keyType, int keyValue, int type, int value) {
        // Writes an int into the others entries of entry keyValue; reorderRows and adjustLayout
        // set 16242 and 16244 this way.
        setIntAttrFlag(edit, row, keyType, keyValue, -1, type, value, false);
    }

    public static int[] getObjectIndexes(AuxSheet edit, int row) {
        // Returns the keys of object entries in key order, with hidden ones skipped.
        return getRowIndexesOfKind(edit, row, 327680, true);
    }

    public static int[] getVisibleIndexes(AuxSheet edit, int row, boolean hidden) {
        // getIndexesFiltered with hidden entries skipped and every group visited; hidden chooses
        // which -180 side is kept.
        return getIndexesFiltered(edit, row, hidden, true, true);
    }

    public static int readSharedIntOrDefault(AuxSheet edit, int sharedType, int index, int type) {
        // readSharedInt with the default applied for a missing index or key.
        return readSharedInt(edit, sharedType, index, type, true);
    }

    public static int lookupSubOtherOrDefault(AuxSheet edit, int row, int keyType, int keyValue, int type) {
        // Reads key type from the others entries of entry keyValue, with the default applied.
        return getAttrWithValue(edit, row, keyType, keyValue, -1, type, false, true);
    }

    // The three refresh flags of a chart row (ChartView.refreshFlags reads and clears them) are
    // the transient flags of its ChartFlagAttr: layout = printable, data = autoFit, shape =
    // selectable (CellValueUtil.refreshDoorsRows marks every chart's layout and data after a
    // recalculation by printable and autoFit).
    public static void setLayoutDirty(AuxSheet edit, int row, boolean value) {
        ((ChartFlagAttr) edit.getRowObject(row)[0]).setPrintable(value);
    }

    /**
     * The value counterpart of getOrderedSubIndexes. Each visible value key goes to the position
     * of its -171 order, read from the shared record with default; -1 falls back to the stored
     * position.
     */
    public static int[] getOrderedValueIndexes(AuxSheet edit, int row) {
        int[] is = getRowIndexesOfKind(edit, row, 851968, true);
        int[] result;
        if (is != null && is.length != 0) {
            int length = is.length;
            result = new int[length];
            int[] order = new int[length];
            for (int i = 0; i < length; i++) {
                order[i] = getAttrWithValue(edit, row, 851968, is[i], -1, -171, true, true);
                if (order[i] == -1) {
                    order[i] = i;
                }
                result[order[i]] = is[i];
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Returns the trimmed entries of group 327680, 655360 or 720896; every other group, and a
     * missing sub-row, give null.
     */
    public static Object[] getSubObjects(AuxSheet edit, int row, int keyType) {
        Object[] objs = null;
        edit.getRowObject(row);
        int rowIndex = getAttrIndex(edit, row, keyType);
        if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
            Object[] rowObjs = edit.getRowObject(rowIndex);
            switch (keyType) {
                case 327680:
                case 655360:
                case 720896:
                    objs = trimArray(rowObjs);
                    break;
                default:
                    break;
            }
        }
        return objs;
    }

    /**
     * Reads a float directly from shared record index of column code sharedType. A missing index,
     * or an invalid float, gives defaultFloat.
     */
    public static float readSharedFloat(AuxSheet edit, int sharedType, int index, int type) {
        SheetData2 document = edit.getParent().getEditor();
        float value;
        if (index != Integer.MAX_VALUE && index != -1) {
            value = document.numberValue(sharedType, index, type);
            if (!CellOps.isValidFloat(value)) {
                value = defaultFloat(type, true);
            }
        } else {
            value = defaultFloat(type, true);
        }
        return value;
    }

    public static float getSubFloatOther(AuxSheet edit, int row, int keyType, int keyValue, int type) {
        // Reads a float from the others entries of entry keyValue, with defaultFloat as the
        // fallback.
        return getFloatAttrValue(edit, row, keyType, keyValue, -1, type, false);
    }

    /**
     * Builds a six-field shared record filed under code 268435479 with one owner. -231, -233 and
     * -232 get -1, 1 and 0, the same companion values that the -229 writers store.
     */
    public static int createMarkRecord(AuxSheet edit, int kind, int type) {
        SheetData2 document = edit.getParent().getEditor();
        int temp = document.appendRow(6);
        document.setRawValue(temp, -231, -1);
        document.setRawValue(temp, -210, kind);
        document.setRawValue(temp, -229, type);
        document.setRawValue(temp, -233, 1);
        document.setRawValue(temp, -230, -1);
        document.setRawValue(temp, -232, 0);
        return countReference(document, 268435479, document.clearKey(temp, 268435479, -1));
    }

    /**
     * Stores the data flag through setAutoFit on the row's flag attribute.
     */
    public static void setDataDirty(AuxSheet edit, int row, boolean value) {
        ((ChartFlagAttr) edit.getRowObject(row)[0]).setAutoFit(value);
    }

    /**
     * Returns the keys of group entries (131072) in key order; needsReset counts them.
     */
    public static int[] getGroupIndexes(AuxSheet edit, int row) {
        return getRowIndexesOfKind(edit, row, 131072, true);
    }

    /**
     * Writes value under type into shared record index of sharedType. For -229 a three-field row
     * of companion values is merged through clearKey with the updated index. A MAX_VALUE result
     * comes back as -1.
     */
    public static int setSharedInt(AuxSheet edit, int sharedType, int index, int type, int value) {
        int result = -1;
        SheetData2 document = edit.getParent().getEditor();
        int updated = document.nopKey(sharedType, index, type, value);
        if (type == -229) {
            int temp = document.appendRow(3);
            document.setRawValue(temp, -231, -1);
            document.setRawValue(temp, -233, 1);
            document.setRawValue(temp, -232, 0);
            updated = document.clearKey(temp, sharedType, updated);
        }
        return updated != Integer.MAX_VALUE ? updated : result;
    }

    /**
     * Reads a string directly from a shared record; null, or a missing index, gives labelForCode.
     * The stored object must be a String.
     */
    public static String readSharedString(AuxSheet edit, int sharedType, int index, int type) {
        SheetData2 document = edit.getParent().getEditor();
        String s;
        if (index != Integer.MAX_VALUE && index != -1) {
            s = (String) document.fetchObject(sharedType, index, type, 536870966);
            if (s == null) {
                s = labelForCode(type);
            }
        } else {
            s = labelForCode(type);
        }
        return s;
    }

    // adjusts bits 2, 3 and 4 of key -134 to the row kind
    public static void normalizeRow(AuxSheet edit, int row, int sub) {
        // sub -1 covers the flag attribute, every visible index entry and every object. A sub of 0
        // or more covers that index entry and the objects whose upper 16 bits equal it.
        int[] is;
        if (sub < 0) {
            is = getSubIndexes(edit, row);
        } else {
            is = new int[]{sub};
        }
        if (is != null && is.length != 0) {
            if (sub < 0) {
                // Kinds 3 and 6 change only when bit 4 is set: they gain bit 2 and lose bit 4.
                // Kind 8 with bit 3 set swaps bit 3 for bit 2. Any other kind with bit 3 or 4 set
                // gains bit 2 and loses both. For example, kind 0 with flags 24 gives 4.
                int kind = getAttrWithValue(edit, row, 196608, -1, -1, 16209, false, true) >> 16;
                // -134 is read from attribute group 31 without a default, so a missing value
                // (MAX_VALUE) skips the change.
                int flags = getAttrWithValue(edit, row, 196608, -1, 31, -134, true, false);
                if (flags != Integer.MAX_VALUE) {
                    if (kind != 3 && kind != 6) {
                        if (kind == 8) {
                            if ((flags & 8) == 8) {
                                setIntAttrFlag(edit, row, 196608, -1, 31, -134, applyBit(applyBit(flags, true, 2), false, 3), true);
                            }
                        } else if ((flags & 0x10) == 16 || (flags & 8) == 8) {
                            setIntAttrFlag(edit, row, 196608, -1, 31, -134, applyBit(applyBit(applyBit(flags, true, 2), false, 3), false, 4), true);
                        }
                    } else if ((flags & 0x10) == 16) {
                        setIntAttrFlag(edit, row, 196608, -1, 31, -134, applyBit(applyBit(flags, true, 2), false, 4), true);
                    }
                }
            }
            int length = is.length;
            for (int i = 0; i < length; i++) {
                // Each index entry uses its own kind, falling back to the row kind, with the same
                // rules as the flag attribute.
                int kind = getRowKind(edit, row, is[i]) >> 16;
                int flags = getAttrWithValue(edit, row, 655360, is[i], 31, -134, true, false);
                if (flags != Integer.MAX_VALUE) {
                    if (kind != 3 && kind != 6) {
                        if (kind == 8) {
                            if ((flags & 8) == 8) {
                                int updated = applyBit(applyBit(flags, true, 2), false, 3);
                                setIntAttrFlag(edit, row, 655360, is[i], 31, -134, updated, true);
                            }
                        } else if ((flags & 0x10) == 16 || (flags & 8) == 8) {
                            int updated = applyBit(applyBit(applyBit(flags, true, 2), false, 3), false, 4);
                            setIntAttrFlag(edit, row, 655360, is[i], 31, -134, updated, true);
                        }
                    } else if ((flags & 0x10) == 16) {
                        int updated = applyBit(applyBit(flags, true, 2), false, 4);
                        setIntAttrFlag(edit, row, 655360, is[i], 31, -134, updated, true);
                    }
                }
            }
            int[] objectIndexes;
            if (sub < 0) {
                objectIndexes = getObjectIndexes(edit, row);
            } else {
                objectIndexes = getObjectIndexesOf(edit, row, sub);
            }
            if (objectIndexes != null && objectIndexes.length != 0) {
                int objectCount = objectIndexes.length;
                for (int i = 0; i < objectCount; i++) {
                    // An object key carries its index entry's key in the upper 16 bits, whose kind
                    // decides the rule.
                    int kind = getRowKind(edit, row, objectIndexes[i] >> 16) >> 16;
                    int flags = getAttrWithValue(edit, row, 327680, objectIndexes[i], 31, -134, true, false);
                    if (flags != Integer.MAX_VALUE) {
                        if (kind != 3 && kind != 6) {
                            if (kind == 8) {
                                if ((flags & 8) == 8) {
                                    int updated = applyBit(applyBit(flags, true, 2), false, 3);
                                    setIntAttrFlag(edit, row, 327680, objectIndexes[i], 31, -134, updated, true);
                                }
                            } else if ((flags & 0x10) == 16 || (flags & 8) == 8) {
                                int updated = applyBit(applyBit(applyBit(flags, true, 2), false, 3), false, 4);
                                setIntAttrFlag(edit, row, 327680, objectIndexes[i], 31, -134, updated, true);
                            }
                        } else if ((flags & 0x10) == 16) {
                            int updated = applyBit(applyBit(flags, true, 2), false, 4);
                            setIntAttrFlag(edit, row, 327680, objectIndexes[i], 31, -134, updated, true);
                        }
                    }
                }
            }
        }
    }

    public static void setShapeDirty(AuxSheet edit, int row, boolean value) {
        ((ChartFlagAttr) edit.getRowObject(row)[0]).setSelectable(value);
    }

    public static int[] getOrderedVisibleSubIndexes(AuxSheet edit, int row) {
        // Returns the index keys in 16244 order with hidden ones removed.
        return getOrderedSubIndexes(edit, row, true);
    }

    /**
     * Reads the double that setDoubleAttr stored. For 131072 it goes through the record index kept
     * under key 29 into record 268435489; for 851968 it reads straight from the entry's shared
     * record. Anything missing, or not a Double, gives 0.0.
     */
    public static double getDoubleAttr(AuxSheet edit, int row, int keyType, int keyValue, int type) {
        SheetData2 document = edit.getParent().getEditor();
        edit.getRowObject(row);
        int rowIndex = getAttrIndex(edit, row, keyType);
        double value;
        if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
            switch (keyType) {
                case 131072: {
                    Object[] objs = edit.getRowObject(rowIndex);
                    int sub = binarySearchAttr(objs, 131072, keyValue);
                    if (sub < 0) {
                        value = 0.0;
                        break;
                    }
                    Object stored = document.fetchObject(268435489,
                            document.findOrderedRef(268435495, ((GroupAttr) objs[sub]).getSharedAttrIndex(), 29), type, 536870973);
                    value = stored instanceof Double ? ((Double) stored).doubleValue() : 0.0;
                    break;
                }
                case 851968: {
                    Object[] objs = edit.getRowObject(rowIndex);
                    int sub = binarySearchAttr(objs, 851968, keyValue);
                    if (sub < 0) {
                        value = 0.0;
                        break;
                    }
                    Object stored = document.fetchObject(268435502, ((ValueAttr) objs[sub]).getSharedAttrIndex(), type, 536870973);
                    value = stored instanceof Double ? ((Double) stored).doubleValue() : 0.0;
                    break;
                }
                default:
                    value = 0.0;
                    break;
            }
        } else {
            value = 0.0;
        }
        return value;
    }

    /**
     * Counts the links that CellValueUtil.isHiddenRange does not report. The result is -1 when the
     * row has no objects or no link sub-row, and 0 when every link is hidden.
     */
    public static int getLinkCount(AuxSheet edit, int row) {
        int count;
        if (edit.getRowObject(row) == null) {
            count = -1;
        } else {
            int rowIndex = CellOps.getEncodedCellRef(((ChartFlagAttr) edit.getRowObject(row)[0]).getOthers(), 16208);
            if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                Object[] objs = edit.getRowObject(rowIndex);
                int length = countNonNull(objs);
                int[] is = new int[length];
                for (int i = 0; i < length; i++) {
                    ObjectLinkAttr linkAttr = (ObjectLinkAttr) objs[i];
                    if (CellValueUtil.isHiddenRange(edit, row, linkAttr)) {
                        is[i] = -1;
                    } else {
                        is[i] = linkAttr.getValue();
                    }
                }
                int[] kept = copyCompact(is);
                count = kept == null ? 0 : kept.length;
            } else {
                count = -1;
            }
        }
        return count;
    }

    /**
     * Returns the entry's full kind value: its own 16243 others entry, or otherwise the row's
     * 16209. Both hold the kind in the upper 16 bits, which callers extract by shifting.
     */
    public static int getRowKind(AuxSheet edit, int row, int sub) {
        int kind = lookupSubOther(edit, row, 655360, sub, 16243, false);
        return kind == Integer.MAX_VALUE ? lookupAttrNoCreate(edit, row, 196608, 16209) : kind;
    }

    /**
     * Reads a Double kept as a cell object under key type of the flag attribute's others entries;
     * a row without objects, or no object, gives null.
     */
    public static Double getDoubleOther(AuxSheet edit, int row, int keyType, int type) {
        Object[] objs = edit.getRowObject(row);
        Double value;
        if (objs == null) {
            value = null;
        } else {
            Object stored = CellOps.getAuxCellObject(((ChartFlagAttr) objs[0]).getOthers(), type, edit);
            value = stored == null ? null : (Double) stored;
        }
        return value;
    }

    /**
     * Recomputes bits 4 to 7 of -197 in the flag attribute's shared record from the kinds of the
     * first entries of the two getVisibleIndexes lists. When bit 7 or bit 6 ends set, it also sets
     * bit 8 of -140 in attribute group 29 of group entry 2 or 3.
     */
    public static void updateLayoutFlags(AuxSheet edit, int row, boolean flag) {
        int[] is = getVisibleIndexes(edit, row, true);
        if (is != null && is.length != 0) {
            int baseKind = lookupAttrNoCreate(edit, row, 196608, 16209) >> 16;
            ChartFlagAttr flagAttr = (ChartFlagAttr) edit.getRowObject(row)[0];
            SheetData2 document = edit.getParent().getEditor();
            int flags = document.findOrderedRef(268435492, flagAttr.getSharedAttrIndex(), -197);
            boolean bit4 = hasBit(flags, 4);
            boolean bit5 = hasBit(flags, 5);
            boolean bit6 = hasBit(flags, 6);
            boolean bit7 = hasBit(flags, 7);
            int firstKind = lookupSubOther(edit, row, 655360, is[0], 16243, false);
            // The first entry's own kind is used when it has one, and the row kind otherwise.
            int kind = firstKind == Integer.MAX_VALUE ? baseKind : firstKind >> 16;
            // 1 when the second list (the entries whose -180 is 0) is not empty.
            int hasHidden = getVisibleIndexes(edit, row, false) != null ? 1 : 0;
            // Kinds 0, 1, 2, 4 and 5 set bits 4 and 5 only when the second list is empty. Kinds 3
            // and 6 clear both bits, and kind 7 clears bit 4.
            switch (kind) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                    if (hasHidden == 0) {
                        bit5 = true;
                        bit4 = true;
                    }
                    break;
                case 3:
                case 6:
                    bit5 = false;
                    bit4 = false;
                    break;
                case 7:
                    bit4 = false;
                    break;
                default:
                    break;
            }
            int[] hidden = getVisibleIndexes(edit, row, false);
            if (hidden != null && hidden.length > 0) {
                int hiddenKind = lookupSubOther(edit, row, 655360, hidden[0], 16243, false);
                // The kind of the second list's first entry decides bits 6 and 7. Kind 1 leaves
                // the passed flag as bit 6, and unknown kinds keep bit 6's old value.
                switch (hiddenKind != Integer.MAX_VALUE ? hiddenKind >> 16 : baseKind) {
                    case 0:
                    case 2:
                    case 4:
                    case 5:
                        flag = true;
                        bit7 = true;
                        break;
                    case 1:
                        bit7 = true;
                        break;
                    case 3:
                    case 6:
                        flag = false;
                        bit7 = false;
                        break;
                    case 7:
                        flag = false;
                        bit7 = true;
                        break;
                    default:
                        flag = bit6;
                        break;
                }
            } else {
                // With no entry whose -180 is 0, bits 6 and 7 are cleared.
                flag = false;
                bit7 = false;
            }
            // Applies bits 4, 5, 6 (flag) and 7. For example, flags 0 with bit4 and bit5 true,
            // flag false and bit7 true gives 176.
            int updated = applyBit(applyBit(applyBit(applyBit(flags, bit4, 4), bit5, 5), flag, 6), bit7, 7);
            // countReference adds an owner to the rewritten record before the flag attribute takes
            // it.
            flagAttr.setSharedAttrIndex(document,
                    countReference(document, 268435492, document.nopKey(268435492, flagAttr.getSharedAttrIndex(), -197, updated)),
                    edit.getID(), edit.getID());
            if (bit7) {
                // Reads -140 of attribute group 29 for group entry 2 with the default applied,
                // sets bit 8, and writes it back into the shared record.
                setIntAttrPair(edit, row, 131072, 2, 29, -140, applyBit(lookupAttrTwo(edit, row, 131072, 2, 29, -140), true, 8));
            }
            if (flag) {
                setIntAttrPair(edit, row, 131072, 3, 29, -140, applyBit(lookupAttrTwo(edit, row, 131072, 3, 29, -140), true, 8));
            }
        }
    }

    /**
     * Builds a four-field shared record filed under code 268435487 with one owner.
     */
    public static int createStyleRecord(AuxSheet edit, int first, int second, int third, int fourth) {
        SheetData2 document = edit.getParent().getEditor();
        int temp = document.appendRow(4);
        document.setRawValue(temp, -155, first);
        document.setRawValue(temp, -154, second);
        document.setRawValue(temp, -153, third);
        document.setRawValue(temp, -151, fourth);
        return countReference(document, 268435487, document.clearKey(temp, 268435487, -1));
    }

    /**
     * Returns the kind-74 cell object linked to an entry: key 32764 for 786432, 32762 for 524288,
     * 32763 for 851968 and 32765 for 327680. Other groups, or a missing entry, give null.
     */
    public static AbstractAttr getMarkObject(AuxSheet edit, int row, int keyType, int keyValue) {
        AbstractAttr mark = null;
        if (edit.getRowObject(row) != null) {
            int rowIndex = getAttrIndex(edit, row, keyType);
            if (rowIndex != Integer.MAX_VALUE && rowIndex != -1) {
                Object[] objs = edit.getRowObject(rowIndex);
                int sub = binarySearchAttr(objs, keyType, keyValue);
                if (sub >= 0) {
                    int cellIndex;
                    if (keyType == 786432) {
                        cellIndex = CellOps.getEncodedCellRef(((IndexAttr) objs[sub]).getOthers(), 32764);
                    } else if (keyType == 524288) {
                        cellIndex = CellOps.getEncodedCellRef(((ImageDataAttr) objs[sub]).getOthers(), 32762);
                    } else if (keyType == 851968) {
                        cellIndex = CellOps.getEncodedCellRef(((ValueAttr) objs[sub]).getOthers(), 32763);
                    } else {
                        if (keyType != 327680) {
                            return mark;
                        }
                        cellIndex = CellOps.getEncodedCellRef(((ObjectIndexAttr) objs[sub]).getOthers(), 32765);
                    }
                    mark = (AbstractAttr) edit.getCellObject(74, cellIndex);
                }
            }
        }
        return mark;
    }

    // the first link whose flag bits select one of its sheet references
    public static Sheet getLinkedSheet(AuxSheet edit, int row) {
        // The 589824 sub-row holds SheetRefAttr objects that links address by position.
        Object[] refs = edit.getRowObject(getAttrIndex(edit, row, 589824));
        Object[] links = getSubObjects(edit, row, 720896);
        if (links != null && links.length != 0) {
            int length = links.length;
            for (int i = 0; i < length; i++) {
                ObjectLinkAttr link = (ObjectLinkAttr) links[i];
                // Flag bits 0 to 3 choose which of keys 16236 to 16239 holds the position in refs,
                // and the lowest set bit wins. A link with no 16240 entry ends the search with
                // null.
                int flags = CellOps.getEncodedCellRef(link.getOthers(), 16240);
                if (flags == Integer.MAX_VALUE) {
                    break;
                }
                if ((flags & 1) == 1) {
                    SheetRefAttr ref = (SheetRefAttr) refs[CellOps.getEncodedCellRef(link.getOthers(), 16236)];
                    // The sheet is looked up through its document id; the sheet index then selects
                    // the model.
                    SheetContext book = DocumentManager.findBinderByName(ref.getDocId());
                    // null when DocumentManager has no open document of that id.
                    return book != null ? book.getSheetModel(ref.getSheetIndex()) : null;
                }
                if ((flags >> 1 & 1) == 1) {
                    SheetRefAttr ref = (SheetRefAttr) refs[CellOps.getEncodedCellRef(link.getOthers(), 16237)];
                    SheetContext book = DocumentManager.findBinderByName(ref.getDocId());
                    return book != null ? book.getSheetModel(ref.getSheetIndex()) : null;
                }
                if ((flags >> 2 & 1) == 1) {
                    SheetRefAttr ref = (SheetRefAttr) refs[CellOps.getEncodedCellRef(link.getOthers(), 16238)];
                    SheetContext book = DocumentManager.findBinderByName(ref.getDocId());
                    return book != null ? book.getSheetModel(ref.getSheetIndex()) : null;
                }
                if ((flags >> 3 & 1) == 1) {
                    SheetRefAttr ref = (SheetRefAttr) refs[CellOps.getEncodedCellRef(link.getOthers(), 16239)];
                    SheetContext book = DocumentManager.findBinderByName(ref.getDocId());
                    return book != null ? book.getSheetModel(ref.getSheetIndex()) : null;
                }
            }
        }
        return null;
    }

    /**
     * Removes key type from the others entries of every visible object entry.
     */
    public static void removeObjectAttr(AuxSheet edit, int row, int type) {
        int[] is = getObjectIndexes(edit, row);
        if (is != null) {
            for (int index : is) {
                updateAttr(edit, row, 327680, index, -1, type, false);
            }
        }
    }

    /**
     * For every index entry, removes kind 16243 and group 16242 from the others entries and -180
     * from the shared record. When force is set, or needsReset reports so, it also removes 72, 66
     * and 30. It then deletes group entries 2 and 3.
     */
    public static void resetSubAttrs(AuxSheet edit, int row, boolean force) {
        int[] is = getIndexesByType(edit, row, false);
        if (is != null) {
            // needsReset is only consulted when force is false.
            int reset = !force && !needsReset(edit, row) ? 0 : 1;
            for (int i = 0; i < is.length; i++) {
                updateAttr(edit, row, 655360, is[i], -1, 16243, false);
                updateAttr(edit, row, 655360, is[i], -1, 16242, false);
                updateAttr(edit, row, 655360, is[i], -1, -180, true);
                if (reset != 0) {
                    updateAttr(edit, row, 655360, is[i], -1, 72, true);
                    updateAttr(edit, row, 655360, is[i], -1, 66, true);
                    updateAttr(edit, row, 655360, is[i], -1, 30, true);
                }
            }
            // Group entries 2 and 3 carry the bit 8 values that updateLayoutFlags sets, and they
            // are deleted as a whole.
            removeSubAttr(edit, row, 131072, 2);
            removeSubAttr(edit, row, 131072, 3);
        }
    }

    /**
     * Collects the distinct (-180 value, 16243 kind) pairs of the visible index entries in
     * first-seen order. Then, from the entry count, the pair count and -121 or -120 in attribute
     * groups 58 and 59 of the flag attribute's shared record, it may set 16209 and renumber the
     * orders.
     */
    public static void adjustLayout(AuxSheet edit, int row) {
        int[] is = getSubIndexes(edit, row);
        int count;
        if (is == null) {
            count = 0;
        } else {
            count = is.length;
        }
        IntList pairs = new IntList();
        for (int i = 0; i < count; i++) {
            int visible = findAttrIndex(edit, row, 655360, is[i], -180);
            int kind = lookupSubOther(edit, row, 655360, is[i], 16243, false);
            int found = 0;
            int size = pairs.size();
            for (int j = 0; j < size; j += 2) {
                // pairs is a flat list of (visible, kind) pairs, so j steps by 2 and compares both
                // halves.
                if (pairs.get(j) == visible && pairs.get(j + 1) == kind) {
                    found = 1;
                    break;
                }
            }
            if (found == 0) {
                pairs.add(visible);
                pairs.add(kind);
            }
        }
        int pairCount = pairs.size() / 2;
        int[] values = pairs.toArray();
        // Three entries forming one pair of kind 2 with a low part below 3, and -121 of group 58
        // equal to 1, set 16209 to 589824. That value has 9 in its upper 16 bits and 0 in its
        // lower, which getCommonKind reads back as kind 9 with sub 0.
        if (count == 3) {
            if (pairCount == 1 && values[1] >> 16 == 2 && (values[1] & 0xffff) < 3 && lookupGroupAttr(edit, row, 196608, 58, -121) == 1) {
                setOtherInt(edit, row, 196608, 16209, 589824);
            }
        } else if (count == 4 && pairCount == 1 && lookupGroupAttr(edit, row, 196608, 58, -120) == 1) {
            setOtherInt(edit, row, 196608, 16209, 589825);
        }
        // With four or five entries in two pairs, one pair must have -180 value 0 and the other 1,
        // with kinds 0 and 2 in either order. Group 58 or 59 is checked depending on which kind
        // comes with which value.
        if ((count == 4 || count == 5) && pairCount == 2) {
            int matched = 0;
            if (values[0] == 0 && values[2] == 1) {
                if (values[1] >> 16 == 0 && values[3] >> 16 == 2) {
                    if (lookupGroupAttr(edit, row, 196608, 58, -121) == 1) {
                        matched = 1;
                    }
                } else if (values[1] >> 16 == 2 && values[3] >> 16 == 0 && lookupGroupAttr(edit, row, 196608, 59, -121) == 1) {
                    matched = 1;
                }
            } else if (values[0] == 1 && values[2] == 0) {
                if (values[1] >> 16 == 2 && values[3] >> 16 == 0) {
                    if (lookupGroupAttr(edit, row, 196608, 58, -121) == 1) {
                        matched = 1;
                    }
                } else if (values[1] >> 16 == 0 && values[3] >> 16 == 2 && lookupGroupAttr(edit, row, 196608, 59, -121) == 1) {
                    matched = 1;
                }
            }
            if (matched != 0) {
                // On a match, entries 0 to 3, and 4 when present, get orders equal to their keys,
                // and 16209 becomes 589826 for four entries or 589827 for five.
                setSubOtherInt(edit, row, 655360, 0, 16244, 0);
                setSubOtherInt(edit, row, 655360, 1, 16244, 1);
                setSubOtherInt(edit, row, 655360, 2, 16244, 2);
                setSubOtherInt(edit, row, 655360, 3, 16244, 3);
                if (count == 4) {
                    setOtherInt(edit, row, 196608, 16209, 589826);
                } else if (count == 5) {
                    setSubOtherInt(edit, row, 655360, 4, 16244, 4);
                    setOtherInt(edit, row, 196608, 16209, 589827);
                }
            }
        }
    }

    // renumbers key 16242 of the index entries, grouped by kind and visibility
    public static void reorderRows(AuxSheet edit, int row, int firstOrder, int secondOrder) {
        // The index entries are read once; every write below goes through setSubOtherInt by key,
        // so objs is not changed during the loop.
        Object[] objs = getSubObjects(edit, row, 655360);
        int baseKind = lookupAttrNoCreate(edit, row, 196608, 16209) >> 16;
        int[] kind3On = null;
        int[] kind3Off = null;
        int[] kind6On = null;
        int[] kind6Off = null;
        int[] kind7On = null;
        int[] kind7Off = null;
        int[] kind5On = null;
        int[] kind5Off = null;
        int[] kind1On = null;
        int[] kind1Off = null;
        int[] kind0On = null;
        int[] kind0Off = null;
        int[] kind2On = null;
        int[] kind2Off = null;
        int[] kind4On = null;
        int[] kind4Off = null;
        // Each key is placed in a bucket by its kind (16243, or the row kind) and by whether its
        // -180 value is 1. Kinds outside 0 to 7 are left out.
        for (int i = 0; i < objs.length; i++) {
            IntValueAttr subAttr = (IntValueAttr) objs[i];
            int stored = CellOps.getEncodedCellRef(subAttr.getOthers(), 16243);
            int kind = stored == Integer.MAX_VALUE ? baseKind : stored >> 16;
            int visible;
            if (readSharedIntOrDefault(edit, 268435499, subAttr.getSharedAttrIndex(), -180) == 1) {
                visible = 1;
            } else {
                visible = 0;
            }
            switch (kind) {
                case 0:
                    if (visible != 0) {
                        kind0On = ArrayUtil.add(kind0On, subAttr.getValue());
                        break;
                    }
                    kind0Off = ArrayUtil.add(kind0Off, subAttr.getValue());
                    break;
                case 1:
                    if (visible != 0) {
                        kind1On = ArrayUtil.add(kind1On, subAttr.getValue());
                        break;
                    }
                    kind1Off = ArrayUtil.add(kind1Off, subAttr.getValue());
                    break;
                case 2:
                    if (visible != 0) {
                        kind2On = ArrayUtil.add(kind2On, subAttr.getValue());
                        break;
                    }
                    kind2Off = ArrayUtil.add(kind2Off, subAttr.getValue());
                    break;
                case 3:
                    if (visible != 0) {
                        kind3On = ArrayUtil.add(kind3On, subAttr.getValue());
                        break;
                    }
                    kind3Off = ArrayUtil.add(kind3Off, subAttr.getValue());
                    break;
                case 4:
                    if (visible != 0) {
                        kind4On = ArrayUtil.add(kind4On, subAttr.getValue());
                        break;
                    }
                    kind4Off = ArrayUtil.add(kind4Off, subAttr.getValue());
                    break;
                case 5:
                    if (visible != 0) {
                        kind5On = ArrayUtil.add(kind5On, subAttr.getValue());
                        break;
                    }
                    kind5Off = ArrayUtil.add(kind5Off, subAttr.getValue());
                    break;
                case 6:
                    if (visible != 0) {
                        kind6On = ArrayUtil.add(kind6On, subAttr.getValue());
                        break;
                    }
                    kind6Off = ArrayUtil.add(kind6Off, subAttr.getValue());
                    break;
                case 7:
                    if (visible != 0) {
                        kind7On = ArrayUtil.add(kind7On, subAttr.getValue());
                        break;
                    }
                    kind7Off = ArrayUtil.add(kind7Off, subAttr.getValue());
                    break;
                default:
                    break;
            }
        }
        // next is the group number to hand out. Each non-empty bucket takes one and moves next on,
        // in this order: kinds 3 and 6 (their order set by firstOrder), 7, 5, kinds 0 and 1 (by
        // secondOrder), 2 and 4. Within each kind the -180 = 1 bucket comes first. For example,
        // firstOrder 1 with only a kind 3 "on" bucket and a kind 7 "off" bucket gives groups 0 and
        // 1. A firstOrder or secondOrder other than 0 or 1 leaves those kinds unnumbered.
        int next = 0;
        if (firstOrder == 1) {
            if (kind3On != null) {
                for (int i = 0; i < kind3On.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind3On[i], 16242, 0);
                }
                next = 1;
            }
            if (kind3Off != null) {
                for (int i = 0; i < kind3Off.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind3Off[i], 16242, next);
                }
                next++;
            }
            if (kind6On != null) {
                for (int i = 0; i < kind6On.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind6On[i], 16242, next);
                }
                next++;
            }
            if (kind6Off != null) {
                for (int i = 0; i < kind6Off.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind6Off[i], 16242, next);
                }
                next++;
            }
        } else if (firstOrder == 0) {
            if (kind6On != null) {
                for (int i = 0; i < kind6On.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind6On[i], 16242, 0);
                }
                next = 1;
            }
            if (kind6Off != null) {
                for (int i = 0; i < kind6Off.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind6Off[i], 16242, next);
                }
                next++;
            }
            if (kind3On != null) {
                for (int i = 0; i < kind3On.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind3On[i], 16242, next);
                }
                next++;
            }
            if (kind3Off != null) {
                for (int i = 0; i < kind3Off.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind3Off[i], 16242, next);
                }
                next++;
            }
        }
        if (kind7On != null) {
            for (int i = 0; i < kind7On.length; i++) {
                setSubOtherInt(edit, row, 655360, kind7On[i], 16242, next);
            }
            next++;
        }
        if (kind7Off != null) {
            for (int i = 0; i < kind7Off.length; i++) {
                setSubOtherInt(edit, row, 655360, kind7Off[i], 16242, next);
            }
            next++;
        }
        if (kind5On != null) {
            for (int i = 0; i < kind5On.length; i++) {
                setSubOtherInt(edit, row, 655360, kind5On[i], 16242, next);
            }
            next++;
        }
        if (kind5Off != null) {
            for (int i = 0; i < kind5Off.length; i++) {
                setSubOtherInt(edit, row, 655360, kind5Off[i], 16242, next);
            }
            next++;
        }
        if (secondOrder == 1) {
            if (kind0On != null) {
                for (int i = 0; i < kind0On.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind0On[i], 16242, next);
                }
                next++;
            }
            if (kind0Off != null) {
                for (int i = 0; i < kind0Off.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind0Off[i], 16242, next);
                }
                next++;
            }
            if (kind1On != null) {
                for (int i = 0; i < kind1On.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind1On[i], 16242, next);
                }
                next++;
            }
            if (kind1Off != null) {
                for (int i = 0; i < kind1Off.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind1Off[i], 16242, next);
                }
                next++;
            }
        } else if (secondOrder == 0) {
            if (kind1On != null) {
                for (int i = 0; i < kind1On.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind1On[i], 16242, next);
                }
                next++;
            }
            if (kind1Off != null) {
                for (int i = 0; i < kind1Off.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind1Off[i], 16242, next);
                }
                next++;
            }
            if (kind0On != null) {
                for (int i = 0; i < kind0On.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind0On[i], 16242, next);
                }
                next++;
            }
            if (kind0Off != null) {
                for (int i = 0; i < kind0Off.length; i++) {
                    setSubOtherInt(edit, row, 655360, kind0Off[i], 16242, next);
                }
                next++;
            }
        }
        if (kind2On != null) {
            for (int i = 0; i < kind2On.length; i++) {
                setSubOtherInt(edit, row, 655360, kind2On[i], 16242, next);
            }
            next++;
        }
        if (kind2Off != null) {
            for (int i = 0; i < kind2Off.length; i++) {
                setSubOtherInt(edit, row, 655360, kind2Off[i], 16242, next);
            }
            next++;
        }
        if (kind4On != null) {
            for (int i = 0; i < kind4On.length; i++) {
                setSubOtherInt(edit, row, 655360, kind4On[i], 16242, next);
            }
            next++;
        }
        if (kind4Off != null) {
            for (int i = 0; i < kind4Off.length; i++) {
                setSubOtherInt(edit, row, 655360, kind4Off[i], 16242, next);
            }
            next++;
        }
    }

    /**
     * Returns the shapes (kind-49 cell objects) at the row indices of the row's shape references,
     * with empty slots removed by EIOModelUtilities.removeNull. withIndex stamps each shape with
     * its row index.
     */
    public static ShapeObject[] getShapes(AuxSheet edit, int row, boolean withIndex) {
        ShapeObject[] hs = null;
        CellRefObject refs = getShapeRefs(edit, row);
        if (refs != null) {
            int[] is = refs.getRowIndices();
            if (is != null) {
                int length = is.length;
                if (length > 0) {
                    hs = new ShapeObject[length];
                    for (int i = 0; i < length; i++) {
                        Object cellObject = edit.getCellObject(49, is[i]);
                        if (cellObject != null) {
                            hs[i] = (ShapeObject) cellObject;
                            if (withIndex) {
                                hs[i].setIndex(is[i]);
                            }
                        }
                    }
                }
            }
            hs = (ShapeObject[]) EIOModelUtilities.removeNull(hs);
        }
        return hs;
    }

    /**
     * Reads the layout flag, kept as the printable field of the flag attribute.
     */
    public static boolean isLayoutDirty(AuxSheet edit, int row) {
        return ((ChartFlagAttr) edit.getRowObject(row)[0]).isPrintable();
    }

    /**
     * Reads the data flag, kept as the autoFit field of the flag attribute.
     */
    public static boolean isDataDirty(AuxSheet edit, int row) {
        return ((ChartFlagAttr) edit.getRowObject(row)[0]).isAutoFit();
    }

    /**
     * Reads the shape flag, kept as the selectable field of the flag attribute.
     */
    public static boolean isShapeDirty(AuxSheet edit, int row) {
        return ((ChartFlagAttr) edit.getRowObject(row)[0]).isSelectable();
    }

    /**
     * True when the row has index entries and none of them has kind 3, 4, 6, 7 or 8; a row without
     * entries gives false.
     */
    public static boolean isSimpleLayout(AuxSheet edit, int row) {
        boolean z = false;
        int[] is = getIndexesByType(edit, row, false);
        if (is != null) {
            int base = lookupAttrNoCreate(edit, row, 196608, 16209);
            for (int i = 0; i < is.length; i++) {
                int stored = lookupSubOther(edit, row, 655360, is[i], 16243, false);
                int kind;
                if (stored == Integer.MAX_VALUE) {
                    kind = base >> 16;
                } else {
                    kind = stored >> 16;
                }
                if (kind == 4 || kind == 3 || kind >= 6 && kind <= 8) {
                    return z;
                }
            }
            z = true;
        }
        return z;
    }

    /**
     * Returns the full kind value shared by every index entry (through getRowKind), or -1 when
     * they differ or there are none. For row kind 9 with sub 0 or 1, every entry's 16243 must be
     * 131072. With sub 2 or 3, all entries but the last must be 131072 and the last must be 0.
     */
    public static int getCommonKind(AuxSheet edit, int row) {
        int[] is = getIndexesByType(edit, row, false);
        int base = lookupAttrNoCreate(edit, row, 196608, 16209);
        if (base >> 16 == 9) {
            int sub = base & 0xffff;
            if (sub == 0 || sub == 1) {
                for (int i = 0; i < is.length; i++) {
                    if (lookupSubOther(edit, row, 655360, is[i], 16243, false) != 131072) {
                        return -1;
                    }
                }
            } else if (sub == 2 || sub == 3) {
                if (lookupSubOther(edit, row, 655360, is[is.length - 1], 16243, false) != 0) {
                    return -1;
                }
                for (int i = 0; i < is.length - 1; i++) {
                    if (lookupSubOther(edit, row, 655360, is[i], 16243, false) != 131072) {
                        return -1;
                    }
                }
            }
        }
        if (is != null) {
            int kind = getRowKind(edit, row, is[0]);
            for (int i = 1; i < is.length; i++) {
                if (kind != getRowKind(edit, row, is[i])) {
                    return -1;
                }
            }
            return kind;
        }
        return -1;
    }

    /**
     * Returns the row's shape references, a kind-95 cell object indexed by key 32703 of the flag
     * attribute; a row without objects gives null.
     */
    public static CellRefObject getShapeRefs(AuxSheet edit, int row) {
        Object[] objs = edit.getRowObject(row);
        return objs == null ? null
                : (CellRefObject) edit.getCellObject(95, CellOps.getEncodedCellRef(((ChartFlagAttr) objs[0]).getOthers(), 32703));
    }

    public static ShapeObject[] listShapes(AuxSheet edit, int row) {
        // Returns the shapes without stamping their indexes.
        return getShapes(edit, row, false);
    }

    /**
     * Reads key 16431 from the flag attribute's others entries; its default is 0.
     */
    public static int getOptionValue(AuxSheet edit, int row) {
        return getAttrWithValue(edit, row, 196608, -1, -1, 16431, false, true);
    }

    /**
     * Reads key 16432 from the flag attribute's others entries; its default is -1.
     */
    public static int getOptionIndex(AuxSheet edit, int row) {
        return getAttrWithValue(edit, row, 196608, -1, -1, 16432, false, true);
    }

    /**
     * Returns the last index key in stored order, which is the largest key since entries are kept
     * sorted; -1 when there are none.
     */
    public static int getLastRowIndex(AuxSheet edit, int row) {
        int[] is = getIndexesByType(edit, row, false);
        return is != null ? is[is.length - 1] : -1;
    }

    /**
     * Applies isSpecialKind to the kind (upper 16 bits) and sub (lower 16 bits) of the row's 16209
     * value.
     */
    public static boolean isSpecialType(AuxSheet edit, int row) {
        int value = getAttrWithValue(edit, row, 196608, -1, -1, 16209, false, true);
        return isSpecialKind(value >> 16, 0xffff & value);
    }

    /**
     * Returns 0 for sub 6 with kind 0, 2, 10, 11 or 12; 1 for kinds 10 to 12 with sub 0 to 2; and
     * 2 for everything else. For example, a 16209 value of 10 << 16 gives 1.
     */
    public static int getTypeCategory(AuxSheet edit, int row) {
        int category = 1;
        int value = getAttrWithValue(edit, row, 196608, -1, -1, 16209, false, true);
        int sub = 0xffff & value;
        int kind = value >> 16;
        if (kind != 0 && kind != 2 && kind != 10 && kind != 11 && kind != 12 || sub != 6) {
            if ((kind != 0 || sub != 3 && sub != 4 && sub != 5) && kind != 10 && kind != 11 && kind != 12
                    || sub != 0 && sub != 1 && sub != 2) {
                category = 2;
            }
        } else {
            category = 0;
        }
        return category;
    }

    /**
     * Returns false only when the first entry's row kind is not 9, the row has one or two group
     * entries, and every other entry shares the first one's kind and does not have group 16242
     * equal to 1. A single index entry that meets these conditions also gives false. Every other
     * case gives true.
     */
    private static boolean needsReset(AuxSheet edit, int row) {
        boolean z = true;
        int[] is = getIndexesByType(edit, row, false);
        if (is != null && is.length != 0) {
            int kind = getRowKind(edit, row, is[0]);
            if (kind >> 16 != 9) {
                int[] groups = getGroupIndexes(edit, row);
                if (groups != null && groups.length <= 2) {
                    for (int i = 1; i < is.length; i++) {
                        if (getRowKind(edit, row, is[i]) != kind
                                || getAttrWithValue(edit, row, 655360, is[i], -1, 16242, false, true) == 1) {
                            return z;
                        }
                    }
                    z = false;
                }
            }
        }
        return z;
    }

    /**
     * The chart whose data stands in the sheet's row (the ChartFlagAttr in column 0, as
     * ChartObject.getChartData reads it); null where the row holds no chart.
     */
    public static ChartFlagAttr findChart(AuxSheet edit, int row) {
        // A null sheet gives null, and so does any column-0 object that is not a ChartFlagAttr.
        Object attr = edit == null ? null : edit.getCellObject(row, 0);
        return attr instanceof ChartFlagAttr ? (ChartFlagAttr) attr : null;
    }
}
