/*
 * Creates, caches and removes the sheets of one SheetContext, keyed by int id in an AttrSet.
 * findSheetTypeIndex sorts ids into kinds through SheetConstants.sheetIdRanges. The kind decides
 * what gets built: a DataSheet, an AuxDataSheet, a FlagPart paired with an AuxDataSheet 100000 ids
 * higher, or a workbook Sheet whose auxiliary sheet is bound through the WorkBook. Kinds that need
 * the workbook go through ensureWorkBook, which creates it on demand unless the host is saved and
 * unlocked. findSheet, getSheet and getCellSheet look up by id, getOrCreateSheet by kind.
 */
package emo.sheet;

import emo.common.config.sheet.SheetConstants;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

public class SheetManager
        implements ContextBase {

    /**
     * Supplies the cell grid, the saved and locked state and the workbook; release sets it to
     * null.
     */
    private SheetContext host;

    protected AttrSet sheets;

    protected SheetManager(SheetContext context) {
        this.host = context;

        this.sheets = new AttrSet();
    }

    /**
     * Returns sheetId unchanged when it is above the largest id the host's cell grid lists for
     * sheetType; otherwise it takes the first unregistered id after that largest one. Each grid
     * row holds an int[] in column 0 with the type at [1] and the id at [2]. Example: rows of the
     * type list ids 5 and 9, and 3 is requested, so maxId is 9; 10 is tried, then 11 if 10 is
     * taken. A null or empty grid gives maxId 0.
     */
    private int allocateSheetId(int sheetId, int sheetType) {
        Object[][] cellArray = this.host.getCellGrid();
        int length = cellArray == null ? 0 : cellArray.length;
        int maxId = 0;
        for (int i = 0; i < length; i++) {
            int[] array = (int[]) cellArray[i][0];
            int dataSheetId = array[2];
            maxId = sheetType != array[1] ? maxId : dataSheetId > maxId ? dataSheetId : maxId;
        }
        if (sheetId <= maxId) {
            sheetId = maxId;
            do sheetId++;
            while (this.sheets.get(sheetId) != null);
        }
        return sheetId;
    }

    /**
     * sheetType is a kind index: kinds 19 and 24 build the workbook with the int[] constructor,
     * and all others use the other one. A saved, unlocked host returns before anything is created
     * or bound, so callers that need a workbook check that state first.
     */
    private void ensureWorkBook(int sheetType, AuxSheet currentSheet) {
        if ((this.host.isSaved()) && (!this.host.isLocked())) {
            return;
        }
        if (this.host.getWorkBook() == null) {
            WorkBook wb = (sheetType != 19) && (sheetType != 24)
                    ? new WorkBook(this.host, 0, false) : new WorkBook(this.host, new int[0]);
            this.host.setWorkBook(wb);
        }
        if (currentSheet != null) {
            // auxiliary sheets are stored 100000 above the id of their main sheet
            this.host.getWorkBook().getAuxBinderSheet(currentSheet.getID() - 100000, currentSheet);
        }
    }

    /**
     * Returns the first entry of sheetIdRanges that covers sheetId, or -1 when none does or the
     * table is null. A length-1 entry matches one id and a length-2 entry an inclusive range, so
     * {low, high} matches both ends; entries of other lengths never match.
     */
    private int findSheetTypeIndex(int sheetId) {
        int index = -1;

        int[][] idRanges = SheetConstants.sheetIdRanges;
        if (idRanges != null) {
            int i = 0;
            int j = idRanges.length;
            while (i < j) {
                if (((idRanges[i].length == 1) && (idRanges[i][0] == sheetId))
                        || ((idRanges[i].length == 2) && (idRanges[i][0] <= sheetId)
                        && (idRanges[i][1] >= sheetId))) {
                    index = i;
                    break;
                }
                i++;
            }
        }
        return index;
    }

    /**
     * Only kinds 18, 19 and 24 are built here, as auxiliary data sheets of types 0, 4 and 23 with
     * the given row and column, and any other unregistered id gives null. Each is bound to the
     * workbook before it is registered.
     */
    @Override
    public AuxSheet getCellSheet(int sheetId, int row, int column) {
        AuxSheet helper = (AuxSheet) this.sheets.get(sheetId);
        if (helper == null) {
            int tempId = findSheetTypeIndex(sheetId);

            int sheetType = -1;
            switch (tempId) {
                case 18:
                    sheetType = 0;
                    break;
                case 19:
                    sheetType = 4;
                    break;
                case 24:
                    sheetType = 23;
                    break;
            }
            if (sheetType != -1) {
                AuxDataSheet s = new AuxDataSheet(this.host, null, sheetType, sheetId, row, column);

                ensureWorkBook(tempId, s);
                this.sheets.put(sheetId, s);

                helper = s;
            }
        }
        return helper;
    }

    @Override
    public AuxSheet findSheet(int sheetId) {
        // Unlike getSheet, this returns null for kinds 1, 2, 6, 13, 14, 15, 22 and 26 and for
        // unknown ids, so it never builds a FlagPart.
        AuxSheet sheetEntry = (AuxSheet) this.sheets.get(sheetId);
        if (sheetEntry == null) {
            int sheetIndex = findSheetTypeIndex(sheetId);
            int sheetType;
            switch (sheetIndex) {
                case 18:
                    sheetType = 0;
                    sheetEntry = new AuxDataSheet(this.host, null, sheetType, sheetId);

                    ensureWorkBook(sheetIndex, sheetEntry);
                    this.sheets.put(sheetId, sheetEntry);
                    break;
                case 19:
                    sheetType = 4;
                    sheetEntry = new AuxDataSheet(this.host, null, sheetType, sheetId);

                    ensureWorkBook(sheetIndex, sheetEntry);
                    this.sheets.put(sheetId, sheetEntry);
                    break;
                case 24:
                    sheetType = 23;
                    sheetEntry = new AuxDataSheet(this.host, null, sheetType, sheetId);

                    ensureWorkBook(sheetIndex, sheetEntry);
                    this.sheets.put(sheetId, sheetEntry);
                    break;
                case 0:
                case 23:
                    // A sheet the workbook already holds is returned without being registered
                    // here. Otherwise, unless the host is saved and unlocked, an auxiliary sheet
                    // is registered at sheetId + 100000 and the workbook's binding for sheetId is
                    // returned. Past the saved check ensureWorkBook cannot return early, so
                    // workBook is non-null.
                    WorkBook workBook = this.host.getWorkBook();
                    if (workBook != null) {
                        sheetEntry = workBook.getSheet(sheetId);
                        if (sheetEntry != null) break;
                    }
                    if ((this.host.isSaved()) && (!this.host.isLocked())) {
                        sheetEntry = null;
                        break;
                    }
                    ensureWorkBook(sheetIndex, null);
                    workBook = this.host.getWorkBook();
                    sheetEntry = new AuxDataSheet(this.host, null, sheetIndex, sheetId + 100000);

                    this.sheets.put(sheetId + 100000, sheetEntry);
                    sheetEntry = workBook.getAuxBinderSheet(sheetId, (AuxSheet) sheetEntry);
                    break;

                case 6:
                case 22:
                    sheetEntry = null;
                    break;
                // Same path as kinds 0 and 23.
                case 4:
                    workBook = this.host.getWorkBook();
                    if (workBook != null) {
                        sheetEntry = workBook.getSheet(sheetId);
                        if (sheetEntry != null) break;
                    }
                    if ((this.host.isSaved()) && (!this.host.isLocked())) {
                        sheetEntry = null;
                        break;
                    }
                    ensureWorkBook(sheetIndex, null);
                    workBook = this.host.getWorkBook();
                    sheetEntry = new AuxDataSheet(this.host, null, sheetIndex, sheetId + 100000);

                    this.sheets.put(sheetId + 100000, sheetEntry);
                    sheetEntry = workBook.getAuxBinderSheet(sheetId, (AuxSheet) sheetEntry);
                    break;

                case 1:
                case 2:
                case 26:
                    sheetEntry = null;
                    break;
                case 3:
                case 5:
                case 7:

                case 8:
                case 9:
                case 10:
                case 11:
                case 12:

                case 16:
                case 17:
                case 20:
                case 21:
                case 25:
                    // These kinds become a DataSheet under the requested id itself.
                    sheetEntry = new DataSheet(this.host, sheetIndex, sheetId, 2);

                    this.sheets.put(sheetId, sheetEntry);
                    break;
                case 13:
                case 14:
                case 15:
                default:
                    break;
            }
        }
        return sheetEntry;
    }

    @Override
    public AuxSheet getOrCreateSheet(int sheetId) {
        int i = sheetId;
        // Id 3 is looked up as range 26, but sheetId still carries the original value into
        // allocateSheetId and the flag part.
        if (i == 3) {
            i = 26;
        }
        AuxSheet sheet = null;
        if (i >= SheetConstants.sheetIdRanges.length) {
            return sheet;
        }
        int[] idRange = SheetConstants.sheetIdRanges[i];
        if (idRange == null) {
            return sheet;
        }
        if (idRange.length == 1) {
            sheet = (AuxSheet) this.sheets.get(idRange[0]);
            if (sheet == null) {
                // Kind 22 is the only one-id kind built as a FlagPart plus an auxiliary sheet at
                // its id + 100000; both are registered and linked, and the FlagPart is returned.
                if (i == 22) {
                    FlagPart flagPart = new FlagPart(this.host, i, idRange[0]);

                    AuxDataSheet dataSheet = new AuxDataSheet(this.host, flagPart, i, idRange[0] + 100000);

                    this.sheets.put(dataSheet.getID(), dataSheet);
                    this.sheets.put(flagPart.getID(), flagPart);
                    flagPart.setAuxSheet(dataSheet);
                    sheet = flagPart;
                } else {
                    sheet = new DataSheet(this.host, i, idRange[0], 2);
                    this.sheets.put(sheet.getID(), sheet);
                }
            }
            return sheet;
        }
        // Takes the first unregistered id in the range; the upper bound is included here.
        for (int j = idRange[0]; j <= idRange[1]; j++) {
            // Every switch branch either returns or breaks into the FlagPart code below, so the
            // loop only moves on while j is registered.
            if (this.sheets.get(j) == null) {
                switch (i) {
                    case 0:
                    case 4:
                    case 23:
                        // A saved, unlocked host gets no new workbook sheet, and null is returned
                        // rather than trying the next id.
                        if ((this.host.isSaved()) && (!this.host.isLocked())) {
                            return null;
                        }

                        ensureWorkBook(i, null);

                        sheet = new Sheet(this.host.getWorkBook(), j, -1, -1,

                                false);
                        // findSheet runs before j is registered and yields a sheet only if j +
                        // 100000 is registered or maps to a kind it builds. The new sheet becomes
                        // that sheet's main sheet only when its type is 1.
                        AuxSheet auxSheet = findSheet(j + 100000);

                        this.sheets.put(j, sheet);


                        if (auxSheet == null) {
                            return sheet;
                        }
                        if (auxSheet.getType() != 1) {
                            return sheet;
                        }
                        ((AuxDataSheet) auxSheet).setMainSheet(sheet);

                        return sheet;
                    case 1:
                    case 2:
                    case 26:

                        // Kinds 1, 2 and 26 move j past the ids the cell grid already uses for the
                        // kind passed in, then fall to the FlagPart code; kind 15 keeps j as it
                        // is.
                        j = allocateSheetId(j, sheetId);
                        break;
                    case 13:

                        sheet = new DataSheet(this.host, i, j, 2);
                        this.sheets.put(j, sheet);
                        return sheet;
                    case 14:

                        sheet = new AuxDataSheet(this.host, null, i, j);
                        this.sheets.put(j, sheet);
                        return sheet;
                    case 15:
                        break;
                    case 18:
                        sheet = new AuxDataSheet(this.host, null, 0, j);
                        ensureWorkBook(i, sheet);
                        this.sheets.put(j, sheet);
                        return sheet;
                    case 19:
                        sheet = new AuxDataSheet(this.host, null, 4, j);
                        ensureWorkBook(i, sheet);
                        this.sheets.put(j, sheet);
                        return sheet;
                    case 24:
                        sheet = new AuxDataSheet(this.host, null, 23, j);
                        ensureWorkBook(i, sheet);
                        this.sheets.put(j, sheet);
                        return sheet;
                    default:
                        sheet = new DataSheet(this.host, i, j, 2);
                        this.sheets.put(j, sheet);
                        return sheet;
                }

                // a flag part is paired with an auxiliary sheet stored 100000 above its id
                FlagPart flagPart = new FlagPart(this.host, sheetId, j);

                AuxDataSheet dataSheet = new AuxDataSheet(this.host, flagPart, sheetId, j + 100000);

                this.sheets.put(dataSheet.getID(), dataSheet);
                this.sheets.put(flagPart.getID(), flagPart);
                flagPart.setAuxSheet(dataSheet);
                return flagPart;
            }
        }
        return null;
    }

    @Override
    public AuxSheet getSheet(int sheetId) {
        AuxSheet sheet;
        if (this.sheets.get(sheetId) != null) {
            sheet = (AuxSheet) this.sheets.get(sheetId);
        } else {
            int sheetIndex = findSheetTypeIndex(sheetId);
            int mainId;
            if (sheetIndex == -1) {
                // not a known id: it may be the auxiliary sheet of a main sheet
                sheetIndex = findSheetTypeIndex(sheetId - 100000);

                if (sheetIndex == -1 || sheetIndex != 1 && sheetIndex != 0 && sheetIndex != 4 && sheetIndex != 2
                        && sheetIndex != 15 && sheetIndex != 23 && sheetIndex != 22 && sheetIndex != 26) {
                    return null;
                }
                mainId = sheetId - 100000;
            } else {
                mainId = sheetId;
            }
            switch (sheetIndex) {
                case 0:
                case 23: {
                    // The workbook is asked for sheetId itself, which may be the auxiliary id;
                    // only an unsaved or locked host gets a new auxiliary sheet at mainId +
                    // 100000, bound to mainId.
                    WorkBook workBook2 = this.host.getWorkBook();
                    if (workBook2 != null) {
                        sheet = workBook2.getSheet(sheetId);
                        if (sheet != null) {
                            return sheet;
                        }
                    } else {
                        sheet = null;
                    }
                    if (!this.host.isSaved() || this.host.isLocked()) {
                        ensureWorkBook(sheetIndex, null);
                        WorkBook workBook1 = this.host.getWorkBook();
                        if (workBook1 != null) {
                            AuxDataSheet aux2 = new AuxDataSheet(this.host, null, sheetIndex, mainId + 100000);

                            this.sheets.put(mainId + 100000, aux2);
                            sheet = workBook1.getAuxBinderSheet(mainId, aux2);
                        }
                        return sheet;
                    }
                    return null;
                }
                case 1:
                case 2:
                case 15:
                case 22:
                case 26: {
                    // The lookup after the switch returns whichever of the pair was registered
                    // under the requested id.
                    FlagPart flagPart = new FlagPart(this.host, sheetIndex, mainId);

                    AuxDataSheet aux = new AuxDataSheet(this.host, flagPart, sheetIndex, mainId + 100000);

                    this.sheets.put(aux.getID(), aux);
                    this.sheets.put(flagPart.getID(), flagPart);
                    flagPart.setAuxSheet(aux);
                    break;
                }
                case 3:
                case 5:
                case 6:
                case 7:

                case 8:
                case 9:
                case 10:
                case 11:
                case 12:

                case 13:

                case 16:
                case 17:
                case 20:
                case 21:
                case 25: {
                    // Here mainId always equals sheetId, since the auxiliary fallback admits none
                    // of these kinds.
                    DataSheet dataSheet = new DataSheet(this.host, sheetIndex, mainId, 2);

                    this.sheets.put(dataSheet.getID(), dataSheet);
                    break;
                }
                // Same path as kinds 0 and 23.
                case 4: {
                    WorkBook workBook2 = this.host.getWorkBook();
                    if (workBook2 != null) {
                        sheet = workBook2.getSheet(sheetId);
                        if (sheet != null) {
                            return sheet;
                        }
                    } else {
                        sheet = null;
                    }
                    if (!this.host.isSaved() || this.host.isLocked()) {
                        ensureWorkBook(sheetIndex, null);
                        WorkBook workBook1 = this.host.getWorkBook();
                        if (workBook1 != null) {
                            AuxDataSheet aux2 = new AuxDataSheet(this.host, null, sheetIndex, mainId + 100000);

                            this.sheets.put(mainId + 100000, aux2);
                            sheet = workBook1.getAuxBinderSheet(mainId, aux2);
                        }
                        return sheet;
                    }
                    return null;
                }
                case 14:
                    sheet = new AuxDataSheet(this.host, null, sheetIndex, mainId);

                    this.sheets.put(mainId, sheet);
                    return sheet;
                case 18: {
                    AuxDataSheet aux2 = new AuxDataSheet(this.host, null, 0, mainId);

                    ensureWorkBook(sheetIndex, aux2);
                    this.sheets.put(mainId, aux2);
                    return aux2;
                }
                case 19: {
                    AuxDataSheet aux3 = new AuxDataSheet(this.host, null, 4, mainId);

                    ensureWorkBook(sheetIndex, aux3);
                    this.sheets.put(mainId, aux3);
                    return aux3;
                }
                case 24: {
                    AuxDataSheet aux4 = new AuxDataSheet(this.host, null, 23, mainId);

                    ensureWorkBook(sheetIndex, aux4);
                    this.sheets.put(mainId, aux4);
                    return aux4;
                }
                // Unlisted kinds build nothing, so the lookup below returns null.
                default:
                    break;
            }
            sheet = (AuxSheet) this.sheets.get(sheetId);
        }
        return sheet;
    }

    protected int[] getSheetIds() {
        return this.sheets.keys();
    }

    /**
     * Acts only when the registered instance is this exact object, so another sheet with the same
     * id changes nothing. Removing a type 0 sheet also drops its auxiliary sheet, and removing a
     * type 1 sheet drops its main sheet, both by id.
     */
    @Override
    public void removeSheet(AuxSheet sheet) {
        AuxSheet sheetTemp = (AuxSheet) this.sheets.get(sheet.getID());

        if ((sheetTemp != null) && (sheetTemp == sheet)) {
            this.sheets.remove(sheet.getID());
            if (sheet.getType() == 0) {
                AuxSheet auxSheet = sheet.getAuxSheet();
                if (auxSheet != null) {
                    this.sheets.remove(auxSheet.getID());
                }
            }
            else if (sheet.getType() == 1) {
                AuxSheet mainSheet = sheet.getMainSheet();
                if (mainSheet != null) {
                    this.sheets.remove(mainSheet.getID());
                }
            }
        }
    }

    /**
     * Disposes every registered sheet, then drops the table and the host; other methods use both,
     * so this must be the last call, and a second call only clears host again.
     */
    protected void release() {
        if (this.sheets != null) {
            Object[] arr = this.sheets.values();
            // The property sheet (kind 5) goes last: each disposed sheet records itself in it
            // (Document2.setUserData).
            Object props = this.sheets.get(SheetConstants.sheetIdRanges[5][0]);
            for (int i = 0; i < arr.length; i++) {
                AuxSheet sheet = (AuxSheet) arr[i];
                if (sheet != props) sheet.dispose();
            }
            if (props != null) ((AuxSheet) props).dispose();
            this.sheets.clear();
            this.sheets = null;
        }
        this.host = null;
    }
}
