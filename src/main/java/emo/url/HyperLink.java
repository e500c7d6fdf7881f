package emo.url;

import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import java.io.File;

/**
 * A hyperlink of a text run or an object: its addresses (slot 0 the URL or file, 1 the place in
 * the document: bookmark, slide or sub-address, 3 a mail address), what kind of link it is, the
 * action a slide show runs for it, the sheet and slide it points into, where it stands in the
 * text and how it opens (target frame, window).
 * <p>
 * The readers name the same fields in their own words; the pairs the code uses together for the
 * same kind of link are kept as one field: setMode/setLinkType (2 for slide links), setKind/
 * setSubType (1 named slide, 2 place), setType/setActionIndex (the action, 32 a named slide),
 * setDocId/setDocumentId/setSheetId/setSheetID, setTargetId/setSlideId, setFlag/getPadding.
 */
public class HyperLink implements Cloneable {

    /** Address slots: URL or file, place in the document, (unused), mail address. */
    private String[] addresses = new String[4];
    private String name;
    private String title;
    private String targetName;
    private String targetFrame;
    private String documentName;
    private int linkType;
    private int subType;
    private int action;
    private int flag;
    private int targetType;
    private int targetMode;
    private int windowMode;
    private int fieldType;
    private int sourceId;
    private int index;
    private int sheetId;
    private int slideId;
    private AuxSheet sheet;
    private long offset;
    private long length;
    private boolean active;
    private boolean handled;
    private boolean enabled = true;
    private boolean external;

    public HyperLink() {
    }

    // ---- addresses

    /** The URL or file (slot 0). */
    public void setAddress(String address) {
        addresses[0] = address;
    }

    public void setAddress(int slot, String address) {
        addresses[slot] = address;
    }

    public void setAddressAt(int slot, String address) {
        addresses[slot] = address;
    }

    /** The address of a field slot (the readers write the place of slide links through it). */
    public void setField(int slot, String address) {
        addresses[slot] = address;
    }

    public String getAddress(int slot) {
        return addresses[slot];
    }

    /** The URL or file, else the place in the document. */
    public String getAddress() {
        return addresses[0] != null ? addresses[0] : addresses[1];
    }

    public String getUrl() {
        return addresses[3] != null && addresses[0] == null ? "mailto:" + addresses[3] : addresses[0];
    }

    public void setSubAddress(String place) {
        addresses[1] = place;
    }

    public void setLocation(String place) {
        addresses[1] = place;
    }

    public String getLocation() {
        return addresses[1];
    }

    public void setBookmarkName(String bookmark) {
        addresses[1] = bookmark;
    }

    public String getBookmarkName() {
        return addresses[1];
    }

    /** The URL made absolute against the folder of the file at basePath. */
    public String resolveTarget(String basePath) {
        String url = addresses[0];
        if (url == null || basePath == null || url.indexOf(':') > 1 || url.startsWith("/") || url.startsWith("\\")) {
            return url;
        }
        File dir = new File(basePath).getParentFile();
        return dir == null ? url : new File(dir, url).getPath();
    }

    // ---- texts

    /** The shown text of the link. */
    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScreenTip(String tip) {
        this.title = tip;
    }

    public String getTooltip() {
        return title;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentName() {
        return documentName;
    }

    // ---- kind and action

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setMode(int mode) {
        this.linkType = mode;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getMode() {
        return linkType;
    }

    public int getJumpType() {
        return linkType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setKind(int kind) {
        this.subType = kind;
    }

    public int getSubType() {
        return subType;
    }

    public void setActionIndex(int action) {
        this.action = action;
    }

    public void setType(int type) {
        this.action = type;
    }

    public int getType() {
        return action;
    }

    public int getAction() {
        return action;
    }

    public int getJumpAction() {
        return action;
    }

    public int getValue() {
        return action;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public int getPadding() {
        return flag;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    // ---- where it points

    /** 0 a URL, 1 a place in the document, 2 a file (the kinds the readers set). */
    public void setTargetType(int type) {
        this.targetType = type;
    }

    public void setLocationKind(int kind) {
        this.targetType = kind;
    }

    public void setAnchorKind(int kind) {
        this.targetType = kind;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getLocationType() {
        return targetType;
    }

    public void setTarget(String target) {
        this.targetName = target;
    }

    public String getDefaultTarget() {
        return targetName;
    }

    public void setTargetFrame(String frame) {
        this.targetFrame = frame;
    }

    public String getFrameName() {
        return targetFrame;
    }

    /** How the target opens (0 the same window). */
    public void setTargetMode(int mode) {
        this.targetMode = mode;
    }

    public void setTargetFlag(int mode) {
        this.targetMode = mode;
    }

    public int getTarget() {
        return targetMode;
    }

    public void setWindowMode(int mode) {
        this.windowMode = mode;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public void setSheet(AuxSheet sheet) {
        this.sheet = sheet;
    }

    public void setCellStore(AuxSheet sheet) {
        this.sheet = sheet;
    }

    public AuxSheet getSheet() {
        return sheet;
    }

    /**
     * The link is taken out of a store (the cell-object row it stood in; entry -1: whichever
     * it held). It keeps no data there, only its reference to the store, which it drops.
     */
    public void clear(AuxSheet store, int row, int entry) {
        if (sheet == store) {
            sheet = null;
        }
    }

    /** The document the link points into (the one its sheet belongs to). */
    public SheetContext getTargetSheet() {
        return sheet == null ? null : sheet.getParent();
    }

    public void setSheetId(int id) {
        this.sheetId = id;
    }

    public void setSheetID(int id) {
        this.sheetId = id;
    }

    public void setDocId(int id) {
        this.sheetId = id;
    }

    public void setDocumentId(int id) {
        this.sheetId = id;
    }

    public int getSheetId() {
        return sheetId;
    }

    public void setSlideId(int id) {
        this.slideId = id;
    }

    public void setTargetId(int id) {
        this.slideId = id;
    }

    public int getSlideId() {
        return slideId;
    }

    public int getTargetId() {
        return slideId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSlideIndex() {
        return index;
    }

    public int getSheetIndex() {
        return index;
    }

    // ---- where it stands in the text

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }

    public long getPosition() {
        return offset;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    // ---- state

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Set once the link was followed (opened or copied). */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean isExternal() {
        return external;
    }

    /**
     * The copy of the link for the store of another sheet (src/dst and their rows, with the copy
     * mode, as the cell objects are cloned between sheets: the clipboard and the sheet paste take
     * links along so). The link keeps nothing in the store it stands in, so it is a plain copy.
     */
    public Object clone(AuxSheet src, int rcSrc, AuxSheet dst, int rcDes, int md) {
        return clone();
    }

    @Override
    public Object clone() {
        try {
            HyperLink copy = (HyperLink) super.clone();
            copy.addresses = addresses.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
