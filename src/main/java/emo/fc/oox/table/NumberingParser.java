/*
 * Reads the numbering part and stores its list definitions in a cell model: column 52 holds one
 * ParaFormat per list row, and columns 53 to 61 hold one CharFormat per level of that row. parse
 * first gathers abstractNum, num and picture-bullet data, then turns each abstractNum into a row
 * and maps its id to that row. Each num either reuses that row or, when it has level overrides,
 * gets a new row with a cloned list and the overridden levels. The recursive helpers share
 * currentList, currentLevel, levelIndex, listCount and startOverride instead of returning values,
 * and parse ends with release, so an instance serves one parse.
 */
package emo.fc.oox.table;

import emo.common.config.defaults.DefaultConsts;
import emo.fc.attr.NumberParser;
import emo.fc.ole.TextBuffer;
import emo.log.ErrorLog;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.vml.ParseUtil;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 解析numbering.xml中的多级列表
 */
public class NumberingParser {

    //自动编号规则列表
    private Vector<Element> numElements;
    /**
     * abstractNum elements in document order; the vector is created on first use, so it stays null
     * when the part has none, and parse then stops.
     */
    private Vector<Element> abstractNumElements;
    /**
     * lvlOverride children of the num being read; resetLvlOverrides creates or empties the vector
     * before each num, which parseNumInstance needs because it adds to it without a null check.
     */
    private Vector<Element> lvlOverrideElements;
    /**
     * Maps a numPicBulletId to the id of its imagedata element; it is filled while parseNumbering
     * walks the whole part, before any level is read, so lvlPicBulletId lookups can resolve.
     */
    private Hashtable<String, String> picBulletImageIds;
    /**
     * Maps an abstractNumId to the row its list record was stored in; a repeated id keeps the
     * later row.
     */
    private Hashtable<String, Integer> abstractNumIndex;
    /**
     * List record being filled; parseAbstractNum writes nsid, tmpl and multiLevelType into it, and
     * parse stores it in column 52.
     */
    private ParaFormat currentList;
    /**
     * Level record being filled; parseLevel and the helpers it calls write every level attribute
     * through this field.
     */
    private CharFormat currentLevel;
    //list是从0开始计数的
    private int listCount = 0;
    /**
     * Start value read from a lvlOverride; parse sets it to -1 before each override, so a value
     * above -1 afterwards means one was read.
     */
    private int startOverride;
    /**
     * Level of the lvl element being read; pStyle references record it next to listCount.
     */
    private int levelIndex;
    /**
     * Row of the abstract list that the current num refers to, or -1 when its abstractNumId is
     * missing or unknown.
     */
    private int listIndex;
    private String partName;
    private OOXReader importer;
    private WordmlStyleParser sharedState;
    private AuxSheet cellModel;
    private WPDocument document;
    /**
     * Base path plus the word folder; picture bullet relationship targets are appended to it to
     * form file paths.
     */
    private String wordPath;
    //Relationship集合，保存多级列表所需的关系,根据关系表里的Id,可以查到指定资源的位置
    private Relationships mediaStore;

    /**
     * 创建一个 NumberingParser 解析类
     */
    public NumberingParser(BodyImporter reader, String partName) {
        this.partName = partName;
        importer = reader.owner;
        sharedState = reader.attrParser;
        cellModel = reader.cellSink;
        document = reader.document;
        wordPath = importer.getBasePath(true) + "word" + File.separator;
        mediaStore = importer.getRelationsFor(partName);
    }

    /**
     * Creates a new empty level record.
     */
    private CharFormat createLevel(int level) {
        // Nine data bytes, one for each %1..%9 placeholder offset that parseLevelText may record.
        // For level 1 and up the fill style takes the level number, the same field lvlRestart
        // sets, so level 2 gives fill style 2 and enabled.
        CharFormat lvl = new CharFormat(0);
        byte[] init = new byte[9];
        lvl.setData(init);
        lvl.setChars(new char[0]);
        if (level > 0) {
            lvl.setFillStyle((byte) level);
            lvl.setEnabled(true);
        }
        return lvl;
    }

    // Replaces the %1..%9 placeholders of the level text with level indices
    // and records their offsets.
    private void parseLevelText(String lvlTxt) {
        // Worked example: "%1.%2." drops each '%' and turns the digits into the values 0 and 1.
        // That leaves the four characters [0, '.', 1, '.'] with data bytes 1 and 3, the one-based
        // positions of the two placeholders.
        TextBuffer chars = new TextBuffer(lvlTxt);
        int i = 0, ch, slot = 0;
        byte[] datas = currentLevel.getData();
        // A fresh nine-byte array is used when the level has no data, matching the at most nine
        // placeholders kept.
        if (datas == null) {
            datas = new byte[9];
        }
        int len = lvlTxt.length();
        //查找列表符号中的编号符号(%1~%9)，并添加对应的偏移量。
        while (i < len) {
            // A '%' in the last position has no digit after it and stays as text. After a
            // replacement i is not advanced, because the character now at i is the converted
            // digit, which the next pass steps over.
            if ('%' == chars.charAt(i) && i != len - 1) {
                ch = chars.charAt(i + 1);
                // Only '1' to '9' count, and only nine of them; "%0", "%x" or a tenth placeholder
                // stay literal.
                if (ch > '0' && ch <= '9' && slot > -1 && slot < 9) {
                    chars.delete(i, i + 1);
                    --len;
                    // '1'..'9' become the level indices 0..8.
                    ch -= '1';
                    chars.setCharAt(i, (char) ch);
                    // Offsets are stored one-based, so a recorded offset is never 0, unlike an
                    // unused slot.
                    datas[slot] = (byte) (i + 1);
                    ++slot;
                } else {
                    ++i;
                }
            } else {
                ++i;
            }
        }
        currentLevel.setChars(chars.toCharArray());
        currentLevel.setData(datas);
    }

    // Collects abstractNum and num elements and the picture bullets.
    private void parseNumbering(Element root) {
        // Walks element children only (node type 1 is an element) and descends into unknown
        // elements. abstractNum and num are therefore found at any depth, but their own subtrees
        // are not entered here.
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            if ("abstractNum".equalsIgnoreCase(name)) {
                if (abstractNumElements == null) {
                    abstractNumElements = new Vector<Element>();
                }
                abstractNumElements.add(element);
            } else if ("num".equalsIgnoreCase(name)) {
                if (numElements == null) {
                    numElements = new Vector<Element>();
                }
                numElements.add(element);
            } else if ("numPicBullet".equalsIgnoreCase(name)) {
                // A numPicBullet without an id is skipped, since its image would have no key in
                // the map.
                String pictBulletId = element.attributeValue("numPicBulletId");
                if (pictBulletId != null) {
                    parsePicBullets(element, pictBulletId);
                }
            } else {
                parseNumbering(element);
            }
        }
    }

    /**
     * Searches below a numPicBullet for pict elements and hands each one on; the chain pict,
     * shape, imagedata ends in parsePicBulletImage.
     */
    private void parsePicBullets(Element root, String pictBulletId) {
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            if ("pict".equalsIgnoreCase(name)) {
                parsePicBulletShape(element, pictBulletId);
            } else {
                parsePicBullets(element, pictBulletId);
            }
        }
    }

    // Maps the lower-case numFmt value, by its hash code, to a number type.
    private byte numFmtToType(String type) {
        // The value is lower-cased before hashing, so case differences do not matter; a null or
        // empty value, or one matching no case, gives 0.
        byte val = 0;
        if (ParseUtil.isNotEmpty(type)) {
            type = type.toLowerCase();
            switch (type.hashCode()) {
                case -1646440805:
                    val = 1;
                    break;
                case -2012064672:
                    val = 37;
                    break;
                case -1710689737:
                    val = 28;
                    break;
                case -2100048911:
                    val = 53;
                    break;
                case -2087776684:
                    val = 17;
                    break;
                case -2040497888:
                    val = 48;
                    break;
                case -2040193998:
                    val = 46;
                    break;
                case -2020062808:
                    val = 16;
                    break;
                case -1872586609:
                    val = 10;
                    break;
                case -1602215282:
                    val = 50;
                    break;
                case -1377934078:
                    val = 23;
                    break;
                case -1452313820:
                    val = 27;
                    break;
                case -1439488498:
                    val = 29;
                    break;
                case -1378221703:
                    val = 22;
                    break;
                case -1369720252:
                    val = 38;
                    break;
                case -1253209782:
                    val = 24;
                    break;
                case -1211578562:
                    val = 39;
                    break;
                case -1206994319:
                    val = 5;
                    break;
                case -931383113:
                    val = 34;
                    break;
                case -711493852:
                    val = 11;
                    break;
                case -258913689:
                    val = 4;
                    break;
                case 3387192:
                    val = 127;
                    break;
                case -630451304:
                    val = 21;
                    break;
                case -381424492:
                    val = 41;
                    break;
                case -154021835:
                    val = 43;
                    break;
                case -24898382:
                    val = 56;
                    break;
                case 103195:
                    val = 8;
                    break;
                case 70720649:
                    val = 36;
                    break;
                case 92825271:
                    val = 12;
                    break;
                case 319159112:
                    val = 3;
                    break;
                case 447571046:
                    val = 14;
                    break;
                case 100475871:
                    val = 13;
                    break;
                case 432114765:
                    val = 6;
                    break;
                case 704253378:
                    val = 32;
                    break;
                case 713433797:
                    val = 31;
                    break;
                case 752035653:
                    val = 25;
                    break;
                case 753420663:
                    val = 42;
                    break;
                case 126023982:
                    val = 54;
                    break;
                case 770799429:
                    val = 52;
                    break;
                case 796648594:
                    val = 45;
                    break;
                case 796648595:
                    val = 47;
                    break;
                case 866567326:
                    val = 30;
                    break;
                case 878871488:
                    val = 20;
                    break;
                case 945843512:
                    val = 51;
                    break;
                case 969940814:
                    val = 58;
                    break;
                case 978275567:
                    val = 59;
                    break;
                case 1060742686:
                    val = 44;
                    break;
                case 1244405660:
                    val = 2;
                    break;
                case 1126197775:
                    val = 55;
                    break;
                case 1150312222:
                    val = 7;
                    break;
                case 1417324800:
                    val = 35;
                    break;
                case 1679385280:
                    val = 57;
                    break;
                case 1776452279:
                    val = 26;
                    break;
                case 1858119158:
                    val = 18;
                    break;
                case 1885018146:
                    val = 33;
                    break;
                case 2055419488:
                    val = 49;
                    break;
            }
        }
        return val;
    }


    /**
     * Scans a num element: it takes the val of the abstractNumId child, collects lvlOverride
     * children and recurses into other elements. Each recursive call resolves its own
     * abstractNumId, so a nested one also sets listIndex. listIndex changes only when the id is
     * known in abstractNumIndex.
     */
    private void parseNumInstance(Element root) {
        try {
            List<Node> children = root.content();
            if (children == null) {
                return;
            }
            String abstractNumId = null;
            int count = children.size();
            for (int i = 0; i < count; i++) {
                Node node = children.get(i);
                if (node.getNodeType() != 1) {
                    continue;
                }
                String name = node.getName();
                Element element = (Element) node;
                if ("abstractNumId"
                        .equalsIgnoreCase(name)) {
                    abstractNumId = element
                            .attributeValue("val");
                } else if ("lvlOverride"
                        .equalsIgnoreCase(name)) {
                    lvlOverrideElements.add(element);
                } else {
                    parseNumInstance(element);
                }
            }
            if (abstractNumId != null) {
                Integer aIndex = (Integer) abstractNumIndex.get(abstractNumId);
                if (aIndex != null) {
                    listIndex = aIndex.intValue();
                }
            }
        } catch (NumberFormatException e) {
        } catch (Exception e) {
            // Other failures are logged, and parse goes on with whatever listIndex and overrides
            // were gathered so far.
            ErrorLog.log(e);
        }

    }

    /**
     * Finds shape elements below a pict and passes each one to parsePicBulletImage, skipping
     * shapetype subtrees entirely.
     */
    private void parsePicBulletShape(Element root, String pictBulletId) {
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            if ("shape".equalsIgnoreCase(name)) {
                parsePicBulletImage(element, pictBulletId);
            } else if (!"SHAPETYPE".equalsIgnoreCase(name)) {
                parsePicBulletShape(element, pictBulletId);
            }
        }
    }

    /**
     * The numId-to-row map lives on the shared attribute parser and is created on first use, so
     * its entries stay there after release drops this parser's references.
     */
    private Hashtable<String, Integer> getNumIdMap() {
        if (sharedState.numberingIds == null) {
            sharedState.numberingIds = new Hashtable<String, Integer>();
        }
        return sharedState.numberingIds;
    }

    /**
     * Reads one lvlOverride: startOverride sets the start field, and a lvl child with ilvl 0..8
     * replaces currentLevel with a fresh record built from that lvl, discarding the clone that
     * parse prepared. The result is still stored under the lvlOverride's own ilvl. pStyle inside
     * it records levelIndex, which also comes from the lvlOverride.
     */
    private void parseLevelOverride(Element root) {
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            if (name.equalsIgnoreCase("startOverride")) {
                String startValue = element
                        .attributeValue("val");
                if (ParseUtil.isNotEmpty(startValue)) {
                    startOverride = NumberParser.parseInt(startValue, 1);
                }
            } else if (name.equalsIgnoreCase("lvl")) {
                int lvl = NumberParser.parseInt(element
                        .attributeValue("ilvl"), -1);
                if (lvl > -1 && lvl < 9) {
                    currentLevel = createLevel(lvl);
                    parseLevel(element);
                }
            } else {
                parseLevelOverride(element);
            }
        }
    }

    /**
     * Records the id attribute of an imagedata element under the picture bullet id; when several
     * imagedata elements appear, the last one read is kept.
     */
    private void parsePicBulletImage(Element root, String pictBulletId) {
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            if ("imagedata".equalsIgnoreCase(name)) {
                String imgId = element.attributeValue("id");
                if (imgId != null) {
                    if (picBulletImageIds == null) {
                        picBulletImageIds = new Hashtable<String, String>();
                    }
                    picBulletImageIds.put(pictBulletId, imgId);
                }
            } else {
                parsePicBulletImage(element, pictBulletId);
            }
        }
    }

    /**
     * Prepares for the next num: it empties the override list (capacity nine, one per level) and
     * marks that no abstract list has been found yet.
     */
    private void resetLvlOverrides() {
        if (lvlOverrideElements == null) {
            lvlOverrideElements = new Vector<Element>(9);
        } else {
            lvlOverrideElements.clear();
        }
        listIndex = -1;
    }

    /**
     * Fills currentList from an abstractNum and stores each lvl with ilvl 0..8 in row listCount,
     * at column 53 plus the level. For example, ilvl 2 while listCount is 4 goes to column 55, row
     * 4. lvl elements outside that range are ignored.
     */
    private void parseAbstractNum(Element root) {
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            if ("lvl".equalsIgnoreCase(name)) {
                levelIndex = NumberParser.parseInt(element
                        .attributeValue("ilvl"), -1);
                if (levelIndex > -1 && levelIndex < 9) {
                    currentLevel = createLevel(levelIndex);
                    parseLevel(element);
                    // level records are stored from column 53 on, one per level
                    cellModel.setCellObjectForFC(53 + levelIndex, listCount, currentLevel);
                }
            } else if ("nsid".equalsIgnoreCase(name)) {
                String strIndex = element
                        .attributeValue("val");
                try {
                    // The hex value is parsed as a long and narrowed to int, keeping the low 32
                    // bits, so FFFFFFFF becomes -1. A missing or malformed val throws
                    // NumberFormatException and leaves the index unset.
                    int nsid = (int) (Long.parseLong(strIndex, 16) & 0xFFFFFFFF);
                    currentList.setIndexA(nsid);
                } catch (NumberFormatException e) {
                }
            } else if ("multiLevelType".equalsIgnoreCase(name)) {
                String val = element.attributeValue("val");
                // multilevel gives nibble 0. Any other value, including a missing one, gives
                // nibble 4, with flagSix set only for singleLevel.
                if ("multilevel".equalsIgnoreCase(val)) {
                    currentList.setStyleNibble((byte) 0);
                } else {
                    currentList.setStyleNibble((byte) 4);
                    if ("singleLevel".equalsIgnoreCase(val)) {
                        currentList.setFlagSix(true);
                    } else {
                        currentList.setFlagSix(false);
                    }
                }
            } else if ("tmpl".equalsIgnoreCase(name)) {
                String strIndex = element
                        .attributeValue("val");
                try {
                    // Parsed like nsid: the low 32 bits of the hex value, left unset on a bad or
                    // missing val.
                    int tmpl = (int) (Long.parseLong(strIndex, 16) & 0xFFFFFFFF);
                    currentList.setIndexB(tmpl);
                } catch (NumberFormatException e) {
                }
            } else if (!("Name".equalsIgnoreCase(name))
                    && !("styleLink".equalsIgnoreCase(name))
                    && !("numStyleLink".equalsIgnoreCase(name))) {
                // Name, styleLink and numStyleLink subtrees are not searched; any other element
                // is, so lvl and the fields above are found even when nested.
                parseAbstractNum(element);
            }
        }
    }

    // Reads one level definition into currentLevel.
    private void parseLevel(Element root) {
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            if ("start".equalsIgnoreCase(name)) {
                String startValue = element
                        .attributeValue("val");
                int start = NumberParser.parseInt(startValue);
                currentLevel.setLevel(start);
            } else if ("numFmt".equalsIgnoreCase(name)) {
                String type = element
                        .attributeValue("val");
                currentLevel.setKind(numFmtToType(type));
            } else if ("lvlRestart".equalsIgnoreCase(name)) {
                String val = element
                        .attributeValue("val");
                // Values 1..8 become the fill style and enable it; 0, 9 or any other result sets
                // fill style 0 and disables it.
                int lvl = NumberParser.parseInt(val);
                if (lvl >= 1 && lvl <= 8) {
                    currentLevel.setFillStyle((byte) lvl);
                    currentLevel.setEnabled(true);
                } else {
                    currentLevel.setFillStyle((byte) 0);
                    currentLevel.setEnabled(false);
                }
            } else if ("pStyle".equalsIgnoreCase(name)) {
                String styleId = element
                        .attributeValue("val");
                // Keyed by the hash of the style id, with the row listCount and the current
                // levelIndex, recording which list row and level the style id belongs to. When
                // reached from an override, listCount is the row that the override is about to
                // create.
                if (styleId != null) {
                    if (sharedState.pendingStyleRefs == null) {
                        sharedState.pendingStyleRefs = new AttrSet(12);
                    }
                    sharedState.pendingStyleRefs.put(styleId.hashCode(),
                            new int[]{listCount, levelIndex});
                }
            } else if ("isLgl".equalsIgnoreCase(name)) {
                // The element's presence alone sets the flag; its val is not read.
                currentLevel.setVisible(true);
            } else if ("suff".equalsIgnoreCase(name)) {
                String val = element
                        .attributeValue("val");
                // space gives 1 and nothing gives 2; tab or any other value leaves the bits
                // unchanged.
                if ("space".equalsIgnoreCase(val)) {
                    currentLevel.setBits((byte) 1);
                } else if ("nothing".equalsIgnoreCase(val)) {
                    currentLevel.setBits((byte) 2);
                }
            } else if ("lvlText".equalsIgnoreCase(name)) {
                String text = element
                        .attributeValue("val");
                if (ParseUtil.isNotEmpty(text)) {
                    parseLevelText(text);
                }
            } else if ("lvlPicBulletId".equalsIgnoreCase(name)) {
                // Picture bullets need both the id map from numPicBullet and the relationships;
                // without either, the element is skipped.
                if (picBulletImageIds == null || mediaStore == null) {
                    continue;
                }
                String val = element
                        .attributeValue("val");
                // Resolves val to an imagedata id, then to a relationship target under wordPath.
                // The level becomes a picture bullet only if that file exists on disk; otherwise
                // it is left unchanged.
                if (val != null) {
                    String imgId = picBulletImageIds.get(val);
                    if (imgId != null) {
                        String path = mediaStore.getTargetById(imgId);
                        if (path != null) {
                            path = wordPath.concat(path);
                            if (new File(path).exists()) {
                                currentLevel.setSpecial(true);
                                currentLevel.setFileName(path);
                                currentLevel.setMarked(true);
                            }
                        }
                    }
                }
            } else if ("legacy".equalsIgnoreCase(name)) {
                // Reads the legacy attribute of the legacy element itself: only the value "0"
                // clears the bit flag, and anything else, including absence, sets it. A num tab in
                // parseTabs also clears it, so whichever of the two is read later wins.
                String val = element.attributeValue("legacy");
                if (ParseUtil.isNotEmpty(val) && "0".equals(val)) {
                    currentLevel.setBitFlag(false);
                } else {
                    currentLevel.setBitFlag(true);
                }
            } else if ("lvlJc".equalsIgnoreCase(name)) {
                String val = element
                        .attributeValue("val");
                // center gives 1 and right gives 2; left or any other value leaves the line style
                // unchanged.
                if ("center".equalsIgnoreCase(val)) {
                    currentLevel.setLineStyle((byte) 1);
                } else if ("right".equalsIgnoreCase(val)) {
                    currentLevel.setLineStyle((byte) 2);
                }
            } else if ("pPr".equalsIgnoreCase(name)) {
                parseIndent(element);
            } else if ("rPr".equalsIgnoreCase(name)) {
                // Run properties are read by the shared attribute parser into a fresh set sized by
                // OFFSET_M, then converted against the document before being stored on the level.
                AttributeArraySet attr = new AttributeArraySet(
                        DefaultConsts.OFFSET_M);
                sharedState.parseRunProps(element, attr, false);
                currentLevel.setShorts(attr.getAttributes(document));
            } else {
                // Unknown elements are searched, so level fields wrapped in other elements are
                // still found.
                parseLevel(element);
            }
        }
    }

    /**
     * Reads tabs and ind from a level's paragraph properties. The first-line value is derived from
     * left: hanging subtracts and firstLine adds. For example, left 720 with hanging 360 gives
     * 360, and left 720 with firstLine 360 gives 1080. With no left, indent starts at 0, so
     * hanging 360 gives -360.
     */
    private void parseIndent(Element root) {
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        int indent = 0;
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            // This test is not chained to the ind test below, so a tabs element also falls into
            // that test's else branch and is searched again for ind elements.
            if ("tabs".equalsIgnoreCase(name)) {
                parseTabs(element);
            }
            if ("ind".equalsIgnoreCase(name)) {
                String left = element.attributeValue("left");
                if (ParseUtil.isNotEmpty(left)) {
                    indent = NumberParser.parseInt(left);
                    currentLevel.setIndentLeftRaw(indent);
                }

                String hanging = element
                        .attributeValue("hanging");
                // hanging wins over firstLine when both are present.
                if (ParseUtil.isNotEmpty(hanging)) {
                    indent -= NumberParser.parseInt(hanging);
                    currentLevel.setIndentFirstRaw(indent);
                } else {
                    String firstLine = element
                            .attributeValue("firstLine");
                    if (ParseUtil.isNotEmpty(firstLine)) {
                        indent += NumberParser.parseInt(firstLine);
                        currentLevel.setIndentFirstRaw(indent);
                    }
                }
            } else {
                parseIndent(element);
            }
        }
    }

    /**
     * Only tab elements with val num and a non-empty pos count: they clear the bit flag and set
     * the right indent to pos. When there are several, the last one read is kept.
     */
    private void parseTabs(Element root) {
        List<Node> children = root.content();
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Node node = children.get(i);
            if (node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element) node;
            if ("tab".equalsIgnoreCase(name)) {
                String val = element.attributeValue("val");
                if ("num".equalsIgnoreCase(val)) {
                    String pos = element
                            .attributeValue("pos");
                    if (ParseUtil.isNotEmpty(pos)) {
                        int tab = NumberParser.parseInt(pos);
                        currentLevel.setBitFlag(false);
                        currentLevel.setIndentRightRaw(tab);
                    }
                }
            } else {
                parseTabs(element);
            }
        }
    }

    // Reads the numbering part: abstractNum definitions first, then the num instances.
    protected void parse() {
        try {
            // A missing root, or one not named numbering, ends the parse, though finally still
            // runs release.
            Element root = importer.parseXml(partName);
            if (root != null && "numbering".equalsIgnoreCase(root.getName())) {
                parseNumbering(root);
            } else {
                return;
            }
            // Both abstract definitions and instances are needed. When either is missing nothing
            // is stored and listCount stays 0, so numIdUsed is not replaced.
            if (abstractNumElements == null || numElements == null) {
                return;
            }

            int count = abstractNumElements.size();
            for (int i = 0; i < count; i++) {
                Element element = abstractNumElements.get(i);
                // 根据abstractNumId,得到对应的abstractNum属性，保存多级列表的基值所在
                String abstractNumId = element
                        .attributeValue("abstractNumId");
                // An abstractNum without abstractNumId is skipped and takes no row.
                if (abstractNumId != null) {
                    // A fresh record is made per abstract list, because parseAbstractNum writes
                    // into currentList and stores levels at row listCount, which must be
                    // incremented only after both are stored. For example, the first abstractNum
                    // fills column 52 and its level columns in row 0, and then listCount becomes
                    // 1.
                    currentList = new ParaFormat();
                    //完成基值的设定
                    parseAbstractNum(element);
                    if (abstractNumIndex == null) {
                        abstractNumIndex = new Hashtable<String, Integer>();
                    }
                    //基值和列表Id绑定
                    abstractNumIndex.put(abstractNumId, listCount);
                    // list records are stored in column 52
                    cellModel.setCellObjectForFC(52, listCount++, currentList);
                }
            }
            // Instances are read only after every abstract row exists, so abstractNumIndex is
            // complete when an abstractNumId is looked up.
            count = numElements.size();
            //遍历多级列表，有可能多级列表(num)进行了覆盖
            for (int i = 0; i < count; i++) {
                Element element = numElements.get(i);
                String numId = element
                        .attributeValue("numId");
                // A num without numId is skipped.
                if (ParseUtil.isNotEmpty(numId)) {
                    //listIndex初始设置为-1即没有找到相应列表。
                    resetLvlOverrides();
                    //numId为每一个列表的绑定id,listIndex取出此列表在abstractId时的值
                    parseNumInstance(element);
                    // When the abstractNumId is unresolved, the num gets no entry in the numId
                    // map.
                    if (listIndex < 0) {
                        continue;
                    }
                    int size = lvlOverrideElements.size();
                    // Without overrides the num shares the abstract list's row directly, and no
                    // new row is added.
                    if (size == 0) {
                        //重复的多级列表，无须新建cellModel
                        getNumIdMap().put(numId, listIndex);
                        continue;
                    }
                    //新建一个多级列表，需要创建一个临时ParaFormat区域
                    currentList = (ParaFormat) cellModel.getCellObjectForFC(52, listIndex);
                    // Works on a clone of the stored record rather than the record itself, and
                    // tags the clone with the source row listIndex.
                    currentList = (ParaFormat) currentList.clone();
                    currentList.setObjectId(listIndex);
                    // Only overridden levels are written to the new row here; the other level
                    // columns of that row get no record from this loop.
                    for (int j = 0; j < size; j++) {
                        element = (Element) lvlOverrideElements.get(j);
                        levelIndex = NumberParser.parseInt(element
                                .attributeValue("ilvl"), -1);
                        // Overrides with a missing or out-of-range ilvl are ignored.
                        if (levelIndex < 0 || levelIndex > 8) {
                            continue;
                        }
                        //读取对应level record
                        Object levelRecord = cellModel.getCellObjectForFC(53 + levelIndex, listIndex);
                        //将cellModel中此list level对应的Record拷贝到临时区域中,后续对临时区域的操作后，再回写到cellModel中
                        currentLevel = levelRecord == null ? createLevel(levelIndex)
                                : (CharFormat) ((CharFormat) levelRecord).clone();
                        // -1 marks that no startOverride was read, so the start value changes only
                        // when the override carries one.
                        startOverride = -1;
                        //读取新的level record属性
                        parseLevelOverride(element);
                        // A start override also sets flagFive on the list copy.
                        if (startOverride > -1) {
                            currentList.setFlagFive(true);
                            currentLevel.setLevel(startOverride);
                        }
                        //level record属性覆盖
                        cellModel.setCellObjectForFC(53 + levelIndex, listCount, currentLevel);
                    }
                    // The numId maps to the new row, which is then filled with the list copy and
                    // counted.
                    getNumIdMap().put(numId, listCount);
                    //因为增量一个新的list级别，最终list的数量会增加
                    cellModel.setCellObjectForFC(52, listCount++, currentList);
                }
            }

        } catch (Exception e) {
            ErrorLog.log(e);
        } finally {
            // This runs on success, early return and failure alike; numIdUsed gets one entry per
            // stored row and is left as it was when no row was stored.
            if (listCount > 0) {
                sharedState.numIdUsed = new boolean[listCount];
            }
            // release runs here, so a second parse call on this instance finds no importer.
            release();
        }
    }

    /**
     * Drops every collaborator and empties and nulls each collection, including the relationships
     * obtained in the constructor. The numId map and the pending style references on the shared
     * parser are not touched.
     */
    public void release() {
        importer = null;
        sharedState = null;
        cellModel = null;
        document = null;
        wordPath = null;
        partName = null;
        if (mediaStore != null) {
            mediaStore.clear();
            mediaStore = null;
        }
        if (abstractNumIndex != null) {
            abstractNumIndex.clear();
            abstractNumIndex = null;
        }
        if (numElements != null) {
            numElements.clear();
            numElements = null;
        }
        if (abstractNumElements != null) {
            abstractNumElements.clear();
            abstractNumElements = null;
        }
        if (lvlOverrideElements != null) {
            lvlOverrideElements.clear();
            lvlOverrideElements = null;
        }
        if (picBulletImageIds != null) {
            picBulletImageIds.clear();
            picBulletImageIds = null;
        }
        currentList = null;
        currentLevel = null;
    }

}
