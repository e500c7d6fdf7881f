package emo.ss.border;

import com.android.java.awt.Color;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.IntValueAttr;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import java.util.ArrayList;

public class AutoFill {
    private static Object[] borderCache;
    private static boolean enabled = true;

    private static String defaultText = "";
    public static int currentIndex = -1;

    /**
     * Drops ranges from the list so that only ranges wider than a reference size stay. cs selects
     * columns when true and rows when false. Lists with fewer than two ranges are left untouched,
     * and the first range is never removed.
     */
    private static void removeDegenerateRanges(AuxSheet aux, int attrbase, ArrayList<BasicRange> list, boolean cs, Sheet sheet) {
        int cellSize = 0;
        if (list != null && list.size() >= 2) {
            if (cs) {
                if (isSingleEmptyCell(list, sheet)) {
                    // The list is walked from the end down to index 1, so each removal leaves the
                    // indices still to visit unchanged and index 0 always survives.
                    for (int r = list.size() - 1; r > 0; r--) {
                        BasicRange rr = list.get(r);
                        if (rr.getStartColumn() == rr.getEndColumn()) {
                            list.remove(r);
                        }
                    }
                } else {
                    // This path requires borderCache[0] to hold an ObjectLinkAttr. When no usable
                    // reference is found, cellSize stays 0 and nothing is removed.
                    SheetRefAttr ra = getCellObject((ObjectLinkAttr) AutoFill.borderCache[0], 0x3f6c, aux, attrbase);
                    if (ra != null && (ra.getEndCols() != null || ra.getEndRows() != null || ra.getStartCols() != null || ra.getStartRows() != null) && ra.getEndCols().length == 1 && ra.getEndRows().length == 1 && ra.getStartCols().length == 1 && ra.getStartRows().length == 1) {
                        // The reference must name exactly one area. For example, start column 2
                        // and end column 4 give cellSize 3.
                        cellSize = ra.getEndCols()[0] - ra.getStartCols()[0] + 1;
                    }
                    if (list.size() > 1 && cellSize > 0) {
                        for (int r = list.size() - 1; r > 0; r--) {
                            BasicRange rr = list.get(r);
                            // The span is end minus start, without the +1 used for cellSize. With
                            // cellSize 3, a range over columns 5..7 has span 2 and is removed,
                            // while columns 5..8 has span 3 and stays.
                            if (rr.getEndColumn() - rr.getStartColumn() < cellSize) {
                                list.remove(r);
                            }
                        }
                    }
                }
            } else if (isSingleEmptyCell(list, sheet)) {
                for (int r = list.size() - 1; r > 0; r--) {
                    BasicRange rr = list.get(r);
                    if (rr.getStartRow() == rr.getEndRow()) {
                        list.remove(r);
                    }
                }
            } else {
                SheetRefAttr ra = getCellObject((ObjectLinkAttr) AutoFill.borderCache[0], 0x3f6c, aux, attrbase);
                if (ra != null && (ra.getEndCols() != null || ra.getEndRows() != null || ra.getStartCols() != null || ra.getStartRows() != null) && ra.getEndCols().length == 1 && ra.getEndRows().length == 1 && ra.getStartCols().length == 1 && ra.getStartRows().length == 1) {
                    cellSize = ra.getEndCols()[0] - ra.getStartCols()[0] + 1;
                }
                if (list.size() > 1 && cellSize > 0) {
                    for (int r = list.size() - 1; r > 0; r--) {
                        BasicRange rr = list.get(r);
                        if (rr.getEndRow() - rr.getStartRow() < cellSize) {
                            list.remove(r);
                        }
                    }
                }
            }
        }
    }


    /**
     * Same as applyObjectsWithOptions with reapply false, so the row-wide style entries are left
     * as they are.
     */
    public static void applyObjects(AuxSheet aux, int r, Object[] obj, int mode) {
        applyObjectsWithOptions(aux, r, obj, mode, false);
    }

    public static void applyObjectsWithOptions(AuxSheet aux, int r, Object[] obj, int mode, boolean reapply) {

        if (reapply) {
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 27, -151, Color.GRAY.getRGB());
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 27, -155, 2);

            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 27, -153, 2);

            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 19, -210, 2);
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 19, -229, Color.LIGHT_GRAY.getRGB());
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 19, -231, -1);
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 19, -233, 1);
        }
        CellAttrUtil.updateAttr(aux, r, 196608, -1, -1, 16203, false);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, -1, 16205, false);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, -1, 16206, false);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, 58, -120, true);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, 58, -121, true);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, 59, -120, true);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, 59, -121, true);

        CellAttrUtil.clearAttrRow(aux, r, 131072, 2);
        CellAttrUtil.clearAttrRow(aux, r, 131072, 3);
        // Bit 9 is written back only when it is missing, so an existing entry is not rewritten.
        int feildtiles = CellAttrUtil.lookupAttrDefault(aux, r, 131072, 0, 29, -140);
        if (!CellAttrUtil.hasBit(feildtiles, 9)) {
            feildtiles = CellAttrUtil.applyBit(feildtiles, true, 9);
            CellAttrUtil.setIntAttrPair(aux, r, 131072, 0, 29, -140, feildtiles);
        }
        // Bits 4 and 5 are set and bits 6 and 7 cleared here. Bit 7 is set again near the end for
        // modes 2 and 3.
        int newCellTiles = CellAttrUtil.lookupAttr(aux, r, 196608, -197);
        newCellTiles = CellAttrUtil.applyBit(newCellTiles, true, 4);
        newCellTiles = CellAttrUtil.applyBit(newCellTiles, true, 5);
        newCellTiles = CellAttrUtil.applyBit(newCellTiles, false, 6);
        newCellTiles = CellAttrUtil.applyBit(newCellTiles, false, 7);
        CellAttrUtil.setIntAttr(aux, r, 196608, -197, newCellTiles);

        int len = obj.length;
        IntValueAttr[] valueAttrs = new IntValueAttr[len];
        boolean filtered = false;
        // Each value entry and obj[i] are numbered with their position 0..len-1, and the same
        // number goes into entry 16244. The later reordering depends on this ascending numbering.
        // Every obj element must be an ObjectLinkAttr.
        for (int i = 0; i < valueAttrs.length; i++) {
            valueAttrs[i] = new IntValueAttr(i);
            int others = valueAttrs[i].getOthers();
            others = CellOps.setIntEntryNoFlags(others, 16244, i, false);
            valueAttrs[i].setOthers(others);
            ((ObjectLinkAttr) obj[i]).setValue(i);
            // Once one object is found hidden, the rest are not checked.
            if (!filtered) {
                filtered = CellValueUtil.isHiddenRange(aux, r, (ObjectLinkAttr) obj[i]);
            }
        }

        CellAttrUtil.getAttrIndex(aux, r, 655360);
        int valueAttrIndex = aux.setSingleRowObject(valueAttrs);
        CellAttrUtil.setRowAttrInt(aux, r, 196608, 16203, valueAttrIndex);
        int objAttrTag = CellAttrUtil.getAttrIndex(aux, r, 720896);
        int objAttrIndex;
        // Integer.MAX_VALUE and negative values mean no slot exists yet. Otherwise the existing
        // row object is replaced in place instead of allocating a second one.
        if (objAttrTag >= 0 && objAttrTag != Integer.MAX_VALUE) {
            objAttrIndex = aux.modifyRowObject(objAttrTag, obj);
        } else {
            objAttrIndex = aux.setSingleRowObject(obj);
        }
        CellAttrUtil.setRowAttrInt(aux, r, 196608, 16208, objAttrIndex);

        if (mode > 0) {
            final int s = 2;
            final int e = 3;
            int head = CellAttrUtil.findAttrIndex(aux, r, 131072, s, -189);
            // Bit 3 acts as an already-set marker. Only when it is clear is the low nibble
            // rewritten: to 1000 in binary for s and to 0001 for e.
            boolean b = (head >> 3 & 0x1) == 1;
            if (!b) {
                for (int i = 0; i < 4; i++) {
                    if (i == 3) {
                        head = CellAttrUtil.applyBit(head, true, i);
                    } else {
                        head = CellAttrUtil.applyBit(head, false, i);
                    }
                }
                CellAttrUtil.clearAttr(aux, r, 131072, s, -189, head);
            }

            head = CellAttrUtil.findAttrIndex(aux, r, 131072, e, -189);
            b = (head >> 3 & 0x1) == 1;
            if (!b) {
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        head = CellAttrUtil.applyBit(head, true, i);
                    } else {
                        head = CellAttrUtil.applyBit(head, false, i);
                    }
                }
                CellAttrUtil.clearAttr(aux, r, 131072, e, -189, head);
            }

        }
        int[] dataindexs = CellAttrUtil.getIndexesByType(aux, r, false);
        int oldRowPath = dataindexs.length;

        // Entries listed in dataindexs move to the front, in dataindexs order, and the others
        // follow in their old order. The leading count is 3 for mode 0, 4 for modes 1 and 2, and 5
        // otherwise. dataindexs must hold at least that many values, each present among the
        // entries.
        if (filtered) {
            // Reorder so that the entries listed in the index table come first, followed by the rest
            IntValueAttr[] newArray = new IntValueAttr[valueAttrs.length];
            ObjectLinkAttr[] newObjArray = new ObjectLinkAttr[valueAttrs.length];
            int newIndex;
            if (mode == 0) {
                newIndex = 3;
            } else if (mode == 1 || mode == 2) {
                newIndex = 4;
            } else {
                newIndex = 5;
            }


            for (int i = 0; i < newIndex; i++) {
                // The binary search works only because both arrays still carry the ascending
                // 0..len-1 numbering from the first loop.
                newArray[i] = valueAttrs[CellAttrUtil.binarySearchAttr(valueAttrs, 655360, dataindexs[i])];
                newObjArray[i] = (ObjectLinkAttr) obj[CellAttrUtil.binarySearchAttr(obj, 720896, dataindexs[i])];
            }

            for (int i = 0, len1 = valueAttrs.length; i < len1; i++) {
                int currentV = ((IntValueAttr) valueAttrs[i]).getValue();

                boolean equal = true;

                // equal ends true only if currentV matches some dataindexs value. Those entries
                // were already placed, so they are skipped here.
                for (int j = 0; j < oldRowPath; j++) {
                    if (currentV == dataindexs[j]) {
                        equal = true;
                    } else {
                        equal = false;
                    }

                    if (equal) {
                        break;
                    }

                }
                if (!equal) {
                    newArray[newIndex] = valueAttrs[i];
                    newObjArray[newIndex] = (ObjectLinkAttr) obj[i];
                    newIndex++;

                }
            }

            // After reordering, positions and numbers are made to agree again: value, object value
            // and entry 16244 all become the new index.
            for (int i = 0, len1 = newArray.length; i < len1; i++) {
                int value = i;
                ((IntValueAttr) newArray[i]).setValue(value);
                newObjArray[i].setValue(value);
                int vOthers = ((IntValueAttr) newArray[i]).getOthers();
                vOthers = CellOps.setIntEntryNoFlags(vOthers, 16244, value, false);
                ((IntValueAttr) newArray[i]).setOthers(vOthers);

            }
            obj = newObjArray;
            valueAttrs = newArray;
        }
        SheetData2 sd = aux.getParent().getSheetData();
        // Every shared attribute is rebound from sheet ID 0x1000002B to this aux sheet before the
        // per-mode changes below build on it.
        for (int i = 0; i < valueAttrs.length; i++) {
            int sharethIndex = valueAttrs[i].getSharedAttrIndex();

            sharethIndex = sd.replaceRefs(0x1000002B, 1, aux.getID(), 0x1000002B, sharethIndex, aux.getID());

            valueAttrs[i].setSharedAttrIndex(sd, sharethIndex, aux.getID(), aux.getID());
        }

        if (mode == 0) {

            for (int i = 0; i < oldRowPath; i++) {
                ((ObjectLinkAttr) obj[i]).setValue(i);
                ((IntValueAttr) valueAttrs[i]).setValue(i);
                int currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 131072,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                int sharethIndex = valueAttrs[i].getSharedAttrIndex();
                sharethIndex = sd.addNumberAt(0x1000002B, sharethIndex, 72, -155, 1);
                valueAttrs[i].setSharedAttrIndex(sd, sharethIndex, aux.getID(), aux
                        .getID());
                if (i != 2) {
                    sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(), 30, -163, 1);
                }
            }

            // Entry 2 is the last of the three leading entries in mode 0. It alone gets the -163
            // value 2, the -162 value 6 and the black colours, so valueAttrs needs at least three
            // entries.
            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -163, 2), aux.getID(), aux.getID());

            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -162, 6), aux.getID(), aux.getID());

            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -156, Color.black.getRGB()), aux.getID(), aux.getID());
            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -157, Color.black.getRGB()), aux.getID(), aux.getID());
            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 58, -121, 1);
        } else if (mode == 1) {
            for (int i = 0; i < oldRowPath; i++) {
                ((ObjectLinkAttr) obj[i]).setValue(i);
                ((IntValueAttr) valueAttrs[i]).setValue(i);
                int currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 131072,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(), 72, -155,
                        1), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        30, -163, 1), aux
                        .getID(), aux.getID());
            }
            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 58, -120, 1);
            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 58, -121, 1);
        } else if (mode == 2) {
            ((ObjectLinkAttr) obj[0]).setValue(3);
            // obj[0] takes the highest number, 3, and the rest shift down by one.
            for (int i = 1; i < oldRowPath; i++) {
                ((ObjectLinkAttr) obj[i]).setValue(i - 1);
            }
            // The adjacent swaps carry obj[0] to the end. With four entries [a,b,c,d] numbered
            // 3,0,1,2, the result is [b,c,d,a], numbered 0,1,2,3.
            for (int i = 0; i < oldRowPath - 1; i++) {
                ObjectLinkAttr tempObj = (ObjectLinkAttr) obj[i];
                obj[i] = obj[i + 1];
                obj[i + 1] = tempObj;
            }

            // Index 3 is where the rotation above left the former obj[0]. Its value entry gets 0
            // for both 16242 and 16243, while the earlier entries get 1 and 131072.
            int currentOthers = ((IntValueAttr) valueAttrs[3]).getOthers();
            currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16242, 0,
                    false);
            ((IntValueAttr) valueAttrs[3]).setOthers(currentOthers);
            currentOthers = ((IntValueAttr) valueAttrs[3]).getOthers();
            currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 0,
                    false);
            ((IntValueAttr) valueAttrs[3]).setOthers(currentOthers);

            for (int i = 0; i < oldRowPath - 1; i++) {
                currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps
                        .setIntEntryNoFlags(currentOthers, 16242, 1, false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 131072,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(), 72, -155,
                        1), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        30, -163, 1), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.nopKey(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        -180, 0), aux
                        .getID(), aux.getID());

            }

            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -162, 6), aux.getID(), aux.getID());
            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -163, 2), aux.getID(), aux.getID());

            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -156, Color.black.getRGB()), aux.getID(), aux.getID());
            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -157, Color.black.getRGB()), aux.getID(), aux.getID());

            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 59, -121, 1);
        } else {
            ((ObjectLinkAttr) obj[0]).setValue(4);
            // Same rotation as mode 2, but with five entries: obj[0] is numbered 4 and ends at
            // index 4.
            for (int i = 1; i < oldRowPath; i++) {
                ((ObjectLinkAttr) obj[i]).setValue(i - 1);
            }
            for (int i = 0; i < oldRowPath - 1; i++) {
                ObjectLinkAttr tempObj = (ObjectLinkAttr) obj[i];
                obj[i] = obj[i + 1];
                obj[i + 1] = tempObj;
            }

            // Index 4 is the last of five leading entries, the one the rotation moved obj[0] to.
            int currentOthers = ((IntValueAttr) valueAttrs[4]).getOthers();
            currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16242, 0,
                    false);
            ((IntValueAttr) valueAttrs[4]).setOthers(currentOthers);
            currentOthers = ((IntValueAttr) valueAttrs[4]).getOthers();
            currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 0,
                    false);
            ((IntValueAttr) valueAttrs[4]).setOthers(currentOthers);

            for (int i = 0; i < oldRowPath - 1; i++) {

                valueAttrs[i].setSharedAttrIndex(sd, sd.nopKey(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        -180, 0), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(), 72, -155,
                        1), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        30, -163, 1), aux
                        .getID(), aux.getID());
                currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16242, 1,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 131072,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);

            }

            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 59, -120, 1);
            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 59, -121, 1);

        }
        // Both slots are written only now because the local arrays may have been replaced by
        // reordering or changed by the rotation since the slots were first filled.
        aux.modifyRowObject(valueAttrIndex, valueAttrs);
        aux.modifyRowObject(objAttrIndex, obj);

        // Bit 7 was cleared at the start and is set again only for these two modes.
        if (mode == 2 || mode == 3) {
            int cellAttrIndex = CellAttrUtil.lookupAttr(aux, r, 196608, -197);
            cellAttrIndex = CellAttrUtil.applyBit(cellAttrIndex, true, 7);
            CellAttrUtil.setIntAttr(aux, r, 196608, -197, cellAttrIndex);
            int dataIndex = CellAttrUtil.lookupAttrDefault(aux, r, 131072, 2, 29, -140);
            dataIndex = CellAttrUtil.applyBit(dataIndex, true, 8);
            CellAttrUtil.setIntAttrPair(aux, r, 131072, 2, 29, -140, dataIndex);

        }

    }


    /**
     * Stores d under key s in obj's others, reusing the existing slot when there is one. Null
     * frees the slot and removes the key. If no key exists, null does nothing.
     */
    public static void setCellDoubleValues(AuxSheet aux, ObjectLinkAttr obj, int s, double[] d) {
        if (d == null) {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), s);
            if (cellref != Integer.MAX_VALUE) {
                aux.modifyCellObject(46, cellref, null);
                obj.setOthers(CellOps.removeEntry(obj.getOthers(), s));
            }
        } else {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), s);
            if (cellref != Integer.MAX_VALUE) {
                // modifyCellObject may return a different reference, so the returned value is the
                // one stored under s.
                cellref = aux.modifyCellObject(46, cellref, d);
            } else {
                cellref = aux.setCellObject(46, d);
            }
            int others = obj.getOthers();
            others = CellOps.setIntEntryNoFlags(others, s, cellref, false);
            obj.setOthers(others);
        }
    }

    /**
     * Like setCellDoubleValues, but for one string under key 0x7ff6.
     */
    public static void setCellString(AuxSheet aux, ObjectLinkAttr obj, String s) {
        if (s == null) {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff6);
            if (cellref != Integer.MAX_VALUE) {
                cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff6);
                aux.modifyCellObject(24, cellref, null);
                obj.setOthers(CellOps.removeEntry(obj.getOthers(), 0x7ff6));
                // Clearing the string also drops key 0x3f6c, the key removeDegenerateRanges reads
                // its reference from. Setting a string leaves 0x3f6c alone.
                obj.setOthers(CellOps.removeEntry(obj.getOthers(), 0x3f6c));
            }
        } else {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff6);
            if (cellref != Integer.MAX_VALUE) {
                cellref = aux.modifyCellObject(24, cellref, s);
            } else {
                cellref = aux.setCellObject(24, s);
            }
            int others = obj.getOthers();
            others = CellOps.setIntEntryNoFlags(others, 0x7ff6, cellref, false);
            obj.setOthers(others);
        }
    }

    /**
     * Same pattern for a string array under key 0x7ff7.
     */
    public static void setCellStrings(AuxSheet aux, ObjectLinkAttr obj, String[] ss) {
        if (ss == null) {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff7);
            if (cellref != Integer.MAX_VALUE) {
                aux.modifyCellObject(45, cellref, null);
                obj.setOthers(CellOps.removeEntry(obj.getOthers(), 0x7ff7));
            }
        } else {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff7);
            if (cellref != Integer.MAX_VALUE) {
                cellref = aux.modifyCellObject(45, cellref, ss);
            } else {
                cellref = aux.setCellObject(45, ss);
            }
            int others = obj.getOthers();
            others = CellOps.setIntEntryNoFlags(others, 0x7ff7, cellref, false);
            obj.setOthers(others);
        }
    }


    public static void applyToAuxSheet(AuxSheet pasteaux, AuxSheet aux, int mode) {

        // Only aux sheets with an ID of 20000 or more are validated. The aux argument is not read.
        if (pasteaux.getID() >= 20000) {
            AutoFill.validateSheetRange(pasteaux.getAuxSheet(), mode, pasteaux.getParent().getBookIndex(), 5, pasteaux.getID());
        }
    }

}
