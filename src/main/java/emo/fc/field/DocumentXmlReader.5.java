package emo.fc.field;

import emo.sheet.AuxSheet;
import emo.sheet.AttrSet;
import emo.fc.vml.ActionController;
import emo.fc.vml.ParseUtil;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.ole.EntryInfo;
import app.fc.DocumentReader;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.FieldEntry;
import emo.fc.convert.KeywordTables;
import emo.fc.attr.LayoutHistory;
import emo.keys.entry.KeyEntry;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.table.layout.ArrayUtil;
import emo.table.layout.CellMerge;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.field2.FieldNode;
import emo.unit.UnitUtil;
import emo.common.config.defaults.DefaultConsts;
import emo.common.text.NoteDefaults;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

/**
 * Reads table cell properties, tab stops, paragraph spacing, notes and table
 * rows from the parsed XML elements.
 */
public class DocumentXmlReader implements DocStructureUtil.ChangeRequest,
        BuildProgress, DocumentReader {
    protected int footNoteCount;
    protected int endNoteCount;
    protected boolean active;
    private int fieldCount;
    private FieldEntry currentField;
    private FieldNode currentObject;
    private int objectIndex;
    protected LibSet libSet;
    private LayoutHistory colWidthSet;
    private LayoutHistory colCountSet;
    private Hashtable<Integer, String> indexedStrings;
    private Sheet sheet;
    private AuxSheet auxSheet;
    private DCellAttr cellAttr;
    private LayoutHistory boldStyle;
    private LayoutHistory italicStyle;
    protected AttrStyleManager styleManager;
    protected Element rootElement2;
    protected long currentOffset;
    public Hashtable<String, KeyEntry> keyEntries;
    protected DocStructureUtil.RowChangeSet bufferStore = new DocStructureUtil.RowChangeSet();
    public int currentTarget = -1;
    public double scale = 1.0;
    /**
     * These hold, per name, the first offset seen (startOffsets) and the latest offset seen
     * (endOffsets).
     */
    protected Hashtable<String, Long> startOffsets = new Hashtable<>();
    protected Hashtable<String, Long> endOffsets = new Hashtable<>();
    /**
     * Only the first fieldCount entries are treated as live fields.
     */
    private Vector<FieldEntry> fieldStack = new Vector<>();
    protected Vector<FieldNode> fieldNodes = new Vector<>();
    protected ActionController batch = new ActionController();
    protected AttributeArraySet baseFormat = new AttributeArraySet(DefaultConsts.INITIAL_ATTRS);
    private Vector<Element> elementStack = new Vector<>();
    private Vector<Element> endNoteElements = new Vector<>();
    private Vector<Long> endnoteOffsets = new Vector<>();
    private Vector<Long> endNotePositions = new Vector<>();
    protected AttrSet styleList = new AttrSet(12);
    private int rowCursor = 251;

    private void readCellProps(Element paras, ArrayUtil getObject, AttributeArraySet baseFormat) {
        try {
            List paraList = paras.elements();
            if (paraList == null) {
                return;
            }
            int max = paraList.size();
            for (int k = 0; k < max; k++) {
                Element child = (Element) paraList.get(k);
                if (child != null) {
                    String eName = child.getName();
                    float getWidth;
                    if ("\u5bbd\u5ea6_41A1".equals(eName)) {
                        // The absolute attribute takes priority. The relative attribute is read
                        // only when the absolute one is absent or empty.
                        String autoWidth = child.attributeValue("\u7edd\u5bf9\u5bbd\u5ea6_41BF");
                        if (ParseUtil.isNotEmpty(autoWidth)) {
                            getWidth = AttributeValues.parseFloatOr(autoWidth, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 8, Integer.valueOf(0)); // 表格单元格属性固定宽度
                                // Widths are stored in thousandths. Example: 12.5 with scale 1.0
                                // stores 12500, and a scaled value outside 0 to 1584 is skipped
                                // entirely.
                                auxSheet.setCellObjectForFC(203, 5, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性宽度值
                            }
                        } else {
                            String relWidth = child.attributeValue("\u76f8\u5bf9\u5bbd\u5ea6_41C0");
                            if (ParseUtil.isNotEmpty(relWidth)) {
                                // The relative width is not scaled, and it is accepted from 0 to
                                // 600.
                                getWidth = AttributeValues.parseFloatOr(relWidth, 0f);
                                if (getWidth >= 0 && getWidth <= 600f) {
                                    auxSheet.setCellObjectForFC(203, 8, Integer.valueOf(1)); // 表格单元格属性相对宽度
                                    auxSheet.setCellObjectForFC(203, 5, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性宽度值
                                }
                            }
                        }
                    } else if ("\u5217\u5bbd\u96c6_41C1".equals(eName)) {
                        List widthList = child.elements();
                        if (widthList != null) {
                            int realLength = widthList.size();
                            // The count is the number of all child elements, including children
                            // that are not column width nodes.
                            colCountSet.setValue(realLength);
                            for (int i = 0; i < realLength; i++) {
                                Element widthNode = (Element) widthList.get(i);
                                if (widthNode != null && "\u5217\u5bbd_41C2".equals(widthNode.getName())) {
                                    String wv = widthNode.getText();
                                    if (ParseUtil.isNotEmpty(wv)) {
                                        // The fallback here is 100, while other values in this
                                        // method fall back to 0.
                                        getWidth = AttributeValues.parseFloatOr(wv, 100f);
                                        getWidth = (float) (getWidth * scale);
                                        int columnWidth = (int) (getWidth * 1000);
                                        // The column index is the child's position among all
                                        // children, so a skipped child still uses up an index.
                                        sheet.setColExtAttrIndex(i, 16263, columnWidth);
                                        colWidthSet.add(columnWidth);
                                    }
                                }
                            }
                        }
                    } else if ("\u5bf9\u9f50_41C3".equals(eName)) {
                        String align = child.getText();
                        if (ParseUtil.isNotEmpty(align)) {
                            int align1 = AttributeValues.indexOfString(KeywordTables.alignKeywords, align);
                            // Only keyword indexes 0 to 2 are accepted. The same value sets both
                            // the cell alignment and the paragraph alignment.
                            if (align1 >= 0 && align1 < 3) {
                                auxSheet.setCellObjectForFC(203, 9, Integer.valueOf(align1));  // 单元格对齐方式
                                styleManager.setParaAlignType(baseFormat, align1);
                            }
                        }
                    } else if ("\u5de6\u7f29\u8fdb_41C4".equals(eName)) {
                        String left = child.getText();
                        if (ParseUtil.isNotEmpty(left)) {
                            getWidth = AttributeValues.parseFloatOr(left, 0f);
                            getWidth = (float) (getWidth * scale);
                            // Negative indents are allowed, within -1080 to 1080 after scaling.
                            if (getWidth >= -1080f && getWidth <= 1080f) {
                                auxSheet.setCellObjectForFC(203, 10, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性左缩进
                            }
                        }
                    } else if ("\u6587\u5b57\u8868\u8fb9\u6846_4227".equals(eName)) {
                        readBorders(child); //设置单元格的边框
                    } else if ("\u586b\u5145_4134".equals(eName)) {
                        readFill(child); //单元格的填充
                    } else if ("\u662f\u5426\u81ea\u52a8\u8c03\u6574\u5927\u5c0f_41C8".equals(eName)) {
                        String auto = child.getText();
                        if (ParseUtil.isNotEmpty(auto)) {
                            auxSheet.setCellObjectForFC(203, 6, Integer.valueOf(AttributeValues.isTrueString(auto) ? 1 : 0)); // 表格单元格属性自动大小调整
                        }
                    } else if ("\u9ed8\u8ba4\u5355\u5143\u683c\u8fb9\u8ddd_41CA".equals(eName)) {

                        String left = child.attributeValue("\u5de6_C608");
                        if (ParseUtil.isNotEmpty(left)) {
                            // The parse fallback is 5.4 for left and right and 0 for top and
                            // bottom. Each side is stored independently when present.
                            getWidth = AttributeValues.parseFloatOr(left, 5.4f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 3, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性左
                            }
                        }
                        String top = child.attributeValue("\u4e0a_C609");
                        if (ParseUtil.isNotEmpty(top)) {
                            getWidth = AttributeValues.parseFloatOr(top, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 1, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性上
                            }
                        }
                        String right = child.attributeValue("\u53f3_C60A");
                        if (ParseUtil.isNotEmpty(right)) {
                            getWidth = AttributeValues.parseFloatOr(right, 5.4f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 4, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性右
                            }
                        }
                        String below = child.attributeValue("\u4e0b_C60B");
                        if (ParseUtil.isNotEmpty(below)) {
                            getWidth = AttributeValues.parseFloatOr(below, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 2, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性下
                            }
                        }


                    } else if ("\u9ed8\u8ba4\u5355\u5143\u683c\u95f4\u8ddd_41CB".equals(eName)) {
                        String space = child.getText();
                        if (ParseUtil.isNotEmpty(space)) {
                            getWidth = AttributeValues.parseFloatOr(space, 0f);
                            getWidth = (float) (getWidth * scale);
                            // A positive spacing is stored in thousandths and zero is stored as
                            // -1. Negative values and values above 1584 are ignored.
                            if (getWidth > 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 0, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性间距
                            } else if (getWidth == 0) {
                                auxSheet.setCellObjectForFC(203, 0, Integer.valueOf(-1));
                            }
                        }
                    } else if ("\u7ed5\u6392_41C5".equals(eName)) {
                        String value = child.getText();
                        if (ParseUtil.isNotEmpty(value) && "around".equals(value)) {
                            if ("around".equals(value)) {
                                auxSheet.setCellObjectForFC(203, 11, Integer.valueOf(1));
                                styleManager.setNeedRaoPai(baseFormat, true);
                                getObject.setWrapMode((byte) 0);
                            } else {
                                auxSheet.setCellObjectForFC(203, 11, Integer.valueOf(0));
                                styleManager.setNeedRaoPai(baseFormat, false);
                            }
                        }
                    } else if ("\u7ed5\u6392\u8fb9\u8ddd_41C6".equals(eName)) {
                        String left = child.attributeValue("\u5de6_C608");
                        if (ParseUtil.isNotEmpty(left)) {
                            getWidth = AttributeValues.parseFloatOr(left, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                // Wrap margins are multiplied by UnitUtil.pixelScale instead of
                                // being stored in thousandths, and they go to the table object
                                // rather than to the cell slots.
                                getObject.setMarginLeft(getWidth * UnitUtil.pixelScale);
                            }
                        }

                        String top = child.attributeValue("\u4e0a_C609");
                        if (ParseUtil.isNotEmpty(top)) {
                            getWidth = AttributeValues.parseFloatOr(top, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                getObject.setMarginTop(getWidth * UnitUtil.pixelScale);
                            }
                        }
                        String right = child.attributeValue("\u53f3_C60A");
                        if (ParseUtil.isNotEmpty(right)) {
                            getWidth = AttributeValues.parseFloatOr(right, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                getObject.setMarginRight(getWidth * UnitUtil.pixelScale);
                            }
                        }
                        String below = child.attributeValue("\u4e0b_C60B");
                        if (ParseUtil.isNotEmpty(below)) {
                            getWidth = AttributeValues.parseFloatOr(below, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                getObject.setMarginBottom(getWidth * UnitUtil.pixelScale);
                            }
                        }
                    } else if ("\u4f4d\u7f6e_41C7".equals(eName)) {
                        Element positionInfo = child.element("\u6c34\u5e73_4106");
                        if (positionInfo != null) {
                            String relativeTo = positionInfo.attributeValue("\u76f8\u5bf9\u4e8e_410C");
                            if (ParseUtil.isNotEmpty(relativeTo)) {
                                int realTIndex = AttributeValues.indexOfString(KeywordTables.hRelativeToKeywords, relativeTo);
                                // Only keyword indexes 0 to 2 are accepted for the reference
                                // frame.
                                if (realTIndex >= 0 && realTIndex < 3) {
                                    getObject.setHorizontalRelativeTo((byte) realTIndex);
                                }
                            }
                            List paraList1 = positionInfo.elements();
                            // The offset or reference point is read only when the position element
                            // has exactly one child.
                            if (paraList1 != null && paraList1.size() == 1) {
                                Element childpos = (Element) paraList1.get(0);
                                if (childpos != null) {
                                    String pName = childpos.getName();
                                    if ("\u7edd\u5bf9_4107".equals(pName)) {
                                        String val = childpos.attributeValue("\u503c_4108");
                                        if (ParseUtil.isNotEmpty(val)) {
                                            float val1 = AttributeValues.parseFloatOr(val, 0f);
                                            val1 = (float) (val1 * scale);
                                            // Absolute offsets are clamped to 1584, not dropped. A
                                            // reference point of -1 marks the position as
                                            // absolute.
                                            getObject.setHorizontalOffset(AttributeValues.clampToLimit(val1, 1584f)
                                                    * UnitUtil.pixelScale);
                                            getObject.setHorizontalRefPoint((byte) -1);
                                        }
                                    } else if ("\u76f8\u5bf9_4109".equals(pName)) {
                                        String ref = childpos.attributeValue("\u53c2\u8003\u70b9_410A");
                                        if (ParseUtil.isNotEmpty(ref)) {
                                            int hRef = AttributeValues.indexOfString(KeywordTables.hRefPointKeywords, ref);
                                            // Reference points 0 to 2 also drive the cell and
                                            // paragraph alignment. Points 3 and 4 set only the
                                            // reference point.
                                            if (0 <= hRef && hRef < 3) {
                                                getObject.setHorizontalRefPoint((byte) hRef);
                                                auxSheet.setCellObjectForFC(203, 9, Integer.valueOf(hRef));// 表格单元格属性对齐方向
                                                styleManager.setParaAlignType(baseFormat, hRef);
                                            } else if (3 <= hRef && hRef < 5) {
                                                getObject.setHorizontalRefPoint((byte) hRef);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Element vpositionInfo = child.element("\u5782\u76f4_410D");
                        if (vpositionInfo != null) {
                            String relativeTo = vpositionInfo.attributeValue("\u76f8\u5bf9\u4e8e_C647");
                            if (ParseUtil.isNotEmpty(relativeTo)) {
                                int realTIndex = AttributeValues.indexOfString(KeywordTables.vRelativeToKeywords, relativeTo);
                                if (realTIndex >= 0 && realTIndex < 3) {
                                    getObject.setVerticalRelativeTo((byte) realTIndex);
                                    // Any vertical reference frame other than 2 clears the
                                    // vertical alignment flag.
                                    if (realTIndex != 2) {
                                        getObject.setVerticalAlignFlag(false);
                                    }
                                }
                            }
                            List paraList1 = vpositionInfo.elements();
                            if (paraList1 != null && paraList1.size() == 1) {
                                Element childpos = (Element) paraList1.get(0);
                                if (childpos != null) {
                                    String pName = childpos.getName();
                                    if ("\u7edd\u5bf9_4107".equals(pName)) {
                                        String val = childpos.attributeValue("\u503c_4108");
                                        if (ParseUtil.isNotEmpty(val)) {
                                            float val1 = AttributeValues.parseFloatOr(val, 0f);
                                            val1 = (float) (val1 * scale);
                                            getObject.setVerticalOffset(AttributeValues.clampToLimit(val1, 1584f)
                                                    * UnitUtil.pixelScale);
                                            getObject.setVerticalRefPoint((byte) -1);
                                        }
                                    } else if ("\u76f8\u5bf9_4109".equals(pName)) {
                                        String ref = childpos.attributeValue("\u53c2\u8003\u70b9_410B");
                                        if (ParseUtil.isNotEmpty(ref)) {
                                            int hRef = AttributeValues.indexOfString(KeywordTables.vRefPointKeywords, ref);
                                            // The vertical reference point accepts indexes 0 to 4.
                                            if (0 <= hRef && hRef < 5) {
                                                getObject.setVerticalRefPoint((byte) hRef);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else if ("\u662f\u5426\u5141\u8bb8\u91cd\u53e0_4231".equals(eName)) {
                        String overLap = child.getText();
                        if (ParseUtil.isNotEmpty(overLap)) {
                            getObject.setAllowOverlap(AttributeValues.isTrueString(overLap));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The first exception ends the loop, so later children are not read. The attribute
            // index is still written in the finally block.
            SheetObjectUtil.printError(ex);
        } finally {
            // This runs on every exit, including the early return for a null child list and any
            // caught exception, so the cell attribute index is always written back to the sheet.
            int attrIdex = libSet.getDCAttrIndex(cellAttr);// DCellAttr:单元格所属的attr;所以直接操作 单元格
            sheet.setAttrIndex(attrIdex);
        }

    }


    private void readTabStops(Element getTab, AttributeArraySet baseFormat) {
        List getList = getTab.elements();
        if (getList != null) {
            short[] getSet = null;
            float[] deleteSets = null;
            float[] deletArray = null;
            int ls = 0;
            int max = getList.size();
            for (int k = 0; k < max; k++) {
                Element child = (Element) getList.get(k);
                if (child != null && "\u5236\u8868\u4f4d_4171".equals(child.getName())) {
                    String align = child.attributeValue("\u4f4d\u7f6e_4172");
                    float val = 0;
                    if (ParseUtil.isNotEmpty(align)) {
                        // Unlike most values in this class, the tab position is clamped instead of
                        // being dropped when it is out of range.
                        val = AttributeValues.clampToLimit((float) (AttributeValues.parseFloatOr(align, 0f) * scale), 1584f);
                    }
                    String del = child.attributeValue("\u53d6\u6d88\u5236\u8868\u4f4d_4245");
                    if (ParseUtil.isNotEmpty(del) && AttributeValues.isTrueString(del)) {
                        // deleted tab positions are kept sorted and without duplicates
                        if (deleteSets == null) {
                            // Sized to the full child count, because there can be no more deleted
                            // entries than children. Inserting at most one value per child
                            // therefore never overflows.
                            deleteSets = new float[max];
                            deleteSets[0] = val;
                            ls++;
                            continue;
                        }
                        if (val > deleteSets[ls - 1]) {
                            deleteSets[ls] = val;
                            ls++;
                            continue;
                        }
                        // Example: deleted positions arriving as 30, 10, 20, 10 end up as [10, 20,
                        // 30]. A value equal to an existing entry hits the break and is dropped,
                        // and ls grows only on insertion.
                        for (int i = ls - 1; i >= 0; i--) {
                            if (val == deleteSets[i]) {
                                break;
                            }
                            if (val < deleteSets[i] && (i == 0 || val > deleteSets[i - 1])) {
                                System.arraycopy(deleteSets, i, deleteSets, i + 1, ls - i);
                                deleteSets[i] = val;
                                ls++;
                                break;
                            }

                        }

                        continue;
                    }
                    align = child.attributeValue("\u7c7b\u578b_4173");
                    // The tab type defaults to 4 when the keyword is not found.
                    int lead = 4;
                    int getindex = AttributeValues.indexOfString(KeywordTables.tabTypeKeywords, align);
                    if (getindex != -1) {
                        lead = getindex;
                    }
                    String lead2 = child.attributeValue("\u524d\u5bfc\u7b26_4174");
                    getSet = AttrStyleHelper.addAttribute(getSet, val, lead, AttributeValues.separatorCode(lead2));
                }
            }
            // A deleted tab set is stored only when at least one deleted position was read.
            if (ls > 0) {
                deletArray = new float[ls];
                System.arraycopy(deleteSets, 0, deletArray, 0, ls);
                styleManager.setDeletedTabset(baseFormat, deletArray);
            }
            // setTabset is called even when no tab stop was read, in which case getSet is still
            // null.
            styleManager.setTabset(baseFormat, getSet);

        }
    }

    private void readParaSpacing(Element EDNode, AttributeArraySet baseFormat, int target) {
        List getList = EDNode.elements();
        // Spacing is read only when there is exactly one child element. Zero or several children
        // leave the format untouched.
        if (getList != null && getList.size() == 1) {
            Element child = (Element) getList.get(0);
            if (child != null) {
                String Name = child.getName();
                if ("\u81ea\u52a8_4182".equals(Name)) {
                    // target 0 selects the before-paragraph spacing, and any other value selects
                    // after.
                    if (target == 0) {
                        styleManager.setParaIsBeforeSpaceAuto(baseFormat, true);
                        // Auto spacing also stores a fixed spacing value of 5 alongside the auto
                        // flag.
                        styleManager.setParaBeforeSpace(baseFormat, 5);
                    } else {
                        styleManager.setParaIsAfterSpaceAuto(baseFormat, true);
                        styleManager.setParaAfterSpace(baseFormat, 5);
                    }
                } else if ("\u7edd\u5bf9\u503c_4183".equals(Name)) {
                    String sref = child.getText();
                    if (ParseUtil.isNotEmpty(sref)) {
                        float spaceVal = 0;
                        spaceVal = AttributeValues.parseFloatOr(sref, 0f);
                        spaceVal = (float) (spaceVal * scale);
                        // Out-of-range values are ignored rather than clamped, and the auto flag
                        // stays as it was.
                        if (spaceVal >= 0 && spaceVal <= 1584f) {
                            if (target == 0) {
                                styleManager.setParaIsBeforeSpaceAuto(baseFormat, false);
                                styleManager.setParaBeforeSpace(baseFormat, spaceVal);
                            } else {
                                styleManager.setParaIsAfterSpaceAuto(baseFormat, false);
                                styleManager.setParaAfterSpace(baseFormat, spaceVal);
                            }
                        }
                    }
                } else if ("\u76f8\u5bf9\u503c_4184".equals(Name)) {
                    String fref = child.getText();
                    if (ParseUtil.isNotEmpty(fref)) {
                        float spaceCVal = 0;
                        spaceCVal = AttributeValues.parseFloatOr(fref, 0f);
                        // The relative value is not multiplied by scale, and its accepted range is
                        // 0 to 316.8 instead of 0 to 1584.
                        if (spaceCVal >= 0 && spaceCVal <= 316.8f) {
                            if (target == 0) {
                                styleManager.setParaIsBeforeSpaceAuto(baseFormat, false);
                                styleManager.setParaBeforeSpaceByChar(baseFormat, spaceCVal);
                            } else {
                                styleManager.setParaIsAfterSpaceAuto(baseFormat, false);
                                styleManager.setParaAfterSpaceByChar(baseFormat, spaceCVal);
                            }
                        }
                    }
                }
            }

        }
    }


    private void readStyleRef(Element styleNode, AttributeArraySet baseFormat, CharFormat charFormatForBullet) {
        String sRefVal = styleNode.attributeValue("\u5f0f\u6837\u5f15\u7528_4247");
        if (ParseUtil.isNotEmpty(sRefVal)) {
            int index = lookupIndex(sRefVal);
            // The referenced style is merged only when the index is found and currentTarget is 32.
            // Otherwise only the node's own character properties apply.
            if (index > -1 && currentTarget == 32) {
                EntryInfo entryInfo = (EntryInfo) styleList.getAt(index);
                if (entryInfo != null) {
                    AttrStyleHelper.mergeInto(baseFormat, entryInfo.format);
                }
            }
        }

        // This runs after the merge, so the node's own character attributes are applied after the
        // style's.
        readCharProperties(styleNode, baseFormat, charFormatForBullet);
    }



    private void addNote(Element element, boolean isfoot) {
        // The copy is taken before the note type is set, and baseFormat is restored from it at the
        // end, so note type and note text type do not carry over to later text.
        AttributeArraySet attr = baseFormat.copy();
        if (isfoot) {
            styleManager.setNoteType(baseFormat, 2);
            // The note's offset and element are recorded in parallel vectors. Index n of the
            // offsets vector pairs with index n of the element vector.
            endnoteOffsets.addElement(Long.valueOf(currentOffset));
            elementStack.addElement(element);
            footNoteCount++;
        } else {
            styleManager.setNoteType(baseFormat, 1);
            endNotePositions.addElement(Long.valueOf(currentOffset));
            endNoteElements.addElement(element);
            endNoteCount++;
        }
        String note = element.attributeValue("\u5f15\u6587\u4f53_4157");
        if (ParseUtil.isNotEmpty(note)) {
            styleManager.setNoteTextType(baseFormat, 2);
            appendText(note);
        } else {
            // With no text attribute, the default note font string is appended and text type 1 is
            // used instead of 2.
            styleManager.setNoteTextType(baseFormat, 1);
            appendText(NoteDefaults.DEFAULT_NOTE_FONT);
        }
        baseFormat = attr;
    }

    private int composeRows(Element rowProps, int rowIndex) {
        List paras = rowProps.elements();
        if (paras != null) {
            int startCursor = rowCursor;
            int max = paras.size();
            for (int i = 0; i < max; i++) {
                Element child = (Element) paras.get(i);
                if (child != null) {
                    String Name = child.getName();
                    if ("\u8868\u884c\u5c5e\u6027_41BD".equals(Name)) {
                        readRowExtensions(child, rowIndex);
                    } else if ("\u5355\u5143\u683c_41BE".equals(Name)) {
                        // The last flag is true only for the final child position, even if that
                        // child is not a cell element.
                        readCellElements(child, rowIndex, i == (max - 1));
                    }
                }
            }

            // close the row with a compose element when new content was read or cells remain
            if ((startCursor < rowCursor) || (findEmptyCell(rowIndex, boldStyle.getValue()) > 0)) {
                batch.reset();
                finishImport();
                // Looked up again after finishImport rather than reusing the value from the
                // condition, so it reflects the state after the import is flushed.
                int targetCol = findEmptyCell(rowIndex, boldStyle.getValue());
                int attrIndex = styleManager.createElementAttrs(-1, 268435468);
                // The element covers only the last cursor step, from rowCursor - 1 to rowCursor.
                ComposeElement newElement = new ComposeElement(auxSheet, rowCursor - 1, rowCursor, attrIndex, (short) 10000);
                CellMerge.setCellObject2(sheet, rowIndex, targetCol, newElement);
                rowIndex++;
                // italicStyle keeps the largest boldStyle value seen across rows, and boldStyle is
                // then cleared for the next row.
                italicStyle.setValue(Math.max(italicStyle.getValue(), boldStyle.getValue()));
                boldStyle.setValue(0);
            }
        }
        // rowIndex is one higher than the argument only when a row was closed above.
        return rowIndex;
    }


    // applies the field flags of the first tracked field of type 19 or 20
    private void applyFrameAnchors(AttributeArraySet baseFormat) {
        try {
            if (fieldCount > 0) {
                int maxField = fieldCount - 1;
                // Only the first fieldCount entries of fieldStack are examined, whatever the
                // vector's size.
                for (int i = 0; i <= maxField; i++) {
                    // The scan goes from the bottom of the stack upward and stops at the first
                    // tracked field of type 19 or 20. currentField is left holding the last field
                    // examined.
                    currentField = fieldStack.elementAt(i);
                    if (currentField.tracked && isTrackedGroup()) {
                        if (currentField.type == 19) {
                            applyFieldFlags(baseFormat, 0);
                            return;
                        }
                        if (currentField.type == 20) {
                            applyFieldFlags(baseFormat, 1);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void recordName(String name) {
        // The first offset seen for a name is kept, while the end offset is overwritten each time.
        // Example: calls at offsets 10, 40 and 75 give start 10 and end 75.
        if (startOffsets.get(name) == null) {
            startOffsets.put(name, Long.valueOf(currentOffset));
        }
        endOffsets.put(name, Long.valueOf(currentOffset));
    }


}
