package emo.fc.b.sheetexport;

import app.fc.BufferedRandomFile;
import emo.crypto.SegmentEncryptor;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.Workbook;
import emo.sheet.AuxSheet;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.pivot.model.Pivot;

import java.util.ArrayList;
import java.util.List;

/**
 * The pivot tables of a binary workbook being saved (BiffStyleWriter): writePivots takes each
 * sheet's pivot tables as the sheet is written; write, with the globals, makes the storage of
 * their caches ("_SX_DB_CUR", the storage BiffSheetReader opens the cache streams of), which
 * getStorage hands to the compound file beside the Workbook stream. The cache and view records
 * themselves (SXDB, SXVIEW and the rest) are not written: the storage stays empty.
 */
class PivotCacheWriter {

    private final WorkBook book;
    private final CompoundFileWriter files;
    /** The pivot tables of the sheets written so far. */
    private final List<Pivot> pivots = new ArrayList<Pivot>();
    private Workbook storage;

    PivotCacheWriter(WorkBook book, CompoundFileWriter files) {
        this.book = book;
        this.files = files;
    }

    /** Takes the pivot tables of the sheet being written. */
    void writePivots(AuxSheet sheet, BufferedRandomFile out, BiffStyleWriter owner, SegmentEncryptor encryptor) {
        Sheet model = book.getSheet(sheet.getID());
        Pivot[] sheetPivots = model == null ? null : model.getPivot();
        if (sheetPivots != null) {
            for (Pivot pivot : sheetPivots) {
                pivots.add(pivot);
            }
        }
    }

    /** Makes the caches' storage once pivot tables were taken (globals is the Workbook stream). */
    void write(BufferedRandomFile globals) {
        if (!pivots.isEmpty() && storage == null) {
            storage = (files != null ? files : new CompoundFileWriter()).newEntry("_SX_DB_CUR", 1, null, -1, 0);
        }
    }

    /** The caches' storage, null when no pivot table was written. */
    Workbook getStorage() {
        return storage;
    }

    void clear() {
        pivots.clear();
        storage = null;
    }
}
