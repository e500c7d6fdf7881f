package emo.fc.b.ppt;

/**
 * One hyperlink of a presentation being written: ComposeRecordWriter.writeFieldInfo makes one for
 * each interactive info it writes (a shape's or a text run's click or mouse-over action) and
 * collects it in SheetFormatHelper.borderList; PptBinaryWriter then writes the active ones into
 * the document's list of external objects (an ExHyperlink per entry: its id and its target) and
 * drops those whose action and link kind it cannot write.
 */
public class ClipSupport {

    /** 0 the click action, 1 the mouse-over action (the interactive info's instance). */
    private int mode;
    /** The action (the InteractiveInfoAtom's action: 3 jump, 4 hyperlink, 7 custom show ...). */
    private int type;
    /** The kind of target (next, previous, first, last slide 0-3, slide 7, URL 8, file 9, 10). */
    private int subType;
    /** The target. */
    private String name;
    /** The id of the target slide. */
    private int index;
    /** The index of the target slide. */
    private int count;
    private int flags;
    /** The location text written with the target. */
    private String text;
    /** The hyperlink has an ExHyperlink of its own. */
    private boolean enabled;
    /** The hyperlink's id, which the interactive info refers to (exHyperlinkIdRef). */
    private int id;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return enabled;
    }

    /** The id the interactive info was written with (its exHyperlinkIdRef). */
    public void setAlign(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
