/*
 * Declares a document reader: begin and end hooks, reading a file into a SheetContext, and
 * disposal.
 */
package app.fc;

import emo.sheet.SheetContext;

import java.io.IOException;

public interface DocumentReader {
    public void beginReading();

    public void endReading();

    public void dispose();

    public SheetContext getBinder();

    public void readFile(SheetContext sheetContext, int nReadFlag)
            throws FormatException, IOException;
}
