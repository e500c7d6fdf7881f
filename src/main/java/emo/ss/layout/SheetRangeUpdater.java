/*
 * Rewrites the book and sheet targets of stored CRange references for sheets of a source workbook
 * that have counterparts in a destination, sheets[i] pairing with newSheets[i]. Each helper loads
 * one sheet's range ids through getDoorsUnit, wraps each id in a CRange and, when its test passes,
 * switches the range between an in-book link (active, empty name and path) and an external link
 * (book name plus directory prefix). updateRangesOnSheetChange is the entry point;
 * remapAllWorkBooks picks a helper per visible workbook by whether it is the source, the
 * destination or another. Workbooks and sheets are matched by reference identity.
 */
package emo.ss.layout;

import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.funcs.CRange;

import java.util.Vector;

public final class SheetRangeUpdater
{
    /**
     * Each active range on the sheet becomes an external link to newBook: its name is
     * getOnlyName() and its path is getBookName() with that many trailing characters cut, so book
     * name "d/x.s" with only name "x.s" gives path "d/". The sheet id is kept. The caller passes
     * the destination as book and the source as newBook.
     */
    private static void relinkRangesToBook(WorkBook book, int sheetId, WorkBook newBook)
    {
        // A null result leaves nothing to update; otherwise it is cast to an array of range ids,
        // one CRange per id.
        Object doorsUnit = book.getDoorsUnit(sheetId, 210, 13);
        if (doorsUnit != null)
        {
            int[] ids = (int[]) doorsUnit;
            for (int idx = 0; idx < ids.length; idx++)
            {
                CRange range = new CRange(book, sheetId, ids[idx]);
                if (range.isActiveBook())
                {
                    range.setActiveBook(false);
                    String onlyName = newBook.getOnlyName();
                    range.setBookName(onlyName);
                    String bookName = newBook.getBookName();
                    range.setBookPath(bookName.substring(0, bookName.length() - onlyName.length()));
                }
            }
        }
    }

    /**
     * An external range naming newBook's path and name and pointing at oldSheetId turns into an
     * in-book link to newSheetId with name and path cleared; active ranges and ranges on other
     * sheets stay as they are. remapAllWorkBooks passes the source book as newBook.
     */
    private static void relinkRangesBySheet(WorkBook book, int sheetId, WorkBook newBook, int oldSheetId, int newSheetId)
    {
        Object doorsUnit = book.getDoorsUnit(sheetId, 210, 13);
        if (doorsUnit != null)
        {
            int[] ids = (int[]) doorsUnit;
            for (int idx = 0; idx < ids.length; idx++)
            {
                CRange range = new CRange(book, sheetId, ids[idx]);
                String onlyName = newBook.getOnlyName();
                String bookName = newBook.getBookName();
                String prefix = bookName.substring(0, bookName.length() - onlyName.length());
                if (!range.isActiveBook() && prefix.equals(range.getBookPath())
                        && onlyName.equals(range.getBookName()) && range.getSheetID() == oldSheetId)
                {
                    range.setActiveBook(true);
                    range.setSheetID(newSheetId);
                    range.setBookName("");
                    range.setBookPath("");
                }
            }
        }
    }

    /**
     * An active range on oldSheetId becomes an external link to newBook's newSheetId. Otherwise a
     * range naming oldBook's name and path with oldSheetId is redirected to newBook and
     * newSheetId; this branch does not test isActiveBook, so an active range on another sheet
     * still reaches the comparison.
     */
    private static void remapRangeSheet(WorkBook book, int sheetId, WorkBook oldBook, WorkBook newBook,
            int oldSheetId, int newSheetId)
    {
        Object doorsUnit = book.getDoorsUnit(sheetId, 210, 13);
        if (doorsUnit != null)
        {
            int[] ids = (int[]) doorsUnit;
            for (int idx = 0; idx < ids.length; idx++)
            {
                CRange range = new CRange(book, sheetId, ids[idx]);
                if (range.isActiveBook() && range.getSheetID() == oldSheetId)
                {
                    range.setActiveBook(false);
                    String onlyName = newBook.getOnlyName();
                    range.setBookName(onlyName);
                    String bookName = newBook.getBookName();
                    range.setBookPath(bookName.substring(0, bookName.length() - onlyName.length()));
                    range.setSheetID(newSheetId);
                }
                else
                {
                    String onlyName = oldBook.getOnlyName();
                    String bookName = oldBook.getBookName();
                    String prefix = bookName.substring(0, bookName.length() - onlyName.length());
                    if (onlyName.equals(range.getBookName()) && prefix.equals(range.getBookPath())
                            && range.getSheetID() == oldSheetId)
                    {
                        String onlyName1 = newBook.getOnlyName();
                        range.setBookName(onlyName1);
                        String bookName1 = newBook.getBookName();
                        range.setBookPath(bookName1.substring(0, bookName1.length() - onlyName1.length()));
                        range.setSheetID(newSheetId);
                    }
                }
            }
        }
    }

    /**
     * Each range that is active or names oldBook is looked up in oldSheets by sheet id. A match at
     * index i makes it an in-book link to newSheets[i]; no match makes it an external link to
     * oldBook with its sheet id kept. Example: oldSheets ids {4, 7} and newSheets ids {10, 11}
     * turn a range on sheet 7 into an in-book link to 11, while one on sheet 5 is linked to
     * oldBook. newSheets must be at least as long as oldSheets.
     */
    private static void remapRangesToSheets(WorkBook book, int sheetId, WorkBook oldBook,
            Sheet[] oldSheets, Sheet[] newSheets)
    {
        Object doorsUnit = book.getDoorsUnit(sheetId, 210, 13);
        if (doorsUnit != null)
        {
            int[] ids = (int[]) doorsUnit;
            for (int idx = 0; idx < ids.length; idx++)
            {
                CRange range = new CRange(book, sheetId, ids[idx]);
                String onlyName = oldBook.getOnlyName();
                String bookName = oldBook.getBookName();
                String prefix = bookName.substring(0, bookName.length() - onlyName.length());
                if (range.isActiveBook() || prefix.equals(range.getBookPath()) && onlyName.equals(range.getBookName()))
                {
                    int sheetIndex = 0;
                    // A single linear search: continue steps to the next index, and the final
                    // break ends the loop after a match or after the last index, with notMatched
                    // recording which.
                    while (true)
                    {
                        int notMatched;
                        if (sheetIndex < oldSheets.length)
                        {
                            if (range.getSheetID() != oldSheets[sheetIndex].getID())
                            {
                                sheetIndex++;
                                continue;
                            }
                            range.setActiveBook(true);
                            range.setSheetID(newSheets[sheetIndex].getID());
                            range.setBookName("");
                            range.setBookPath("");
                            notMatched = 0;
                        }
                        else
                        {
                            notMatched = 1;
                        }
                        if (notMatched != 0)
                        {
                            // the referenced sheet was not moved, so point the range back to the old book
                            range.setActiveBook(false);
                            String onlyName1 = oldBook.getOnlyName();
                            range.setBookName(onlyName1);
                            String bookName1 = oldBook.getBookName();
                            range.setBookPath(bookName1.substring(0, bookName1.length() - onlyName1.length()));
                        }
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Does nothing when both arguments are the same workbook. With bySheet set, only ranges stored
     * on each sheet of newSheets are touched, their in-book links pointed at book; otherwise
     * remapAllWorkBooks scans every visible workbook.
     */
    public static void updateRangesOnSheetChange(WorkBook book, Sheet[] sheets,
            WorkBook newBook, Sheet[] newSheets, boolean bySheet)
    {
        if (book != newBook)
        {
            if (bySheet)
            {
                for (int i = 0; i < newSheets.length; i++)
                {
                    relinkRangesToBook(newBook, newSheets[i].getID(), book);
                }
            }
            else
            {
                remapAllWorkBooks(sheets, newSheets, book, newBook);
            }
        }
    }

    private static void remapAllWorkBooks(Sheet[] sheets, Sheet[] newSheets, WorkBook book, WorkBook newBook)
    {
        // Only workbooks reachable from getVisibleBinders() are updated; contexts whose
        // getWorkBook() is null are skipped.
        Vector<SheetContext> contexts = DocumentManager.getVisibleBinders();
        int contextCount = contexts.size();
        for (int i = 0; i < contextCount; i++)
        {
            WorkBook contextBook = contexts.get(i).getWorkBook();
            if (contextBook != null)
            {
                Vector<Sheet> sheetList = contextBook.getSheetVector();
                int sheetCount = sheetList.size();
                // In the source book, each sheet not found in sheets gets remapRangeSheet once per
                // pair. The membership search does not depend on pairIndex and so repeats per
                // pair; sheets[pairIndex] is read for every pairIndex below newSheets.length, so
                // sheets must be at least that long.
                if (contextBook == book)
                {
                    for (int sheetIndex = 0; sheetIndex < sheetCount; sheetIndex++)
                    {
                        Sheet sheet = sheetList.get(sheetIndex);
                        for (int pairIndex = 0; pairIndex < newSheets.length; pairIndex++)
                        {
                            int movedIndex = 0;
                            int notMoved;
                            while (true)
                            {
                                if (movedIndex >= sheets.length)
                                {
                                    notMoved = 1;
                                    break;
                                }
                                if (sheet == sheets[movedIndex])
                                {
                                    notMoved = 0;
                                    break;
                                }
                                movedIndex++;
                            }
                            if (notMoved != 0)
                            {
                                remapRangeSheet(contextBook, sheet.getID(), book, newBook, sheets[pairIndex].getID(), newSheets[pairIndex].getID());
                            }
                        }
                    }
                }
                else if (contextBook == newBook)
                {
                    // In the destination, a sheet found in newSheets gets remapRangesToSheets
                    // once; any other sheet has its external links to the source's sheets[i]
                    // turned into in-book links to newSheets[i] by relinkRangesBySheet, one call
                    // per pair.
                    for (int sheetIndex = 0; sheetIndex < sheetCount; sheetIndex++)
                    {
                        Sheet sheet = sheetList.get(sheetIndex);
                        int movedIndex = 0;
                        int notMoved;
                        while (true)
                        {
                            if (movedIndex >= newSheets.length)
                            {
                                notMoved = 1;
                                break;
                            }
                            if (sheet == newSheets[movedIndex])
                            {
                                notMoved = 0;
                                remapRangesToSheets(contextBook, sheet.getID(), book, sheets, newSheets);
                                break;
                            }
                            movedIndex++;
                        }
                        if (notMoved != 0)
                        {
                            for (int pairIndex = 0; pairIndex < newSheets.length; pairIndex++)
                            {
                                relinkRangesBySheet(contextBook, sheet.getID(), book, sheets[pairIndex].getID(), newSheets[pairIndex].getID());
                            }
                        }
                    }
                }
                else
                {
                    // Any other workbook only has external links to the source's sheets[i]
                    // retargeted to the destination's newSheets[i]; its in-book links are left
                    // alone.
                    for (int pairIndex = 0; pairIndex < newSheets.length; pairIndex++)
                    {
                        for (int sheetIndex = 0; sheetIndex < sheetCount; sheetIndex++)
                        {
                            remapRangeOnBook(contextBook, sheetList.get(sheetIndex).getID(), book, newBook, sheets[pairIndex].getID(), newSheets[pairIndex].getID());
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ranges that are not active are touched: one naming oldBook's name and path on
     * oldSheetId moves to newBook's name, path and newSheetId. Example: for the pair 4 to 10, an
     * external range on oldBook's sheet 4 now names newBook and sheet 10.
     */
    private static void remapRangeOnBook(WorkBook book, int sheetId, WorkBook oldBook, WorkBook newBook,
            int oldSheetId, int newSheetId)
    {
        Object doorsUnit = book.getDoorsUnit(sheetId, 210, 13);
        if (doorsUnit != null)
        {
            int[] ids = (int[]) doorsUnit;
            for (int idx = 0; idx < ids.length; idx++)
            {
                CRange range = new CRange(book, sheetId, ids[idx]);
                String onlyName = oldBook.getOnlyName();
                String bookName = oldBook.getBookName();
                String prefix = bookName.substring(0, bookName.length() - onlyName.length());
                if (!range.isActiveBook() && onlyName.equals(range.getBookName()) && prefix.equals(range.getBookPath())
                        && range.getSheetID() == oldSheetId)
                {
                    String onlyName1 = newBook.getOnlyName();
                    range.setBookName(onlyName1);
                    String bookName1 = newBook.getBookName();
                    range.setBookPath(bookName1.substring(0, bookName1.length() - onlyName1.length()));
                    range.setSheetID(newSheetId);
                }
            }
        }
    }
}
