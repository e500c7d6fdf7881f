/*
 * Carries one comment's metadata. load copies the id, author, date and initials attributes from an
 * XML element and keeps the element, and only a non-null element changes anything. The
 * package-level setters record start and end positions, each raising its has-flag, and a list
 * index. initScale keeps the first non-zero scale it is given, getDate parses the stored date text
 * on every call, and clear drops the strings and the element but leaves positions, flags, scale
 * and index as they were.
 */
package emo.fc.oox.table;

import emo.fc.vml.ParseUtil;
import emo.resource.comment.CommentStrings;
import org.dom4j.Element;

public class CommentInfo {

    private String id;
    private String author;
    private String dateText;
    private String initials;
    private boolean hasStart;
    private boolean hasEnd;
    private long start;
    private long end;
    private float scale;
    private int index;
    private Element element;

    public CommentInfo() {
    }

    public String getAuthor() {
        return author;
    }

    public void initScale(float scale) {
        if (this.scale == 0f) {
            this.scale = scale;
        }
    }

    protected void setIndex(int index) {
        this.index = index;
    }

    protected void setEnd(long end) {
        this.end = end;
        hasEnd = true;
    }

    public void load(Element element) {
        if (element != null) {
            id = element.attributeValue("id");
            author = element.attributeValue("author");
            dateText = element.attributeValue("date");
            initials = element.attributeValue("initials");
            this.element = element;
        }
    }

    public Element getElement() {
        return element;
    }

    protected void setStart(long start) {
        this.start = start;
        hasStart = true;
    }

    public long getDate() {
        return ParseUtil.parseDateTime(dateText);
    }

    public String getInitials() {
        return initials;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    protected String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public float getScale() {
        return scale;
    }

    protected boolean hasStart() {
        return hasStart;
    }

    protected boolean hasEnd() {
        return hasEnd;
    }

    protected String getLabel() {
        // Builds the visible tag from the localized label, the initials and the one-based index:
        // initials "AB" with index 2 give the label text followed by "[AB3]：", ending in a
        // full-width colon.
        return CommentStrings.commentLabel + "[" + initials + (index + 1) + "]：";
    }

    public void clear() {
        id = null;
        author = null;
        dateText = null;
        initials = null;
        element = null;
    }
}
