package emo.service.tab.helper;

/**
 * The sheet tab switch state: the cell key navigator marks a shift switch (Shift with the sheet
 * switch keys, which extends the sheet selection to the next or previous tab) before it moves.
 */
public final class SheetTabHelper {

    /** Whether a shift switch of the sheet tabs has been prepared. */
    private static boolean shiftSwitch;

    private SheetTabHelper() {
    }

    /** Marks that the next sheet switch extends the sheet selection. */
    public static void prepareShiftSwitch() {
        shiftSwitch = true;
    }
}
