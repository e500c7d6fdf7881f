/*
 * Reads one externalLink part of an xlsx package into the workbook's external-data sheet.
 * readExternalLink resolves the linked book's target through the part's relationships, builds a
 * display name "path[file]" and a full path, and writes a header row holding path, file name,
 * index and sheet names. It then hands each cached sheetData to readREFSheetData, which hands each
 * row to readREFRow. refRow and count are cursors shared across these calls: refRow moves forward
 * one sheet row per header or data row written. refISheet and refRow are set up on the first link
 * only, so later links are written directly after earlier ones until dispose resets them.
 */
package emo.fc.oox.xlsx;

import emo.sheet.AuxSheet;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.attr.NumberParser;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.ExternDataManager;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 函数说明：读外表链接
 */
public class ReadExternalLink {
    /**外部文件数据表*/
    private AuxSheet refISheet;
    /**外部数据缓存用行*/
    private int refRow;
    /**
     * Number of sheetData elements read so far for the current link; it selects the group of three
     * columns in the header row that receives each sheet's id and row count.
     */
    private int count;

    private WorkBook workBook;
    private Sheet sheet;

    /**
     * Display names in the form "path[file]", one per link; the size after each add becomes that
     * link's file index.
     */
    private Vector<String> refBookNames;
    /**
     * Full path per link, added in the same calls and order as refBookNames.
     */
    private Vector<String> pathVec;
    /**构造函数*/
    public ReadExternalLink(WorkBook bok, Sheet iSheet) {
        this.workBook = bok;
        this.sheet = iSheet;
    }

    /**
     * Writes one cached row at refRow: the 0-based row number in ROWNUMBER_COL, the cell values
     * from ROWEND_COL + 1 onward, and the first and last cell columns. Values are placed by their
     * offset from the first cell's column, so with cells in columns 2, 3 and 5 the values go to
     * ROWEND_COL + 1, + 2 and + 4.
     */
    private void readREFRow(Element element){
        try{

            List list2 = element.content();
            if (list2 != null) {
                // The row number is written before any cells are read; the "r" attribute is
                // 1-based, hence the minus one.
                refISheet.setCellObjectForFC(refRow, ExternDataManager.ROWNUMBER_COL, NumberParser.parseInt(element.attributeValue("r")) - 1);
                int refColumn = ExternDataManager.ROWEND_COL + 1;

                int iSize2 = list2.size();
                int endCol = -1;
                int sCol = -1;
                for (int i = 0; i < iSize2; i++) {
                    Node node2 = (Node) list2.get(i);
                    if (Node.ELEMENT_NODE == node2.getNodeType()) {
                        Element oi2 = (Element) node2;
                        if ("cell".equalsIgnoreCase(oi2.getName()) ) {
                            RefToken ref = ReferenceParser.parse(oi2.attributeValue("r"), sheet);
                            if (ref != null) {
                                // sCol is fixed by the first cell that parses, while endCol is
                                // overwritten by each cell, so it ends as the last cell's column.
                                if(sCol == -1){
                                    sCol = ref.firstCol;
                                }
                                endCol = ref.firstCol;

                                Object cellval = XLSXKit.getCellValue(oi2, oi2.attributeValue("t")); // 单元格数据
                                refISheet.setCellObjectForFC(refRow, refColumn + endCol - sCol, cellval);

                            }
                        }
                    }
                }
                // When no cell reference parses, the start and end column entries are left
                // unwritten.
                if(sCol > -1){
                    refISheet.setCellObjectForFC(refRow, ExternDataManager.ROWSTART_COL, sCol);
                }
                if (endCol > -1){
                   refISheet.setCellObjectForFC(refRow, ExternDataManager.ROWEND_COL,endCol);
                }
                // refRow advances even for a row with no cells, so each row element takes one
                // sheet row.
                refRow ++;
            }
        }catch(Exception e){
            SheetObjectUtil.printError(e);
        }
    }
   /* 生成外部数据表数据*/
    private void readREFSheetData(Element iElement, int sheetIndex) {
        try{

            int realSheetRef = NumberParser.parseIntOrDefault(iElement.attributeValue("sheetId"), -1);

            List list1 = iElement.content();
            int preRefRow = 0;
            if (list1 != null) {
                       // Saved so that refRow - preRefRow after the loop is the number of rows
                       // this sheet added.
                       preRefRow = refRow;
            int iSize1 = list1.size();
            for (int j = 0; j < iSize1; j++) {
                Node node1 = (Node) list1.get(j);
                if (Node.ELEMENT_NODE == node1.getNodeType()) {
                    Element oi1 = (Element) node1;
                    if ("row".equalsIgnoreCase(oi1.getName())) {
                        readREFRow(oi1);
                    }
                }
            }
            refISheet.setCellObjectForFC(sheetIndex,ExternDataManager.STARTSHEET_COL + 3* count,realSheetRef);
            refISheet.setCellObjectForFC(sheetIndex,ExternDataManager.STARTSHEET_COL + 3 * count + 1,refRow-preRefRow);

            count ++;
        }else{
            // With no content the sheet is still recorded, with a row count of zero, and count
            // still advances so the column groups stay in sheet order.
            refISheet.setCellObjectForFC(sheetIndex,ExternDataManager.STARTSHEET_COL + 3 * count,realSheetRef);
            refISheet.setCellObjectForFC(sheetIndex,ExternDataManager.STARTSHEET_COL + 3 * count + 1,ShareObject.INT_0);
            count ++;
        }
        }catch(Exception e){
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Resets the cursors as well, so the next link read after this starts fresh at STARTROW_ROW.
     */
    public void dispose() {
        sheet = null;
        workBook = null;
        refISheet = null;
         refRow = 0;
         count = 0;
        if (refBookNames != null) {
            refBookNames.clear();
            refBookNames = null;
        }

        if (pathVec != null) {
            pathVec.clear();
            pathVec = null;
        }
    }

    public Vector<String> getPathVec() {
        return pathVec;
    }

    public Vector<String> getRefBookNameVec() {
        return refBookNames;
    }

    /**
     * 函数功能：读资源中'xl/externalLinks folder'部分文件的数据
     * @param reader：文件读取器
     * @param iPartName：所读部件的名字
     * @param iFileName :本文件名字
     */
    public void readExternalLink(OOXReader reader, String iPartName, String iFileName) {
        // Any exception is printed and swallowed, so a bad part leaves whatever rows were already
        // written.
        try {
            Element root = reader.parseXml(iPartName);
            Element externalBook = root.element("externalBook");
            String externalBookRef = null;
            Element sheetNames = null;
            Element sheetDataSet = null;
            if (externalBook != null) {
                sheetNames = externalBook.element("sheetNames");
                sheetDataSet = externalBook.element("sheetDataSet");
            }

            //sheetNames,rid
            Relationships rels = reader.getRelationsFor(iPartName);
            // The target comes from the externalBook id, or from an oleLink id when there is no
            // externalBook; without relationships externalBookRef stays null and nothing is
            // written.
            if (null != rels && rels.hasRelations()) {
                if (externalBook != null) {
                    externalBookRef = rels.getTargetById(externalBook.attributeValue("id"));
                } else {
                    Element temp = root.element("oleLink");
                    if (temp != null) {
                        externalBookRef = rels.getTargetById(temp.attributeValue("id"));
                    }
                }
            }

            String newStr = null, path = null;
            String oleName = null;

            if (externalBookRef != null) {
                if (pathVec == null) {
                    pathVec = new Vector<String>();
                }
                // Only "%20" is decoded to a space; other escapes remain as they are.
                externalBookRef = externalBookRef.replaceAll("%20", " ");
                if (externalBookRef.startsWith("file:///")) {
                    newStr = externalBookRef.substring(8);
                    path = newStr.substring(0, newStr.lastIndexOf("/") + 1);
                    oleName = newStr.substring(newStr.lastIndexOf("/") + 1);
                    newStr = path + "[" + oleName + "]";
                    pathVec.addElement(path + oleName);
                } else if (externalBookRef.indexOf(".") != -1) {
                    // A target starting with '/' gets the drive prefix of iFileName when that name
                    // has a ':', such as "D:" + "/dir/" for "D:\x\a.xlsx", or the "\\server"
                    // prefix when iFileName is a UNC path.
                    if (externalBookRef.startsWith("/")) {

                        String str = externalBookRef.substring(externalBookRef.lastIndexOf("/") + 1);
                        path = externalBookRef.substring(0, externalBookRef.lastIndexOf("/") + 1);
                        if (iFileName.indexOf(":") != -1) {//win
                            path = iFileName.substring(0, iFileName.indexOf(":") + 1) + path;
                        } else if (iFileName.startsWith("\\\\")) {
                            String str2 = iFileName.substring(2);
                            path = "\\\\" + str2.substring(0, str2.indexOf("\\")) + path;
                        }
                        oleName = str;
                        newStr = path + "[" + oleName + "]";
                        pathVec.addElement(path + oleName);
                    } else {
                        path = iFileName.substring(0, iFileName.lastIndexOf(File.separator) + 1);
                        pathVec.addElement(path + externalBookRef);
                        newStr = path + "[" + externalBookRef + "]";
                        oleName = externalBookRef;
                    }
                } else {
                    // With no dot, path still gets iFileName's directory for the header row, but
                    // pathVec and the display name use the bare target.
                    path = iFileName.substring(0, iFileName.lastIndexOf(File.separator) + 1);
                    pathVec.addElement(externalBookRef);
                    newStr = "[" + externalBookRef + "]";
                    oleName = externalBookRef;
                }
                if (refBookNames == null) {
                    refBookNames = new Vector<String>();
                }
                refBookNames.addElement(newStr);

                // Only the first link fetches the data sheet and starts at STARTROW_ROW; later
                // links continue from where refRow was left.
                if (refISheet == null) {
                    refISheet = workBook.getExternDataManagerFC().getDataSys();
                    refRow = ExternDataManager.STARTROW_ROW;
                }

                refISheet.setCellObjectForFC(refRow, ExternDataManager.FILEPATH_COL, path);
                refISheet.setCellObjectForFC(refRow, ExternDataManager.FILENAME_COL, oleName);
                // The index is 1-based, since it is the list size right after this link's name was
                // added.
                refISheet.setCellObjectForFC(refRow, ExternDataManager.FILEINDEX_COL, refBookNames.size());

                // externaldata
                if (sheetNames != null) {
                     List list = sheetNames.content();
                    if (list != null) {
                        String [] value = null;
                        int iSize = list.size();
                        for (int i = 0; i < iSize; i++) {
                            // The array is sized to all content nodes, text nodes included, so any
                            // slot that is not a sheetName element stays null.
                            if(value == null){
                            value = new String [iSize];
                            }
                            Node node = (Node) list.get(i);
                            if (Node.ELEMENT_NODE == node.getNodeType()) {
                                Element el = (Element) node;
                                if ("sheetName".equalsIgnoreCase(el.getName())) {
                                    value[i] = el.attributeValue("val");
                                }
                            }
                        }
                        refISheet.setCellObjectForFC(refRow, ExternDataManager.SHEETNAMES_COL,value);
                    }
                } else{
                    refISheet.setCellObjectForFC(refRow, ExternDataManager.SHEETNAMES_COL,new String[0]);
                }
                if (sheetDataSet != null) {
                    List list2 = sheetDataSet.content();
                    if (list2 != null) {

                        // The header row is preRefRow and sheet data starts on the next row; count
                        // restarts so this link's column groups begin at STARTSHEET_COL.
                        int preRefRow = refRow;
                        refRow++;
                        count = 0;
                        int iSize1 = list2.size();
                        for (int j = 0; j < iSize1; j++) {
                            Node node = (Node) list2.get(j);
                            if (Node.ELEMENT_NODE == node.getNodeType()) {
                                Element oi = (Element) node;
                                if ("sheetData".equalsIgnoreCase(oi.getName())) {
                                    readREFSheetData(oi,preRefRow);
                                }
                            }
                        }
                        // The row count includes the header; for example, two sheets with 3 and 2
                        // rows give 6.
                        refISheet.setCellObjectForFC(preRefRow,ExternDataManager.FILEROWS_COL,refRow - preRefRow);
                        refISheet.setCellObjectForFC(preRefRow,ExternDataManager.EXTERNNAME_COL,Boolean.FALSE);
                    }
                } else{
                    // With no sheetDataSet the link takes just its header row, so refRow moves
                    // past it here.
                    refISheet.setCellObjectForFC(refRow, ExternDataManager.FILEROWS_COL,1);
                    refISheet.setCellObjectForFC(refRow,ExternDataManager.EXTERNNAME_COL,Boolean.FALSE);
                    refRow++;
                }

            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

}
