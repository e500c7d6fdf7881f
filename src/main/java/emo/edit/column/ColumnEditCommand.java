package emo.edit.column;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;

/**
 * 列换命令类
 */
public class ColumnEditCommand {

    /**
     * Comes from the sheet given at construction; createEmptyColumnEdit looks destination sheets
     * up in it.
     */
    private SheetContext workbook;

    public ColumnEditCommand(AuxSheet sheet){
        workbook = sheet.getParent();
    }

    /**
     * 列换
     * @param sheet 数据工作表
     * @param srcLink 数据源绑定关系
     * @param destLink 数据列位置选择关系
     * @param sourceObj 原来绑定的图形对象
     * @param destObj 新绑定的图形对象
     */
    public UndoableEdit applyColumnEdit(AuxSheet sheet, RegistrableLink srcLink, SelectionLink destLink, ShapeObject sourceObj, ShapeObject destObj) {

        // Stays null when sheet, srcLink, destLink or destObj is null, or when the sheet-ID branch
        // below is taken.
        CompoundEdit edit = null;
        if(sheet != null && srcLink != null && destLink != null && destObj != null) {

            // At or above this sheet ID, the new object only loses its renderer and gets column
            // index 0, with no edit and no link update.
            if (srcLink.getSheetID() >= 465537){
                destObj.setEditor((ObjectEditor) null);
                destObj.setColIndex(0);//col 改为用0
            }else{
                edit = new CompoundEdit();
                // With a non-zero column the cell object is rewritten directly and the compound
                // edit stays empty.
                if(destLink.getCol() != 0) {
                    sheet.modifyCellObject(79, destLink.getColNumber(), destLink);
                } else {
                    edit.addEdit(createColumnEdit(srcLink, destLink));
                }
                // The edit is closed here, so the object changes below are not part of it.
                edit.end();
                if(sourceObj != null) {
                    sourceObj.setOthers16023(80);
                    sourceObj.setOthers16024(srcLink.getColNumber());
                    // Objects of kind 3 and 14 (the index setColIndex keeps: the shape type a
                    // copy carries) also move the new object's index to 14.
                    if(sourceObj.getColumnIndex() == 3 || sourceObj.getColumnIndex() == 14) {
                        destObj.setColIndex(14);
                    }
                    AuxSheet src = sourceObj.getSheet();
                    // A source object with no sheet skips the link update.
                    if(src != null) {
                        // the shape's (command manager, sheet, 49, its index there, false, -1) step, as
                        // ShapeObject's copy and GroupShape's children call it (row = getGroupIndex)
                        sourceObj.handleInput(src.getParent().getCommandManager(), src, 49, sourceObj.getGroupIndex(), false, -1);
                    }
                }
                //设置新的关系对象
                destObj.setOthers16023(79);
                destObj.setOthers16024(destLink.getColNumber());
                destObj.handleInput(sheet.getParent().getCommandManager(), sheet, 49, destObj.getGroupIndex(), false, -1);
            }

        }

        return edit;
    }

    public UndoableEdit createColumnEdit(RegistrableLink srcLink, SelectionLink destLink){

        CompoundEdit edit = null;
        if (srcLink != null && destLink != null){
            SheetContext source = LinkUtils.findBinder(srcLink.getSourceBinderName(), false);
            LinkResolver resolver = source == null ? null : source.getDocumentSettings();
            // Without a resolver no edit is built and null is returned.
            if (resolver != null){
                edit = new CompoundEdit();
                // The empty column edit must come first, because it gives destLink its column
                // number before the resolver builds its edit.
                edit.addEdit(createEmptyColumnEdit(destLink));
                edit.addEdit(resolver.registerLink(srcLink, destLink));
                // By now the column number is at least 1, so this call only rewrites the cell
                // object, and its null result is dropped.
                createEmptyColumnEdit(destLink);
                edit.end();
            }
        }

        return edit;
    }

    /**
     * Returns null when there is no workbook or the column is already set. Otherwise it returns a
     * LinkEdit, even when no sheet is found.
     */
    public LinkEdit createEmptyColumnEdit(SelectionLink destLink){

        LinkEdit edit = null;
        if(workbook != null) {
            AuxSheet destSheet = workbook.getSheetAt(destLink.getSheetID());
            if(destSheet != null) {
                if(destLink.getColNumber() != 0) {
                    destSheet.modifyCellObject(79, destLink.getColNumber(), destLink);
                    //已有列号时只更新单元格对象，不生成编辑
                    return edit;
                }
                //选中的是0列时，使用已有列数作为新列号
                int columnCount = destSheet.getColumnCount(79);
                // The new column number is at least 1; for example, a count of 0 gives 1.
                if(columnCount <= 1)
                    columnCount = 1;

                destLink.setColNumber(columnCount);
                // the link placed in its column records its shape's index (SelectionLink's one
                // public no-argument step besides run, which selects the shape; type 6 links do
                // it when made)
                destLink.addCurrentIndex();
                destSheet.modifyCellObject(79, columnCount, destLink);
            }
            edit = new LinkEdit(destSheet, false, 79, destLink.getColNumber(),
                    null, destLink);
        }

        return edit;
    }

}
