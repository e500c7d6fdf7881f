package emo.fc.oox.table;

import emo.engine.CellStore;
import emo.engine.IndexedTable;
import app.fc.FormatConverter;
import emo.fc.base.BlockBuilder;
import emo.fc.base.convert.ConvertCallback;
import emo.log.ErrorLog;
import emo.fc.base.model.bookmark.BookmarkListener;
import emo.fc.base.model.bookmark.BookmarkManager;
import emo.fc.graphics.BorderList;
import app.strings.OoxReader;
import app.strings.OoxUtil;
import emo.fc.vml.ParseUtil;
import emo.main.FileReaderHandler;
import emo.ss.model.format.DCellAttr;
import emo.text.content.TextObject;
import emo.text.font.FontEntry;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * attrParser must be set before readDocDefaults or readFont runs, and owner must be set before
 * readFontTable, because these methods dereference them without checks.
 */
public class ObjectHandler implements BookmarkListener, ConvertCallback, FormatConverter {
    private boolean readEnded;
    private int compareVal;
    private boolean hasBaseStyle;
    private short[] baseStyleFlags;
    private boolean bookmarkTableMode;
    protected long offset;
    protected BorderList borderList;
    protected ClipSupport attrParser;
    protected BlockBuilder blockBuilder = new BlockBuilder();
    private Hashtable<String, FontEntry> fontMap = new Hashtable<>();
    private IndexedTable intValues = new IndexedTable(12);
    private IndexedTable cellStyles = new IndexedTable(12);
    protected long baseFlagsHigh = 5764607523034234880L;
    private BookmarkManager bookmarkManager = new BookmarkManager();
    public OoxReader owner;

    // Reads the border children of a cell's border element into the cell attributes.
    private void readCellBorders(Element element, DCellAttr attr) {
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                // Only element nodes (type 1) are considered, and text or comment nodes are
                // skipped. Names are matched ignoring case, and unknown children are ignored.
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    if ("top".equalsIgnoreCase(name)) {
                        // Border slots run top 0, left 1, bottom 2, right 3, insideH 4, insideV 5,
                        // tl2br 6, tr2bl 7.
                        readCellBorder(child, 0, attr);
                    } else if ("left".equalsIgnoreCase(name)) {
                        readCellBorder(child, 1, attr);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        readCellBorder(child, 2, attr);
                    } else if ("right".equalsIgnoreCase(name)) {
                        readCellBorder(child, 3, attr);
                    } else if ("insideH".equalsIgnoreCase(name)) {
                        readCellBorder(child, 4, attr);
                    } else if ("insideV".equalsIgnoreCase(name)) {
                        readCellBorder(child, 5, attr);
                    } else if ("tl2br".equalsIgnoreCase(name)) {
                        readCellBorder(child, 6, attr);
                    } else if ("tr2bl".equalsIgnoreCase(name)) {
                        readCellBorder(child, 7, attr);
                    }
                }
            }
        }
    }

    private void setReadEnded(boolean ended) {
        readEnded = ended;
        bookmarkManager.setReadEnded(ended);
        // The bookmark manager always learns the end state. The file-end notification goes out
        // only when ending outside bookmark table mode.
        if (ended && !bookmarkTableMode) {
            FileReaderHandler.getInstance().readFileEnd();
        }
    }

    private void putCellObject(TextObject object, int index, CellStore store) {
        // In bookmark table mode the store is not touched, so it is only needed outside that mode.
        if (bookmarkTableMode) {
            bookmarkManager.putCellObject(object, index);
        } else {
            store.setCellObjectForFC(101, index, object);
        }
    }

    private void readFontTable(String partName) {
        try {
            Element element = owner.loadXml(partName);
            // Nothing is read unless the root element is named fonts.
            if ("fonts".equalsIgnoreCase(element.getName())) {
                List list = element.content();
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Node node = (Node) list.get(i);
                        String name = node.getName();
                        if (node.getNodeType() == 1 && "font".equalsIgnoreCase(name)) {
                            // readFont catches its own exceptions, so one malformed font does not
                            // stop the rest of the table from loading.
                            readFont((Element) node);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    // Reads the document defaults (rPrDefault / pPrDefault) and keeps the resulting base style flags.
    private void readDocDefaults(Element element) {
        try {
            List list = element.content();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Node node = (Node) list.get(i);
                    if (node.getNodeType() == 1) {
                        String name = node.getName();
                        Element child = (Element) node;
                        if ("rPrDefault".equalsIgnoreCase(name)) {
                            List childList = child.content();
                            if (childList != null) {
                                int childSize = childList.size();
                                for (int j = 0; j < childSize; j++) {
                                    Node childNode = (Node) childList.get(j);
                                    if (childNode.getNodeType() == 1) {
                                        String childName = childNode.getName();
                                        Element grandChild = (Element) childNode;
                                        if ("rPr".equalsIgnoreCase(childName)) {
                                            // The flag is set before parsing, so it stays true
                                            // even if the parse throws.
                                            hasBaseStyle = true;
                                            attrParser.parseRunProperties(grandChild, null, true);
                                            // Only the first rPr under rPrDefault is used.
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if ("pPrDefault".equalsIgnoreCase(name)) {
                            List childList = child.content();
                            if (childList != null) {
                                int childSize = childList.size();
                                for (int j = 0; j < childSize; j++) {
                                    Node childNode = (Node) childList.get(j);
                                    if (childNode.getNodeType() == 1) {
                                        String childName = childNode.getName();
                                        Element grandChild = (Element) childNode;
                                        if ("pPr".equalsIgnoreCase(childName)) {
                                            hasBaseStyle = true;
                                            attrParser.parseParagraphStructure(grandChild, null, null, true, false);
                                            // The default paragraph is marked only when it is not
                                            // ignored and the parsed attributes have a value other
                                            // than -1 for key -10.
                                            if (!isDefaultParaIgnored()
                                                    && attrParser.attributes.getAttr(attrParser.attributes, -10) != -1) {
                                                markDefaultPara(true);
                                            }
                                            // Only the first pPr under pPrDefault is used.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // hasBaseStyle is a field and is never reset here, so an earlier call can make
                // this block run even when this element held no defaults. rPr and pPr are parsed
                // into the same attribute set, so the snapshot holds both. Clearing it afterwards
                // keeps later parses from inheriting these values.
                if (hasBaseStyle) {
                    baseStyleFlags = attrParser.attributes.toArray();
                    attrParser.attributes.clear();
                }
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    // Reads one table style and stores it under the given style index.
    private void readTableStyle(Element element, int styleIndex) {
        TableStyle style = new TableStyle();
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    if ("name".equalsIgnoreCase(name)) {
                        String value = child.attributeValue("val");
                        if (ParseUtil.isNotEmpty(value)) {
                            // An empty or missing name adds no entry for this style index.
                            intValues.put(styleIndex, Integer.valueOf(styleIndexForHash(value.hashCode())));
                        }
                    } else if ("tblPr".equalsIgnoreCase(name)) {
                        readTableProperties(child, style);
                    } else if ("trPr".equalsIgnoreCase(name)) {
                        // Row and cell properties at the style level apply to the whole-table
                        // format.
                        readRowProperties(child, style.wholeTable);
                    } else if ("tcPr".equalsIgnoreCase(name)) {
                        readCellProperties(child, style.wholeTable.cellAttr);
                    } else if ("tblStylePr".equalsIgnoreCase(name)) {
                        String value = child.attributeValue("type");
                        if (ParseUtil.isNotEmpty(value)) {
                            // Each recognized type gets a fresh format. A repeated type replaces
                            // the earlier one on this style, and unknown types are skipped.
                            if ("firstRow".equalsIgnoreCase(value)) {
                                style.firstRow = new TableStyleFormat();
                                readConditionalFormat(child, style.firstRow);
                            } else if ("lastRow".equalsIgnoreCase(value)) {
                                style.lastRow = new TableStyleFormat();
                                readConditionalFormat(child, style.lastRow);
                            } else if ("firstCol".equalsIgnoreCase(value)) {
                                style.firstCol = new TableStyleFormat();
                                readConditionalFormat(child, style.firstCol);
                            } else if ("lastCol".equalsIgnoreCase(value)) {
                                style.lastCol = new TableStyleFormat();
                                readConditionalFormat(child, style.lastCol);
                            } else if ("band1Vert".equalsIgnoreCase(value)) {
                                style.band1Vert = new TableStyleFormat();
                                readConditionalFormat(child, style.band1Vert);
                            } else if ("band2Vert".equalsIgnoreCase(value)) {
                                style.band2Vert = new TableStyleFormat();
                                readConditionalFormat(child, style.band2Vert);
                            } else if ("band1Horz".equalsIgnoreCase(value)) {
                                style.band1Horz = new TableStyleFormat();
                                readConditionalFormat(child, style.band1Horz);
                            } else if ("band2Horz".equalsIgnoreCase(value)) {
                                style.band2Horz = new TableStyleFormat();
                                readConditionalFormat(child, style.band2Horz);
                            } else if ("neCell".equalsIgnoreCase(value)) {
                                style.neCell = new TableStyleFormat();
                                readConditionalFormat(child, style.neCell);
                            } else if ("nwCell".equalsIgnoreCase(value)) {
                                style.nwCell = new TableStyleFormat();
                                readConditionalFormat(child, style.nwCell);
                            } else if ("seCell".equalsIgnoreCase(value)) {
                                style.seCell = new TableStyleFormat();
                                readConditionalFormat(child, style.seCell);
                            } else if ("swCell".equalsIgnoreCase(value)) {
                                style.swCell = new TableStyleFormat();
                                readConditionalFormat(child, style.swCell);
                            }
                        }
                    }
                }
            }
        }
        // The style is stored even when the element has no children.
        cellStyles.put(styleIndex, style);
    }

    private void readFormatBorders(Element element, TableStyleFormat format) {
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    // Only the four outer sides are read, using the same slot numbers as
                    // readCellBorders.
                    if ("top".equalsIgnoreCase(name)) {
                        readFormatBorder(child, 0, format);
                    } else if ("left".equalsIgnoreCase(name)) {
                        readFormatBorder(child, 1, format);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        readFormatBorder(child, 2, format);
                    } else if ("right".equalsIgnoreCase(name)) {
                        readFormatBorder(child, 3, format);
                    }
                }
            }
        }
    }

    private void readCellMargins(Element element, DCellAttr attr) {
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    // Margin slots run top 0, left 1, bottom 2, right 3.
                    if ("top".equalsIgnoreCase(name)) {
                        readCellMargin(child, 0, attr);
                    } else if ("left".equalsIgnoreCase(name)) {
                        readCellMargin(child, 1, attr);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        readCellMargin(child, 2, attr);
                    } else if ("right".equalsIgnoreCase(name)) {
                        readCellMargin(child, 3, attr);
                    }
                }
            }
        }
    }

    /**
     * This flag only ever goes one way. Passing false never clears a mark that is already set.
     */
    private void markDefaultPara(boolean mark) {
        if (!bookmarkManager.defaultParaMarked && mark) {
            bookmarkManager.defaultParaMarked = true;
        }
    }

    private byte parseFontFamily(String family) {
        // An unknown family name gives 0, and so does null, because equalsIgnoreCase returns false
        // for a null argument.
        return "roman".equalsIgnoreCase(family) ? (byte) 1
                : "swiss".equalsIgnoreCase(family) ? (byte) 2
                : "modern".equalsIgnoreCase(family) ? (byte) 3
                : "script".equalsIgnoreCase(family) ? (byte) 4
                : "decorative".equalsIgnoreCase(family) ? (byte) 5 : (byte) 0;
    }

    // Maps the hash code of a built-in style name to its style index; 4094 when the name is not known.
    private int builtinStyleIndex(int hash) {
        // The key is a String.hashCode value, so the name must match exactly, case included.
        // Different names that share a hash would map to the same index. Names that differ only by
        // one step in the last character have hashes one apart, which gives the runs of
        // consecutive cases.
        switch (hash) {
            case -2065843651:
                return 80;
            case -2065843650:
                return 81;
            case -2018643632:
                return 50;
            case -2018643631:
                return 51;
            case -2018643630:
                return 52;
            case -2018643629:
                return 53;
            case -1995853768:
                return 74;
            case -1955878649:
                return 0;
            case -1930765344:
                return 65;
            case -1809176356:
                return 100;
            case -1808112969:
                return 87;
            case -1763773291:
                return 63;
            case -1653724626:
                return 95;
            case -1637944225:
                return 96;
            case -1539704762:
                return 85;
            case -1532207206:
                return 39;
            case -1504271404:
                return 79;
            case -1497512355:
                return 58;
            case -1497512354:
                return 59;
            case -1497512353:
                return 60;
            case -1497512352:
                return 61;
            case -1479679009:
                return 102;
            case -1338885629:
                return 90;
            case -1316668154:
                return 73;
            case -1310467881:
                return 89;
            case -1268861541:
                return 32;
            case -1246070876:
                return 36;
            case -1235111430:
                return 41;
            case -1221270899:
                return 31;
            case -1217415016:
                return 64;
            case -1215538364:
                return 94;
            case -1167798594:
                return 153;
            case -1124846296:
                return 46;
            case -1097120533:
                return 66;
            case -1074097888:
                return 84;
            case -970783656:
                return 35;
            case -955791914:
                return 54;
            case -955791913:
                return 55;
            case -955791912:
                return 56;
            case -955791911:
                return 57;
            case -732638861:
                return 82;
            case -732638860:
                return 83;
            case -699268981:
                return 38;
            case -692393440:
                return 43;
            case -597939690:
                return 86;
            case -565790152:
                return 42;
            case -415399567:
                return 77;
            case -209712749:
                return 1;
            case -209712748:
                return 2;
            case -209712747:
                return 3;
            case -209712746:
                return 4;
            case -209712745:
                return 5;
            case -209712744:
                return 6;
            case -209712743:
                return 7;
            case -209712742:
                return 8;
            case -209712741:
                return 9;
            case -178273815:
                return 68;
            case -130371167:
                return 67;
            case 2122702:
                return 76;
            case 2368702:
                return 47;
            case 80818744:
                return 62;
            case 89897965:
                return 29;
            case 103652300:
                return 45;
            case 110531417:
                return 19;
            case 110531418:
                return 20;
            case 110531419:
                return 21;
            case 110531420:
                return 22;
            case 110531421:
                return 23;
            case 110531422:
                return 24;
            case 110531423:
                return 25;
            case 110531424:
                return 26;
            case 110531425:
                return 27;
            case 232975683:
                return 78;
            case 318339317:
                return 40;
            case 455768046:
                return 101;
            case 477556667:
                return 69;
            case 477556668:
                return 70;
            case 477556669:
                return 71;
            case 477556670:
                return 72;
            case 552573414:
                return 34;
            case 651518660:
                return 48;
            case 732465009:
                return 104;
            case 762651192:
                return 75;
            case 905253068:
                return 97;
            case 905258338:
                return 98;
            case 995088651:
                return 49;
            case 1066631432:
                return 99;
            case 1253996956:
                return 88;
            case 1476612276:
                return 33;
            case 1542251511:
                return 91;
            case 1686875106:
                return 103;
            case 1796730750:
                return 30;
            case 1938994693:
                return 28;
            case 1943289955:
                return 10;
            case 1943289956:
                return 11;
            case 1943289957:
                return 12;
            case 1943289958:
                return 13;
            case 1943289959:
                return 14;
            case 1943289960:
                return 15;
            case 1943289961:
                return 16;
            case 1943289962:
                return 17;
            case 1943289963:
                return 18;
            case 1971923840:
                return 37;
            case 2073378107:
                return 106;
            case 2097346794:
                return 44;
            // 4094 is the result for any name that is not listed.
            default:
                return 4094;
        }
    }

    // Reads one font entry of the font table and registers it by its name.
    private void readFont(Element element) {
        try {
            String name = element.attributeValue("name", false);
            if (ParseUtil.isNotEmpty(name)) {
                String fontName = normalizeFontName(name);
                // Without a panose1 child all ten panose bytes stay zero.
                byte[] panose = new byte[10];
                byte charset = 0;
                byte family = 0;
                byte[] signature = null;
                List list = element.content();
                if (list != null) {
                    int size = list.size();
                    // altName falls back to the normalized name when there is no non-empty altName
                    // child. If the content list is null, the font is not registered at all.
                    String altName = fontName;
                    for (int i = 0; i < size; i++) {
                        Node node = (Node) list.get(i);
                        if (node.getNodeType() == 1) {
                            String childName = node.getName();
                            Element child = (Element) node;
                            if ("altName".equalsIgnoreCase(childName)) {
                                String value = child.attributeValue("val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    altName = value;
                                }
                            } else if ("panose1".equalsIgnoreCase(childName)) {
                                String value = child.attributeValue("val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    // two hex digits per panose byte
                                    for (int j = 0; j < 10; j++) {
                                        // Two hex digits make one panose byte: the first digit's
                                        // hexDigit result fills the high nibble and the second
                                        // fills the low nibble. For the pair "1A" that is 1 << 4 |
                                        // 10 = 26. The value needs at least 20 characters. A
                                        // shorter one throws StringIndexOutOfBoundsException,
                                        // which the catch at the end turns into a log entry, and
                                        // this font is then never registered.
                                        panose[j] = (byte) (hexDigit(value.charAt(j * 2)) << 4 | hexDigit(value.charAt(j * 2 + 1)));
                                    }
                                }
                            } else if ("charset".equalsIgnoreCase(childName)) {
                                String value = child.attributeValue("val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    // The text is read as hexadecimal by adding a 0x prefix, with
                                    // 0 as the fallback argument. The byte cast keeps only the low
                                    // 8 bits, so "80" becomes 128 and is stored as -128.
                                    charset = (byte) OoxUtil.parseInt("0x".concat(value), 0);
                                }
                            } else if ("family".equalsIgnoreCase(childName)) {
                                String value = child.attributeValue("val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    family = parseFontFamily(value);
                                }
                            } else if ("sig".equalsIgnoreCase(childName)) {
                                // charset followed by the six 32-bit signature values, big-endian
                                signature = new byte[25];
                                // This takes the charset parsed so far. A charset element that
                                // comes after sig in the document changes the local charset but
                                // not this byte.
                                signature[0] = charset;
                                String usb0 = child.attributeValue("usb0", false);
                                if (ParseUtil.isNotEmpty(usb0)) {
                                    // The shift binds tighter than &, so each byte is (bits >> n)
                                    // & 0xff, written high byte first. For 0x80000003 the bytes
                                    // are 0x80, 0x00, 0x00, 0x03.
                                    int bits = OoxUtil.parseInt("0x".concat(usb0), 0);
                                    signature[1] = (byte) (bits >> 24 & 0xff);
                                    signature[2] = (byte) (bits >> 16 & 0xff);
                                    signature[3] = (byte) (bits >> 8 & 0xff);
                                    signature[4] = (byte) (bits & 0xff);
                                }
                                String usb1 = child.attributeValue("usb1", false);
                                if (ParseUtil.isNotEmpty(usb1)) {
                                    int bits = OoxUtil.parseInt("0x".concat(usb1), 0);
                                    signature[5] = (byte) (bits >> 24 & 0xff);
                                    signature[6] = (byte) (bits >> 16 & 0xff);
                                    signature[7] = (byte) (bits >> 8 & 0xff);
                                    signature[8] = (byte) (bits & 0xff);
                                }
                                String usb2 = child.attributeValue("usb2", false);
                                if (ParseUtil.isNotEmpty(usb2)) {
                                    int bits = OoxUtil.parseInt("0x".concat(usb2), 0);
                                    signature[9] = (byte) (bits >> 24 & 0xff);
                                    signature[10] = (byte) (bits >> 16 & 0xff);
                                    signature[11] = (byte) (bits >> 8 & 0xff);
                                    signature[12] = (byte) (bits & 0xff);
                                }
                                String usb3 = child.attributeValue("usb3", false);
                                if (ParseUtil.isNotEmpty(usb3)) {
                                    int bits = OoxUtil.parseInt("0x".concat(usb3), 0);
                                    signature[13] = (byte) (bits >> 24 & 0xff);
                                    signature[14] = (byte) (bits >> 16 & 0xff);
                                    signature[15] = (byte) (bits >> 8 & 0xff);
                                    signature[16] = (byte) (bits & 0xff);
                                }
                                String csb0 = child.attributeValue("csb0", false);
                                if (ParseUtil.isNotEmpty(csb0)) {
                                    int bits = OoxUtil.parseInt("0x".concat(csb0), 0);
                                    signature[17] = (byte) (bits >> 24 & 0xff);
                                    signature[18] = (byte) (bits >> 16 & 0xff);
                                    signature[19] = (byte) (bits >> 8 & 0xff);
                                    signature[20] = (byte) (bits & 0xff);
                                }
                                String csb1 = child.attributeValue("csb1", false);
                                if (ParseUtil.isNotEmpty(csb1)) {
                                    int bits = OoxUtil.parseInt("0x".concat(csb1), 0);
                                    signature[21] = (byte) (bits >> 24 & 0xff);
                                    signature[22] = (byte) (bits >> 16 & 0xff);
                                    signature[23] = (byte) (bits >> 8 & 0xff);
                                    signature[24] = (byte) (bits & 0xff);
                                }
                            }
                        }
                    }
                    // With no sig child the signature is a single byte holding the charset.
                    if (signature == null) {
                        signature = new byte[]{charset};
                    }
                    // The first entry for a normalized name wins, and later fonts with the same
                    // name are ignored. fontsAdded is set only when a new entry is actually
                    // stored.
                    if (!fontMap.containsKey(fontName)) {
                        attrParser.fontsAdded = true;
                        fontMap.put(fontName, new FontEntry(panose, fontName, family, altName, signature));
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }
}
