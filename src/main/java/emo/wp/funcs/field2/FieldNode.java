package emo.wp.funcs.field2;

import java.util.ArrayList;
import java.util.Vector;

import emo.sheet.AbstractAttr;
import emo.sheet.DocumentManager;
import emo.text.style2.DocumentModel;

/**
 * A field of a text document (or a bookmark, which is kept the same way): its code runs from the
 * field start to the separator, its result from the separator to the end. The three places are
 * positions of the document (DocumentModel.createPosition), so they follow edits; before the
 * positions exist (a field read from a file, or copied) they are kept as raw offsets. Fields nest:
 * each node knows its parent, its first child and its two siblings, in the order of their starts.
 * The nodes are kept in row 64 of the document's storage sheet, at their index.
 */
public class FieldNode extends AbstractAttr {
    private int startPosition;
    private int resultPosition;
    private int endPosition;
    private long rawStart;
    private long rawResult;
    private long rawEnd;

    private int type;
    private int index = -1;
    private int state;
    private boolean codeShown;
    private boolean locked;
    private boolean dirty;
    private boolean modified;
    private boolean hasResult = true;
    private int firstArg = -1;
    private int secondArg = -1;

    private FieldNode parent;
    private FieldNode firstChild;
    private FieldNode next;
    private FieldNode previous;

    public FieldNode() {
    }

    /**
     * A field at start whose result starts at result (0: none) and that ends at end; the three
     * places become positions of the document.
     */
    public FieldNode(long start, long result, long end, DocumentModel doc) {
        rawStart = start;
        rawResult = result;
        rawEnd = end;
        startPosition = doc.createPosition(start, true);
        if (result > 0) {
            resultPosition = doc.createPosition(result, false);
        }
        endPosition = doc.createPosition(end, false);
    }

    public long getStartOffset(DocumentModel doc) {
        return startPosition != 0 ? doc.getPosition(startPosition) : rawStart;
    }

    /**
     * Where the result starts (just after the separator).
     */
    public long getResultOffset(DocumentModel doc) {
        return resultPosition != 0 ? doc.getPosition(resultPosition) : rawResult;
    }

    /**
     * Just after the field's closing mark.
     */
    public long getEndOffset(DocumentModel doc) {
        return endPosition != 0 ? doc.getPosition(endPosition) : rawEnd;
    }

    public long getStart(DocumentModel doc) {
        return getStartOffset(doc);
    }

    public long getStartPos(DocumentModel doc) {
        return getStartOffset(doc);
    }

    /**
     * Where entries built from the field are inserted: its start.
     */
    public long getInsertOffset(DocumentModel doc) {
        return getStartOffset(doc);
    }

    public long getSectionOffset(DocumentModel doc) {
        return getStartOffset(doc);
    }

    public long getSeparator(DocumentModel doc) {
        return getResultOffset(doc);
    }

    public long getContentStart(DocumentModel doc) {
        return getResultOffset(doc);
    }

    public long getEnd(DocumentModel doc) {
        return getEndOffset(doc);
    }

    public long getEndPos(DocumentModel doc) {
        return getEndOffset(doc);
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    /**
     * 0 when the field has no result.
     */
    public int getResultPosition() {
        return resultPosition;
    }

    public void setResultPosition(int position) {
        resultPosition = position;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int position) {
        endPosition = position;
    }

    public void setStart(int position) {
        startPosition = position;
    }

    /**
     * The position just after the separator, where the result starts.
     */
    public void setSeparator(int position) {
        resultPosition = position;
    }

    public void setEnd(int position) {
        endPosition = position;
    }

    public long getRawStart() {
        return rawStart;
    }

    public void setRawStart(long offset) {
        rawStart = offset;
    }

    public long getRawResult() {
        return rawResult;
    }

    public void setRawResult(long offset) {
        rawResult = offset;
    }

    public long getRawEnd() {
        return rawEnd;
    }

    public void setRawEnd(long offset) {
        rawEnd = offset;
    }

    /**
     * Keeps the field's places as offsets from base (a copy keeps them so: they become positions
     * again where it is pasted; a field without result keeps 0 there).
     */
    public void saveRelativeOffsets(long base, DocumentModel doc) {
        rawStart = getStartOffset(doc) - base;
        rawResult = resultPosition != 0 || rawResult > 0 ? getResultOffset(doc) - base : 0;
        rawEnd = getEndOffset(doc) - base;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFieldType() {
        return type;
    }

    public void setFieldType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isCodeShown() {
        return codeShown;
    }

    public void setCodeShown(boolean shown) {
        codeShown = shown;
    }

    public void setShowCode(boolean shown) {
        codeShown = shown;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Whether the field read from the file has a result part.
     */
    public void setResultFlag(boolean hasResult) {
        this.hasResult = hasResult;
    }

    /**
     * The field's numeric arguments, -1 when not given.
     */
    public int getFirstArg() {
        return firstArg;
    }

    public int getSecondArg() {
        return secondArg;
    }

    public FieldNode getParent(DocumentModel doc) {
        return parent;
    }

    public void setParent(FieldNode parent) {
        this.parent = parent;
    }

    /**
     * The date format the field shows its value in: the \@ switch of the field code of node (the
     * writers pass the node itself), else the document's default date format, as FieldHandler
     * formats its date fields.
     */
    public String getFormat(DocumentModel doc, FieldNode node) {
        String format = FieldParser.parseAtSwitch(FieldParser.getTextBetween(doc, node));
        if (format == null || format.trim().equals("")) {
            format = (String) DocumentManager.getAttribute(0, 36, 2);
        }
        return format;
    }

    public FieldNode getFirstChild(DocumentModel doc) {
        return firstChild;
    }

    public FieldNode getChild(DocumentModel doc) {
        return firstChild;
    }

    public void setFirstChild(FieldNode child) {
        firstChild = child;
    }

    /**
     * The index of the first child, -1 for none.
     */
    public int getFirstChildIndex() {
        return firstChild == null ? -1 : firstChild.index;
    }

    public FieldNode getNext(DocumentModel doc) {
        return next;
    }

    /**
     * The last field inside the field, in document order (its last child's last descendant), the
     * field itself when it has no children; null for null.
     */
    public static FieldNode getLastDescendant(FieldNode field, DocumentModel doc) {
        if (field == null)
            return null;
        FieldNode child = field.getFirstChild(doc);
        while (child != null) {
            while (child.getNext(doc) != null)
                child = child.getNext(doc);
            field = child;
            child = field.getFirstChild(doc);
        }
        return field;
    }

    public void setNext(FieldNode next) {
        this.next = next;
    }

    public void setNextSibling(FieldNode next) {
        this.next = next;
    }

    /**
     * The index of the next sibling, -1 for none.
     */
    public int getNextIndex() {
        return next == null ? -1 : next.index;
    }

    public FieldNode getPrevious(DocumentModel doc) {
        return previous;
    }

    public void setPrevious(FieldNode previous) {
        this.previous = previous;
    }

    public void setPreviousSibling(FieldNode previous) {
        this.previous = previous;
    }

    /**
     * The siblings from first to last, following the next links.
     */
    public static FieldNode[] getRange(FieldNode first, FieldNode last, DocumentModel doc) {
        ArrayList<FieldNode> list = new ArrayList<FieldNode>();
        for (FieldNode n = first; n != null; n = n.next) {
            list.add(n);
            if (n == last) {
                break;
            }
        }
        return list.toArray(new FieldNode[list.size()]);
    }

    /**
     * Takes the siblings from first to last out of their parent's children: the sibling before
     * first is linked to the one after last.
     */
    public static void unlink(FieldNode first, FieldNode last, DocumentModel doc) {
        FieldNode before = first.previous;
        FieldNode after = last.next;
        if (before != null) {
            before.next = after;
        } else if (first.parent != null && first.parent.firstChild == first) {
            first.parent.firstChild = after;
        }
        if (after != null) {
            after.previous = before;
        }
        first.previous = null;
        last.next = null;
    }

    /**
     * Takes this field out of its parent's children.
     */
    public void removeFrom(DocumentModel doc) {
        unlink(this, this, doc);
    }

    /**
     * Puts the fields among this field's children, each before the first child that starts after
     * it.
     */
    public void addChildren(FieldNode[] nodes, DocumentModel doc) {
        for (FieldNode node : nodes) {
            if (node == null) {
                continue;
            }
            node.parent = this;
            long start = node.getStartOffset(doc);
            FieldNode before = null;
            FieldNode after = firstChild;
            while (after != null && after.getStartOffset(doc) <= start) {
                before = after;
                after = after.next;
            }
            node.previous = before;
            node.next = after;
            if (before == null) {
                firstChild = node;
            } else {
                before.next = node;
            }
            if (after != null) {
                after.previous = node;
            }
        }
    }

    /**
     * Adds the field's descendants to list, each before its own children.
     */
    public void collectDescendants(Vector list, DocumentModel doc) {
        for (FieldNode c = firstChild; c != null; c = c.next) {
            list.addElement(c);
            c.collectDescendants(list, doc);
        }
    }

    /**
     * 3801088: the type the field handler tags a copied field with.
     */
    @Override
    public int getDoorsObjectType() {
        return 3801088;
    }
}
