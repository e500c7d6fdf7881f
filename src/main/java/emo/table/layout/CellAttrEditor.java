/*
 * Reads and writes one table's settings, which are kept in the auxiliary sheet of the table's
 * sheet under unit 203 with numbered keys; the border and fill values are kept instead in the
 * sheet's default DCellAttr. Most setters first read the current value through the view's sheet
 * model and stop if it is unchanged. If the document's undo flag is on, they then fire an
 * AttributeUndoEdit that carries the old value and the key number, and only then store the new
 * value. Lengths are stored as int thousandths, and getters turn them back with
 * UnitUtil.toDisplayUnit divided by 1000. The constructor resolves the sheet and its auxiliary
 * sheet, and release drops them.
 */
package emo.table.layout;

import java.util.Arrays;

import com.android.java.awt.Color;

import emo.sheet.AuxSheet;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.edit.undo.AttributeUndoEdit;
import emo.edit.undo.ParaAlignEdit;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.border.TextStyle2;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ParagraphElement;

/**
 * Serves exactly one SheetView. Every field is filled in the constructor; after release has nulled
 * target, document and attributes, the editor must not be used again.
 */
public class CellAttrEditor {
    /**
     * The table's view. Setters read current values through its getSheetModel(), and undo edits
     * are given this view as the object to restore.
     */
    private SheetView target;
    /**
     * Table sheet returned by CellMerge.setLayoutMode. Its default DCellAttr holds the side and
     * corner borders and the fill that setBorders, setFillIndex and clearFill write.
     */
    private Sheet sheet; 
    /**
     * Auxiliary sheet of the table sheet. Every unit 203 key read or written here lives in it, and
     * getAttributes2 hands it out as is.
     */
    private AuxSheet attributes;
    /**
     * Supplies the undo flag, receives undoable edits, and gives the attribute style manager that
     * is used for direction and paragraph alignment.
     */
    private DocumentModel document; 
    /**
     * Index from the view's getSheetIndex. It is used by setLayoutMode, by the border undo edit
     * and by getTableName's default name, which subtracts 0x10000 from it.
     */
    private int tableIndex; 
    /**
     * Cached TextStyle2 that getBorders refills in place. setBorders replaces it with the caller's
     * own object.
     */
    private TextStyle2 borders;
    /**
     * Plain flag, set and read only through setUpdating and isUpdating.
     */
    private boolean updating;

    /**
     * What getTabStops gives for a table that stores none: five zero entries, the size
     * DeleteAction gives the same value when it finds no table (the code gives no other default).
     */
    private static final int[] DEFAULT_STOPS = new int[5];
    
    /**
     * Key 26 reads false when it is missing.
     */
    public boolean isFlag26() {
        Object obj = attributes.getDoorsUnit(203, 26);
        return obj == null ? false : (Boolean) obj;
    }
    
    /**
     * Unlike key 26, a missing key 27 reads true.
     */
    public boolean isFlag27() {
        Object obj = attributes.getDoorsUnit(203, 27);
        return obj == null ? true : (Boolean) obj;
    }

    /*
     * Keys 29 and 31 of the table's 203 unit are this class's own: no file reader or writer gives
     * them, their numbers only keep them apart from keys 0 to 28. A missing value reads as
     * false.
     */

    /**
     * Whether the table's sizes are stored as given (RowGroupImpl and CellBorderManager store
     * thousandths without rounding them to a thousandth first, and read them without the pixel
     * conversion).
     */
    public boolean isMetric() {
        Object obj = attributes.getDoorsUnit(203, 29);
        return obj == null ? false : (Boolean) obj;
    }


    /**
     * The table's format flag, which CellBorderManager.setFormatFlag sets for the table of its cells.
     */
    public boolean isFormatFlag() {
        Object obj = attributes.getDoorsUnit(203, 31);
        return obj == null ? false : (Boolean) obj;
    }

    /**
     * Writes key 31 straight away, with no comparison and no undo edit.
     */
    public void setFormatFlag(boolean format) {
        attributes.setDoorsUnit(203, 31, format);
    }

    /*
     * Keys 32 and 33 of the table's 203 unit are this class's own too (no reader or writer gives
     * them): the fit a table was inserted with and the mark that it still waits to be applied.
     */

    /**
     * The fit the table was inserted with (the insert dialog's TableDefault.getAutoFit, which the
     * table's insertion stores with setFitType), as TableLayout.applyFitType applies it to the
     * column widths: 0 widths fitted from nothing, 1 and 4 equal shares of the width, 3 the widths
     * kept (at least 23). 0 when none is stored.
     */
    public byte getFitType() {
        Object obj = attributes.getDoorsUnit(203, 32);
        // Accepts any stored Number; byteValue keeps only the low 8 bits of whatever setFitType
        // stored.
        return obj == null ? 0 : ((Number) obj).byteValue();
    }

    public void setFitType(int fitType) {
        // Stores the value unchecked and records no undo edit.
        attributes.setDoorsUnit(203, 32, (Object) Integer.valueOf(fitType));
    }

    /**
     * The stored fit waits for the table's layout (TableLayout fits the columns by getFitType
     * while this is set and clears it with setFitPending(false) once the widths are in the
     * model). A missing value reads as false.
     */
    public boolean isAutoFitContent() {
        Object obj = attributes.getDoorsUnit(203, 33);
        return obj == null ? false : (Boolean) obj;
    }

    public void setFitPending(boolean pending) {
        // Records no undo edit, so undoing an insert does not restore this mark.
        attributes.setDoorsUnit(203, 33, (Object) Boolean.valueOf(pending));
    }

    /**
     * The view passed in must also be a SheetTable, because the constructor casts it to call
     * ensureUnit.
     */
    public CellAttrEditor(SheetView obj) {
        target = obj;
        tableIndex = target.getSheetIndex();
        document = target.getDocument();
        // tableIndex and document must be read before setLayoutMode, and sheet resolved before its
        // auxiliary sheet is read.
        sheet = CellMerge.setLayoutMode(document, tableIndex);
        attributes = sheet.getAuxSheet();
        // Created up front so that getBorders has an object to fill before any setBorders call.
        borders = new TextStyle2();
        ((SheetTable) target).ensureUnit();
    }
    
    /**
     * After setBorders, borders is the caller's own TextStyle2, so reset here acts on that object.
     * getBorders builds a new one if it finds borders null.
     */
    public void release() {
        target = null;
        if(borders != null) {
            borders.reset();
            borders = null;
        }
        document = null;
        attributes = null;
    }
    
    /**
     * Returns the same cached object on every call and overwrites it each time, so a reference
     * kept by a caller changes on the next call.
     */
    public TextStyle2 getBorders() {
        if(borders == null) {
            borders = new TextStyle2();
        }
        return readBorders(borders, sheet, attributes);
    }

    /**
     * Fills borders with the table sheet's borders (its DCellAttr and the extra lines of group
     * 203); getBorders and CellMerge.buildBorderSettings (a sheet without an editor) read them so.
     */
    static TextStyle2 readBorders(TextStyle2 borders, Sheet sheet, AuxSheet attributes) {
        // A sheet without a DCellAttr takes the else branch. That branch gives fixed defaults and
        // reads none of keys 18 to 23.
        DCellAttr attr = CellMerge.getSheetCellAttr(sheet);
        if(attr != null) {
            borders.leftType = attr.lbType;
            borders.leftColor = attr.lbColor;
            borders.leftWidth = attr.lbWidth;
            borders.rightType = attr.rbType;
            borders.rightColor = attr.rbColor;
            borders.rightWidth = attr.rbWidth;
            borders.topType = attr.tbType;
            borders.topColor = attr.tbColor;
            borders.topWidth = attr.tbWidth;
            borders.bottomType = attr.bbType;
            borders.bottomColor = attr.bbColor;
            borders.bottomWidth = attr.bbWidth;
            borders.leftTopType = attr.ltbType;
            borders.leftTopColor = attr.ltbColor;
            borders.leftTopWidth = attr.ltbWidth;
            borders.rightTopType = attr.rtbType;
            borders.rightTopColor = attr.rtbColor;
            borders.rightTopWidth = attr.rtbWidth;
            // Keys 18 to 23 describe two extra lines, each as a type, a colour stored as a packed
            // RGB int, and a float width, in the same order that setBorders writes them.
            Object type = attributes.getDoorsUnit(203, 18);  //线条类型
            Object dblType = attributes.getDoorsUnit(203, 19); //线条颜色
            Object lineWidth= attributes.getDoorsUnit(203, 20); //线条宽度
            Object type2 = attributes.getDoorsUnit(203, 21);  //线条类型
            Object dblType2 = attributes.getDoorsUnit(203, 22); //线条颜色
            Object lineWidth2= attributes.getDoorsUnit(203, 23); //线条宽度
            // Missing extra-line keys read as type -1 and width 0.5, whereas a sheet with no
            // DCellAttr gets type 0 for both extra lines.
            borders.extraType = type != null ? (Integer) type : -1;
            borders.extraColor = dblType != null ? CellMerge.toColor((Integer) dblType) : null;
            borders.extraWidth = lineWidth != null ? (Float) lineWidth : 0.5f;
            borders.extraType2 = type2 != null ? (Integer) type2 : -1;
            borders.extraColor2 = dblType2 != null ? CellMerge.toColor((Integer) dblType2) : null;
            borders.extraWidth2 = lineWidth2 != null ? (Float) lineWidth2 : 0.5f;
        } else {
            // Only the two corner types are set here. Their colours and widths keep whatever the
            // passed object already held.
            borders.leftType = 0;
            borders.leftColor = null;
            borders.leftWidth = 0.5f;
            borders.rightType = 0;
            borders.rightColor = null;
            borders.rightWidth = 0.5f;
            borders.topType = 0;
            borders.topColor = null;
            borders.topWidth = 0.5f;
            borders.bottomType = 0;
            borders.bottomColor = null;
            borders.bottomWidth = 0.5f;
            borders.leftTopType = -1;
            borders.rightTopType = -1;
            borders.extraType = 0;
            borders.extraColor = null;
            borders.extraWidth = 0.5f;
            
            borders.extraType2 = 0;
            borders.extraColor2 = null;
            borders.extraWidth2 = 0.5f;
        }
        return borders;
    }
    
    /**
     * 设置对齐方式
     */
    public void setVAlign(byte align) {
        // The undo edit is fired before the store, and key 16 is the number that lets the edit
        // know which value to restore.
        byte now = target.getSheetModel().getVAlign();
        if(now != align) {
            if(document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target, now, 16);
                document.fireUndoableEditUpdate(undoChange);
            }
            attributes.setDoorsUnit(203, 16, align);
        }
    }

    /**
     * 设置行距
     */
    public void setLineSpacing(float lineSpacing) {
        // The comparison is against the current value as the sheet model returns it, and the undo
        // edit keeps that old value, not the clamped new one.
        float now = target.getSheetModel().getLineSpacing();
        if (now != lineSpacing) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 5);
                document.fireUndoableEditUpdate(undoChange);
            }
            // In fit-to-width mode the value is scaled by 1000 with no rounding and no clamp. For
            // example, 1.5 is stored as 1500, and getLineSpacing reads it back as 1500 / 1000 =
            // 1.5 without any unit conversion.
            if (isFitToWidth()) {
                lineSpacing *= 1000;
                attributes.setDoorsUnit(203, 5,
                        (int) lineSpacing);
            } else {
                // Outside fit-to-width mode the value is capped at 2112 before it is rounded and
                // scaled, so 3000 is stored as the capped 2112 times 1000.
                if (lineSpacing > 2112) {
                    lineSpacing = 2112;
                }
                attributes
                        .setDoorsUnit(
                                203,
                                5,
                                (int) (CellMerge.roundToThousandth(lineSpacing) * 1000));
            }
        }
    }

    /**
     * 设置缩进
     */
    public void setIndent(int indent) {
        int now = target.getSheetModel().getIndent();
        if(now != indent) {
            if(document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target, now, 9);
                document.fireUndoableEditUpdate(undoChange);
            }
            // Stored as an int with no unit conversion, and getIndent reads it back unchanged.
            attributes.setDoorsUnit(203, 9, indent);
        }
    }
    
    /**
     * Always records undo when the flag is on, even if nothing differs. The old value is a fresh
     * snapshot and the new one is a clone, so later changes to either object do not reach the
     * edit.
     */
    public void setBorders(TextStyle2 border) {
        if(document.getUndoFlag()) {
            TextStyle2 temp = snapshotBorders();
            AttributeUndoEdit undoChange = new AttributeUndoEdit(document, target, tableIndex, temp, (TextStyle2) border.clone(), 10003);
            document.fireUndoableEditUpdate(undoChange);
        }
        // Keeps the caller's object itself as the cache, so the next getBorders call overwrites
        // the caller's fields.
        borders = border;
        // Changes a copy of the sheet's attribute, or a new one if the sheet has none, and then
        // writes it back through setDefaultAttr.
        DCellAttr attr = CellMerge.getAttrCopy(sheet);
        if(attr == null) {
            attr = new DCellAttr();
        }
        // Every side and both corners are marked present, even when the given type is 0.
        attr.hasLeftB = true;
        attr.lbType = border.leftType;
        attr.lbColor = border.leftColor;
        attr.lbWidth = border.leftWidth;
        attr.hasRightB = true;
        attr.rbType = border.rightType;
        attr.rbColor = border.rightColor;
        attr.rbWidth = border.rightWidth;
        attr.hasTopB = true;
        attr.tbType = border.topType;
        attr.tbColor = border.topColor;
        attr.tbWidth = border.topWidth;
        attr.hasBottomB = true;
        attr.bbType = border.bottomType;
        attr.bbColor = border.bottomColor;
        attr.bbWidth = border.bottomWidth;
        attr.hasLTopB = true;
        attr.ltbType = border.leftTopType;
        attr.ltbColor = border.leftTopColor;
        attr.ltbWidth = border.leftTopWidth;
        attr.hasRTopB = true;
        attr.rtbType = border.rightTopType;
        attr.rtbColor = border.rightTopColor;
        attr.rtbWidth = border.rightTopWidth;
        CellMerge.setDefaultAttr(document, sheet, attr);
        
        // The extra lines are written to the auxiliary sheet after the DCellAttr has been stored.
        attributes.setDoorsUnit(203, 18, border.extraType);

        Color color = border.extraColor;
        if (color != null) {
            // The colour is kept as its getRGB int. A null colour stores null, which readBorders
            // reads back as no colour.
            attributes.setDoorsUnit(203, 19, color.getRGB());
        } else {
            attributes.setDoorsUnit(203, 19, (Object) null);
        }

        attributes.setDoorsUnit(203, 20, border.extraWidth);

        attributes.setDoorsUnit(203, 21, border.extraType2);

        Color color2 = border.extraColor2;
        if (color2 != null) {
            attributes.setDoorsUnit(203, 22, color2.getRGB());
        } else {
            attributes.setDoorsUnit(203, 22, (Object) null);
        }

        attributes.setDoorsUnit(203, 23, border.extraWidth2);
    }
    
    public void setTableName(String tableName) {
        String now = target.getSheetModel().getTableName();
        // Compares with equals on the current name, so the sheet model's name must not be null.
        if(!now.equals(tableName)) {
            if(document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target, now, 17);
                document.fireUndoableEditUpdate(undoChange);
            }
            attributes.setDoorsUnit(203, 17, tableName);
        }
    }
    
    public void setEnabled(boolean b) {
        // Looks for an object at the position just before the table's start. If one is found, flag
        // 6 is written to that object's selection-range auxiliary sheet rather than this table's.
        SheetView model = CellMerge.findObjectAtPosition(target.getStartPos() - 1, document);
        if (model != null) {
            setFlag6WithUndo(document, model,
                    model.getSelectionRange().getAuxSheet(), b);
        } else {
            setFlag6WithUndo(document, target, attributes, b);
        }
    }

    public void setHidden(boolean b) {
        // Stored as 1 or 0. isHidden counts only 1 as hidden, and getVisibleMinHeight then returns
        // 0.
        boolean now = target.getSheetModel().isHidden();
        if(now != b) {
            if(document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target, now, 11);
                document.fireUndoableEditUpdate(undoChange);
            }
            if(b) {
                attributes.setDoorsUnit(203, 11, 1);
            } else {
                attributes.setDoorsUnit(203, 11, 0);
            }
        }
    }
    
    /**
     * Sets key 12 of the table's 203 unit: the cells' widths are relative (percent of the table
     * width), as every reader writes it (BodyImporter for tcW/wBefore of type pct,
     * DocumentXmlReader for a relative width, SheetFormatUtils). Undo edit 12.
     */
    public void setPercentWidth(boolean b) {
        boolean now = target.getSheetModel().isPercentWidth();
        if (now != b) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 12);
                document.fireUndoableEditUpdate(undoChange);
            }
            if (b) {
                attributes
                        .setDoorsUnit(203, 12, 1);
            } else {
                attributes
                        .setDoorsUnit(203, 12, 0);
            }
        }
    }
    
    public void setRotation(int rotation) {
        int now = target.getSheetModel().getRotation();
        if (now != rotation) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 15);
                document.fireUndoableEditUpdate(undoChange);
            }
            // A missing key 15 reads as -1 in getRotation.
            attributes.setDoorsUnit(203, 15, rotation);
        }
    }
    
    public void setFillIndex(int fillIndex) {
        // Records no undo edit and does not check whether the index changed.
        DCellAttr attr = CellMerge.getAttrCopy(sheet);
        if (attr == null) {
            attr = new DCellAttr();
        }
        attr.hasFillEffect = true;
        attr.fillIndex = fillIndex;
        CellMerge.setDefaultAttr(document, sheet, attr);
    }
    
    public void clearFill() {
        // Does nothing when the sheet has no DCellAttr, since getFillIndex already reads 0 in that
        // case.
        DCellAttr attr = CellMerge.getAttrCopy(sheet);
        if (attr != null) {
            attr.hasFillEffect = false;
            attr.fillIndex = 0;
            CellMerge.setDefaultAttr(document, sheet, attr);
        }
    }

    public void setTabStops(int[] tabs) {
        // The current stops are cloned, so the stored array is not the one being compared or
        // handed to undo.
        int[] now = (int[]) target.getSheetModel().getTabStops().clone();
        // Arrays.equals compares element by element, so an equal new array writes nothing and
        // fires no edit.
        if(!Arrays.equals(now, tabs)) {
            if(document.getUndoFlag()) {
                int[] temp;
                if(now != null) {
                    temp = (int[])now.clone();
                } else {
                    temp = now;
                }
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target, temp, 7);
                document.fireUndoableEditUpdate(undoChange);
            }
            // Stores the caller's array reference. getTabStops returns whatever is stored, or the
            // shared DEFAULT_STOPS when nothing is stored.
            attributes.setDoorsUnit(203, 7, tabs);
        }
    }
    
    public void setSpaceBefore(float dis) {
        float now = target.getSheetModel().getSpaceBefore();
        if (now != dis) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 1);
                document.fireUndoableEditUpdate(undoChange);
            }
            // Key 1 holds thousandths. getSpaceBefore converts it back with toDisplayUnit, and
            // reads 0 when it is missing.
            attributes.setDoorsUnit(203, 1,
                    (int) (1000 * CellMerge.roundToThousandth(dis)));
        }
    }
    
    /**
     * 设置与下方的距离
     */
    public void setSpaceAfter(float dis) {
        float now = target.getSheetModel().getSpaceAfter();
        if (now != dis) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 3);
                document.fireUndoableEditUpdate(undoChange);
            }
            // Key 3 holds thousandths. When it is missing, getSpaceAfter falls back to the view's
            // unit scale times 7.2.
            attributes.setDoorsUnit(203, 3, (int) (1000 * CellMerge
                    .roundToThousandth(dis)));
        }
    }
    
    public void setLeftIndent(float indent) {
        float now = target.getSheetModel().getLeftIndent();
        if (now != indent) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 2);
                document.fireUndoableEditUpdate(undoChange);
            }
            // The value is rounded first and then scaled, so the int cast only removes float
            // noise. Key 2 is read back by getLeftIndent.
            indent = CellMerge.roundToThousandth(indent);
            indent = indent * 1000;
            attributes.setDoorsUnit(203, 2,
                    (int) indent);
        }
    }
    
    public void setFitToWidth(boolean b) {
        boolean now = target.getSheetModel().isFitToWidth();
        if(now != b) {
            if(document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target, now, 8);
                document.fireUndoableEditUpdate(undoChange);
            }
            // Stored as 1 or 0. Changing this switches how keys 5 is both written and read.
            if(b) {
                attributes.setDoorsUnit(203, 8, 1);
            } else {
                attributes.setDoorsUnit(203, 8, 0);
            }
        }
    }
    
    /**
     * 设置上边距
     */
    public void setMargin(float margin) { 
        float now = target.getSheetModel().getMargin();
        if (now != margin) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 4);
                document.fireUndoableEditUpdate(undoChange);
            }
            // Key 4 follows the same thousandths rule as the other lengths. When it is missing,
            // getMargin falls back to unit scale times 7.2.
            margin = CellMerge.roundToThousandth(margin);
            margin = margin * 1000;
            attributes.setDoorsUnit(203, 4, (int) margin);
        }
    }

    public void setBaseWidth(float width) {
        float now = target.getSheetModel().getBaseWidth();
        if (now != width) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 0);
                document.fireUndoableEditUpdate(undoChange);
            }
            // -1 原样保存，其他值按千分之一精度保存
            attributes.setDoorsUnit(203, 0,
                    width == -1 ? -1 : (int) (1000 * CellMerge.roundToThousandth(width)));
        }
    }

    /**
     * 设置最小高度；缩进不为 0 时先将缩进和段落对齐类型重置为 0
     */
    public void setMinHeightAligned(float minHeight) {
        // getIndent gives 2 when nothing is stored and the direction is non-zero, so such a table
        // also runs this reset. setIndent(0) records its own undo edit.
        if (getIndent() != 0) {
            setIndent(0);
            DocElement element = target.getLayout();
            if (element != null) {
                AttrStyleManager manager = document.getAttributeStyleManager();
                AttributeArraySet set = new AttributeArraySet();
                // The set carries only paragraph alignment type 0, which is merged into the layout
                // element's attributes.
                manager.setParaAlignType(set, 0);
                if (document.getUndoFlag()) {
                    int type = manager.getParaAlignType(((ParagraphElement) element).getAttributes());
                    // A ParaAlignEdit is recorded only when the element's current alignment is not
                    // already 0.
                    if (type != 0) {
                        ParaAlignEdit edit = new ParaAlignEdit(document,
                                target, type, 0);
                        document.fireUndoableEditUpdate(edit);
                    }
                }
                // addAttrToElement returns the id of the merged attributes, which the element must
                // take on through setAttrsID. The manager's cache is cleared afterwards.
                int id = manager.addAttrToElement(element, null, set);
                element.setAttrsID(id, document);
                manager.resetAttrMemory();
            }
        }
        // Stored in key 10 in thousandths, exactly as setMinHeight does it.
        float now = target.getSheetModel().getMinHeight();
        if (now != minHeight) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 10);
                document.fireUndoableEditUpdate(undoChange);
            }
            minHeight = CellMerge.roundToThousandth(minHeight);
            minHeight = minHeight * 1000;
            attributes.setDoorsUnit(203, 10,
                    (int) minHeight);
        }
    }
    
    /**
     * Same store as setMinHeightAligned, but without the indent and alignment reset.
     */
    public void setMinHeight(float minHeight) {
        float now = target.getSheetModel().getMinHeight();
        if (now != minHeight) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit undoChange = new AttributeUndoEdit(target,
                        now, 10);
                document.fireUndoableEditUpdate(undoChange);
            }
            minHeight = CellMerge.roundToThousandth(minHeight);
            minHeight = minHeight * 1000;
            attributes.setDoorsUnit(203, 10,
                    (int) minHeight);
        }
    }
    
    public void setWrapText(boolean wrap) {
        // Stored as a Boolean with no undo edit. isWrapText reads a missing key as false.
        attributes.setDoorsUnit(203, 24, wrap);
    }
    
    /**
     * Writes this table's own key 6 with no undo edit, unlike setEnabled, which may target the
     * object before the table.
     */
    public void setFlag6(boolean isFlag6) {
        if (isFlag6) {
            attributes.setDoorsUnit(203, 6, 1);
        } else {
            attributes.setDoorsUnit(203, 6, 0);
        }
    }
    
    /**
     * Reads the old value from the given auxiliary sheet and names the given view in the undo
     * edit, so both must belong to the same table.
     */
    private void setFlag6WithUndo(DocumentModel document, SheetView target, 
            AuxSheet attr, boolean isFlag6) {
        boolean old = readFlag6(attr);
        if(old != isFlag6) {
            if(document.getUndoFlag()) {
                AttributeUndoEdit edit = new AttributeUndoEdit(target, old, 6);
                document.fireUndoableEditUpdate(edit);
            }
            if(isFlag6) {
                attr.setDoorsUnit(203, 6, 1);
            } else {
                attr.setDoorsUnit(203, 6, 0);
            }
        }
    }
    
    /**
     * Flag 6 of this table (on when not stored), as setFlag6 writes it.
     */
    public boolean isFlag6() {
        return readFlag6(attributes);
    }

    /**
     * A missing key counts as on. Only a stored 1 counts as on; any other stored value counts as
     * off.
     */
    private boolean readFlag6(AuxSheet attributes) {
    	Object d = attributes.getDoorsUnit(203, 6);
        return d != null ? (Integer) d == 1 ? true : false : true;
    }
    
    /**
     * Returns 0 when the view has no layout element or after release has nulled document.
     */
    public int getDirection2() {
        DocElement layout = target.getLayout();
        if(layout != null && document != null) { 
        AttrStyleManager manager = document.getAttributeStyleManager();
        return manager.getDirection(layout.getAttributes());
        }
        return 0;
    }
    
    /**
     * 单元格是否自动换行
     */
    public boolean isWrapText() {
        Object d = attributes.getDoorsUnit(203, 24);
        return d != null ? (Boolean) d : false;
    }
    
    /**
     * 单元格是否缩小字体填充
     */
    public boolean isShrinkToFit() {
        Object d = attributes.getDoorsUnit(203, 25);
        return d != null ? (Boolean) d : false;
    }
    
    /**
     * Builds a new object from the same sources as readBorders, so the undo edit's old value is
     * not the cache that setBorders is about to replace. Here the corner colours and widths of the
     * default branch stay at TextStyle2's initial values.
     */
    private TextStyle2 snapshotBorders() {
        TextStyle2 top = new TextStyle2();
        DCellAttr attr = CellMerge.getSheetCellAttr(sheet);
        if(attr != null) {
            top.leftType = attr.lbType;
            top.leftColor = attr.lbColor;
            top.leftWidth = attr.lbWidth;
            top.rightType = attr.rbType;
            top.rightColor = attr.rbColor;
            top.rightWidth = attr.rbWidth;
            top.topType = attr.tbType;
            top.topColor = attr.tbColor;
            top.topWidth = attr.tbWidth;
            top.bottomType = attr.bbType;
            top.bottomColor = attr.bbColor;
            top.bottomWidth = attr.bbWidth;
            top.leftTopType = attr.ltbType;
            top.leftTopColor = attr.ltbColor;
            top.leftTopWidth = attr.ltbWidth;
            top.rightTopType = attr.rtbType;
            top.rightTopColor = attr.rtbColor;
            top.rightTopWidth = attr.rtbWidth;
            Object type = attributes.getDoorsUnit(203, 18);
            Object dblType = attributes.getDoorsUnit(203, 19);
            Object lineWidth= attributes.getDoorsUnit(203, 20);
            Object type2 = attributes.getDoorsUnit(203, 21);
            Object dblType2 = attributes.getDoorsUnit(203, 22);
            Object lineWidth2= attributes.getDoorsUnit(203, 23);
            top.extraType = type != null ? (Integer) type : -1;
            top.extraColor = dblType != null ? CellMerge.toColor((Integer) dblType) : null;
            top.extraWidth = lineWidth != null ? (Float) lineWidth : 0.5f;
            top.extraType2 = type2 != null ? (Integer) type2 : -1;
            top.extraColor2 = dblType2 != null ? CellMerge.toColor((Integer) dblType2) : null;
            top.extraWidth2 = lineWidth2 != null ? (Float) lineWidth2 : 0.5f;
        } else {
            top.leftType = 0;
            top.leftColor = null;
            top.leftWidth = 0.5f;
            top.rightType = 0;
            top.rightColor = null;
            top.rightWidth = 0.5f;
            top.topType = 0;
            top.topColor = null;
            top.topWidth = 0.5f;
            top.bottomType = 0;
            top.bottomColor = null;
            top.bottomWidth = 0.5f;
            top.leftTopType = -1;
            top.rightTopType = -1;
            top.extraType = 0;
            top.extraColor = null;
            top.extraWidth = 0.5f;
            
            top.extraType2 = 0;
            top.extraColor2 = null;
            top.extraWidth2 = 0.5f;
        }
        return top;
    }
    
    /**
     * 最小高度，隐藏时为 0
     */
    public float getVisibleMinHeight() {
        Object obj = attributes.getDoorsUnit(203, 10);
        // The stored thousandths are converted to display units. For example, a stored 12000
        // becomes toDisplayUnit(12000) / 1000.
        return obj != null && !isHidden() ? UnitUtil.toDisplayUnit((Integer) obj) / 1000f : 0f;
    }
    
    public int getIndent() {
        Object o = attributes.getDoorsUnit(203, 9);
        // When nothing is stored, the default depends on direction: 0 for direction 0, otherwise
        // 2.
        return o != null ? (Integer) o : getDirection2() == 0 ? 0 : 2;
    }
    
    public int getRotation() {
        Object o = attributes.getDoorsUnit(203, 15);
        return o != null ? (Integer) o : -1;
    }
    
    public AuxSheet getAttributes2() {
        return attributes;
    }

    public String getTableName() {
        Object o = attributes.getDoorsUnit(203, 17);
        // The default name is a fixed prefix followed by the index minus 0x10000, so index 0x10002
        // gives the prefix followed by 2.
        return o != null ? (String) o : "表格" + (tableIndex - 0x10000);
    }

    public float getBaseWidth() {
        Object d = attributes.getDoorsUnit(203, 0);
        float f = 0;
        if (d != null) {
            int width = (Integer) d;
            // -1 is returned unconverted to match setBaseWidth, and a missing key reads as 0.
            f = width == -1 ? -1 : UnitUtil.toDisplayUnit(width) / 1000f;
        } else {
            f = 0;
        }
        return f;
    }
    
    public boolean hasBaseWidth() {
        // True for -1 as well, since only 0 counts as no base width.
        return getBaseWidth() != 0;
    }
    
    /**
     * 最小高度
     */
    public float getMinHeight() {
        Object obj = attributes.getDoorsUnit(203, 10);
        return obj != null ? UnitUtil.toDisplayUnit((Integer) obj) / 1000f : 0f;
    }
    
    public int[] getTabStops() {
        Object obj = attributes.getDoorsUnit(203, 7);
        // The stored array itself is returned, or the shared DEFAULT_STOPS. Writing into the
        // result changes the stored stops or the default for every table.
        return obj != null ? (int[]) obj : DEFAULT_STOPS;
    }
    
    public boolean isEnabled() {
        SheetView model = CellMerge.findObjectAtPosition(target.getStartPos() - 1, document);
        // Reads flag 6 from the sheet model of the object just before the table when one exists,
        // otherwise from this table.
        return readFlag6(model != null ? model.getSheetModel().getAttributes2() : attributes);
    }
    
    public boolean isHidden() {
        Object obj = attributes.getDoorsUnit(203, 11);
        return obj != null ? (Integer) obj == 1 ? true : false : false;
    }
    
    /**
     * Whether the table's column widths are given in percent of its total width (key 12, see
     * setPercentWidth; TableSelection.getPadding, TableLayout).
     */
    public boolean isPercentWidth() {
        Object obj = attributes.getDoorsUnit(203, 12);
        return obj != null ? (Integer) obj == 1 ? true : false : false;
    }

    /**
     * Whether the table is locked: the table's own lock (its attribute 16303, which the table
     * properties' locked setting writes, SelectionStyleHelper; only a table outside any other
     * table has one). SelectionOverlay hides the table's handles then.
     */
    public boolean isLocked() {
        return target.isFlagTertiary();
    }
    
    /** Whether the table's sheet is protected (beside the table's own lock, isLocked). */
    public boolean isProtected() {
        return sheet != null && sheet.isProtected();
    }

    public boolean isFitToWidth() {
        Object obj = attributes.getDoorsUnit(203, 8);
        return obj != null ? (Integer) obj == 1 ? true : false : false;
    }

    public byte getVAlign() {
        Object obj = attributes.getDoorsUnit(203, 16);
        // A missing key reads as 4. A stored value is narrowed to a byte.
        return obj != null ? (byte) ((Integer) obj).intValue() : (byte) 4;
    }
    
    public int getFillIndex() {
        // Returns 0 when the sheet has no DCellAttr or its fill effect is off, and otherwise the
        // stored fill index.
        int color = -1;
        DCellAttr attr = CellMerge.getSheetCellAttr(sheet);
        if (attr != null) {
            if (attr != null) {
                if (!attr.hasFillEffect) {
                    color = 0;
                } else {
                    color = attr.fillIndex;
                }
            }
        } else {
            color = 0;
        }
        return color;
    }
    
    public float getSpaceBefore() {
        Object obj = attributes.getDoorsUnit(203, 1);
        return obj != null ? UnitUtil.toDisplayUnit((Integer) obj) / 1000f : 0;
    }
    
    public float getSpaceAfter() {
        Object obj = attributes.getDoorsUnit(203, 3);
        // The fallback for a missing key depends on the view's unit scale, as in getMargin.
        return obj != null ? UnitUtil.toDisplayUnit((Integer) obj) / 1000f : ((SheetTable) target).getUnitScale() * 7.2f;
    }
    
    public float getLeftIndent() {
        Object obj = attributes.getDoorsUnit(203, 2);
        return obj != null ? UnitUtil.toDisplayUnit((Integer) obj) / 1000f : 0;
    }
    
    public float getLineSpacing() {
        Object obj = attributes.getDoorsUnit(203, 5);
        float lineSpacing = 0f;
        // In fit-to-width mode the raw thousandths are divided by 1000 with no unit conversion.
        // Otherwise the converted value is capped at 2112, matching setLineSpacing. A missing key
        // reads as 0.
        if (obj != null) {
            int spacing = (Integer) obj;
            if (!isFitToWidth()) {
                lineSpacing = UnitUtil.toDisplayUnit(spacing) / 1000f;
                if (lineSpacing > 2112) {
                    lineSpacing = 2112;
                }

            } else {
                lineSpacing = 0f;
            }
            if (isFitToWidth()) {
                lineSpacing = spacing / 1000f;
            }
        } else {
            lineSpacing = 0;
        }
        return lineSpacing;
    }
    
    /**
     * 上边距
     */
    public float getMargin() {
        Object obj = attributes.getDoorsUnit(203, 4);
        return obj != null ? UnitUtil.toDisplayUnit((Integer) obj) / 1000f : ((SheetTable) target).getUnitScale() * 7.2f;
    }
    
    public void setUpdating(boolean b) {
        // Only stores the flag; this class does not act on it.
        updating = b;
    }
    
    public boolean isUpdating() {
        return updating;
    }

    /** Whether the table takes its text attributes from its own set (an imported shape table: not). */
    private boolean textAttrSet;

    public void setTextAttrSet(boolean b) {
        textAttrSet = b;
    }

    /**
     * The table's state: a table in state 2 gets no view (ParagraphLayout2, ShapeParagraphBlock).
     * Reading to review: no code sets a state, so it stays 0.
     */
    private int state;

    public int getState() {
        return state;
    }
}
