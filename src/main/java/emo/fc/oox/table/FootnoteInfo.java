package emo.fc.oox.table;

import org.dom4j.Element;

/**
 * A footnote read from the footnotes part: its id, its element, the text position of its
 * reference once met in the body, and whether the reference is numbered automatically (no custom
 * mark).
 */
public class FootnoteInfo {

    private String id;
    private Element element;
    private boolean hasPosition;
    private long position;
    private boolean autoNumbered;

    public FootnoteInfo() {
    }

    /**
     * A null element leaves every field as it was.
     */
    public void load(Element element) {
        if (element != null) {
            id = element.attributeValue("id");
            this.element = element;
        }
    }

    protected String getId() {
        return id;
    }

    public Element getElement() {
        return element;
    }

    /**
     * The flag tells a position of 0 apart from one that was never set.
     */
    protected void setPosition(long position) {
        this.position = position;
        hasPosition = true;
    }

    public long getPosition() {
        return position;
    }

    protected boolean hasPosition() {
        return hasPosition;
    }

    protected void setAutoNumbered(boolean autoNumbered) {
        this.autoNumbered = autoNumbered;
    }

    public boolean isAutoNumbered() {
        return autoNumbered;
    }
}
