/*
 * Static accessors over the application-wide settings that DocumentManager keeps under (0, group,
 * id) keys. Most getters read one key, cast it to the box type they expect, and return a fixed
 * default when the key is unset. A stored value of another type makes that cast throw, except in
 * the few getters that test instanceof first. The document-state getters read a binder's cell data
 * at (600001, 10, n) instead. Setters write back through DocumentManager, so isDebugEnabled,
 * isPrintPreview, getHandler and getUserName see what their setters stored; some other answers are
 * constants or private static fields that no method here changes.
 */
package emo.config;

import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.main.SystemConfig;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.unit.UnitUtil;
import emo.wp.model.WPDocument;
import emo.wp.funcs.zoom.ZoomValue;

public class SettingsAccessor {

    /**
     * Like the other group 12 float getters, the stored value must be a Float, and an Integer
     * there would throw ClassCastException; unset gives 0 here and in getMaxRowHeight.
     */
    public static float getMinRowHeight() {
        Object v = DocumentManager.getAttribute(0, 12, 15);
        return v == null ? 0 : ((Float) v).floatValue();
    }

    public static float getMaxRowHeight() {
        Object v = DocumentManager.getAttribute(0, 12, 16);
        return v == null ? 0 : ((Float) v).floatValue();
    }

    /**
     * Unset gives 9, the same fallback getDefaultLineHeight uses, so the two agree until either
     * key is stored.
     */
    public static float getDefaultFontSize() {
        Object v = DocumentManager.getAttribute(0, 12, 17);
        return v == null ? 9 : ((Float) v).floatValue();
    }

    public static float getDefaultLineHeight() {
        Object v = DocumentManager.getAttribute(0, 12, 18);
        return v == null ? 9 : ((Float) v).floatValue();
    }

    /*
     * The wrap distances a shape takes when it keeps none of its own (ShapeObject's entries
     * 16307-16310, in pixels): top and bottom 0, left and right 9 points, the values the VML
     * writer leaves unwritten and the drawing reader gives a shape without distL/distR.
     */
    public static float getDefaultAttrFloatA() {
        return 0f;
    }

    public static float getDefaultAttrFloatB() {
        return 0f;
    }

    public static float getDefaultAttrFloatC() {
        // Computed on each call rather than stored, so it follows whatever UnitUtil.pixelScale
        // holds at that moment: 9 times the scale.
        return 9 * UnitUtil.pixelScale;
    }

    public static float getDefaultAttrFloatD() {
        return 9 * UnitUtil.pixelScale;
    }

    /**
     * The three group 81 limits (ids 1, 3 and 5) must hold Integer values and read 0 while unset.
     */
    public static int getUndoLimit() {
        Object v = DocumentManager.getAttribute(0, 81, 1);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public static int getRedoLimit() {
        Object v = DocumentManager.getAttribute(0, 81, 3);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public static int getHistorySize() {
        Object v = DocumentManager.getAttribute(0, 81, 5);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public static int getDecimalPlaces() {
        Object v = DocumentManager.getAttribute(0, 5, 4);
        return v == null ? 3 : ((Integer) v).intValue();
    }

    /**
     * The setting (0, 6, 9), default 2. Its readers use it as the placing of pasted pictures: 1
     * puts a picture into the cell (NotAttribute.initCellPicture), 2 keeps it floating
     * (EIODataTransfer.dealImage); the callers that name it the picture mode are pointed here.
     */
    public static int getRecalcDelay() {
        Object v = DocumentManager.getAttribute(0, 6, 9);
        return v == null ? 2 : ((Integer) v).intValue();
    }

    /**
     * Unset gives 1, not the 0 most integer settings here fall back to.
     */
    public static int getIterationCount() {
        Object v = DocumentManager.getAttribute(0, 6, 15);
        return v == null ? 1 : ((Integer) v).intValue();
    }

    /**
     * The group 7 visibility flags (ids 3, 6, 7 and 8) read true while unset; a stored non-Boolean
     * throws.
     */
    public static boolean isGridVisible() {
        Object v = DocumentManager.getAttribute(0, 7, 3);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static boolean isRulerVisible() {
        Object v = DocumentManager.getAttribute(0, 7, 6);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static boolean isToolbarVisible() {
        Object v = DocumentManager.getAttribute(0, 7, 7);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static boolean isStatusBarVisible() {
        Object v = DocumentManager.getAttribute(0, 7, 8);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static int getColorMode() {
        Object v = DocumentManager.getAttribute(0, 7, 17);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    /**
     * Off unless stored, unlike the visibility flags beside it in group 7.
     */
    public static boolean isAutoSaveEnabled() {
        Object v = DocumentManager.getAttribute(0, 7, 9);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public static int getZoomMode() {
        Object v = DocumentManager.getAttribute(0, 7, 18);
        return v == null ? 2 : ((Integer) v).intValue();
    }

    public static String getUnitType() {
        // The unit name at (0, 7, 2) and the unit index getDefaultUnit reads at (0, 7, 1) are
        // separate keys. Only their fallbacks are matched, so once either key is stored the two
        // can disagree.
        Object v = DocumentManager.getAttribute(0, 7, 2);
        // Unset: the name of the default unit getDefaultUnit answers (3, point).
        return v == null ? UnitUtil.unitNames[3] : ((String) v);
    }

    public static int getDefaultUnit() {
        Object v = DocumentManager.getAttribute(0, 7, 1);
        return v == null ? 3 : ((Integer) v).intValue();
    }

    /**
     * Unset reads as true; setShowPageBreaksDefault fills this key only while it is still unset.
     */
    public static boolean isShowPageBreaks() {
        Object v = DocumentManager.getAttribute(0, 56, 2);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static boolean isAutoComplete() {
        Object v = DocumentManager.getAttribute(0, 5, 12);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    /**
     * The copy option: a single range copied (type 1) is taken as a move (EIODataTransfer's
     * cutCopySingleRange isMove). No setting holds it so far, so it is off.
     */
    private static boolean copyOption;

    public static boolean isCopyOptionEnabled() {
        return copyOption;
    }

    public static boolean isShowComments() {
        Object v = DocumentManager.getAttribute(0, 5, 13);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    /**
     * Group 6 ids 10 and 11 read false while unset, while id 12 (isSmoothScroll) reads true.
     */
    public static boolean isWrapText() {
        Object v = DocumentManager.getAttribute(0, 6, 10);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public static boolean isShrinkToFit() {
        Object v = DocumentManager.getAttribute(0, 6, 11);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public static boolean isSmoothScroll() {
        Object v = DocumentManager.getAttribute(0, 6, 12);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    /**
     * Constant answers; no setting is read by this method or getVersion.
     */
    public static boolean isLegacyMode() {
        return false;
    }

    public static int getVersion() {
        return 1;
    }

    /**
     * A null or empty name is replaced by the JVM's user.name property when that exists; otherwise
     * s is stored as given, null included. The name goes to two keys: (0, 5, 15), which
     * getUserName reads, and (0, 2, 6). After that, sheet event 8388608 is fired, but only if
     * there is an active binder with a workbook and a current sheet. The initials getUserInitials
     * cached at (0, 5, 19) are left alone, so they keep the old name's first character.
     */
    public static String applyUserName(String s) {
        if ((s == null || s.length() == 0) && System.getProperty("user.name") != null) {
            s = System.getProperty("user.name");
        }
        DocumentManager.setAttribute(0, 5, 15, s);
        DocumentManager.setAttribute(0, 2, 6, s);
        SheetContext sc;
        if ((sc = DocumentManager.getActiveBinder()) != null) {
            WorkBook wb;
            if ((wb = sc.getWorkBook()) != null) {
                Sheet sh;
                if ((sh = wb.getSheet()) != null) {
                    sh.fireEvents(8388608L);
                }
            }
        }
        return s;
    }

    /**
     * With no active binder the recalculation type is still passed on, with a null workbook, so
     * this method never drops the call.
     */
    public static void setRecalcType(int type) {
        if (DocumentManager.getActiveBinder() != null) {
            WorkBooks.setRecalcType(DocumentManager.getActiveBinder().getWorkBook(), type, false);
        } else {
            WorkBooks.setRecalcType(null, type, false);
        }
    }

    /**
     * Handlers live in group 40 keyed by the caller's id, and getHandler reads them back from
     * there.
     */
    public static void registerHandler(int id, ZoomValue ev) {
        DocumentManager.setAttribute(0, 40, id, ev);
    }

    /**
     * A null controller means the active binder; with neither, the call does nothing. save() runs
     * on whichever controller was used.
     */
    public static void setDocumentFlag(SheetContext controller, boolean type) {
        if (controller == null) {
            controller = DocumentManager.getActiveBinder();
            if (controller == null) {
                return;
            }
        }
        controller.getCommandManager().setDocumentFlag(type);
        controller.save();
    }

    /**
     * Unlike setRecalcType, nothing happens when no binder is active.
     */
    public static void setRcFlag(boolean type) {
        SheetContext controller = DocumentManager.getActiveBinder();
        if (controller != null) {
            WorkBooks.setRCFlag(controller.getWorkBook(), type);
        }
    }

    public static void setPrintPreview(boolean type, int pageCount) {
        // isPrintPreview reads this key back and reads true while it is unset.
        DocumentManager.setAttribute(0, 11, 11, type);
    }

    /**
     * The controller must be non-null. The test is by reference, so only the Boolean.TRUE instance
     * counts; null and every other value give false.
     */
    public static boolean isDocHiddenShown(SheetContext controller) {
        Object o = controller.getCellData(600001, 10, 2);
        return o == Boolean.TRUE;
    }

    /**
     * A null document reads as false rather than throwing.
     */
    public static boolean isShowHidden(WPDocument doc) {
        return doc != null ? doc.getAttributeStyleManager().isDocShowHidden(doc) : false;
    }

    public static boolean isReadOnlyLock() {
        return false;
    }

    public static boolean isEnableDragDrop() {
        Object v = DocumentManager.getAttribute(0, 7, 10);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static boolean isTrackChanges() {
        Object v = DocumentManager.getAttribute(0, 7, 31);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    /**
     * The instanceof test makes a missing or non-Integer value read 0 instead of throwing;
     * getMaxUndoSteps works the same way.
     */
    public static int getMaxRecentFiles() {
        Object v = DocumentManager.getAttribute(0, 7, 15);
        return v instanceof Integer ? ((Integer) v).intValue() : 0;
    }

    public static int getMaxUndoSteps() {
        Object v = DocumentManager.getAttribute(0, 7, 29);
        return v instanceof Integer ? ((Integer) v).intValue() : 0;
    }

    /**
     * Anything that is not a Boolean, null included, reads as true; only a stored false turns this
     * off.
     */
    public static boolean isBackupEnabled() {
        Object v = DocumentManager.getAttribute(0, 39, 1);
        return v == null || !(v instanceof Boolean) ? true : ((Boolean) v).booleanValue();
    }

    /**
     * Unset gives 15000; the stored value must be an Integer.
     */
    public static int getTimeoutMillis() {
        Object v = DocumentManager.getAttribute(0, 5, 6);
        return v == null ? 15000 : ((Integer) v).intValue();
    }

    public static boolean isEncrypted() {
        return false;
    }

    /**
     * Needs an active binder: with none, isDocHiddenShown receives null and throws
     * NullPointerException.
     */
    public static boolean isCurrentDocShowHidden() {
        return isDocHiddenShown(DocumentManager.getActiveBinder());
    }

    /**
     * Only types 0 and 2 to 6 are served; 1, negatives and anything above 6 return an empty
     * string. The key id is type + 7, so type 0 reads (0, 9, 7) and type 6 reads (0, 9, 13). An
     * unset key gives SystemConfig.DEF_PATH followed by "/.tmp".
     */
    public static String getTempDirectory(int type) {
        Object v;
        if (type > 6 || type == 1 || type < 0) {
            return "";
        }
        return (v = DocumentManager.getAttribute(0, 9, type + 7)) == null ? SystemConfig.DEF_PATH + "/.tmp" : (String) v;
    }

    public static void setDebugEnabled(boolean type) {
        // isDebugEnabled reads this key back and gives false while it is unset.
        DocumentManager.setAttribute(0, 5, 18, type);
    }

    public static boolean isDebugEnabled() {
        Object v = DocumentManager.getAttribute(0, 5, 18);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    /**
     * Same null handling as isShowHidden.
     */
    public static boolean isShowAll(WPDocument doc) {
        return doc != null ? doc.getAttributeStyleManager().isDocShowAll(doc) : false;
    }

    /**
     * The controller must be non-null. Unlike isDocHiddenShown, any Boolean true counts here, and
     * an unset value reads false.
     */
    public static boolean isDocShowAllFlag(SheetContext controller) {
        Object o = controller.getCellData(600001, 10, 1);
        return o == null ? false : ((Boolean) o).booleanValue();
    }

    /**
     * Anything stored under the id that is not a ZoomValue comes back as null, the same as an
     * empty slot.
     */
    public static ZoomValue getHandler(int id) {
        Object v = DocumentManager.getAttribute(0, 40, id);
        return v == null || !(v instanceof ZoomValue) ? null : ((ZoomValue) v);
    }

    /**
     * Writes only while the key is unset, so a value already stored, by an earlier call or
     * otherwise, is kept.
     */
    public static void setShowPageBreaksDefault(boolean is) {
        if (DocumentManager.getAttribute(0, 56, 2) == null) {
            DocumentManager.setAttribute(0, 56, 2, is);
        }
    }

    public static boolean isSpellCheckEnabled() {
        Object v = DocumentManager.getAttribute(0, 6, 21);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    /**
     * Same fallback as setDocumentFlag: a null controller means the active binder, and with none
     * the layout reads as unlocked.
     */
    public static boolean isLayoutLocked(SheetContext controller) {
        if (controller == null) {
            controller = DocumentManager.getActiveBinder();
            if (controller == null) {
                return false;
            }
        }
        return controller.getCommandManager().isLayoutLocked();
    }

    public static boolean isInteractive() {
        // True only when an active binder holds a false read-only mark; with no binder or no mark
        // this gives false.
        return !isDocumentReadOnly();
    }

    public static int getAutoRecoverInterval() {
        Object v = DocumentManager.getAttribute(0, 6, 22);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isFormulaBarVisible() {
        Object v = DocumentManager.getAttribute(0, 6, 26);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public static int getRecalcType() {
        return WorkBooks.getRecalcType();
    }

    /**
     * Whether lengths are shown in whole pixels: the unit setting (getThreadCount's value, the unit
     * index toCurrentUnit converts to) is 8 or 9, the two pixel units (AttrStyleHelper's bIs8or9).
     */
    public static boolean usePixelUnit() {
        int unit = getThreadCount();
        return unit == 8 || unit == 9;
    }

    /**
     * Unset gives 1, which usePixelUnit treats as a non-pixel unit.
     */
    public static int getThreadCount() {
        Object v = DocumentManager.getAttribute(0, 5, 7);
        return v == null ? 1 : ((Integer) v).intValue();
    }

    /**
     * A stored name wins even when it is empty. Only an unset key falls back to user.name, and
     * then to "". Nothing is written back here, unlike in getUserInitials.
     */
    public static String getUserName() {
        Object v = DocumentManager.getAttribute(0, 5, 15);
        String name;
        if (v != null) {
            name = ((String) v);
        } else {
            name = "";
            if (System.getProperty("user.name") != null) {
                name = System.getProperty("user.name");
            }
        }
        return name;
    }

    /**
     * An unset key is filled from the first character of getUserName, and that initial is stored.
     * Later calls therefore return it even after applyUserName changes the name: the name "abc"
     * stores and returns "a". An empty name gives "" and stores nothing, so the next call tries
     * again.
     */
    public static String getUserInitials() {
        Object v = DocumentManager.getAttribute(0, 5, 19);
        String initials;
        if (v != null) {
            initials = ((String) v);
        } else {
            String name = getUserName();
            initials = "";
            if (name.length() >= 1) {
                initials = name.substring(0, 1);
                DocumentManager.setAttribute(0, 5, 19, initials);
            }
        }
        return initials;
    }

    public static String getUserTitle() {
        Object v = DocumentManager.getAttribute(0, 5, 14);
        return v == null ? "" : ((String) v);
    }

    public static boolean isDocumentReadOnly() {
        // Starts from true and stays true unless an active binder holds a Boolean at (600001, 10,
        // 5), so only a stored false makes the document writable. A non-Boolean mark throws
        // ClassCastException.
        boolean isReadOnly = true;
        SheetContext sc = DocumentManager.getActiveBinder();
        if (sc == null) {
            isReadOnly = true;
        } else {
            Object o = sc.getCellData(600001, 10, 5);
            if (o == null) {
                isReadOnly = true;
            } else {
                isReadOnly = ((Boolean) o).booleanValue();
            }
        }
        return isReadOnly;
    }

    public static boolean isPrintDialogShown() {
        Object v = DocumentManager.getAttribute(0, 9, 26);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public static String getTempDir() {
        return getTempDirectory(0);
    }

    public static boolean isPrintPreview() {
        Object v = DocumentManager.getAttribute(0, 11, 11);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    /**
     * The group 12 getters from here on expect Byte values, or Boolean for the four style flags.
     * Their unset defaults are -1, 2, -1 and 2 for the byte styles; true for bold, underline and
     * strike; false for italic; and 5 and 0 for the two script modes.
     */
    public static byte getLineStyle() {
        Object v = DocumentManager.getAttribute(0, 12, 1);
        return v == null ? -1 : ((Byte) v).byteValue();
    }

    public static byte getFillPattern() {
        Object v = DocumentManager.getAttribute(0, 12, 5);
        return v == null ? 2 : ((Byte) v).byteValue();
    }

    public static byte getBorderStyle() {
        Object v = DocumentManager.getAttribute(0, 12, 6);
        return v == null ? -1 : ((Byte) v).byteValue();
    }

    public static byte getAlignment() {
        Object v = DocumentManager.getAttribute(0, 12, 8);
        return v == null ? 2 : ((Byte) v).byteValue();
    }

    public static boolean isBoldDefault() {
        Object v = DocumentManager.getAttribute(0, 12, 9);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static boolean isItalicDefault() {
        Object v = DocumentManager.getAttribute(0, 12, 10);
        return v == null ? false : ((Boolean) v).booleanValue();
    }

    public static boolean isUnderlineDefault() {
        Object v = DocumentManager.getAttribute(0, 12, 11);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static boolean isStrikeDefault() {
        Object v = DocumentManager.getAttribute(0, 12, 12);
        return v == null ? true : ((Boolean) v).booleanValue();
    }

    public static byte getSubscriptMode() {
        Object v = DocumentManager.getAttribute(0, 12, 13);
        return v == null ? 5 : ((Byte) v).byteValue();
    }

    public static byte getSuperscriptMode() {
        Object v = DocumentManager.getAttribute(0, 12, 14);
        return v == null ? 0 : ((Byte) v).byteValue();
    }

    /**
     * Whether a zero indent or spacing (AttrStyleHelper's -327/-326 entries, whose low bit picks
     * absolute length or character count) is shown as a character count: zero carries no unit of
     * its own. Reading to review: no option in the code sets it, so it stays off.
     */
    private static boolean charUnitForZero;

    public static boolean useCharUnitForZero() {
        return charUnitForZero;
    }

    /**
     * Whether the document's editing is restricted: its binder holds the read-only mark
     * isDocumentReadOnly reads for the active binder (absent: not restricted).
     */
    public static boolean isRestricted(WPDocument doc) {
        // The binder is reached through the document's aux sheet parent rather than the active
        // binder, so the answer is for doc itself. Any null along that path, or a mark that is not
        // a Boolean, gives false. That is the opposite default to isDocumentReadOnly, which treats
        // a missing mark as read-only.
        SheetContext sc = doc == null || doc.getAuxSheet() == null ? null : doc.getAuxSheet().getParent();
        Object o = sc == null ? null : sc.getCellData(600001, 10, 5);
        return o instanceof Boolean && ((Boolean) o).booleanValue();
    }

    /**
     * Whether the application lets the list options BulletHelper.createSelectionState reads from
     * the view take effect: nothing in the code forbids them, so they are allowed.
     */
    private static boolean primaryOptionAllowed = true;
    private static boolean secondaryOptionAllowed = true;

    public static boolean isPrimaryOptionAllowed() {
        return primaryOptionAllowed;
    }

    public static boolean isSecondaryOptionAllowed() {
        return secondaryOptionAllowed;
    }

    /** The complex-script (ComplexTextLayout) font setting index; 0 unless set. */
    private static int complexTextIndex;

    /**
     * The complex-script font setting index; WPDocument.getComplexTextNumber is it plus one, the
     * number the text runs draw and hit-test their characters with.
     */
    public static int getComplexTextIndex() {
        return complexTextIndex;
    }
}
