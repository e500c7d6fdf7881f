/*
 * Stores the properties of one cell component. Kind and level live in fields, while the flags,
 * spacing, border, padding and the table indices of its title, subtitle and link are packed into
 * the inherited others value through CellOps under fixed keys. The strings and the link object
 * themselves sit in the owning sheet's object table, reached through the sheet that setSheet sets,
 * so the sheet must be set before any accessor that stores or loads one. The open, move and clone
 * hooks keep that sheet reference pointing at the sheet the attribute now belongs to.
 */
package emo.pg.render;

import emo.pg.clipboard.PasteHelper;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.url.HyperLink;

/***
 * 存放“格子”的组件属性
 */
public final class CellAttribute extends AbstractAttr implements DoorsObject {

    private int kind;
    private int level;

    /**
     * Transient, so after loading it is restored by adjustAfterOpen; setSheet also fills
     * parentTable from the sheet's parent editor.
     */
    private transient AuxSheet sheet;
    private transient SheetData2 parentTable;



    public CellAttribute() {
    }

    public CellAttribute(AuxSheet sheet, int level) {
        // The sheet is set first because setKind can read the link through it; padding -1 matches
        // the default that getPadding returns when no entry exists.
        setSheet(sheet);
        setSpacing(0);
        setKind(0);
        setChecked(false);
        setSelected(false);
        setLevel(level);
        setEnabled(false);
        setPadding(-1);
        setBorder(0);
        setSubtitle("");
    }

    public void setSheet(AuxSheet sheet){
        this.sheet = sheet;
        // A null sheet throws here, since its parent and editor are read at once.
        parentTable = this.sheet.getParent().getEditor();
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;

        // 类型不为1时清空超链接
        if(kind != 1){
            if(getTarget() != null){
                setTarget(null);
            }
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTarget(HyperLink link){
        // The link is appended to the sheet's object table and only the returned index is kept in
        // others; a null link is stored the same way.
        int index = sheet.setCellObject(30, link);
        others = CellOps.setIntEntryNoFlags(others, 32752, index, false);
    }

    public HyperLink getTarget(){
        int index = CellOps.getEncodedCellRef(others, 32752);
        // An absent or invalid index means there is no link.
        if(!CellOps.isValidInt(index)){
            return null;
        }
        return (HyperLink)sheet.getCellObject(30, index);
    }

    public int getTargetIndex(){
        // Same lookup as getTarget, but it returns the raw table index, or -1 when none is stored.
        int index = CellOps.getEncodedCellRef(others, 32752);
        if(!CellOps.isValidInt(index)){
            return -1;
        }
        return index;
    }

    public void setTargetIndex(int index){
        // Writes the index without touching the object table, so the index has to refer to an
        // entry that getTarget can cast to a link.
        others = CellOps.setIntEntryNoFlags(others, 32752, index, false);
    }

    /**
     * The slide the action's link points to (HyperLink.getTargetId), -1 without a link; a paste of
     * slides remaps it to the pasted copies (PasteHelper.remapUndoRefs), as it does a run's link.
     */
    public int getTargetId(){
        HyperLink link = getTarget();
        return link != null ? link.getTargetId() : -1;
    }

    public void setTargetId(int id){
        HyperLink link = getTarget();
        if(link != null){
            link.setTargetId(id);
        }
    }

    public void setTitle(String title){
        int index = CellOps.getEncodedCellRef(others, 32750);
        // A first title is appended to the table and its index recorded; later titles overwrite
        // the existing entry in place. A null title is ignored in both cases, so a title cannot be
        // removed here.
        if(!CellOps.isValidInt(index)){
            if(title != null){
                int strIndex = sheet.setCellObject(24, title);
                others = CellOps.setIntEntryNoFlags(others, 32750,
                        strIndex, false);
            }
        }else {
            if(title != null){
                sheet.modifyCellObject(24, index, title);
            }
        }
    }

    public String getTitle(){
        int index = CellOps.getEncodedCellRef(others, 32750);
        if(!CellOps.isValidInt(index)) {
            // Empty string when no title was ever stored.
            return "";
        }
        return (String)sheet.getCellObject(24, index);
    }

    public void setSubtitle(String subtitle){
        // Null or empty subtitles are skipped. Any other value is appended as a new table entry on
        // each call, even if one was stored before.
        if(subtitle == null || subtitle.length() <= 0 || subtitle == ""){
            return;
        }
        int index = sheet.setCellObject(24, subtitle);
        others = CellOps.setIntEntryNoFlags(others, 32751,
                index, false);
    }

    public String getSubtitle(){
        int index = CellOps.getEncodedCellRef(others, 32751);
        if(!CellOps.isValidInt(index)){
            return "";
        }
        return (String)sheet.getCellObject(24, index);
    }

    public boolean isEnabled(){
        // Boolean flags are stored as 1 or 0 and read back as nonzero, without the validity check
        // that the numeric getters use.
        int enabled = CellOps.getEncodedCellRef(others, 16078);
        return (enabled != 0);
    }

    public void setEnabled(boolean enabled){
        others = CellOps.setIntEntryNoFlags(others, 16078,
                enabled? 1: 0, false);
    }

    public boolean isSelected(){
        int selected = CellOps.getEncodedCellRef(others, 16079);
        return (selected != 0);
    }

    public void setSelected(boolean selected){
        others = CellOps.setIntEntryNoFlags(others, 16079,
                selected? 1: 0, false);
    }

    public boolean isChecked(){
        int checked = CellOps.getEncodedCellRef(others, 16080);
        return (checked != 0);
    }

    public void setChecked(boolean checked){
        others = CellOps.setIntEntryNoFlags(others, 16080,
                checked? 1: 0, false);
    }

    public int getSpacing(){
        int spacing = CellOps.getEncodedCellRef(others, 16073);
        if(!CellOps.isValidInt(spacing)){
            return 0;
        }
        return spacing;
    }

    public void setSpacing(int spacing){
        others = CellOps.setIntEntryNoFlags(others, 16073,
                spacing, false);
    }

    public int getBorder(){
        int border = CellOps.getEncodedCellRef(others, 16076);
        if(!CellOps.isValidInt(border)){
            return 0;
        }
        return border;
    }

    public void setBorder(int border){
        others = CellOps.setIntEntryNoFlags(others, 16076,
                border, false);
    }

    public int getPadding(){
        int padding = CellOps.getEncodedCellRef(others, 16075);
        if(!CellOps.isValidInt(padding)){
            // Padding falls back to -1 rather than 0, so -1 marks an unset padding; clone relies
            // on this.
            return -1;
        }
        return padding;
    }

    public void setPadding(int padding){
        others = CellOps.setIntEntryNoFlags(others, 16075,
                padding, false);
    }

    @Override
    public void adjustAfterOpen(AuxSheet sheet, int operationCode, int rowEmuIndex) {
        super.adjustAfterOpen(sheet, operationCode, rowEmuIndex);
        // Unlike prepareMove, this assigns the field directly, so parentTable is not refreshed
        // here.
        this.sheet = sheet;
    }

    @Override
    public void prepareMove(AuxSheet moveFrom, int moveFromRow, AuxSheet moveTo, int moveToRow, int count, int operationCode) {
        super.prepareMove(moveFrom, moveFromRow, moveTo, moveToRow, count, operationCode);
        // setSheet points the attribute at the destination sheet, so later table lookups use that
        // sheet's objects.
        setSheet(moveTo);
    }

    @Override
    public DoorsObject clone(AuxSheet fromSheet, int fromRow, AuxSheet toSheet, int toRow, int operationCode) {
        DoorsObject newAttr = super.clone(fromSheet, fromRow, toSheet, toRow, operationCode);

        ((CellAttribute)newAttr).setSheet(toSheet);

        // When the operation flag is 2 and padding was set, the copy is registered through
        // PasteHelper.addUndoRef.
        if(getFlag(operationCode) == 2){
            if(((CellAttribute) newAttr).getPadding() != -1){
                PasteHelper.getInstance().addUndoRef(newAttr);
            }
        }

        if(getFlag(operationCode) == 3){

        }
        return newAttr;
    }

    @Override
    public boolean equals(Object obj) {
        // Two distinct attributes are equal when level, kind, spacing, checked, enabled, border,
        // subtitle, selected and link all match; title and padding are not compared. A null
        // argument or another type ends in the final identity check and gives false.
        if(obj != this && obj instanceof CellAttribute){
            CellAttribute other = (CellAttribute)obj;
            if(other.getLevel() != getLevel()){
                return false;
            }else if(other.getKind() != getKind()){
                return false;
            }else if(other.getSpacing() != getSpacing()){
                return false;
            }else if(other.isChecked() != isChecked()){
                return false;
            }else if(other.isEnabled() != isEnabled()){
                return false;
            }else if(other.getBorder() != getBorder()){
                return false;
            }else if(!other.getSubtitle().equals(getSubtitle())){
                return false;
            }else if(other.isSelected() != isSelected()){
                return false;
            }else if(other.getTarget() == null){
                // When the other attribute has no link, the result is whether this one has none
                // either.
                return getTarget() == null;
            }else if(!other.getTarget().equals(getTarget())){
                return false;
            }

            return true;
        }
        return obj == this;
    }

    @Override
    public int getAttrType() {
        return 0;
    }

    @Override
    public byte[] getBytes(AuxSheet sheet, int operationCode) {
        return null;
    }

    @Override
    public int getDoorsObjectType() {
        return 2228224;
    }

}
