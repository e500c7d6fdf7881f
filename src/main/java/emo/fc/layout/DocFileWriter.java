package emo.fc.layout;

import emo.sheet.SheetContext;
import java.util.Calendar;

/**
 * The .doc writer (app.fc.FileFormats creates it for .doc/.dot/.wps with no argument) and the state
 * one export shares between its encoders (CellBorderEncoder takes it as its context): the
 * document's settings, the calendar the revision dates are packed with, the list numbers written
 * for the document's lists, and where the writer stands in the tables and the protected sections.
 * The writing itself (BiffElement.writeFile: the FIB, text, CHPX/PAPX/SEPX, style sheet and DOP
 * through RecordWriter/RecordBuilder/CellBorderEncoder) is not written yet.
 */
public class DocFileWriter {

    /** The settings of the document being written (its fonts, defaults). */
    public SheetContext docSettings;

    /** Created on the first revision date packed, then shared by every encoder. */
    public Calendar calendar;

    /**
     * The number written for each of the document's lists (sprmPIlfo), by the list's index in the
     * document; a list past its end is written as 0.
     */
    public int[] listIndices;

    /** The nesting depth of the table being written: 0 outside tables, 1 a top-level table. */
    public int tableDepth;

    /** A nested table's cell mark is still to be written (sprmPFInnerTableCell, once). */
    public boolean innerCellPending;

    /** The document protects its sections (forms protection): unprotected sections are marked. */
    public boolean protectionOn;

    /** The writer as FileFormats creates it; the settings are the written document's, set when it starts. */
    public DocFileWriter() {
    }

    public DocFileWriter(SheetContext docSettings) {
        this.docSettings = docSettings;
    }
}
