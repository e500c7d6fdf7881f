/*
 * Reads a workbook's shared cell-format table into DCellAttr objects and writes DCellAttr values
 * back into it. The parts it handles are number, alignment, font, border, fill, protection, style
 * and error check. Each build writes its fields into a scratch row from appendRow, clearKey turns
 * that row into an index in a given table, and the cell entries this class creates are pinned with
 * setFlagAt and setBoolFlag set to false. Four fixed-size caches sit in front of the reads:
 * decoded attributes, display attributes, render caches and measured cells. Each fills up to
 * CAPACITY slots and then replaces its least-accessed slot. clearUnused counts which format
 * indices, defined names and sheet objects are still referenced, unpins the rest for setIntRow and
 * empties the caches, whose indices may then be stale; defined-name strings are also kept here,
 * backed by row 17 of the AuxSheet given to the constructor.
 */
package emo.ss.model.format;

import com.android.java.awt.Color;

import emo.ss.formulafetch.RowFormulas;
import emo.i.effects.RenderCache;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.file.storage.DocumentHandler;
import emo.resource.insert.Strings;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.model.Cell;
import emo.ss.model.ConditionalFormatRange;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.ValidationData;
import emo.ss.model.ValidationRange;
import emo.ss.model.WorkBook;
import emo.ss.model.data.ConditionalFormatData;
import emo.ss.model.data.ConditionalFormatDataModel;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.funcs.NamedRangeManager;
import emo.table.layout.CellMerge;
import emo.url.HyperLink;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

import java.util.Vector;

/**
 * 管理单元格属性库、定义名称及相关缓存的类
 *
 */
public class LibSet implements Disposable {
    // 关于属性缓冲池 ***
    // 类内部的属性缓冲池，用于缓冲常用的dc属性，提高读取速度
    private static final int CAPACITY = 128; // 缓冲池容量
    /**
     * Number of filled slots in attrPool, attrIndex and accessNum. Slots 0 to poolPoint-1 are
     * valid, and once it reaches CAPACITY a new entry replaces an existing slot instead of growing
     * the pool.
     */
    private int poolPoint; // 缓冲池下标
    /**
     * Same role for vAttrPool, vAttrIndex and vAccessNum.
     */
    private int vPoolPoint;
    /**
     * Same role for infoPool, infoIndex and infoAccessNum.
     */
    private int infoPoint;

    /**
     * attrPool, attrIndex and accessNum are parallel: slot i holds the decoded DCellAttr, the
     * cell-format index it came from, and its hit count. The pool array itself is created on the
     * first get or put, while the index and count arrays are made in the constructor.
     */
    private DCellAttr[] attrPool; // dc缓冲池,attrPool[i]对应属性index为attrIndex[i]的属性
    private int[] attrIndex; // 见上
    private long[] accessNum; // 记录的访问次数,每访问一次+1
    /**
     * Display copies: getViewAttribute builds each one as a clone of the workbook default overlaid
     * with the decoded format, so they are different objects from the attrPool entries for the
     * same index.
     */
    private DCellAttr[] vAttrPool; // 显示用dc缓冲池,vAttrPool[i]对应属性index为vAttrIndex[i]的属性
    private int[] vAttrIndex; // 见上
    private long[] vAccessNum; // 记录的访问次数,每访问一次+1

    /**
     * Filled by getTextureInfo, which stores a new empty RenderCache on a miss so that later
     * lookups with that index return the same object.
     */
    private RenderCache[] infoPool; // 纹理信息缓冲池
    private int[] infoIndex; // 见上
    private long[] infoAccessNum; // 记录的访问次数,每访问一次+1
    // 关于单元格缓存池 ***
    private Cell[] cellPool; // 单元格缓存池
    /**
     * A short is enough because putCell increments it only while it is below CAPACITY (128).
     */
    private short cellPoolPoint; // 下标
    private int[] cellAccessNum; // 该单元格被访问的次数
    /**
     * cWidth and rowHeight run parallel to cellPool: getCellHeight matches on the stored width and
     * answers the stored height.
     */
    private int[] cWidth; // 记录对应的cell显示时的单元格宽度
    private int[] rowHeight; // 对应的cell所在行高

    /**
     * Its writing flag is forced on while getDCAttrIndex builds entries and is restored
     * afterwards.
     */
    private DocumentHandler mainSave; // 主文件存储
    private WorkBook parent; // 对应的WorkBook
    /**
     * Row 17 of this sheet backs rangenames: initRangeNames reads from it, and every StrLib call
     * that edits names is given it together with 17.
     */
    private AuxSheet attrSys; // 专门用于存放属性库的系统
    private StrLib rangenames; // 以下是用于存放定义名称
    /**
     * Passed to every FormulaRefAdjuster.markUsedNames call made while counting uses; nothing in
     * this class reads it back.
     */
    private Vector<byte[]> rangeNameVec; // 被公式使用的定义名称
    /**
     * Fetched once from the workbook in the constructor, and every read and write of format
     * entries goes through it.
     */
    private SheetData2 attrLib; // 共享属性库

    /**
     * Gives the format a solid background of the colour: a fill entry in the book's shared
     * attribute table, as a file reader stores a plain cell colour (pattern 0, the colour as the
     * background). A null colour sets no fill (fill index 0, which the painters and the index
     * builders take for none). Callers name it DCellAttr.setBackground(book, color): DCellAttr is
     * built without the workbook, so it stands here.
     */
    public static void setBackground(DCellAttr attr, WorkBook book, Color color) {
        attr.hasFillEffect = true;
        attr.fillIndex = color == null || book == null ? 0
                : emo.i.effects.ShapeFillKit.buildColorFill(book.getSharedAttrLib(), 268435479, -1, 0, -1, null, -1,
                        color, 0);
    }

    /**
     * Allocates the index, count, width and height arrays at full CAPACITY, but leaves the pool
     * arrays null until they are first used. book must be non-null, because getMainSave and
     * getSharedAttrLib are called on it.
     */
    public LibSet(WorkBook book, AuxSheet as) {
        rangeNameVec = new Vector<byte[]>();
        attrIndex = new int[CAPACITY];
        attrPool = null;
        accessNum = new long[CAPACITY];
        poolPoint = 0;
        vAttrIndex = new int[CAPACITY];
        vAttrPool = null;
        vAccessNum = new long[CAPACITY];
        vPoolPoint = 0;
        infoIndex = new int[CAPACITY];
        infoPool = null;
        infoAccessNum = new long[CAPACITY];
        infoPoint = 0;
        cellAccessNum = new int[CAPACITY];
        cellPoolPoint = 0;
        cWidth = new int[CAPACITY];
        rowHeight = new int[CAPACITY];
        parent = book;
        mainSave = book.getMainSave();
        attrSys = as;
        attrLib = book.getSharedAttrLib();
    }

    /**
     * Runs oneSheetUsed over each non-null sheet from last to first, adding to the same count
     * array a and name flags b. A null or empty vector adds nothing.
     */
    private void allSheetUsed(Vector<Sheet> sheets, int[] a, boolean[][] b) {
        if (sheets != null && sheets.size() > 0) {
            for (int i = sheets.size(); --i >= 0;) {
                Sheet sheet = sheets.get(i);

                if (sheet != null) {
                    oneSheetUsed(sheet, a, b);

                    if (sheet.isFTSheet()) {
                        sheet.getAuxSheet();
                    }
                }
            }
        }
    }

    /**
     * Adds one to a for each conditional-format rule whose format index is 1 or more, and marks
     * the defined names used in the rule's first and second values. A rule with index 0 or below
     * counts nothing, and its formulas are not scanned.
     */
    private void changeSheetConditionalFormat(Sheet sheet, int[] a, boolean[][] b) {
        Vector<ConditionalFormatRange> v = sheet.getConditionalFormatVector();

        if (v != null) {
            int sheetID = sheet.getID();

            for (int n = v.size(); --n >= 0;) {
                ConditionalFormatRange range = v.get(n);

                if (range != null) {
                    ConditionalFormatData cfd = range.getConditionalFormat();

                    if (cfd != null) {
                        ConditionalFormatDataModel[] ds = cfd.getModel();

                        for (int i = ds.length; --i >= 0;) {
                            int f = ds[i].getFormatIndex();

                            if (f >= 1) {
                                a[f]++;
                                checkConditionalFormaluIndex(ds[i].getFirstValue(), sheetID, parent, b);
                                checkConditionalFormaluIndex(ds[i].getSecondValue(), sheetID, parent, b);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Validation ranges carry no cell format, so only the names in their minimum and maximum
     * formulas are marked and a is left unchanged.
     */
    private void changeSheetVadatationFormat(Sheet sheet, boolean[][] b) {
        Vector<ValidationRange> v = sheet.getValidationVector();

        if (v != null) {
            int sheetID = sheet.getID();

            for (int n = v.size(); --n >= 0;) {
                ValidationRange range = v.get(n);

                if (range != null) {
                    ValidationData vd = range.getValidationData();

                    if (vd != null) {
                        checkConditionalFormaluIndex(vd.getMinimumValue(), sheetID, parent, b);
                        checkConditionalFormaluIndex(vd.getMaximumValue(), sheetID, parent, b);
                    }
                }
            }
        }
    }

    /**
     * Values that are not a Formula, such as constants or null, are skipped, so only formula
     * stacks can mark names in b.
     */
    private void checkConditionalFormaluIndex(Object f, int sheetID, WorkBook book, boolean[][] b) {
        if (f instanceof Formula) {
            FormulaRefAdjuster.markUsedNames(((Formula) f).getStack(), book, sheetID, b, rangeNameVec);
        }
    }

    // 清除cell的边框
    private int clearCellBorder(int attrIndex) {
        // The result is pinned only when it differs from attrIndex; a returned attrIndex is the
        // caller's existing entry and keeps whatever flag it already had.
        int index = attrLib.addToCell(268435484, attrIndex, 18);

        if (index != attrIndex) {
            attrLib.setFlagAt(268435484, index, false);
            attrLib.setBoolFlag(268435484, index, false);
        }

        return index;
    }

    /**
     * Returns 1 when border1 is a valid value equal to border2, -1 when border1 is invalid and
     * equal to border2, and 0 otherwise. For example, side entries 7 and 7 give 1, while 7 and 9
     * give 0.
     */
    private int compareBorder(int border1, int border2) {
        int re = 0;

        if (CellOps.isValidInt(border1)) {
            if (border1 == border2) {
                re = 1;
            }
        } else if (border1 == border2) {
            re = -1;
        }

        return re;
    }

    /**
     * Looks up side option (52 to 57) of border entry attr and compares it with border using the
     * two-argument form. Any other option gives -1 without a lookup.
     */
    private int compareBorder(int border, int attr, int option) {
        int re = -1;

        switch (option) {
        case 52:
            re = compareBorder(border, attrLib.findOrderedRef(268435478, attr, 52));
            break;
        case 53:
            re = compareBorder(border, attrLib.findOrderedRef(268435478, attr, 53));
            break;
        case 54:
            re = compareBorder(border, attrLib.findOrderedRef(268435478, attr, 54));
            break;
        case 55:
            re = compareBorder(border, attrLib.findOrderedRef(268435478, attr, 55));
            break;
        case 56:
            re = compareBorder(border, attrLib.findOrderedRef(268435478, attr, 56));
            break;
        case 57:
            re = compareBorder(border, attrLib.findOrderedRef(268435478, attr, 57));
            break;
        default:
            re = -1;
        }

        return re;
    }

    /**
     * Searches the filled slots in order. A hit adds one to that slot's count, which makes put
     * less likely to evict it, and returns the same instance every earlier caller received. A miss
     * returns null.
     */
    private DCellAttr get(int index) {
        DCellAttr re = null;

        if (attrPool == null) {
            attrPool = new DCellAttr[CAPACITY];
        }

        for (int i = 0; i < poolPoint; i++) {
            if (attrIndex[i] == index) { // 修改cellAttr访问次数
                accessNum[i]++;
                re = attrPool[i];
                break;
            }
        }

        return re;
    }

    // 返回对应的单元格属性中，对齐属性和缩进属性的内容
    private DCellAttr getAlignmentAttr(int attrIndex) {
        // Returns null when the cell entry has no alignment part. Otherwise it returns a new
        // DCellAttr holding only alignment fields, which getInsertAttrIndex edits and writes back.
        DCellAttr re = null;
        int index = getAlignmentIndex(attrIndex);

        if (index >= 1) {
            re = new DCellAttr();
            getAlignmentAttr(index, re);
        }

        return re;
    }

    // 返回对应的单元格属性中，对齐属性和缩进属性的内容
    private void getAlignmentAttr(int index, DCellAttr attr) {
        // The alignment entry is a flat short array of triples: a type code, then two shorts that
        // CellOps.packCellRef combines into the int value. Unknown codes are skipped, and a
        // missing array leaves attr untouched.
        if (index < 1) {
            return;
        }

        short[] list = attrLib.cellArray(268435486, index);

        if (list == null) {
            return;
        }

        for (int i = 0, j = list.length; i < j; i += 3) {
            switch (list[i]) {
            case -258:
                attr.hasVerAlign = true;
                attr.verAlign = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -259:
                attr.hasHorAlign = true;
                attr.horAlign = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -257:
                attr.hasLeftIndent = true;
                attr.leftIndent = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -244:
                attr.hasRightIndent = true;
                attr.rightIndent = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -246:
                attr.hasTopIndent = true;
                attr.topIndent = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -245:
                attr.hasBottomIndent = true;
                attr.bottomIndent = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -254: { // 低16位为属性值，高16位为是否设置的标志
                // k packs two 16-bit halves as getAlignmentIndex(DCellAttr) writes them: the high
                // half records which flags were set and the low half records their values. With k
                // = 0x40004 wrap is set and on, and with 0x40000 wrap is set and off. When neither
                // bit is present, setWrap and isWrap stay as they were.
                int k = CellOps.packCellRef(list[i + 1], list[i + 2]);
                short t = (short) (k >> 16);

                if ((k & 0x01) != 0) {
                    attr.setAddIndent = true;
                    attr.isAddIndent = true;
                } else if ((t & 0x01) != 0) {
                    attr.setAddIndent = true;
                }

                if ((k & 0x02) != 0) {
                    attr.setOrientation = true;
                    attr.orientation = true;
                } else if ((t & 0x02) != 0) {
                    attr.setOrientation = true;
                }

                if ((k & 0x04) != 0) {
                    attr.setWrap = true;
                    attr.isWrap = true;
                } else if ((t & 0x04) != 0) {
                    attr.setWrap = true;
                }

                if ((k & 0x08) != 0) {
                    attr.setFit = true;
                    attr.isFit = true;
                } else if ((t & 0x08) != 0) {
                    attr.setFit = true;
                }

                if ((k & 0x10) != 0) {
                    attr.setMerge = true;
                    attr.isMerge = true;
                } else if ((t & 0x10) != 0) {
                    attr.setMerge = true;
                }

                if ((k & 0x20) != 0) {
                    attr.setApostrophe = true;
                    attr.isApostrophe = true;
                } else if ((t & 0x20) != 0) {
                    attr.setApostrophe = true;
                }

                break;
            }
            case -255:
                attr.hasDegree = true;
                attr.degree = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -66:
                attr.hasTextDirection = true;
                attr.textDirection = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            default:
                break;
            }
        }
    }

    // 获得对齐属性的index
    private int getAlignmentIndex(int attrIndex) {
        // Returns -1 when the cell entry has no valid alignment part, so callers test for 1 or
        // more.
        int re = attrLib.findOrderedRef(268435484, attrIndex, 26);

        return !CellOps.isValidInt(re) ? -1 : re;
    }

    // 用attr中的对齐属性替换单元格属性中的对齐属性，返回新的单元格属性索引号
    private int getAlignmentIndex(int attrIndex, DCellAttr attr) {
        // Builds the new alignment entry first, then swaps it in through getCellAttrIndex with
        // mask 2, so every other part is copied from attrIndex. A null attr, or a build that
        // yields below 1, passes -1, which drops alignment from the result.
        int destIndex = -1;

        if (attr != null) {
            destIndex = getAlignmentIndex(attr);

            if (destIndex < 1) {
                destIndex = -1;
            }
        }

        return getCellAttrIndex(attrIndex, (short) 2, destIndex);
    }

    // 将attr中的对齐属性保存到属性库中，并获得对齐属性的索引号
    private int getAlignmentIndex(DCellAttr attr) {
        // Writes each field whose has-flag is true into a scratch row, then packs the boolean
        // flags into a single -254 value. It can also clear attr.isAddIndent as a side effect.
        int result = -1;
        int attrIndex = attrLib.appendRow(0);

        // 存放文本对齐方式属性的表
        if (attr.hasHorAlign) {
            attrLib.setRawValue(attrIndex, -259, attr.horAlign);
        }
        if (attr.hasVerAlign) {
            attrLib.setRawValue(attrIndex, -258, attr.verAlign);
        }
        if (attr.hasLeftIndent) {
            attrLib.setRawValue(attrIndex, -257, attr.leftIndent);
        }
        if (attr.hasRightIndent) {
            attrLib.setRawValue(attrIndex, -244, attr.rightIndent);
        }
        if (attr.hasTopIndent) {
            attrLib.setRawValue(attrIndex, -246, attr.topIndent);
        }
        if (attr.hasBottomIndent) {
            attrLib.setRawValue(attrIndex, -245, attr.bottomIndent);
        }
        if (attr.hasDegree) {
            attrLib.setRawValue(attrIndex, -255, attr.degree);
        }
        if (attr.hasTextDirection) {
            attrLib.setRawValue(attrIndex, -66, attr.textDirection);
        }

        short k = 0, v = 0;

        if (attr.setAddIndent) {
            // Add-indent stays on only for horAlign 7 with no left indent, no orientation and zero
            // degree. Any other combination stores it as set but off.
            if (attr.horAlign != 7 || attr.leftIndent != 0 || attr.orientation || attr.degree != 0) {
                attr.isAddIndent = false;
            }

            k = 1;

            if (attr.isAddIndent) {
                v = 1;
            }
        }

        if (attr.setOrientation) {
            k |= 2;

            if (attr.orientation) {
                v |= 2;
            }
        }

        if (attr.setWrap) {
            k |= 4;

            if (attr.isWrap) {
                v |= 4;
            }
        }

        if (attr.setFit) {
            k |= 8;

            if (attr.isFit) {
                v |= 8;
            }
        }

        // Merge and apostrophe are written only when they are on, and then the set bit and the
        // value bit are written together. Clearing both merge flags therefore stores nothing for
        // merge, which is how getInsertAttrIndex removes a merge.
        if (attr.isMerge) {
            k |= 16;
            v |= 16;
        }

        if (attr.isApostrophe) {
            k |= 32;
            v |= 32;
        }

        // Set flags go in the high 16 bits and values in the low 16. For example, wrap set and on
        // plus fit set and off gives k = 12, v = 4, and temp = 0xC0004 = 786436. When nothing is
        // set, temp is 0 and no -254 value is stored.
        int temp = (k << 16) | v;

        if (temp != 0) {
            attrLib.setRawValue(attrIndex, -254, temp);
        }

        // 存放文本对齐属性的表加入到属性库中并获得索引号

        result = attrLib.clearKey(attrIndex, 268435486, -1);

        return result;
    }

    // 返回边框某一边的颜色
    private Color getBorderColor(int option, int borderIndex) {
        // First resolves the side entry inside the border entry, then reads its colour only when
        // -204 is present. A side saved with a null colour therefore comes back as null.
        Color re = null;
        int colorIndex = attrLib.findOrderedRef(268435478, borderIndex, option);

        if (attrLib.hasRefValue(268435478, colorIndex, -204)) {
            re = ShareObject.getColor(attrLib.computeRef(268435478, borderIndex, option, -204));
        }

        return re;
    }

    // 获得边框ID ***
    private int getBorderIndex(int type, Color color, float width) {
        // Builds one side entry: the type under -205, the RGB under -204 only for a non-null
        // colour, and the width as a float under -203. It returns the side's index in table
        // 268435478, the table the border sides 52 to 57 point into.
        int attrIndex = attrLib.appendRow(2);

        attrLib.setRawValue(attrIndex, -205, type);

        if (color != null) {
            attrLib.setRawValue(attrIndex, -204, color.getRGB());
        }

        attrLib.setFloatAt(attrIndex, -203, width);

        return attrLib.clearKey(attrIndex, 268435478, -1);
    }

    // 获得错误信息
    private void getErrorCheck(int index, DCellAttr attr) {
        // An index of 0 means no error check, which matches getErrorCheckIndex answering 0 when
        // the part is missing. The value is narrowed to a short.
        if (index != 0) {
            attr.hasErrorCheck = true;
            attr.errorCheck = (short) index;
        }
    }

    // 获得填充效果
    private void getFillEffectAttr(int attrIndex, DCellAttr attr) {
        // 存放填充效果属性的表
        if (attrIndex != -1) {
            // Only -1 counts as absent here; 0 is recorded as a fill, because getFillEffectIndex
            // turns a stored -1 into 0.
            attr.hasFillEffect = true;
            attr.fillIndex = attrIndex;
        }
    }

    // 返回对应的单元格属性中填充属性的索引号
    private int getFillEffectIndex(int attrIndex) {
        // Has three outcomes: a valid index other than -1 is returned as is, a valid stored -1
        // becomes 0, and a missing part gives -1.
        int index = attrLib.findOrderedRef(268435484, attrIndex, 19);

        if (CellOps.isValidInt(index)) {
            return index == -1 ? 0 : index; // 将-1转化为0
        }

        return -1;
    }

    // 返回对应的单元格属性中的字体索引号 ***
    private int getFontIndex(int attrIndex) {
        // Returns -1 when the cell entry has no font part.
        int iFont = attrLib.findOrderedRef(268435484, attrIndex, 10);

        return !CellOps.isValidInt(iFont) ? -1 : iFont;
    }

    // 将DCellAttr中的字体属性保存到属性库中，并返回字体属性索引号 ***
    private int getFontIndex(DCellAttr attr) {
        // Writes only the fields whose has-flag is set, so the resulting entry can describe a
        // partial font. When hasStyle is set, it also overwrites attr.isBold and attr.isItalic
        // from the style bits.
        int attrIndex = attrLib.appendRow(0);

        if (attr.hasEnName) {
            attrLib.setObjectAt(attrIndex, 106, attr.enname, 536870972);
        }
        if (attr.hasAsiaName) {
            attrLib.setObjectAt(attrIndex, 107, attr.asianame, 536870972);
        }
        if (attr.hasComplexTextName) {
        	 attrLib.setObjectAt(attrIndex, 108, attr.complexTextName, 536870972);
        }
        if (attr.hasReplaceFontName) {
        	 attrLib.setObjectAt(attrIndex, 109, attr.replaceFontName, 536870972);
        }
        // Style bit 0x01 is bold and bit 0x02 is italic. A style of 3 stores 1 for both, and a
        // style of 2 stores 0 for bold and 1 for italic. Both values are written whenever hasStyle
        // is set.
        if (attr.hasStyle) {// 加粗
            attr.isBold = (attr.style & 0x01) != 0;
            attrLib.setRawValue(attrIndex, -306, attr.isBold ? 1 : 0);
        }
        if (attr.hasStyle) {// 斜体
            attr.isItalic = (attr.style & 0x02) != 0;
            attrLib.setRawValue(attrIndex, -305, attr.isItalic ? 1 : 0);
        }
        if (attr.hasSize) {// 大小
            // The size is stored as thousandths in an int: 10.5 becomes 10500, and getFontAttr
            // divides by 1000 to get 10.5 back. Finer fractions are cut off by the cast.
            attrLib.setRawValue(attrIndex, -304, (int) (attr.size * 1000));
        }
        // A null colour cannot be stored as an RGB value, so it is recorded as a bit here instead.
        // A null font colour gives k = 1, a null underline colour adds 2, and both together give
        // 3, which is stored under -143.
        int k = 0; // 字体颜色和下划线颜色是否为空的标志位：第1位字体颜色，第2位下划线颜色
        if (attr.hasFGround) {
            if (attr.fontColor != null) {
                attrLib.setRawValue(attrIndex, -303, attr.fontColor.getRGB());
            } else {
                k = 1;
            }
        }
        if (attr.hasUType) {// 下划线种类
            attrLib.setRawValue(attrIndex, -301, attr.underLineType);
        }
        if (attr.hasUColor) {// 下划线颜色
            if (attr.underLineColor != null) {
                attrLib.setRawValue(attrIndex, -299, attr.underLineColor.getRGB());
            } else {
                k |= 2;
            }
        }
        if (attr.hasDelLine) {// 删除线
            attrLib.setRawValue(attrIndex, -298, attr.delLineType);
        }
        if (attr.hasSupSub) {// 上下标
            attrLib.setRawValue(attrIndex, -297, attr.supSub);
        }
        if (attr.hasFontEffect) {// 效果
            attrLib.setRawValue(attrIndex, -296, attr.fontEffect);
        }
        if (attr.hasCaps) { // 首字母大小写
            attrLib.setRawValue(attrIndex, -295, attr.caps);
        }
        // getFontAttr reads this value back and sets each flagged colour to null with its has-flag
        // on.
        if (k != 0) { // 存入颜色为空的标志位
            attrLib.setRawValue(attrIndex, -143, k);
        }

        return attrLib.clearKey(attrIndex, 268435470, -1);
    }

    // 返回对应的单元格属性中，数式属性的内容
    private void getNumberAttr(int index, DCellAttr attr) {
        // An index below 1 or a missing entry leaves attr without number fields, so hasNumber
        // stays false.
        if (index < 1) {
            return;
        }

        if (attrLib.cellArray(268435485, index) == null) {
            return;
        }

        attr.hasNumber = true;
        // -260 holds the number-format index and 124 holds the format string. Both are read from
        // the same entry that getNumberIndex(DCellAttr) wrote.
        attr.numberIndex = attrLib.findOrderedRef(268435485, index, -260);
        attr.numberFormat = (String) attrLib.fetchObject(268435485, index, 124, 536870966);
    }

    // 获得数式ID ***
    private int getNumberIndex(DCellAttr attr) {
        // Returns -1 when attr carries no number format, and callers treat that as no number part.
        int result = -1;

        if (attr.hasNumber) {
            int index = attrLib.appendRow(2);

            attrLib.setRawValue(index, -260, attr.numberIndex);
            attrLib.setObjectAt(index, 124, attr.numberFormat, 536870966);
            result = attrLib.clearKey(index, 268435485, -1);
        }

        return result;
    }

    // 返回对应的单元格属性中，保护属性的内容
    private void getProtectionAttr(int protectionValue, DCellAttr attr) {
        // -1 is the missing marker from getProtectionValue(int). Each flag is read only when its
        // bit is set in the high half: for 0x30001 both flags are present, with locked true and
        // hidden false.
        if (protectionValue != -1) {
            short k = (short) (protectionValue >> 16);
            short v = (short) protectionValue;

            if ((k & 0x01) != 0) { // 原因，见getProtectionValue
                attr.hasLocked = true;
                attr.isLocked = (v & 0x01) != 0;
            }

            if ((k & 0x02) != 0) {
                attr.hasHidden = true;
                attr.isHidden = (v & 0x02) != 0;
            }
        }
    }

    // 高16位为标志位：第1位表示有Locked，第2位表示有Hidden；低16位为对应的Locked值和Hidden值
    private int getProtectionValue(int attrIndex) {
        // Returns -1 when the cell entry has no protection part.
        int re = attrLib.findOrderedRef(268435484, attrIndex, -495);

        return !CellOps.isValidInt(re) ? -1 : re;
    }

    // 将DCellAttr中的保护属性合并为一个值（格式见上）
    private int getProtectionValue(DCellAttr attr) {
        // For example, hasLocked with isLocked, plus hasHidden without isHidden, gives k = 3, v =
        // 1, and a result of 196609. With neither flag set the result is 0, which getDCAttrIndex
        // does not store.
        int re = 0;
        short k = 0, v = 0;

        if (attr.hasLocked) {
            k = 0x01;
            if (attr.isLocked) {
                v = 0x01;
            }
        }

        if (attr.hasHidden) {
            k |= 0x02;
            if (attr.isHidden) {
                v |= 0x02;
            }
        }

        re = (k << 16) | v;

        return re;
    }

    /**
     * Builds a border entry that keeps only those sides of srcBorder whose side entry is the same
     * one destIndex holds for that side. For example, a source with top 7 and left 8 against a
     * destination with top 7 and left 9 keeps only the top side. The clearKey result is returned
     * unchecked, and getInsertAttrIndex turns anything below 1 into -1.
     */
    private int getSameBorderIndex(int srcBorder, int destIndex) {
        int attrIndex = attrLib.appendRow(0);
        int srcIndex = 0;

        srcIndex = attrLib.findOrderedRef(268435478, srcBorder, 52);
        if (CellOps.isValidInt(srcIndex)) {
            if (compareBorder(srcIndex, destIndex, 52) == 1) {
                attrLib.setRawValue(attrIndex, 52, srcIndex);
            }
        }

        srcIndex = attrLib.findOrderedRef(268435478, srcBorder, 53);
        if (CellOps.isValidInt(srcIndex)) {
            if (compareBorder(srcIndex, destIndex, 53) == 1) {
                attrLib.setRawValue(attrIndex, 53, srcIndex);
            }
        }

        srcIndex = attrLib.findOrderedRef(268435478, srcBorder, 54);
        if (CellOps.isValidInt(srcIndex)) {
            if (compareBorder(srcIndex, destIndex, 54) == 1) {
                attrLib.setRawValue(attrIndex, 54, srcIndex);
            }
        }

        srcIndex = attrLib.findOrderedRef(268435478, srcBorder, 55);
        if (CellOps.isValidInt(srcIndex)) {
            if (compareBorder(srcIndex, destIndex, 55) == 1) {
                attrLib.setRawValue(attrIndex, 55, srcIndex);
            }
        }

        srcIndex = attrLib.findOrderedRef(268435478, srcBorder, 56);
        if (CellOps.isValidInt(srcIndex)) {
            if (compareBorder(srcIndex, destIndex, 56) == 1) {
                attrLib.setRawValue(attrIndex, 56, srcIndex);
            }
        }

        srcIndex = attrLib.findOrderedRef(268435478, srcBorder, 57);
        if (CellOps.isValidInt(srcIndex)) {
            if (compareBorder(srcIndex, destIndex, 57) == 1) {
                attrLib.setRawValue(attrIndex, 57, srcIndex);
            }
        }

        return attrLib.clearKey(attrIndex, 268435478, -1);
    }

    /**
     * Reads the style name directly from the cell entry's 163 part as a string. A missing name
     * leaves hasStyleName false.
     */
    private void getStyleName(int attrIndex, DCellAttr attr) {
        String name = (String) attrLib.fetchObject(268435484, attrIndex, 163, 536870966);

        if (name != null) {
            attr.hasStyleName = true;
            attr.styleName = name;
        }
    }

    /**
     * Same lookup as get, but on the display pool.
     */
    private DCellAttr getV(int index) {
        DCellAttr re = null;

        if (vAttrPool == null) {
            vAttrPool = new DCellAttr[CAPACITY];
        }

        for (int i = 0; i < vPoolPoint; i++) {
            if (vAttrIndex[i] == index) {
                vAccessNum[i]++;
                re = vAttrPool[i];
                break;
            }
        }

        return re;
    }

    // 判读某一属性标志是否在索引表中已经存在
    private boolean hasAttr(int attrIndex, short attr) {
        // Returns true when the cell entry holds at least one kind named in mask attr. The bit map
        // is 1 number (25), 2 alignment (26), 4 font (10), 8 border (18), 0x10 fill (19), 0x20
        // protection (-495), 0x40 style (163) and 0x80 error check (-479). For example, mask 0x0C
        // on an entry that has only a border part gives true, while mask 1 gives false.
        boolean result = false;
        short type;
        short[] list = attrLib.cellArray(268435484, attrIndex);

        if (list == null) {
            return result;
        }

        for (int i = 0, j = list.length; i < j; i += 3) {
            type = list[i];

            switch (type) {
            // 对齐属性标识
            case 26:
                if ((attr & 0x2) != 0) {
                    return true;
                }
                break;
            // 数式属性标识
            case 25:
                if ((attr & 0x1) != 0) { // 看看属性标识是否能和索引表对应上
                    return true;
                }
                break;
            case 10:
            	if ((attr & 0x4) != 0) { // 看看属性标识是否能和索引表对应上
                    return true;
                }
                break;
            case 18:
            	if ((attr & 0x8) != 0) { // 看看属性标识是否能和索引表对应上
                    return true;
                }
                break;
            case 19:
            	if ((attr & 0x10) != 0) { // 看看属性标识是否能和索引表对应上
                    return true;
                }
                break;
            case -495:
            	if ((attr & 0x20) != 0) { // 看看属性标识是否能和索引表对应上
                    return true;
                }
                break;
            case 163:
            	if ((attr & 0x40) != 0) { // 看看属性标识是否能和索引表对应上
                    return true;
                }
                break;
            case -479:
            	if ((attr & 0x80) != 0) { // 看看属性标识是否能和索引表对应上
                    return true;
                }
                break;
            default:
                break;
            }
        }

        return result;
    }

    // 统计sheet中使用的属性、定义名称、共享公式及对象，并清理未使用的对象
    private void oneSheetUsed(Sheet sheet, int[] a, boolean[][] b) {
        // Counts the sheet's own format index and each cell's format index into a, and marks the
        // names used by cell, shared, row, conditional and validation formulas. It also records
        // which shared formulas, compose elements (aux row 23), hyperlinks (row 30) and shapes
        // (row 49) are still referenced, so the unreferenced ones can be released afterwards.
        int attrLen = a.length;
        int index = sheet.getAttrIndex();

        // Indices outside 1 to a.length-1 are ignored, so a default or out-of-range index cannot
        // overflow the count array.
        if (index >= 1 && index < attrLen) {
            a[index]++;
        }

        Object doorsFormula = sheet.getDoorsObject(210, 15);
        int[] dFormula = null;

        if (doorsFormula instanceof int[]) {
            dFormula = (int[]) doorsFormula;
        }

        // The shared-formula ids live as an int[] in doors slot 210/15; any other value there
        // gives a length of 0, so no ids are marked or released.
        int dfLen = dFormula != null ? dFormula.length : 0;
        boolean[] dfUsed = new boolean[dfLen];
        int sheetID = sheet.getID();
        AuxSheet as = sheet.getAuxSheet();
        // When isFTSheet is true, the compose-element and hyperlink lengths are 0, so none of
        // those slots are marked or cleared for that sheet.
        int caLen = sheet.isFTSheet() ? 0 : as.getRowDataLength(23);
        boolean[] caUsed = new boolean[caLen];
        int hLen = sheet.isFTSheet() ? 0 : as.getRowDataLength(30);
        boolean[] hUsed = new boolean[hLen];
        int soLen = as.getRowDataLength(49);
        boolean[] soUsed = new boolean[soLen];
        // Stays true only while every formula seen reports needCalculate false. The flag stored at
        // the end is its negation, so it becomes true as soon as one formula needs calculation.
        boolean instantFormula = true;

        ObjectManager co = sheet.getShapeModel();
        ShapeObject[] floatObjects = null;

        if (co != null) {
            // Text inside every shape marks its compose elements before the cells are scanned, and
            // floatObjects is kept for the shape marking done later.
            solidObjectUsed(as, co.getAllObjects(), caUsed);
            floatObjects = co.getCurrentObjects();
        }

        Cell[][] cells = sheet.getSheetData().getCellArray();
        Object value;
        int attrIndex;

        // Rows run from 0 to getMaxRow inclusive, and each row's columns are capped at index 256.
        // Cells past that column are neither counted nor scanned.
        for (int i = 0, j = sheet.getMaxRow(); i <= j; i++) {
            Cell[] row = cells[i];

            if (row == null) {
                continue;
            }

            int rEnd = row.length - 1;

            if (rEnd > 256) {
                rEnd = 256;
            }

            for (int m = 0; m <= rEnd; m++) {
                Cell cell = row[m];
                if (cell != null) {
                    attrIndex = cell.getAttrIndex();

                    if (attrIndex >= 1 && attrIndex < attrLen) {
                        a[attrIndex]++;
                    }

                    if (cell.getOthersArray() != null) {
                        // Shape slots are marked only when the sheet has a shape model. Value
                        // 32716 is tried first, and 32709 is used when it is invalid; the index
                        // must also be below soLen.
                        if ((floatObjects != null)) {
                            int cellIndex = cell.getExtAttrValue(32716);
                            // 32716无效时取32709
                            if (!CellOps.isValidInt(cellIndex)) {
                                cellIndex = cell.getExtAttrValue(32709);
                            }

                            if (CellOps.isValidInt(cellIndex) && cellIndex < soLen) {
                                soUsed[cellIndex] = true;
                            }
                        }

                        // Hyperlink slots are marked from extended value 32715 when it is valid
                        // and lies inside 0 to hLen-1.
                        int cellIndex = cell.getExtAttrValue(32715);

                        if (CellOps.isValidInt(cellIndex) && cellIndex >= 0 && cellIndex < hLen) {
                            hUsed[cellIndex] = true;
                        }
                    }

                    Object content = cell.getCellValue();

                    if (content instanceof DoorsObject) {
                        DoorsObject Door = (DoorsObject) content;
                        int type = Door.getDoorsObjectType();

                        if (type == 2883584) {
                            Formula formula = (Formula) content;

                            // A formula of type 1 points into the sheet's shared formulas. The id
                            // read from its stack selects the shared formula, which replaces it
                            // for the name scan and the calculation check, and the id is marked as
                            // used when it is below dfLen.
                            if (formula.getFormulaType() == 1) {
                                int id = FormulaRefAdjuster.readSharedIndex(formula.getStack());
                                Formula shared = sheet.getSharedData(id).getFormula();

                                formula = shared;

                                if (id < dfLen) {
                                    dfUsed[id] = true;
                                }
                            }

                            FormulaRefAdjuster.markUsedNames(formula.getStack(), parent, sheetID, b, rangeNameVec);
                            instantFormula = instantFormula && !formula.needCalculate();
                        } else if (type == 995328) {
                            int cIndex = ((ComposeElement) content).getOffsetCol();

                            // A negative offset skips the rest of this cell, and the column loop
                            // continues with the next cell.
                            if (cIndex < 0) {
                                continue;
                            }

                            if (cIndex < caLen) {
                                caUsed[cIndex] = true;
                            }
                        }
                    }
                }
            }
        }

        sheet.setInstantFuntionFlag(!instantFormula);
        changeSheetConditionalFormat(sheet, a, b);
        changeSheetVadatationFormat(sheet, b);
        Vector<Formula> rowFormulas = RowFormulas.getRowFormulas(sheet);

        if (rowFormulas != null) {
            for (int n = rowFormulas.size(); --n >= 0;) {
                FormulaRefAdjuster.markUsedNames(rowFormulas.get(n).getStack(), parent, sheetID, b, rangeNameVec);
            }
        }

        int[] unDFormula = null;

        // Walks the ids from the top down. The first used id sets the new array length to m + 1,
        // and from then on every lower entry is copied, whether used or not. Unused entries above
        // the highest used id are dropped, and disposed when their value exceeds 250. For example,
        // ids 0 to 4 with only 1 used: 4, 3 and 2 are dropped and the result is {d[0], d[1]}. With
        // none used, the slot is set to null.
        for (int m = dfLen; --m >= 0;) {
            if (dfUsed[m]) {
                if (unDFormula == null) {
                    unDFormula = new int[m + 1];
                }

                unDFormula[m] = dFormula[m];
            } else {
                if (unDFormula != null) {
                    unDFormula[m] = dFormula[m];
                } else if (dFormula[m] > 250) {
                    sheet.disposeDoorsRowObject(dFormula[m]);
                }
            }
        }

        sheet.setDoorsObject(210, 15, unDFormula, 0);
        // The shared-data array is dropped once the shared ids have been read.
        sheet.setShareDataArray(null);

        // In unused row-49 slots, only shapes of type 10 are cleared, disposed and removed from
        // the shape model; other unused shapes stay.
        for (int i = 0; i < soLen; i++) {
            if (soUsed[i]) {
                continue;
            }

            value = as.getCellObject(49, i);

            if (value instanceof ShapeObject) {
                ShapeObject so = (ShapeObject) value;
                if (so.getShapeType() == 10) {
                    so.clear(so.getSheet(), 49, so.getSheet().getID());
                    so.dispose();
                    as.modifyCellObject(49, i, null);

                    // 以下为图形中的特殊处理
                    co.removeObject(so, 2); // the aux-sheet entry is already cleared above
                }
            }
        }

        // A chart, or any float objects, sets hLen to 0, so the hyperlink sweep below does nothing
        // for this sheet.
        if (sheet.getApplicationChart() != null) {
            hLen = 0;
        }

        if (floatObjects != null) {
            // Float objects mark their compose elements a second time before the compose sweep
            // runs.
            solidObjectUsed(as, floatObjects, caUsed);
            hLen = 0;
        }

        // Each unmarked compose-element slot is disposed and set to null. A value that is not a
        // ComposeElement is left in place.
        for (int i = 0; i < caLen; i++) {
            if (caUsed[i]) {
                continue;
            }

            value = as.getCellObject(23, i);

            if (value instanceof ComposeElement) {
                ((ComposeElement) value).dispose();
                as.modifyCellObject(23, i, null);
            }
        }

        // The same sweep is applied to hyperlinks in row 30.
        for (int i = 0; i < hLen; i++) {
            if (hUsed[i]) {
                continue;
            }

            value = as.getCellObject(30, i);
            if (value instanceof HyperLink) {
                ((HyperLink) value).clear(as, 30, -1);
                as.modifyCellObject(30, i, null);
            }
        }
    }

    /**
     * 将对应的DCellAttr加入dc缓冲池中
     *
     * @param index
     *            dc的索引值
     * @param attr
     *            dc缓冲池中需要更新的dc
     */
    private void put(int index, DCellAttr attr) {
        // Does not check for an existing slot with the same index; getDCellAttr calls it only
        // after a get miss. When the pool is full, the slot with the smallest count is replaced,
        // the first one on ties. The newcomer starts at 0, so it is the most likely next victim.
        if (attrPool == null) {
            attrPool = new DCellAttr[CAPACITY];
        }

        if (poolPoint == CAPACITY) {
            long k = Long.MAX_VALUE;
            int pos = 0;

            for (int i = 0; i < poolPoint; i++) {
                if (accessNum[i] < k) {
                    k = accessNum[i];
                    pos = i;
                }
            }

            accessNum[pos] = 0L;
            attrPool[pos] = attr;
            attrIndex[pos] = index;
        } else {
            accessNum[poolPoint] = 0;
            attrPool[poolPoint] = attr;
            attrIndex[poolPoint] = index;
            poolPoint++;
        }
    }

    // 保存单元格的边框底纹信息
    private void putTextureInfo(int index, RenderCache info) {
        // Uses the same eviction as put: slots are filled until CAPACITY, then the least-accessed
        // slot is replaced and its count reset to 0.
        if (infoPool == null) {
            infoPool = new RenderCache[CAPACITY];
        }

        if (infoPoint == CAPACITY) {
            long k = Long.MAX_VALUE;
            int pos = 0;

            for (int i = 0; i < infoPoint; i++) {
                if (infoAccessNum[i] < k) {
                    k = infoAccessNum[i];
                    pos = i;
                }
            }

            infoAccessNum[pos] = 0;
            infoPool[pos] = info;
            infoIndex[pos] = index;
        } else {
            infoAccessNum[infoPoint] = 0;
            infoPool[infoPoint] = info;
            infoIndex[infoPoint] = index;
            infoPoint++;
        }
    }

    /**
     * Unlike put, an existing slot for index is overwritten in place with its count reset.
     * Otherwise the entry is appended, or the least-accessed slot is replaced.
     */
    private void putV(int index, DCellAttr dc) {
        if (vAttrPool == null) {
            vAttrPool = new DCellAttr[CAPACITY];
        }

        boolean flag = true;

        for (int i = 0; i < vPoolPoint; i++) {
            if (vAttrIndex[i] == index) {
                flag = false;
                vAccessNum[i] = 0;
                vAttrPool[i] = dc;
                break;
            }
        }

        if (flag) {
            long k = Long.MAX_VALUE;
            int pos = 0;

            if (vPoolPoint == CAPACITY) {
                for (int i = 0; i < vPoolPoint; i++) {
                    if (vAccessNum[i] < k) {
                        k = vAccessNum[i];
                        pos = i;
                    }
                }

                vAccessNum[pos] = 0;
                vAttrPool[pos] = dc;
                vAttrIndex[pos] = index;
            } else {
                vAccessNum[vPoolPoint] = 0;
                vAttrPool[vPoolPoint] = dc;
                vAttrIndex[vPoolPoint] = index;
                vPoolPoint++;
            }
        }
    }

    // 遍历所有定义名称公式，找出公式中使用的定义名称，并将对应的标志位标志
    private void rangeNameUsed(WorkBook book, boolean[][] b) {
        // b[0] holds the extern flags and b[1] the defined-name flags, as set up by clearUnused.
        // Names referenced by other names' formulas and by each sheet's edit ranges are marked,
        // with sheets scanned from last to first.
        if (b.length < 1) {
            return;
        }

        Vector<Name> rangeNames = book.getNamedVector();

        if (rangeNames != null) {
            int len = rangeNames.size();

            for (int i = 0; i < len; i++) {
                Name n = rangeNames.get(i);

                FormulaRefAdjuster.markUsedNames(n.getStack(), book, n.getSheetID(), b, rangeNameVec);
            }
        }

        Vector<Sheet> sheetVec = book.getSheetVector();
        Sheet[] allSheet = sheetVec != null ? sheetVec.toArray(new Sheet[0]) : null;

        if (allSheet == null) {
            return;
        }

        for (int m = allSheet.length; --m >= 0;) {
            Name[] ranges = allSheet[m] != null ? allSheet[m].getEditRange() : null;

            if (ranges == null) {
                continue;
            }

            for (int n = ranges.length; --n >= 0;) {
                FormulaRefAdjuster.markUsedNames(ranges[n].getStack(), book, ranges[n].getSheetID(), b, rangeNameVec);
            }
        }
    }

    /**
     * Walks groups and shape arrays recursively, and marks the compose-element offset of any shape
     * whose editor is a ShapeTextObject. Offsets outside 0 to b.length-1 are ignored, and other
     * object types mark nothing.
     */
    private void solidObjectUsed(AuxSheet as, Object solid, boolean[] b) {
        if (solid instanceof GroupShape) {
            solidObjectUsed(as, ((GroupShape) solid).getShapes(), b);
        } else if (solid instanceof ShapeObject) {
            ShapeObject s = (ShapeObject) solid;
            ObjectEditor editor = s.getEditor();

            if (editor instanceof ShapeTextObject) {
                ComposeElement element = ((ShapeTextObject) editor).getElement();
                if (element != null) {
                    int cIndex = element.getOffsetCol();

                    if (cIndex < 0 || cIndex >= b.length) {
                        return;
                    }

                    b[cIndex] = true;
                }
            }
        } else if (solid instanceof ShapeObject[]) {
            ShapeObject[] solids = (ShapeObject[]) solid;

            for (int i = solids.length; --i >= 0;) {
                solidObjectUsed(as, solids[i], b);
            }
        }
    }

    /**
     * Styles stored as Long values carry a cell-format index, and each one in 1 to a.length-1
     * counts as a use. A format used only by a style therefore survives clearUnused.
     */
    private void styleAttrIndexUsed(WorkBook book, int[] a) {
        Vector<Object> styles = book.getStyleVector();

        if (styles != null) {
            Object v;
            int index;
            int len = a.length;

            for (int i = styles.size(); --i >= 0;) {
                v = styles.get(i);

                if (v instanceof Long) {
                    index = (int) ((Long) v).longValue();

                    if (index >= 1 && index < len) {
                        a[index]++;
                    }
                }
            }
        }
    }

    // 将对应的某一种属性的索引值加入到属性索引表中 ***
    public int addCellAttrIndex(int attrIndex, int srcDesIndex, short attr) {
        // For each kind bit set in attr, that part comes from srcDesIndex; every other part comes
        // from attrIndex. The combined entry is built and pinned. For example, attrIndex with font
        // 3 and border 4, and srcDesIndex with font 9, with attr = 4, gives an entry with font 9
        // and border 4. An attr of 0 returns attrIndex unchanged.
        int index = attrIndex;

        if (attr != 0) {
            // This path runs only when attrIndex holds some kind outside attr. Otherwise nothing
            // of attrIndex would survive, and the else branch keeps just the attr kinds of
            // srcDesIndex.
            if (attrIndex >= 1 && hasAttr(attrIndex, (short) (~attr))) {
                int destAttrIndex = attrLib.appendRow(0);
                int maskValue = attr & 1;
                int temp;

                if (maskValue != 0) {
                    temp = getNumberIndex(srcDesIndex);
                } else {
                    temp = getNumberIndex(attrIndex);
                }
                if (temp >= 1) {
                    attrLib.setRawValue(destAttrIndex, 25, temp);
                }

                maskValue = attr & 2;
                if (maskValue != 0) {
                    temp = getAlignmentIndex(srcDesIndex);
                } else {
                    temp = getAlignmentIndex(attrIndex);
                }
                if (temp >= 1) {
                    attrLib.setRawValue(destAttrIndex, 26, temp);
                }

                maskValue = attr & 4;
                if (maskValue != 0) {
                    temp = getFontIndex(srcDesIndex);
                } else {
                    temp = getFontIndex(attrIndex);
                }
                if (temp >= 1) {
                    attrLib.setRawValue(destAttrIndex, 10, temp);
                }

                maskValue = attr & 8;
                if (maskValue != 0) {
                    temp = getBorderIndex(srcDesIndex);
                } else {
                    temp = getBorderIndex(attrIndex);
                }
                if (temp >= 1) {
                    attrLib.setRawValue(destAttrIndex, 18, temp);
                }

                maskValue = attr & 0x10;
                if (maskValue != 0) {
                    temp = getFillEffectIndex(srcDesIndex);
                } else {
                    temp = getFillEffectIndex(attrIndex);
                }
                if (temp >= 1) {
                    attrLib.setRawValue(destAttrIndex, 19, temp);
                }

                maskValue = attr & 0x20;
                if (maskValue != 0) {
                    temp = getProtectionValue(srcDesIndex);
                } else {
                    temp = getProtectionValue(attrIndex);
                }
                if (temp >= 1) {
                    attrLib.setRawValue(destAttrIndex, -495, temp);
                }

                maskValue = attr & 0x40;
                if (maskValue != 0) {
                    temp = getStyleIndex(srcDesIndex);
                } else {
                    temp = getStyleIndex(attrIndex);
                }
                if (temp >= 1) {
                    attrLib.setRawValue(destAttrIndex, 163, temp);
                }

                maskValue = attr & 0x80;
                if (maskValue != 0) {
                    temp = getErrorCheckIndex(srcDesIndex);
                } else {
                    temp = getErrorCheckIndex(attrIndex);
                }
                if (temp > 0) {
                    attrLib.setRawValue(destAttrIndex, -479, temp);
                }

                index = attrLib.clearKey(destAttrIndex, 268435484, -1);

                // A build that yields below 1 is returned as it is, without pinning.
                if (index < 1) {
                    return index;
                }

                attrLib.setFlagAt(268435484, index, false);
                attrLib.setBoolFlag(268435484, index, false);
            } else {
                index = getCellAttrIndex(srcDesIndex, attr);
            }
        }

        return index;
    }

    /**
     * 清空attrPool
     */
    public void clearAttrPool() {
        // Also empties the display and texture pools, because both hold data derived from format
        // indices. Only slots below each count are touched, so a pool that was never created is
        // not indexed.
        for (int i = 0; i < poolPoint; i++) {
            attrPool[i] = null;
            attrIndex[i] = 0;
            accessNum[i] = 0;
        }

        poolPoint = 0;

    	clearVAttrPool();

        for (int i = 0; i < infoPoint; i++) {// 清理缓存池
        	infoPool[i] = null;
        	infoIndex[i] = 0;
        	infoAccessNum[i] = 0;
        }
        infoPoint = 0;
    }

    // 清除边框的某一边，返回新的边框索引号
    public int clearBorder(int index, int option) {
        // Copies every side of border entry index except option into a new border entry (52 top,
        // 53 left, 54 right, 55 bottom, 56 and 57 the ltb and rtb sides). The removed side gets
        // -2, which the >= 1 test skips. Returns -2 when no side is left; for example, clearing 55
        // from a border that has only a bottom side gives -2.
        int attrIndex = attrLib.appendRow(0);

        int PMinBorder = option != 52 ?
               attrLib.findOrderedRef(268435478, index, 52) : -2;

        if (PMinBorder >= 1 && CellOps.isValidInt(PMinBorder)) {
            attrLib.setRawValue(attrIndex, 52, PMinBorder);
        }

        int t = option != 53 ?
                attrLib.findOrderedRef(268435478, index, 53) : -2;

        if (t >= 1 && CellOps.isValidInt(t)) {
            attrLib.setRawValue(attrIndex, 53, t);
        }

        PMinBorder = option != 54 ?
                attrLib.findOrderedRef(268435478, index, 54) : -2;

        if (PMinBorder >= 1 && CellOps.isValidInt(PMinBorder)) {
            attrLib.setRawValue(attrIndex, 54, PMinBorder);
        }

        t = option != 55 ?
                attrLib.findOrderedRef(268435478, index, 55) : -2;
        if (t >= 1 && CellOps.isValidInt(t)) {
            attrLib.setRawValue(attrIndex, 55, t);
        }

        PMinBorder = option != 56 ?
                attrLib.findOrderedRef(268435478, index, 56) : -2;
        if (PMinBorder >= 1 && CellOps.isValidInt(PMinBorder)) {
            attrLib.setRawValue(attrIndex, 56, PMinBorder);
        }

        t = option != 57 ?
                attrLib.findOrderedRef(268435478, index, 57) : -2;

        if (t >= 1 && CellOps.isValidInt(t)) {
            attrLib.setRawValue(attrIndex, 57, t);
        }

        t = attrLib.clearKey(attrIndex, 268435478, -1);

        if (t < 1) {
            t = -2;
        }

        return t;
    }

    /**
     * 去除单元格属性中attrs对应的属性
     *
     * @param attrs
     *            需要去除的属性
     *
     * @param attrIndex
     *            原属性索引号
     *
     * @return 新属性索引号
     */
    public int clearCellAttrIndex(int attrIndex, short attrs) {
        //clear old format of the same types
        if (attrIndex >= 1 && attrs != 0 && hasAttr(attrIndex, attrs)) {
            // Runs only when attrIndex is a real entry, attrs is non-zero and the entry holds one
            // of those kinds; otherwise attrIndex is returned untouched. It uses the same bit map
            // as hasAttr, so attrs 0x0C removes font and border.
            int destAttrIndex = attrLib.appendColumn(0);
            int maskValue = attrs & 1;

            if (maskValue != 0) {
                attrLib.removeFromIndex(destAttrIndex, 25);
            }

            maskValue = attrs & 2;
            if (maskValue != 0) {
                attrLib.removeFromIndex(destAttrIndex, 26);
            }

            maskValue = attrs & 4;
            if (maskValue != 0) {
                attrLib.removeFromIndex(destAttrIndex, 10);
            }

            maskValue = attrs & 8;
            if (maskValue != 0) {
                attrLib.removeFromIndex(destAttrIndex, 18);
            }

            maskValue = attrs & 0x10;
            if (maskValue != 0) {
                attrLib.removeFromIndex(destAttrIndex, 19);
            }

            maskValue = attrs & 0x20;
            if (maskValue != 0) {
                attrLib.removeFromIndex(destAttrIndex, -495);
            }

            maskValue = attrs & 0x40;
            if (maskValue != 0) {
                attrLib.removeFromIndex(destAttrIndex, 163);
            }

            maskValue = attrs & 0x80;
            if (maskValue != 0) {
                attrLib.removeFromIndex(destAttrIndex, -479);
            }

            attrLib.setFlagAt(268435484, attrIndex, false);
            attrLib.setBoolFlag(268435484, attrIndex, false);
            // The old entry is pinned before mergeRefColumn and the resulting entry after it. With
            // nothing to remove, attrIndex is returned unchanged.
            attrIndex = attrLib.mergeRefColumn(destAttrIndex, 268435484, attrIndex);

            if (attrIndex >= 1) {
                attrLib.setFlagAt(268435484, attrIndex, false);
                attrLib.setBoolFlag(268435484, attrIndex, false);
            }
        }

        return attrIndex;
    }

    // 删除某单元格中的错误信息 ***
    public int clearCellErrorCheck(int attrIndex) {
        // The result is pinned only when it differs from attrIndex, as clearCellBorder does for
        // the border part.
        int index = attrLib.addToCell(268435484, attrIndex, -479);

        if (index != attrIndex) {
            attrLib.setFlagAt(268435484, index, false);
            attrLib.setBoolFlag(268435484, index, false);
        }

        return index;
    }

    /**
     * 清空cellPool
     */
    public void clearCellPool() {
        // cellPool can still be null here, but the loop body runs only when cellPoolPoint is above
        // 0, and that requires putCell to have created it.
        for (int i = 0; i < cellPoolPoint; i++) {
            cellPool[i] = null;
            cellAccessNum[i] = 0;
            cWidth[i] = 0;
            rowHeight[i] = 0;
        }

        cellPoolPoint = 0;
    }

    /**
     * Counts uses from the book's own format, named styles, and every regular, FT and table sheet.
     * b[0] marks extern entries and b[1] marks defined names. All counting finishes before the
     * unpin loop, because setIntRow works from the counts in a.
     */
    public void clearUnused(WorkBook book) {
        if (book == null) {
            return;
        }

        Vector<Sheet> sheets = book.getSheetVector();
        Vector<Sheet> ftSheets = book.getFTSheetVector();
        Vector<Sheet> tableSheets = book.getTableSheetVector();
        int len = attrLib.columnCount(268435484);
        int[] a = new int[len];
        int index = book.getBookAttrIndex();

        // The book's own index is counted even when it is 0, unlike cell indices, which must be 1
        // or more.
        if (index >= 0 && index < a.length) {
            a[index]++;
        }

        // b is sized from the current extern array and name count. A missing manager or name list
        // gives an empty array, so nothing of that kind is removed.
        boolean[][] b = new boolean[2][];
        ExternDataManager edm = book.getExternDataManager();
        b[0] = new boolean[edm != null ? edm.getExternArrayLength() : 0];
        b[1] = new boolean[rangenames != null ? rangenames.count() : 0];
        rangeNameUsed(book, b);
        styleAttrIndexUsed(book, a);
        allSheetUsed(sheets, a, b);
        allSheetUsed(ftSheets, a, b);
        allSheetUsed(tableSheets, a, b);

        // Starts at 1, so index 0 is never unpinned. Every other entry is unpinned so that the
        // counts in a alone decide what setIntRow drops. The caches are cleared afterwards
        // because they hold indices that may no longer exist.
        for (int i = 1; i < len; i++) {
            attrLib.setFlagAt(268435484, i, true);
            attrLib.setBoolFlag(268435484, i, true);
        }

        attrLib.setIntRow(a);
        clearAttrPool();
        clearCellPool();
        len = b[1].length;

        // Each unmarked name is removed through StrLib, which is given attrSys and row 17.
        for (int i = 0; i < len; i++) {
            if (!b[1][i]) {
                rangenames.remove(attrSys, 17, i);
            }
        }

        // The extern manager receives the extern flags gathered by the name and formula scans.
        if (edm != null) {
            edm.clearExternArray(b[0]);
        }
    }

    /**
     * Called by clearAttrPool and can also be used on its own. The pool array stays allocated for
     * reuse.
     */
    public void clearVAttrPool() {
        for (int i = 0; i < vPoolPoint; i++) {
            vAttrPool[i] = null;
            vAttrIndex[i] = 0;
            vAccessNum[i] = 0;
        }

        vPoolPoint = 0;
    }

    /**
     * Compares side option of border entry indexValue with side x of border entry index, both
     * sides in 52 to 57. Returns 1 when they are the same valid entry, -1 when the first side is
     * invalid and equal to the second or option is outside 52 to 57, and 0 otherwise.
     */
    public int compareBorder(int indexValue, int index, int option, int x) {
        int re = -1;

        switch (option) {
        case 52:
            indexValue = attrLib.findOrderedRef(268435478, indexValue, 52);
            re = compareBorder(indexValue, index, x);
            break;
        case 53:
            indexValue = attrLib.findOrderedRef(268435478, indexValue, 53);
            re = compareBorder(indexValue, index, x);
            break;
        case 54:
            indexValue = attrLib.findOrderedRef(268435478, indexValue, 54);
            re = compareBorder(indexValue, index, x);
            break;
        case 55:
            indexValue = attrLib.findOrderedRef(268435478, indexValue, 55);
            re = compareBorder(indexValue, index, x);
            break;
        case 56:
            indexValue = attrLib.findOrderedRef(268435478, indexValue, 56);
            re = compareBorder(indexValue, index, x);
            break;
        case 57:
            indexValue = attrLib.findOrderedRef(268435478, indexValue, 57);
            re = compareBorder(indexValue, index, x);
            break;
        default:
            re = -1;
        }

        return re;
    }

    // 清理不用的数据
    @Override
    public void dispose() {
        // Drops only the name list, the workbook and the aux sheet. The caches and attrLib stay
        // referenced, and parent and attrSys are null from then on.
        rangenames = null;
        parent = null;
        attrSys = null;
    }

    // 根据单元格属性获得对应的边框属性，并返回一一对应的 DCellAttr ***
    public DCellAttr getBorderAttr(int attrIndex) {
        // Returns null when the cell entry has no border part; otherwise a new DCellAttr holding
        // only border fields.
        DCellAttr re = null;
        int borderIndex = getBorderIndex(attrIndex);

        if (borderIndex >= 1) {
            re = new DCellAttr();
            getBorderAttr(borderIndex, re);
        }

        return re;
    }

    // 根据边框属性索引号将边框属性存入 DCellAttr ***
    public void getBorderAttr(int attrIndex, DCellAttr attr) {
        // attrIndex here is a border entry, not a cell entry. For each of the six sides, a valid
        // -205 type marks the side as present, and its colour and width are read. A side without a
        // valid type leaves its fields untouched.
        if (attrIndex >= 1) {
            int type = attrLib.computeRef(268435478, attrIndex, 56, -205);

            if (CellOps.isValidInt(type)) {
                attr.hasLTopB = true;
                attr.ltbType = type;
                attr.ltbColor = getBorderColor(56, attrIndex);
                attr.ltbWidth = attrLib.computeFloatRef(268435478, attrIndex, 56, -203);
            }

            type = attrLib.computeRef(268435478, attrIndex, 57, -205);
            if (CellOps.isValidInt(type)) {
                attr.hasRTopB = true;
                attr.rtbType = type;
                attr.rtbColor = getBorderColor(57, attrIndex);
                attr.rtbWidth = attrLib.computeFloatRef(268435478, attrIndex, 57, -203);
            }

            type = attrLib.computeRef(268435478, attrIndex, 53, -205);
            if (CellOps.isValidInt(type)) {
                attr.hasLeftB = true;
                attr.lbType = type;
                attr.lbColor = getBorderColor(53, attrIndex);
                attr.lbWidth = attrLib.computeFloatRef(268435478, attrIndex, 53, -203);
            }

            type = attrLib.computeRef(268435478, attrIndex, 52, -205);
            if (CellOps.isValidInt(type)) {
                attr.hasTopB = true;
                attr.tbType = type;
                attr.tbColor = getBorderColor(52, attrIndex);
                attr.tbWidth = attrLib.computeFloatRef(268435478, attrIndex, 52, -203);
            }

            type = attrLib.computeRef(268435478, attrIndex, 54, -205);
            if (CellOps.isValidInt(type)) {
                attr.hasRightB = true;
                attr.rbType = type;
                attr.rbColor = getBorderColor(54, attrIndex);
                attr.rbWidth = attrLib.computeFloatRef(268435478, attrIndex, 54, -203);
            }

            type = attrLib.computeRef(268435478, attrIndex, 55, -205);
            if (CellOps.isValidInt(type)) {
                attr.hasBottomB = true;
                attr.bbType = type;
                attr.bbColor = getBorderColor(55, attrIndex);
                attr.bbWidth = attrLib.computeFloatRef(268435478, attrIndex, 55, -203);
            }
        }
    }

    // 根据单元格属性获得对应的边框属性的索引号 ***
    public int getBorderIndex(int attrIndex) {
        // Returns -1 when the cell entry has no border part.
        int index = attrLib.findOrderedRef(268435484, attrIndex, 18);

        return !CellOps.isValidInt(index) ? -1 : index;
    }

    // 将DCellAttr中边框属性保存到 AttrLib 中，并返回边框属性索引号 ***
    public int getBorderIndex(DCellAttr attr) {
        // Each present side gets its own side entry first, and then the side indices go under 52
        // to 57 of a new border entry. getDCAttrIndex stores the result only when it is 1 or more.
        int attrIndex = attrLib.appendRow(0);

        if (attr.hasTopB) {
            int indexValue = getBorderIndex(attr.tbType, attr.tbColor, attr.tbWidth);
            attrLib.setRawValue(attrIndex, 52, indexValue);
        }
        if (attr.hasLeftB) {
            int indexValue = getBorderIndex(attr.lbType, attr.lbColor, attr.lbWidth);
            attrLib.setRawValue(attrIndex, 53, indexValue);
        }
        if (attr.hasRightB) {
            int indexValue = getBorderIndex(attr.rbType, attr.rbColor, attr.rbWidth);
            attrLib.setRawValue(attrIndex, 54, indexValue);
        }
        if (attr.hasBottomB) {
            int indexValue = getBorderIndex(attr.bbType, attr.bbColor, attr.bbWidth);
            attrLib.setRawValue(attrIndex, 55, indexValue);
        }
        if (attr.hasLTopB) {
            int indexValue = getBorderIndex(attr.ltbType, attr.ltbColor, attr.ltbWidth);
            attrLib.setRawValue(attrIndex, 56, indexValue);
        }
        if (attr.hasRTopB) {
            int indexValue = getBorderIndex(attr.rtbType, attr.rtbColor, attr.rtbWidth);
            attrLib.setRawValue(attrIndex, 57, indexValue);
        }

        return attrLib.clearKey(attrIndex, 268435478, -1);
    }

    /**
     * Keeps only the kinds in attrs by clearing their complement within the low 8 bits. For
     * example, attrs 4 gives mask 0xFB, so every part except the font is removed.
     */
    public int getCellAttrIndex(int index, short attrs) {
        return clearCellAttrIndex(index, (short) (~attrs & 0xff));
    }

    // 根据单元格属性的索引 返回索引表中的属性索引 ***
    public int getCellAttrIndex(int attrIndex, short attrs, int borderIndex) {
        // borderIndex is the replacement for every kind bit set in attrs, not only the border; the
        // other kinds are copied from attrIndex. A replacement below 1 drops that kind. For
        // example, setFontIndex(5, 12) calls this with attrs 4 and gets an entry equal to 5 except
        // for font 12. A scratch row is built even when attrIndex is below 1.
        int destIndex = 0;
        int destAttrIndex = attrLib.appendRow(0);

        int maskValue = attrs & 1;
        int n = maskValue != 0 ? borderIndex : getNumberIndex(attrIndex);

        if (n >= 1) {
            attrLib.setRawValue(destAttrIndex, 25, n);
        }

        maskValue = attrs & 2;
        n = maskValue != 0 ? borderIndex : getAlignmentIndex(attrIndex);

        if (n >= 1) {
            attrLib.setRawValue(destAttrIndex, 26, n);
        }

        maskValue = attrs & 4;
        n = maskValue != 0 ? borderIndex : getFontIndex(attrIndex);

        if (n >= 1) {
            attrLib.setRawValue(destAttrIndex, 10, n);
        }

        maskValue = attrs & 8;
        n = maskValue != 0 ? borderIndex : getBorderIndex(attrIndex);

        if (n >= 1) {
            attrLib.setRawValue(destAttrIndex, 18, n);
        }

        maskValue = attrs & 0x10;
        n = maskValue != 0 ? borderIndex : getFillEffectIndex(attrIndex);

        if (n >= 1) {
            attrLib.setRawValue(destAttrIndex, 19, n);
        }

        maskValue = attrs & 0x20;
        n = maskValue != 0 ? borderIndex : getProtectionValue(attrIndex);

        if (n >= 1) {
            attrLib.setRawValue(destAttrIndex, -495, n);
        }

        maskValue = attrs & 0x40;
        n = maskValue != 0 ? borderIndex : getStyleIndex(attrIndex);

        if (n >= 1) {
            attrLib.setRawValue(destAttrIndex, 163, n);
        }

        maskValue = attrs & 0x80;
        n = maskValue != 0 ? borderIndex : getErrorCheckIndex(attrIndex);

        if (n > 0) {
            attrLib.setRawValue(destAttrIndex, -479, n);
        }

        destIndex = attrLib.clearKey(destAttrIndex, 268435484, -1);

        if (destIndex >= 1) {
            attrLib.setFlagAt(268435484, destIndex, false);
            attrLib.setBoolFlag(268435484, destIndex, false);
        }

        return destIndex;
    }

    // 从当前cellPool中获取对应value类型的cell的高度
    public int getCellHeight(Object value, int attrIndex, int width) {
        // Matches on the value object by reference, the format index and the column width, and
        // returns -1 on a miss. A hit raises that slot's count, which putCell uses for eviction.
        int re = -1;

        for (int i = 0; i < cellPoolPoint; i++) {
            if (cellPool[i].value == value && cellPool[i].getAttrIndex() == attrIndex && cWidth[i] == width) {
                cellAccessNum[i]++;
                re = rowHeight[i];
                break;
            }
        }

        return re;
    }

    // 通过dc属性获得单元格属性索引号 ***
    public int getDCAttrIndex(DCellAttr attr) {
        // Returns -1 for null. Sub-entries are written first so their indices can be stored in the
        // cell entry. The fill index is copied as given, protection is stored only when its packed
        // value is positive, and the error check only when it is non-zero.
        int destAttrIndex;

        if (attr == null) {
            destAttrIndex = -1;
        } else {
            int result = -1;
            // The writing flag is saved, forced on for the build, and restored at the end.
            boolean b = mainSave.isWriting();

            mainSave.setWriting(true);
            int index = attrLib.appendRow(0);
            int t = getNumberIndex(attr);

            if (t >= 1) {
                attrLib.setRawValue(index, 25, t);
            }

            t = getAlignmentIndex(attr);

            if (t >= 1) {
                attrLib.setRawValue(index, 26, t);
            }

            t = getFontIndex(attr);

            if (t >= 1) {
                attrLib.setRawValue(index, 10, t);
            }

            t = getBorderIndex(attr);

            if (t >= 1) {
                attrLib.setRawValue(index, 18, t);
            }

            if (attr.hasFillEffect) {
                attrLib.setRawValue(index, 19, attr.fillIndex);
            }

            if ((t = getProtectionValue(attr)) > 0) {
                attrLib.setRawValue(index, -495, t);
            }

            if (attr.hasStyleName) {
                if (attr.styleName == null) {
                    ;
                } else {
                    attrLib.setObjectAt(index, 163, attr.styleName, 536870966);
                }
            }

            if (attr.hasErrorCheck) {
                if (attr.errorCheck != 0) {
                    attrLib.setRawValue(index, -479, attr.errorCheck);
                }
            }
            result = attrLib.clearKey(index, 268435484, -1);

            if (result >= 1) {
                attrLib.setFlagAt(268435484, result, false);
                attrLib.setBoolFlag(268435484, result, false);
            }

            destAttrIndex = result;
            mainSave.setWriting(b);
        }

        return destAttrIndex;
    }

    /**
     * 1.在缓冲池中查找是否有attrIndex对应的dcellattr 2.有,将对应的访问次数+1,并将其返回 3.没有,在属性库
     * 中获取相关内容(Format,Font,Alignment,Protection,fillEffect,styleid,border
     * ,errorCheck)再加入缓冲池中。
     *
     * @param attrIndex
     *            需要查找的dc属性索引值
     * @return 索引对应的DCellAttr，没有属性时为null
     */
    public DCellAttr getDCellAttr(int attrIndex) {
        // A cache hit returns the shared cached object. On a miss the entry is decoded, and a
        // result whose attrChanged is false becomes null and is not cached, so null means no
        // format. While the workbook is recovering, the cache is bypassed and the decoded object
        // is returned even if it holds nothing.
        DCellAttr re = null;

        if (attrIndex >= 1) {
            if (parent.isRecovering()) {
                re = getDCellAttr(attrIndex, null);
            } else {
                DCellAttr attr = get(attrIndex);

                if (attr != null) {
                    re = attr;
                } else {
                    re = getDCellAttr(attrIndex, attr);

                    if (re.attrChanged()) {
                        put(attrIndex, re);
                    } else {
                        re = null;
                    }
                }
            }
        }

        return re;
    }

    /**
     * 将所有的单元格属性索引获取并存入 DCellAttr *** 数式格式 getNumberAttr 对齐属性 getAlignmentAttr
     * 字体属性 getFontAttr 边框属性 getBorderAttr 填充属性 getFillEffectAttr 保护属性
     * getProtectionAttr 格式名称 getStyleName 错误信息getErrorCheck
     *
     * @param attrIndex
     *            单元格属性索引号
     */
    public DCellAttr getDCellAttr(int attrIndex, DCellAttr attr) {
        // Fills attr in place, or a new DCellAttr when attr is null, by reading each part's index
        // from the cell entry and decoding it. Parts that are missing from the entry leave attr's
        // fields as they were, so passing a non-null attr overlays this entry on it.
        DCellAttr result = null;

        if (attrIndex < 1) {
            result = null;
        } else {
            if (attr == null) {
                attr = new DCellAttr();
            }

            getNumberAttr(getNumberIndex(attrIndex), attr);
            getAlignmentAttr(getAlignmentIndex(attrIndex), attr);
            getFontAttr(getFontIndex(attrIndex), attr);
            getBorderAttr(getBorderIndex(attrIndex), attr);
            getFillEffectAttr(getFillEffectIndex(attrIndex), attr);
            getProtectionAttr(getProtectionValue(attrIndex), attr);
            getStyleName(attrIndex, attr);
            getErrorCheck(getErrorCheckIndex(attrIndex), attr);
            result = attr;
        }

        return result;
    }

    // 获得错误信息的ID ***
    public int getErrorCheckIndex(int attrIndex) {
        // Returns 0, not -1, when the part is missing, which matches the rule in getErrorCheck
        // that 0 means none.
        int re = attrLib.findOrderedRef(268435484, attrIndex, -479);

        return !CellOps.isValidInt(re) ? 0 : re;
    }

    /* 将单元格的原始字体属性加入到字体属性集合中 ***/
    public void getFontAttr(int attrIndex, DCellAttr attr) {
        // attrIndex is a font entry in table 268435470, such as one from getFontIndex(int). Names
        // are fetched by their slot as strings, and other values are rebuilt from each triple's
        // two shorts. A missing entry returns before resetFont is called.
        if (attrIndex < 1) {
            return;
        }

        short[] list = attrLib.cellArray(268435470, attrIndex);

        if (list == null) {
            return;
        }

        for (int i = 0, j = list.length; i < j; i += 3) {
            switch (list[i]) {
            case 106:
                attr.hasEnName = true;
                attr.enname = (String) attrLib.fetchObject(268435470, attrIndex, 106, 536870972);
                break;
            case 107:
                attr.hasAsiaName = true;
                attr.asianame = (String) attrLib.fetchObject(268435470, attrIndex, 107, 536870972);
                break;
            case -306:
                // Bold and italic are kept both as booleans and as bits 0x01 and 0x02 of style,
                // matching what getFontIndex(DCellAttr) writes.
                attr.isBold = CellOps.packCellRef(list[i + 1], list[i + 2]) == 1;
                attr.hasStyle = true;

                if (attr.isBold) {
                    attr.style |= 0x01;
                } else {
                    attr.style &= 0xfe;
                }
                break;
            case -305:
                attr.isItalic = CellOps.packCellRef(list[i + 1], list[i + 2]) == 1;
                attr.hasStyle = true;

                if (attr.isItalic) {
                    attr.style |= 0x02;
                } else {
                    attr.style &= 0xfd;
                }
                break;
            case -304:
                attr.hasSize = true;
                attr.size = CellOps.packCellRef(list[i + 1], list[i + 2]) / 1000.0f;
                break;
            case -303: { // 0:原因，颜色为null
                attr.hasFGround = true;
                // The colour is taken only when hasRefValue confirms -303 exists; otherwise
                // fontColor stays as it was while hasFGround is set.
                boolean isExist = attrLib.hasRefValue(268435470, attrIndex, -303);

                if (isExist) {
                    attr.fontColor = ShareObject.getColor(CellOps.packCellRef(list[i + 1], list[i + 2]));
                }
                break;
            }
            case -301:
                attr.hasUType = true;
                attr.underLineType = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -299: { // 0:原因，颜色为null
                attr.hasUColor = true;

                boolean isExist = attrLib.hasRefValue(268435470, attrIndex, -299);

                if (isExist) {
                    attr.underLineColor = ShareObject
                            .getColor(CellOps.packCellRef(list[i + 1], list[i + 2]));
                }
                break;
            }
            case -298:
                attr.hasDelLine = true;
                attr.delLineType = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -297:
                attr.hasSupSub = true;
                attr.supSub = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -296:
                attr.hasFontEffect = true;
                attr.fontEffect = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -295:
                attr.hasCaps = true;
                attr.caps = CellOps.packCellRef(list[i + 1], list[i + 2]);
                break;
            case -143: {
                int k = CellOps.packCellRef(list[i + 1], list[i + 2]);

                // 是否是没指定前景色
                if ((k & 0x01) != 0) { // 1:原因，因为保存（getFontIndex）的时候，标志位是运用 “或”（|）运算的，0时无意义。
                    attr.hasFGround = true;
                    attr.fontColor = null;
                }

                // 是否是没指定下划线色
                if ((k & 0x02) != 0) {
                    attr.hasUColor = true;
                    attr.underLineColor = null;
                }

                break;
            }
            case 109:
               attr.hasReplaceFontName = true;
               attr.replaceFontName = (String) attrLib.fetchObject(268435470, attrIndex, 109, 536870972);
               break;
             case 108:
            	attr.hasComplexTextName = true;
                attr.complexTextName = (String) attrLib.fetchObject(268435470, attrIndex, 108, 536870972);
                break;
            }
        }

        // Runs only after a non-null entry array has been read.
        attr.resetFont();
    }

    /**
     ** 插入单元格的属性索引 *
     * @param thisAttrIndex 当前单元格的属性索引号
     * @param refAttrIndex 参考单元格（其目标单元格位置参考单元格）的属性索引号
     * @return 插入单元格属性索引号
     */
    public int getInsertAttrIndex(int thisAttrIndex, int refAttrIndex) {
        // Adjusts the format of an inserted cell. With no style or the default style, the border
        // is cleared when the reference cell has none, and otherwise cut down to the sides it
        // shares with the reference cell. With a named style, the border is cleared only when it
        // differs from that style's border. Then merge is turned off and the error check removed,
        // each step working on the index produced by the step before it.
        String styleName = (String) attrLib.fetchObject(268435484, thisAttrIndex, 163,
                536870966);

        if ((styleName == null) || styleName.equals(Strings.DEFAULT_STYLE_NAME)) {
            int borderIndex = getBorderIndex(thisAttrIndex);
            int otherBorderIndex = getBorderIndex(refAttrIndex);

            if (borderIndex >= 1) {
                if (otherBorderIndex < 1) {
                    thisAttrIndex = clearCellBorder(thisAttrIndex);
                } else {
                    borderIndex = getSameBorderIndex(borderIndex, otherBorderIndex);
                    if (borderIndex < 1) {
                        // getCellAttrIndex drops a kind whose replacement is below 1, so -1
                        // removes the border entirely.
                        borderIndex = -1;
                    }
                    thisAttrIndex = getCellAttrIndex(thisAttrIndex, (short) 8, borderIndex);
                }
            }
        } else {
            int targetBorderIndex = getBorderIndex(thisAttrIndex);

            // 边框与样式的边框不同时清除边框
            if (targetBorderIndex >= 1
                    && targetBorderIndex != getBorderIndex((int) parent.getStyleIndex(styleName))) {
                thisAttrIndex = clearCellBorder(thisAttrIndex);
            }
        }

        // 取消合并单元格属性
        DCellAttr tempAttr = getAlignmentAttr(thisAttrIndex);

        // Both merge flags are cleared so that getAlignmentIndex(DCellAttr) writes no merge bits.
        if ((tempAttr != null) && (tempAttr.setMerge) && (tempAttr.isMerge)) {
            tempAttr.isMerge = false;
            tempAttr.setMerge = false;
            thisAttrIndex = getAlignmentIndex(thisAttrIndex, tempAttr);
        }

        thisAttrIndex = clearCellErrorCheck(thisAttrIndex);

        return thisAttrIndex;
    }

    // 以下的几个get****Index()获得对应属性的索引号 ***
    // 数式属性的Index
    public int getNumberIndex(int attrIndex) {
        // Returns -1 when the cell entry has no number part.
        int re = attrLib.findOrderedRef(268435484, attrIndex, 25);

        return !CellOps.isValidInt(re) ? -1 : re;
    }

    /**
     * Returns null when no names are loaded or when index is at or past the count.
     */
    public String getRangeName(int index) {
        String re = null;

        if (rangenames != null && rangenames.count() > index) {
            re = rangenames.getItem(index);
        }

        return re;
    }

    /**
     * Returns -1 for a null ref. Otherwise it creates the name list if needed and lets StrLib look
     * up ref using attrSys and row 17.
     */
    public int getRangeNameIndex(String ref) {
        int re = -1;

        if (ref == null) {
            re = -1;
        } else {
            if (rangenames == null) {
                rangenames = new StrLib();
            }

            re = rangenames.getIndex(attrSys, 17, ref, false);
        }

        return re;
    }

    /**
     * Returns -1 when the cell entry has no style part.
     */
    public int getStyleIndex(int attrIndex) {
        int re = attrLib.findOrderedRef(268435484, attrIndex, 163);

        return !CellOps.isValidInt(re) ? -1 : re;
    }

    /**
     * On a miss, a new empty RenderCache is stored and returned, so the caller fills it and later
     * calls with the same index receive that object. A hit raises the slot's count.
     */
    public RenderCache getTextureInfo(int index) {
        RenderCache re = null;

        if (infoPool == null) {
            infoPool = new RenderCache[CAPACITY];
        }

        boolean dealt = false; // 是否已经处理过

        for (int i = 0; i < infoPoint; i++) {
            if (infoIndex[i] == index) { // 修改访问次数
                infoAccessNum[i]++;
                re = infoPool[i];
                dealt = true;
                break;
            }
        }

        if (!dealt) { // 没有缓存，保存新的信息
            re = new RenderCache();
            putTextureInfo(index, re);
        }

    	return re;
    }

    /**
     * An index below 1, or one with no format, returns the workbook default object itself rather
     * than a copy, so changing it changes the default. Otherwise the result is a clone of the
     * default overlaid with the decoded format, cached in the display pool.
     */
    public DCellAttr getViewAttribute(int cellIndex) {
        DCellAttr attr;

        if (cellIndex < 1) {
            attr = parent.getDefAttr();
        } else {
            attr = getV(cellIndex);

            if (attr == null) {
                DCellAttr dc = getDCellAttr(cellIndex);

                if (dc == null) {
                    attr = parent.getDefAttr();
                } else {
                    attr = (DCellAttr) parent.getDefAttr().clone();
                    attr.add(dc);
                    putV(cellIndex, attr);
                }
            }
        }

        return attr;
    }

    /**
     * Slot i of row 17 becomes name i, and non-string slots stay null so the indices still line
     * up. With an empty row, rangenames is left as it was.
     */
    public void initRangeNames() {
        int length = attrSys.getRowDataLength(17);

        if (length > 0) {
            rangenames = new StrLib(length);

            for (int i = 0; i < length; i++) {
                Object value = attrSys.getDoorsUnit(17, i);

                if (value instanceof String) {
                    rangenames.strs[i] = (String) value;
                }
            }
        }
    }

    // 判断name和已存在的定义名称是否相同
    public boolean isSameName(String name) {
        // Returns false when no names are loaded.
        boolean re = false;

        if (rangenames != null) {
            re = rangenames.contains(name, 0);
        }

        return re;
    }

    /**
     * 将cell加入到cellPool中
     *
     * @param cell
     *            需要加入的cell
     */
    public void putCell(Cell cell, int width, int height) {
        // Uses the same eviction rule as put, with int counts. cWidth and rowHeight are written
        // with the cell so that getCellHeight can match on width.
        if (cellPool == null) {
            cellPool = new Cell[LibSet.CAPACITY];
        }

        if (cellPoolPoint == LibSet.CAPACITY) {
            int pos = 0;
            int k = Integer.MAX_VALUE;

            for (int i = 0; i < cellPoolPoint; i++) {
                if (cellAccessNum[i] < k) {
                    k = cellAccessNum[i];
                    pos = i;
                }
            }

            cellAccessNum[pos] = 0;
            cellPool[pos] = cell;
            cWidth[pos] = width;
            rowHeight[pos] = height;
        } else {
            cellAccessNum[cellPoolPoint] = 0;
            cellPool[cellPoolPoint] = cell;
            cWidth[cellPoolPoint] = width;
            rowHeight[cellPoolPoint] = height;
            cellPoolPoint++;
        }
    }

    // 替换已有的定义名称
    public void replaceName(String s1, String s2) {
        // Does nothing when no names are loaded; the replacement goes through StrLib together with
        // attrSys and row 17.
        if (rangenames != null) {
                rangenames.replaceItem(attrSys, 17, s1, s2);
        }
    }

    /**
     * Each wrapper from here to setStyleIndex replaces one kind through getCellAttrIndex, using
     * its bit (8 border, 128 error check, 4 font, 1 number, 64 style). It returns the resulting
     * cell-format index, and attrIndex's own entry is not edited.
     */
    public int setBorderIndex(int attrIndex, int borderIndex) {
        return getCellAttrIndex(attrIndex, (short) 8, borderIndex);
    }

    // 设置某单元格的错误检查属性
    public int setErrorCheckIndex(int attrIndex, int errorCheckIndex) {
        return getCellAttrIndex(attrIndex, (short) 128, errorCheckIndex);
    }

    // 以下的几个set****Index修改某类单元格属性的，并返回对应的单元格属性索引 ***
    public int setFontIndex(int attrIndex, int fontIndex) {
        return getCellAttrIndex(attrIndex, (short) 4, fontIndex);
    }

    public int setNumberIndex(int attrIndex, int numberIndex) {
        return getCellAttrIndex(attrIndex, (short) 1, numberIndex);
    }

    public int setStyleIndex(int attrIndex, int styleIndex) {
        return getCellAttrIndex(attrIndex, (short) 64, styleIndex);
    }

    // 校验所有定义名称并替换为校验后的名称，有名称校验失败时返回false
    public boolean validateName(boolean isChinese) {
        // Passes each non-null name through NamedRangeManager.validateName and writes it back. The
        // first name rejected makes this return false, and the names before it have already been
        // replaced. With no names the result is true.
        boolean result = false;

        int len = rangenames != null ? rangenames.count() : 0;

        for (int i = 0; i < len; i++) {
            String name = rangenames.getItem(i);
            if (name != null) {
                name = NamedRangeManager.validateName(parent, null, name, isChinese);

                if (name == null) {
                    return result;
                }

                rangenames.setItem(attrSys, 17, i, name);
            }
        }

        return true;
    }
}
