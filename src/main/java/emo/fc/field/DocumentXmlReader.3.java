package emo.fc.field;

import emo.common.config.defaults.DefaultConsts;
import app.fc.DocumentReader;
import emo.fc.attr.IntList;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.KeywordTables;
import app.strings.OOXReader;
import emo.fc.vml.ParseUtil;
import emo.url.HyperLink;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.model.WPDocument;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

public class DocumentXmlReader implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {

    protected boolean active;

    protected LibSet libSet;

    private Vector<BasicRange> mergeVector;

    private Vector<Boolean> flagStack;

    private IntList colWidthSet;

    private IntList colCountSet;

    private HashMap<CharFormat, String> keysByObject;

    private int lastRow;

    private Sheet sheet;

    private AuxSheet auxSheet;

    private DCellAttr cellAttr;

    private IntList boldStyle;

    public AuxSheet cellStore;

    public WPDocument document;

    protected Element rootElement2;

    protected long baseId;

    public Hashtable<String, HyperLink> cacheByName;

    public double scale = 1;

    protected AttributeArraySet baseFormat = new AttributeArraySet(DefaultConsts.DEFAULTS);

    protected boolean[] flags = new boolean[7];

    public OOXReader fieldCache;

    private void parseNumbering(Element paragraph, int paragraph2) {
        int i = 0;
        int childCount;
        Element child;
        String childName = null;
        List children = paragraph.elements();
        if (children != null) {
            int openCount = 0;
            String levelValue = paragraph.attributeValue("\u7ea7\u522b\u503c_4121");
            if (ParseUtil.isNotEmpty(levelValue)) {
                openCount = AttributeValues.parseIntOr(levelValue, 0) - 1;
                if (openCount < 0 || openCount > 8) {
                    return;
                }
            }
            CharFormat target = new CharFormat();
            target.setBitFlag(true);
            // set once a bullet symbol was read; number format entries are then ignored
            int fiaGFlag = 0;
            i = 0;
            childCount = children.size();
            while (i < childCount) {
                child = (Element) children.get(i);
                if (child != null) {
                    childName = child.getName();
                    if ("\u7f16\u53f7\u5bf9\u9f50\u65b9\u5f0f_4113".equals(childName)) {
                        String ec_style = child.getText();
                        if (ParseUtil.isNotEmpty(ec_style)) {
                            int num = AttributeValues.indexOfString(KeywordTables.NUMBER_ALIGNMENTS, ec_style);
                            if (num < 0 || num >= 3) {
                            } else {
                                target.setLineStyle((byte) num);
                            }
                        }
                    } else if ("\u5c3e\u968f\u5b57\u7b26_4114".equals(childName)) {
                        String ec_kind = child.getText();
                        if (ParseUtil.isNotEmpty(ec_kind)) {
                            int kind = AttributeValues.indexOfString(KeywordTables.SUFFIX_TYPES, ec_kind);
                            if (kind < 0 || kind >= 3) {
                            } else {
                                target.setBits((byte) kind);
                            }
                        }
                    } else if ("\u9879\u76ee\u7b26\u53f7_4115".equals(childName)) {
                        String ec_text = child.getText();
                        if (ParseUtil.isNotEmpty(ec_text)) {
                            target.setKind((byte) 23);
                            target.setChars(ec_text.toCharArray());
                            fiaGFlag = 1;
                        }
                    } else if ("\u7b26\u53f7\u5b57\u4f53_4116".equals(childName)) {
                        readStyleRef(child, baseFormat, target);
                        target.setShorts(baseFormat.getAttributes(document));
                        baseFormat.reset(DefaultConsts.DEFAULTS);
                    } else if ("\u94fe\u63a5\u5f0f\u6837\u5f15\u7528_4118".equals(childName)) {
                        String ec_style = child.getText();
                        if (ParseUtil.isNotEmpty(ec_style)) {
                            int num = lookupIndex(ec_style);
                            if (num > -1) {
                                target.setPosition(num);
                            }
                        }
                    } else if (fiaGFlag == 0 && "\u7f16\u53f7\u683c\u5f0f_4119".equals(childName)) {
                        String ec_kind = child.getText();
                        if (ParseUtil.isNotEmpty(ec_kind)) {
                            byte kindByte = AttributeValues.parseNumberFormat(ec_kind);
                            if (kindByte >= 0) {
                                target.setKind(kindByte);
                            }
                        }
                    } else if (fiaGFlag == 0 && "\u7f16\u53f7\u683c\u5f0f\u8868\u793a_411A".equals(childName)) {
                        String ec_text = child.getText();
                        if (ParseUtil.isNotEmpty(ec_text)) {
                            applyFormatArgs(target, ec_text);
                        }
                    } else if ("\u56fe\u7247\u7b26\u53f7_411B".equals(childName)) {
                        String id = child.attributeValue("\u5f15\u7528_411C");
                        if (ParseUtil.isNotEmpty(id)) {
                            if (keysByObject == null) {
                                keysByObject = new HashMap<CharFormat, String>();
                            }
                            keysByObject.put(target, id);
                        }
                    } else if ("\u7f29\u8fdb_411D".equals(childName)) {
                        List children2 = child.elements();
                        if (children2 != null) {
                            int childCount2 = children2.size();
                            int j = 0;
                            while (j < childCount2) {
                                Element child2 = (Element) children2.get(j);
                                if (child2 != null) {
                                    String childName2 = child2.getName();
                                    if ("\u5de6_410E".equals(childName2)) {
                                        List children3 = child2.elements();
                                        if (children3 != null && children3.size() == 1) {
                                            Element child3 = (Element) children3.get(0);
                                            if (child3 != null && "\u7edd\u5bf9_4107".equals(child3.getName())) {
                                                String ec_value = child3.attributeValue("\u503c_410F");
                                                if (ParseUtil.isNotEmpty(ec_value)) {
                                                    float value = AttributeValues.parseFloatOr(ec_value, 0f);
                                                    float pt = (float) (value * scale);
                                                    target.setIndentLeft(AttributeValues.clampToLimit(pt, 1584f));
                                                }
                                            }
                                        }
                                    } else if ("\u9996\u884c_4111".equals(childName2)) {
                                        List children4 = child2.elements();
                                        if (children4 != null && children4.size() == 1) {
                                            Element child3 = (Element) children4.get(0);
                                            if (child3 != null && "\u7edd\u5bf9_4107".equals(child3.getName())) {
                                                String ec_value = child3.attributeValue("\u503c_410F");
                                                if (ParseUtil.isNotEmpty(ec_value)) {
                                                    float value = AttributeValues.parseFloatOr(ec_value, 0f);
                                                    float pt = (float) (value * scale);
                                                    float indent = AttributeValues.clampToLimit(pt, 1584f);
                                                    target.setIndentRight(target.getIndentLeft() - indent);
                                                }
                                            }
                                        }
                                    }
                                }
                                j++;
                            }
                        }
                    } else if ("\u5236\u8868\u7b26\u4f4d\u7f6e_411E".equals(childName)) {
                        String ec_value = child.getText();
                        if (ParseUtil.isNotEmpty(ec_value)) {
                            float value = AttributeValues.parseFloatOr(ec_value, 0f);
                            float pt = (float) (value * scale);
                            target.setIndentFirst(AttributeValues.clampToLimit(pt, 1584f));
                            target.setBitFlag(false);
                        }
                    } else if ("\u8d77\u59cb\u7f16\u53f7_411F".equals(childName)) {
                        String ec_text = child.getText();
                        if (ParseUtil.isNotEmpty(ec_text)) {
                            int value = AttributeValues.parseIntOr(ec_text, 1);
                            target.setLevel(value);
                        }
                    } else if ("\u662f\u5426\u4f7f\u7528\u6b63\u89c4\u683c\u5f0f_4120".equals(childName)) {
                        String ec_value = child.getText();
                        if (ParseUtil.isNotEmpty(ec_value) && AttributeValues.isTrueString(ec_value)) {
                            target.setVisible(true);
                        }
                    }
                }
                i++;
            }
            if (openCount > 0) {
                target.setEnabled(true);
                target.setFillStyle((byte) openCount);
            }
            if (target.getData() == null) {
                target.setData(new byte[9]);
            }
            cellStore.setCellObjectForFC(53 + openCount, paragraph2, target);
        }
    }

    private void parseCellFormat(Element element, int currentRow, int currentColumn) {
        if (cellAttr == null) {
            cellAttr = new DCellAttr();
        } else {
            cellAttr.clear();
        }
        BasicRange temBatch = null;
        int endRow = currentRow + 1;
        int endColumn = currentColumn + 1;
        try {
            List child = element.elements();
            if (child == null) {
                return;
            }
            int childCount = child.size();
            for (int i = 0; i < childCount; i++) {
                Element j = (Element) child.get(i);
                if (j == null) {
                    continue;
                }
                String name = j.getName();
                String key;
                int value;
                if ("\u5bbd\u5ea6_41A1".equals(name)) {
                    key = j.attributeValue("\u7edd\u5bf9\u503c_41A2");
                    if (ParseUtil.isNotEmpty(key)) {
                        float size = AttributeValues.parseFloatOr(key, 0.0F);
                        float s2 = (float) (size * scale);
                        if (s2 >= 0.0F && s2 <= 1584.0F) {
                            flagStack.setElementAt(true, lastRow - 1);
                            sheet.setExtAttrIndex(currentRow, currentColumn, 16265, Math.round(s2 * 1000.0F));
                        }
                        continue;
                    }
                    key = j.attributeValue("\u76f8\u5bf9\u503c_41A3");
                    if (ParseUtil.isNotEmpty(key)) {
                        float size = AttributeValues.parseFloatOr(key, 0.0F);
                        if (size >= 0.0F && size <= 100.0F) {
                            if (auxSheet.getCellObjectForFC(203, 12) == null) {
                                auxSheet.setCellObjectForFC(203, 12, Integer.valueOf(1));
                            }
                            sheet.setExtAttrIndex(currentRow, currentColumn, 16265, Math.round(size * 1000.0F));
                        }
                    }
                    continue;
                }
                if ("\u5355\u5143\u683c\u8fb9\u8ddd_41A4".equals(name)) {
                    // stays 1 while every given margin equals the stored default
                    int sameAsDefault = 1;
                    float size;
                    int margin;
                    key = j.attributeValue("\u5de6_C608");
                    if (ParseUtil.isNotEmpty(key)) {
                        size = AttributeValues.parseFloatOr(key, 5.4F);
                        size = (float) (size * scale);
                        if (size >= 0.0F && size <= 1584.0F) {
                            margin = Math.round(size * 1000.0F);
                            this.cellAttr.hasLeftIndent = true;
                            this.cellAttr.leftIndent = margin;
                            sameAsDefault = sameAsDefault != 0 && new Integer(margin).equals(auxSheet.getCellObjectForFC(203, 3)) ? 1 : 0;
                        }
                    }
                    key = j.attributeValue("\u4e0a_C609");
                    if (ParseUtil.isNotEmpty(key)) {
                        size = AttributeValues.parseFloatOr(key, 0.0F);
                        size = (float) (size * scale);
                        if (size >= 0.0F && size <= 1584.0F) {
                            margin = Math.round(size * 1000.0F);
                            this.cellAttr.hasTopIndent = true;
                            this.cellAttr.topIndent = margin;
                            sameAsDefault = sameAsDefault != 0 && new Integer(margin).equals(auxSheet.getCellObjectForFC(203, 1)) ? 1 : 0;
                        }
                    }
                    key = j.attributeValue("\u53f3_C60A");
                    if (ParseUtil.isNotEmpty(key)) {
                        size = AttributeValues.parseFloatOr(key, 5.4F);
                        size = (float) (size * scale);
                        if (size >= 0.0F && size <= 1584.0F) {
                            margin = Math.round(size * 1000.0F);
                            this.cellAttr.hasRightIndent = true;
                            this.cellAttr.rightIndent = margin;
                            sameAsDefault = sameAsDefault != 0 && new Integer(margin).equals(auxSheet.getCellObjectForFC(203, 4)) ? 1 : 0;
                        }
                    }
                    key = j.attributeValue("\u4e0b_C60B");
                    if (ParseUtil.isNotEmpty(key)) {
                        size = AttributeValues.parseFloatOr(key, 0.0F);
                        size = (float) (size * scale);
                        if (size >= 0.0F && size <= 1584.0F) {
                            margin = Math.round(size * 1000.0F);
                            this.cellAttr.hasBottomIndent = true;
                            this.cellAttr.bottomIndent = margin;
                            sameAsDefault = sameAsDefault != 0 && new Integer(margin).equals(auxSheet.getCellObjectForFC(203, 2)) ? 1 : 0;
                        }
                    }
                    sheet.setExtAttrIndex(currentRow, currentColumn, 16267, sameAsDefault != 0 ? 1 : 0);
                    continue;
                }
                if ("\u8fb9\u6846_4133".equals(name)) {
                    readBorders(j);
                    continue;
                }
                if ("\u586b\u5145_4134".equals(name)) {
                    readFill(j);
                    continue;
                }
                if ("\u5782\u76f4\u5bf9\u9f50\u65b9\u5f0f_41A5".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        value = AttributeValues.indexOfString(KeywordTables.VERTICAL_ALIGNMENTS, key);
                        if (value >= 0 && value < 3) {
                            this.cellAttr.hasVerAlign = true;
                            this.cellAttr.verAlign = value;
                        }
                    }
                } else if ("\u8de8\u884c_41A6".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        value = AttributeValues.parseIntOr(key, 0);
                        if (value > 1) {
                            if (temBatch == null) {
                                temBatch = new BasicRange();
                                temBatch.setStartColumn(currentColumn);
                                temBatch.setEndColumn(endColumn - 1);
                            }
                            temBatch.setStartRow(currentRow);
                            endRow = value + currentRow;
                            temBatch.setEndRow(endRow - 1);
                        }
                    }
                } else if ("\u8de8\u5217_41A7".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        value = AttributeValues.parseIntOr(key, 0);
                        if (value > 1) {
                            if (temBatch == null) {
                                temBatch = new BasicRange();
                                temBatch.setStartRow(currentRow);
                                temBatch.setEndRow(endRow - 1);
                            }
                            temBatch.setStartColumn(currentColumn);
                            endColumn = value + currentColumn;
                            temBatch.setEndColumn(endColumn - 1);
                            boldStyle.setCurrent(endColumn);
                        }
                    }
                } else if ("\u662f\u5426\u81ea\u52a8\u6362\u884c_41A8".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        this.cellAttr.setWrap = true;
                        this.cellAttr.isWrap = AttributeValues.isTrueString(key);
                    }
                } else if ("\u662f\u5426\u9002\u5e94\u6587\u5b57_41A9".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        this.cellAttr.setFit = true;
                        this.cellAttr.isFit = AttributeValues.isTrueString(key);
                    }
                } else if ("\u6587\u5b57\u6392\u5217\u65b9\u5411_41AA".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        value = AttributeValues.indexOfString(KeywordTables.TEXT_DIRECTIONS, key);
                        if (value >= 0 && value < 5) {
                            this.cellAttr.hasTextDirection = true;
                            this.cellAttr.textDirection = value;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        } finally {
            if (temBatch != null) {
                this.cellAttr.setMerge = true;
                this.cellAttr.isMerge = true;
                this.mergeVector.add(temBatch);
            }
            // without an explicit width the cell takes the sum of its column widths
            if (!this.flagStack.lastElement() && endColumn <= this.colCountSet.size()) {
                int width = 0;
                for (int column = currentColumn; column < endColumn; ++column) {
                    width += this.colWidthSet.get(column);
                }
                if (width > 0) {
                    this.sheet.setExtAttrIndex(currentRow, currentColumn, 16265, width);
                }
            }
            int attrIndex = this.libSet.getDCAttrIndex(this.cellAttr);
            for (int column = currentColumn; column < endColumn; ++column) {
                for (int row = currentRow; row < endRow; ++row) {
                    Cell cell = this.sheet.getCell(row, column);
                    if (cell == null) {
                        cell = new Cell();
                    }
                    this.sheet.setCell(row, column, cell.setAttrIndex(attrIndex), 512);
                }
            }
            boldStyle.setCurrent(endColumn);
        }
    }
}
