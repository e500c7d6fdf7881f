package emo.common.registry;

import java.util.Vector;

import emo.sheet.AuxSheet;

/**
 * The auxiliary sheets that a merge of binders cloned into their target binder
 * (DocumentManager.mergeBinder registers each one); emptied when all the subsystems close.
 */
public final class AuxRegistry {
    private static final Vector<AuxSheet> sheets = new Vector<AuxSheet>();

    private AuxRegistry() {
    }

    public static void register(AuxSheet sheet) {
        if (sheet != null && !sheets.contains(sheet)) {
            sheets.add(sheet);
        }
    }

    public static void clear() {
        sheets.clear();
    }
}
