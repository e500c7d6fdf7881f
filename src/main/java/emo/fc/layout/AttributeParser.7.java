package emo.fc.layout;
import java.util.ArrayList;

import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.SheetFormatUtils;
import emo.print.PageSetup;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.pagenumber.SectionProperty;

public class AttributeParser {
    protected static String[] names;
    protected static ArrayList<Long> revisionTimes;

    protected static void applyPageSettings(byte[] data, AttributeArraySet attrs, int pageType) {
        if (data != null) {
            DocumentBuilder.contentSource.setData(attrs.getAttributes(DocumentBuilder.document));
            AttributeSet2 gridSetting = new AttributeSet2(9);
            boolean gridAttrChange = false;
            short[] gridData = DocumentBuilder.styleManager.getSectionGrid(attrs);
            if (gridData.length > 0) {
                gridSetting.setData((short[])gridData.clone());
            }
            boolean minusSign = true;
            boolean derect = false;
            float[] columnSpace = null;
            float[] columnWidth = null;
            int spaceIndex = -1;
            int widthIndex = -1;
            AttributeSet2 marginAttrs = new AttributeSet2(24);
            short[] marginData = DocumentBuilder.styleManager.getSectionMargin(attrs);
            if (marginData.length > 0) {
                marginAttrs.setData((short[])marginData.clone());
            }
            float leftMargin = DocumentBuilder.styleManager.getLeftMargin(marginData);
            float rightMargin = DocumentBuilder.styleManager.getRightMargin(marginData);
            float binding = DocumentBuilder.styleManager.getBindingLine(marginData);
            AttributeSet2 paperAttrs = new AttributeSet2(9);
            short[] paperData = DocumentBuilder.styleManager.getSectionPaper(attrs);
            if (paperData.length > 0) {
                paperAttrs.setData((short[])paperData.clone());
            }
            float paperWidth = DocumentBuilder.styleManager.getPaperWidth(paperData);
            boolean paperWidthSetted = false;
            float paperHeight = DocumentBuilder.styleManager.getPaperHeight(paperData);
            boolean paperHeightSetted = false;
            AttributeSet2 borderAttrs = null;
            boolean borderSetted = false;
            boolean pageNumberserSetted = false;
            SectionProperty pageNumberserAttr = DocumentBuilder.styleManager.getPageNumberSetting(attrs);
            int type = 0;
            int i = 0;
            // each entry is a two-byte code followed by its operand
            while (i < data.length - 2) {
                char codetype = BiffUtil.toChar(data[i], data[i + 1]);
                int j = i + 2;
                switch (codetype) {
                    case 0x3000: {
                        int width = data[j++] & 0xff;
                        if (width > 4) {
                            width = 0;
                        }
                        pageNumberserAttr.setSeparatorType(width);
                        pageNumberserSetted = true;
                        break;
                    }
                    case 0x3001: {
                        int level = data[j++] & 0xff;
                        if (level >= 1 && level <= 9) {
                            level--;
                        } else {
                            level = 0;
                        }
                        pageNumberserAttr.setHeadingLevel(level);
                        pageNumberserAttr.setIncludeChapter(true);
                        pageNumberserSetted = true;
                        break;
                    }
                    case 0x3005: {
                        if (data[j++] == 0) {
                            minusSign = false;
                        }
                        break;
                    }
                    case 0x3006: {
                        if (data[j++] != 0) {
                            if (DocumentInfo.protectionType == 4) {
                                DocumentBuilder.docInfo.protectSections = false;
                                DocumentBuilder.contentSource.setSectionProtected(false);
                            }
                        }
                        break;
                    }
                    case 0x3009: {
                        int breakType;
                        switch (data[j++]) {
                            case 0: {
                                breakType = 1;
                                break;
                            }
                            case 1: {
                                breakType = 4;
                                break;
                            }
                            case 2: {
                                breakType = 0;
                                break;
                            }
                            case 3: {
                                breakType = 2;
                                break;
                            }
                            case 4: {
                                breakType = 3;
                                break;
                            }
                            default: {
                                breakType = 0;
                                break;
                            }
                        }
                        DocumentBuilder.contentSource.setBreakType(breakType);
                        break;
                    }
                    case 0x300a: {
                        if (data[j++] != 0) {
                            DocumentBuilder.contentSource.setTitlePage(true);
                            pageNumberserAttr.setShowOnFirstPage(false);
                            pageNumberserSetted = true;
                            break;
                        }
                        DocumentBuilder.contentSource.setTitlePage(false);
                        break;
                    }
                    case 0x300d: {
                        j++;
                        break;
                    }
                    case 0x300e: {
                        int retypeCode = data[j++] & 0xff;
                        switch (retypeCode) {
                            case 0: 
                            case 1: 
                            case 2: 
                            case 3: 
                            case 4: 
                            case 11: {
                                break;
                            }
                            case 14: {
                                retypeCode = 5;
                                break;
                            }
                            case 16: {
                                retypeCode = 12;
                                break;
                            }
                            case 18: {
                                retypeCode = 13;
                                break;
                            }
                            case 30: {
                                retypeCode = 6;
                                break;
                            }
                            case 31: {
                                retypeCode = 7;
                                break;
                            }
                            case 34: 
                            case 38: {
                                retypeCode = 8;
                                break;
                            }
                            case 35: 
                            case 39: {
                                retypeCode = 9;
                                break;
                            }
                            case 57: {
                                retypeCode = 10;
                                break;
                            }
                            default: {
                                retypeCode = 0;
                                break;
                            }
                        }
                        String code = " " + FieldCodes.NAMES[retypeCode];
                        pageNumberserAttr.setNumberFormat(code);
                        pageNumberserSetted = true;
                        break;
                    }
                    case 0x3011: {
                        pageNumberserAttr.setContinuous(data[j++] == 0);
                        pageNumberserSetted = true;
                        break;
                    }
                    case 0x3012: {
                        DocumentBuilder.contentSource.setEndnoteFlag(data[j++] == 0);
                        break;
                    }
                    case 0x3013: {
                        DocumentBuilder.contentSource.setLineNumberMode(data[j]);
                        ++j;
                        break;
                    }
                    case 0x3014: {
                        j++;
                        break;
                    }
                    case 0x3019: {
                        if (data[j++] != 0) {
                            derect = true;
                        }
                        break;
                    }
                    case 0x301a: {
                        byte align = data[j++];
                        if (align == 2) {
                            align = 3;
                        } else if (align == 3) {
                            align = 2;
                        }
                        DocumentBuilder.contentSource.setVerticalAlign(align);
                        break;
                    }
                    case 0x301d: {
                        marginAttrs.setOrientation(data[j++] == 2 ? 0 : 1);
                        break;
                    }
                    case 0x303b: {
                        DocumentBuilder.contentSource.setLayoutMode(data[j] - 1);
                        ++j;
                        break;
                    }
                    case 0x303c: {
                        DocumentBuilder.contentSource.setLayoutFlag(data[j]);
                        ++j;
                        break;
                    }
                    case 0x303e: {
                        DocumentBuilder.contentSource.setLayoutOption(data[j]);
                        ++j;
                        break;
                    }
                    case 0x5007: 
                    case 0x5008: 
                    case 0x5026: 
                    case 0xb00f: 
                    case 0xb010: {
                        j += 2;
                        break;
                    }
                    case 0x500b: {
                        type = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (type > 11) {
                            type = 11;
                        } else {
                            type++;
                        }
                        break;
                    }
                    case 0x5015: {
                        short step = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (step > 0 && step <= 100) {
                            DocumentBuilder.contentSource.setLineNumberStep(step);
                            DocumentBuilder.contentSource.setLineNumbering(true);
                        }
                        break;
                    }
                    case 0x501b: {
                        DocumentBuilder.contentSource.setLineNumberStart(BiffUtil.toShort(data[j], data[j + 1]) + 1);
                        j += 2;
                        break;
                    }
                    case 0x501c: {
                        pageNumberserAttr.setStartNumber(BiffUtil.toShort(data[j], data[j + 1]));
                        pageNumberserSetted = true;
                        j += 2;
                        break;
                    }
                    case 0x5032: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (retypeCode == 2) {
                            retypeCode = 1;
                        } else if (retypeCode == 1) {
                            retypeCode = 2;
                        }
                        gridSetting.setGridType(retypeCode);
                        gridAttrChange = true;
                        break;
                    }
                    case 0x5033: {
                        DocumentBuilder.contentSource.setTextFlow(BiffUtil.toShort(data[j], data[j + 1]));
                        j += 2;
                        break;
                    }
                    case 0x503f: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (retypeCode < 1) {
                            retypeCode = 1;
                        }
                        DocumentBuilder.contentSource.setCharCount(retypeCode);
                        break;
                    }
                    case 0x5040: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        DocumentBuilder.contentSource.setCharPitch(retypeCode);
                        j += 2;
                        break;
                    }
                    case 0x5041: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (retypeCode < 1) {
                            retypeCode = 1;
                        }
                        DocumentBuilder.contentSource.setLineCount(retypeCode);
                        break;
                    }
                    case 0x5042: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        DocumentBuilder.contentSource.setLinePitch(retypeCode);
                        j += 2;
                        break;
                    }
                    case 0x522f: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        if ((retypeCode & 8) == 8) {
                            borderAttrs.setBorderAboveText(false);
                        } else {
                            borderAttrs.setBorderAboveText(true);
                        }
                        if ((retypeCode & 0x20) != 0) {
                            borderAttrs.setBorderOffsetFrom(1);
                        } else {
                            borderAttrs.setBorderOffsetFrom(0);
                        }
                        int applyTo = retypeCode & 3;
                        boolean first = false;
                        boolean others = false;
                        if (applyTo == 1) {
                            first = true;
                        } else if (applyTo == 2) {
                            others = true;
                        }
                        borderAttrs.setSkipFirstPage(others);
                        borderAttrs.setFirstPageOnly(first);
                        borderSetted = true;
                        break;
                    }
                    case 0x702b: {
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setTopBorder(readBorderCode(data, j, borderAttrs, 1));
                        borderSetted = true;
                        j += 4;
                        break;
                    }
                    case 0x702c: {
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setLeftBorder(readBorderCode(data, j, borderAttrs, 2));
                        borderSetted = true;
                        j += 4;
                        break;
                    }
                    case 0x702d: {
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setBottomBorder(readBorderCode(data, j, borderAttrs, 3));
                        borderSetted = true;
                        j += 4;
                        break;
                    }
                    case 0x702e: {
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setRightBorder(readBorderCode(data, j, borderAttrs, 4));
                        borderSetted = true;
                        j += 4;
                        break;
                    }
                    case 0x7030: {
                        int d = BiffUtil.toInt(data[j], data[j + 1], data[j + 2], data[j + 3]);
                        j += 4;
                        boolean isNegative = false;
                        if ((0x80000000 & d) != 0) {
                            d = (int) (4294967296L - d);
                            isNegative = true;
                        }
                        // whole part in the high bits, then three hex digits of fraction
                        float sp = (float) ((float) ((float) ((float) (d >> 12) + (d >> 8 & 0xf) / 16.0)
                                + (d >> 4 & 0xf) / 16.0 / 16.0) + (d & 0xf) / 16.0 / 16.0 / 16.0);
                        gridSetting.setGridCharSpace((isNegative ? -sp : sp) + DocumentBuilder.docInfo.baseCharSpace);
                        gridAttrChange = true;
                        break;
                    }
                    case 0x900c: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (type == 0) {
                            columnSpace = new float[1];
                        } else {
                            columnSpace = new float[type];
                        }
                        columnSpace[0] = retypeCode / 20.0f;
                        break;
                    }
                    case 0x9016: {
                        DocumentBuilder.contentSource.setLineNumberDistance(BiffUtil.toShort(data[j], data[j + 1]) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0x9023: {
                        marginAttrs.setTopMargin(Math.abs(BiffUtil.toShort(data[j], data[j + 1])) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0x9024: {
                        marginAttrs.setBottomMargin(Math.abs(BiffUtil.toShort(data[j], data[j + 1])) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0x9031: {
                        float temp = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        j += 2;
                        if (temp <= 0.0f) {
                            temp = 0.05f;
                        } else if (temp > 1584.0f) {
                            temp = 1584.0f;
                        }
                        gridSetting.setGridLinePitch(temp);
                        gridAttrChange = true;
                        break;
                    }
                    case 0xb017: {
                        marginAttrs.setHeaderMargin(BiffUtil.toShort(data[j], data[j + 1]) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0xb018: {
                        marginAttrs.setFooterMargin(BiffUtil.toShort(data[j], data[j + 1]) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0xb01f: {
                        paperWidth = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        j += 2;
                        if (DocumentBuilder.docInfo.twoPagesPerSheet) {
                            paperWidth *= 2.0f;
                        }
                        paperAttrs.setPaperWidth(paperWidth);
                        paperWidthSetted = true;
                        break;
                    }
                    case 0xb020: {
                        paperHeight = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        paperAttrs.setPaperHeight(paperHeight);
                        j += 2;
                        paperHeightSetted = true;
                        break;
                    }
                    case 0xb021: {
                        leftMargin = Math.abs(BiffUtil.toShort(data[j], data[j + 1])) / 20.0f;
                        marginAttrs.setLeftMargin(leftMargin);
                        j += 2;
                        break;
                    }
                    case 0xb022: {
                        rightMargin = Math.abs(BiffUtil.toShort(data[j], data[j + 1])) / 20.0f;
                        marginAttrs.setRightMargin(rightMargin);
                        j += 2;
                        break;
                    }
                    case 0xb025: {
                        binding = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        marginAttrs.setGutter(binding);
                        j += 2;
                        break;
                    }
                    case 0xd227: {
                        j += 7;
                        break;
                    }
                    case 0xd234: {
                        int len = data[j++] & 0xff;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setTopBorder(readSizedBorder(len, data, j, borderAttrs, 1));
                        borderSetted = true;
                        j += len;
                        break;
                    }
                    case 0xd235: {
                        int len = data[j++] & 0xff;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setLeftBorder(readSizedBorder(len, data, j, borderAttrs, 2));
                        borderSetted = true;
                        j += len;
                        break;
                    }
                    case 0xd236: {
                        int len = data[j++] & 0xff;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setBottomBorder(readSizedBorder(len, data, j, borderAttrs, 3));
                        borderSetted = true;
                        j += len;
                        break;
                    }
                    case 0xd237: {
                        int len = data[j++] & 0xff;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setRightBorder(readSizedBorder(len, data, j, borderAttrs, 4));
                        borderSetted = true;
                        j += len;
                        break;
                    }
                    case 0xf203: {
                        if ((data[j++] & 0xff) >= type) {
                            j += 2;
                            break;
                        }
                        if (columnWidth == null) {
                            columnWidth = new float[type];
                        }
                        if (widthIndex + 1 >= columnWidth.length) {
                            j += 2;
                            break;
                        }
                        widthIndex++;
                        columnWidth[widthIndex] = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        j += 2;
                        break;
                    }
                    case 0xf204: {
                        if ((data[j++] & 0xff) >= type) {
                            j += 2;
                            break;
                        }
                        if (columnSpace == null) {
                            columnSpace = new float[type];
                        }
                        if (spaceIndex + 1 >= columnSpace.length) {
                            j += 2;
                            break;
                        }
                        spaceIndex++;
                        columnSpace[spaceIndex] = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        j += 2;
                        break;
                    }
                    default: {
                        j = getFieldSize(codetype, data, j) + j;
                    }
                }
                i = j;
            }
            if (type > 1) {
                if (columnSpace == null) {
                    columnSpace = new float[type];
                    for (i = 0; i < type - 1; ++i) {
                        columnSpace[i] = 36.0f;
                    }
                }
                if (columnWidth == null) {
                    columnWidth = new float[type];
                    columnWidth[0] = AttrStyleHelper.computeColumnWidth(type, paperWidth, leftMargin, rightMargin, binding, pageType, columnSpace);
                }
                if (columnSpace.length < type) {
                    int length = columnSpace.length;
                    float[] newSpaces = new float[type];
                    System.arraycopy(columnSpace, 0, newSpaces, 0, length);
                    if (length != type - 1) {
                        for (i = length; i < type; ++i) {
                            newSpaces[i] = columnSpace[length - 1];
                        }
                    }
                    columnSpace = newSpaces;
                }
                if (columnWidth.length < type) {
                    int length = columnWidth.length;
                    float[] newWidths = new float[type];
                    System.arraycopy(columnWidth, 0, newWidths, 0, length);
                    for (i = length; i < type; ++i) {
                        newWidths[i] = columnWidth[length - 1];
                    }
                    columnWidth = newWidths;
                }
                SheetFormatUtils.setColumns(DocumentBuilder.contentSource, type, columnWidth, columnSpace, minusSign, derect);
            }
            if (pageNumberserSetted) {
                DocumentBuilder.contentSource.setPageNumberSetting(pageNumberserAttr);
            }
            if (gridAttrChange) {
                DocumentBuilder.contentSource.setGridData(gridSetting.getData());
            }
            marginData = marginAttrs.getData();
            DocumentBuilder.contentSource.setMarginData(marginData);
            if (paperHeightSetted || paperWidthSetted) {
                int multiPageType = DocumentBuilder.styleManager.getMultiPageType(DocumentBuilder.document);
                if (multiPageType == 2) {
                    if (DocumentBuilder.styleManager.getMarginDirection(marginData) == 1) {
                        if (paperHeightSetted) {
                            paperHeight *= 2.0f;
                        }
                    } else if (paperWidthSetted) {
                        paperWidth *= 2.0f;
                    }
                }
                paperAttrs.setPaperIndex(PageSetup.findIndex(paperWidth, paperHeight));
                if (multiPageType == 2) {
                    paperAttrs.setPaperHeight(paperHeight);
                    paperAttrs.setPaperWidth(paperWidth);
                }
                DocumentBuilder.contentSource.setPaperData(paperAttrs.getData());
            }
            if (borderSetted) {
                DocumentBuilder.contentSource.setBorderData(borderAttrs.getData());
            }
            attrs.setAttributes(DocumentBuilder.contentSource.getData());
            DocumentBuilder.contentSource.clear();
        }
    }

    private static float calcTotalHeight(AttributeSet2 set) {
        float lineSpace = set.getRowCount() * set.getRowHeight();
        float pm = 2.0f * set.getEdgeSpace();
        return !(lineSpace + pm > 0.0f) ? 0.0f : lineSpace + pm;
    }

}
