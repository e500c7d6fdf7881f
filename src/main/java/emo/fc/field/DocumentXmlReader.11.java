package emo.fc.field;

import emo.common.config.defaults.DefaultConsts;
import app.fc.DocumentReader;
import emo.fc.attr.PositionConverter;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.base.handler.ReadHandler;
import emo.fc.layout.DocStructureUtil;
import emo.fc.convert.AttributeValues;
import emo.fc.f.shape.ShapeLoader;
import emo.fc.vml.ActionController;
import emo.fc.vml.ParseUtil;
import emo.url.HyperLink;
import emo.sheet.AuxSheet;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.dom4j.Element;

public class DocumentXmlReader implements DocStructureUtil.ChangeRequest, ReadHandler, DocumentReader {
    // 脚注数
    protected int footNoteCount;
    // 脚注序号
    private int footNoteIndex;
    // 尾注序号
    private int columnCount;
    // 尾注数
    protected int endNoteCount;
    protected AuxSheet docRange;
    // 文档
    public WPDocument document;

    protected Vector<String> pendingNames = new Vector<>();
    protected ActionController batch = new ActionController();
    protected AttributeArraySet baseFormat = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRIBUTES);

    public Hashtable<String, HyperLink> cacheByName;
    public Hashtable<String, HyperLink> endNotes;
    // 保存的格式，供恢复使用
    private Stack<AttributeArraySet> runStack = new Stack<>();
    private Vector<Element> elementStack = new Vector<>();
    private Vector<Element> endNoteElements = new Vector<>();
    private Vector<Long> endnoteOffsets = new Vector<>();
    private Vector<Long> endNotePositions = new Vector<>();
    public Hashtable<String, String> bookmarkRefs;
    // 书签
    private Hashtable<String, Bookmark> bookmarks = new Hashtable<>();
    protected Hashtable<String, String> bookmarkNames;
    protected Vector<HyperLink> partList;
    protected int footNoteOffset = 111;
    protected int endNoteOffset = 111;
    private boolean hasBookmarkTable;

    private HashMap<CharFormat, String> keysByObject;

    public ShapeLoader bookmarkResolver;

    public int currentIndex = -1;
    protected boolean active;
    protected PositionConverter fontFallback;

    /**
     * Each saved element pairs with the offset at the same index in endnoteOffsets, so both lists
     * must grow together and footNoteCount must not exceed either size. All three are reset at the
     * end so the next flush starts empty.
     */
    protected void flushFootNotes() {
        setLayoutMode(3);
        for (int i = 0; i < footNoteCount; ++i) {
            final int n = footNoteOffset;
            parseBodyContent(elementStack.get(i));
            // A footnote is added only when parsing moved footNoteOffset past n. Its content is
            // the range from n to the new footNoteOffset, so a note that added nothing is skipped
            // and footNoteIndex does not advance.
            if (n < footNoteOffset) {
                //脚注
                final int long1 = fontFallback.convert(endnoteOffsets.get(i), true);
                addFootNote(MUtilities.createFootNoteElement(document, n, footNoteOffset, long1), footNoteIndex++, docRange);
            }
        }
        elementStack.clear();
        endnoteOffsets.clear();
        footNoteCount = 0;
    }

    /**
     * This mirrors flushFootNotes for end notes. endNoteElements and endNotePositions are paired
     * by index and cleared together with endNoteCount.
     */
    protected void flushEndNotes() {
        setLayoutMode(4);
        for (int i = 0; i < endNoteCount; ++i) {
            final int n = endNoteOffset;
            parseBodyContent(endNoteElements.get(i));
            // An end note is added only if parsing moved endNoteOffset. columnCount serves as its
            // running index and grows only when a note is added.
            if (n < endNoteOffset) {
                //尾注
                final int long1 = fontFallback.convert(endNotePositions.get(i), true);
                addEndNote(MUtilities.createEndNoteElement(document, n, endNoteOffset, long1), columnCount++, docRange);
            }
        }
        endNoteElements.clear();
        endNotePositions.clear();
        endNoteCount = 0;
    }

    /**
     * Entries with an empty string are left untouched. When the resolver returns a non-empty URL,
     * the format is marked as kind 23 and given that file name.
     */
    protected void resolveBookmarkNames() {
        if (keysByObject == null) {
            return;
        }
        final CharFormat[] array = new CharFormat[keysByObject.size()];
        final Set<CharFormat> keys = keysByObject.keySet();
        final CharFormat[] array2 = keys.toArray(array);
        for (int length = array2.length, i = 0; i < length; ++i) {
            final String s = keysByObject.get(array2[i]);
            if (ParseUtil.isNotEmpty(s)) {
                final String loadPictureUrl = bookmarkResolver.loadPictureUrl(s);
                if (ParseUtil.isNotEmpty(loadPictureUrl)) {
                    array2[i].setKind((byte) 23);
                    array2[i].setSpecial(true);
                    array2[i].setFileName(loadPictureUrl);
                    array2[i].setMarked(true);
                }
                final char[] chars = array2[i].getChars();
                // A format with null or no characters gets the single char 'l', so every resolved
                // entry carries at least one char.
                if (chars == null || chars.length == 0) {
                    array2[i].setChars(new char[]{'l'});
                }
            }
        }
    }

    /**
     * Any exception ends the whole read and is only printed. Bookmarks stored before it stay in
     * the table.
     */
    protected void readBookmarks() {
        try {
            final Element loadUserDataXml = loadUserDataXml();
            if (loadUserDataXml == null) {
                return;
            }
            final List elements = loadUserDataXml.elements();
            if (elements == null) {
                return;
            }
            for (int size = elements.size(), i = 0; i < size; ++i) {
                final Element element = (Element) elements.get(i);
                if (element != null) {
                    if ("用户数据_6301".equals(element.getName())) {
                        final List elements2 = element.elements();
                        if (elements2 != null) {
                            for (int size2 = elements2.size(), j = 0; j < size2; ++j) {
                                final Element element2 = (Element) elements2.get(j);
                                if (element2 != null) {
                                    if ("关系_6302".equals(element2.getName())) {
                                        final Element element3 = element2.element("UOF_6309");
                                        if (element3 != null) {
                                            final String attributeValue = element3.attributeValue("用户数据引用_630A");
                                            if (ParseUtil.isNotEmpty(attributeValue)) {
                                                final Bookmark obj = new Bookmark();
                                                obj.setType(8);
                                                final Element element4 = element2.element("限制_6303");
                                                if (element4 != null) {
                                                    // Hide and readonly are the inverse of the
                                                    // displayable and editable flags. When there is no
                                                    // restriction element, none of the three flags is
                                                    // set.
                                                    obj.setHide(!AttributeValues.isTrueString(element4.attributeValue("可否显示_6304")));
                                                    obj.setReadonly(!AttributeValues.isTrueString(element4.attributeValue("可否编辑_6305")));
                                                    obj.setPrint(AttributeValues.isTrueString(element4.attributeValue("可否打印_6306")));
                                                }
                                                String s = element2.attributeValue("名称_630D");
                                                if (!ParseUtil.isNotEmpty(s)) {
                                                    // 无名称时取用户XML节点路径的最后一段
                                                    final Element element5 = element2.element("用户XML_6307");
                                                    if (element5 != null) {
                                                        final String attributeValue2 = element5.attributeValue("节点路径_6308");
                                                        if (ParseUtil.isNotEmpty(attributeValue2)) {
                                                            // The cut keeps the slash. For example, the path
                                                            // "a/b/c" gives "/c", which becomes "@/c" below.
                                                            s = attributeValue2.substring(attributeValue2.lastIndexOf("/"));
                                                        }
                                                    }
                                                }
                                                // Every stored name starts with "@", so a name such
                                                // as "x" is saved as "@x".
                                                if (!s.startsWith("@")) {
                                                    s = "@" + s;
                                                }
                                                hasBookmarkTable = true;
                                                obj.setName(s);
                                                // The table is keyed by the user data reference, so
                                                // a repeated reference replaces the earlier
                                                // bookmark.
                                                bookmarks.put(attributeValue, obj);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            SheetObjectUtil.printError(ex);
        }
    }

    /**
     * The current format is saved, and editing continues on a copy so the saved one stays
     * unchanged.
     */
    public void pushText() {
        runStack.push(baseFormat);
        baseFormat = baseFormat.copy();
    }

    public void popText() {
        // A pop with nothing saved is ignored and leaves the current format as it is.
        if (runStack.size() > 0) {
            baseFormat = runStack.pop();
        }
    }
}
