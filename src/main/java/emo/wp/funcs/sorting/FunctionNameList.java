/*
 * Builds and caches the sorted list of function names offered to the user: one list when
 * MainApp.applicationType is 1, another for every other type. On the first request, the matching
 * built-in array is sorted in place and its non-empty names are copied into a static Vector. Names
 * read from DocumentManager attributes are then removed and added through SortedStrings. The add
 * and delete lists are read once and shared by both lists. Later calls return the same cached
 * Vector, so changes callers make to it persist.
 */
package emo.wp.funcs.sorting;

import emo.main.MainApp;
import emo.resource.text.func.ScreenState;
import emo.sheet.DocumentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class FunctionNameList {

    /**
     * Filled together with deleteNames by loadNameLists; null means the entries have not been read
     * yet.
     */
    private static ArrayList<String> addNames;

    private static ArrayList<String> deleteNames;

    /**
     * Set once appNames has been built; nothing here resets it, so the list is built at most once.
     */
    private static boolean appSorted;

    private static boolean otherSorted;

    private static Vector<String> appNames = new Vector<String>();

    private static Vector<String> otherNames = new Vector<String>();

    public static String primaryName = ScreenState.PRIMARY_NAME;

    public static String secondaryName = ScreenState.SECONDARY_NAME;

    /**
     * Public and sorted in place the first time the application list is built, so its order
     * changes after that call.
     */
    public static String[] appFunctionNames = {
            ScreenState.FUNCTION_NAME_1,
            ScreenState.FUNCTION_NAME_2,
            ScreenState.FUNCTION_NAME_3,
            ScreenState.FUNCTION_NAME_4,
            ScreenState.FUNCTION_NAME_5,
            ScreenState.FUNCTION_NAME_6,
            ScreenState.FUNCTION_NAME_7,
            ScreenState.FUNCTION_NAME_8,
            ScreenState.FUNCTION_NAME_9,
            ScreenState.FUNCTION_NAME_10,
            ScreenState.FUNCTION_NAME_11,
            ScreenState.FUNCTION_NAME_12,
            ScreenState.FUNCTION_NAME_13,
            ScreenState.FUNCTION_NAME_14,
            ScreenState.FUNCTION_NAME_15,
            ScreenState.FUNCTION_NAME_16,
            ScreenState.FUNCTION_NAME_17,
            ScreenState.FUNCTION_NAME_18,
            ScreenState.FUNCTION_NAME_19,
            ScreenState.FUNCTION_NAME_20,
            ScreenState.FUNCTION_NAME_21,
            ScreenState.FUNCTION_NAME_22,
            ScreenState.FUNCTION_NAME_23,
            ScreenState.FUNCTION_NAME_24,
            ScreenState.FUNCTION_NAME_25,
            ScreenState.FUNCTION_NAME_26,
            ScreenState.FUNCTION_NAME_27,
            ScreenState.FUNCTION_NAME_28,
            ScreenState.FUNCTION_NAME_29,
            ScreenState.FUNCTION_NAME_30,
            ScreenState.FUNCTION_NAME_31,
            ScreenState.FUNCTION_NAME_32,
            ScreenState.FUNCTION_NAME_33,
            ScreenState.FUNCTION_NAME_34,
            ScreenState.FUNCTION_NAME_35,
            ScreenState.FUNCTION_NAME_36,
            ScreenState.FUNCTION_NAME_37,
            ScreenState.FUNCTION_NAME_38,
            ScreenState.FUNCTION_NAME_39,
            ScreenState.FUNCTION_NAME_40,
            ScreenState.FUNCTION_NAME_41,
            ScreenState.FUNCTION_NAME_42,
            ScreenState.FUNCTION_NAME_43,
            ScreenState.FUNCTION_NAME_44,
            ScreenState.FUNCTION_NAME_45,
            ScreenState.FUNCTION_NAME_46,
            ScreenState.FUNCTION_NAME_47,
            ScreenState.FUNCTION_NAME_48,
            ScreenState.FUNCTION_NAME_49 };

    /**
     * Holds the same entries as appFunctionNames except FUNCTION_NAME_18 to FUNCTION_NAME_21 and
     * FUNCTION_NAME_27.
     */
    private static String[] otherFunctionNames = {
            ScreenState.FUNCTION_NAME_1,
            ScreenState.FUNCTION_NAME_2,
            ScreenState.FUNCTION_NAME_3,
            ScreenState.FUNCTION_NAME_4,
            ScreenState.FUNCTION_NAME_5,
            ScreenState.FUNCTION_NAME_6,
            ScreenState.FUNCTION_NAME_7,
            ScreenState.FUNCTION_NAME_8,
            ScreenState.FUNCTION_NAME_9,
            ScreenState.FUNCTION_NAME_10,
            ScreenState.FUNCTION_NAME_11,
            ScreenState.FUNCTION_NAME_12,
            ScreenState.FUNCTION_NAME_13,
            ScreenState.FUNCTION_NAME_14,
            ScreenState.FUNCTION_NAME_15,
            ScreenState.FUNCTION_NAME_16,
            ScreenState.FUNCTION_NAME_17,
            ScreenState.FUNCTION_NAME_22,
            ScreenState.FUNCTION_NAME_23,
            ScreenState.FUNCTION_NAME_24,
            ScreenState.FUNCTION_NAME_25,
            ScreenState.FUNCTION_NAME_26,
            ScreenState.FUNCTION_NAME_28,
            ScreenState.FUNCTION_NAME_29,
            ScreenState.FUNCTION_NAME_30,
            ScreenState.FUNCTION_NAME_31,
            ScreenState.FUNCTION_NAME_32,
            ScreenState.FUNCTION_NAME_33,
            ScreenState.FUNCTION_NAME_34,
            ScreenState.FUNCTION_NAME_35,
            ScreenState.FUNCTION_NAME_36,
            ScreenState.FUNCTION_NAME_37,
            ScreenState.FUNCTION_NAME_38,
            ScreenState.FUNCTION_NAME_39,
            ScreenState.FUNCTION_NAME_40,
            ScreenState.FUNCTION_NAME_41,
            ScreenState.FUNCTION_NAME_42,
            ScreenState.FUNCTION_NAME_43,
            ScreenState.FUNCTION_NAME_44,
            ScreenState.FUNCTION_NAME_45,
            ScreenState.FUNCTION_NAME_46,
            ScreenState.FUNCTION_NAME_47,
            ScreenState.FUNCTION_NAME_48,
            ScreenState.FUNCTION_NAME_49 };

    /**
     * Returns the cached Vector itself rather than a copy, building it on the first call for each
     * application type.
     */
    public static Vector<String> getFunctionNames(boolean refresh) {
        Vector<String> names;
        if (MainApp.applicationType == 1) {
            if (!appSorted) {
                // Arrays.sort orders the array by natural String order before copying, and null or
                // empty entries are then left out of the Vector.
                Arrays.sort(appFunctionNames);
                for (int i = 0; i < appFunctionNames.length; i++) {
                    if (appFunctionNames[i] != null && !appFunctionNames[i].equals("")) appNames.add(appFunctionNames[i]);
                }
                // Deletes are applied before adds, so a name that appears in both lists ends up
                // present.
                mergeInto(appNames, getAddNames(), getDeleteNames());
                appSorted = true;
            }
            names = appNames;
        } else {
            if (!otherSorted) {
                Arrays.sort(otherFunctionNames);
                for (int i = 0; i < otherFunctionNames.length; i++) {
                    if (otherFunctionNames[i] != null && !otherFunctionNames[i].equals("")) otherNames.add(otherFunctionNames[i]);
                }
                mergeInto(otherNames, getAddNames(), getDeleteNames());
                otherSorted = true;
            }
            names = otherNames;
        }
        return names;
    }

    private static void loadNameLists() {
        // Both lists are assigned before readEntries runs, so if reading fails partway they stay
        // non-null and are not read again.
        if (addNames == null) {
            addNames = new ArrayList<String>();
            deleteNames = new ArrayList<String>();
            // Entries start at row 3 in column 2, with 4 as the first argument to getAttribute,
            // and the count sits at row 2.
            readEntries(3, 2, addNames, deleteNames);
        }
    }

    /**
     * Reads flag/name pairs; the count is stored one row above. Flag "A" adds
     * the name, flag "D" deletes it.
     */
    private static void readEntries(int row, int col, ArrayList<String> addTo, ArrayList<String> deleteTo) {
        String flag;
        String name;
        int rows;
        int temp;
        // A missing count means zero entries; a non-Integer value fails the cast.
        Object value = DocumentManager.getAttribute(4, (row - 1), col);
        rows = value == null ? 0 : ((Integer) value).intValue();
        // The count covers both cells of each pair. With rows = 4, flags come from rows row and
        // row + 2 and names from row + 1 and row + 3. With rows = 5 the last cell, at row + 4, is
        // not read.
        for (int i = 0; i <= rows - 2; i += 2) {
            temp = i;
            flag = (String) DocumentManager.getAttribute(4, row + temp, col);
            temp = i + 1;
            name = (String) DocumentManager.getAttribute(4, row + temp, col);
            // Pairs with a missing cell, or with a flag other than A or D in either case, are
            // ignored.
            if (flag != null && name != null) {
                if (flag.equalsIgnoreCase("A")) {
                    addTo.add(name);
                } else if (flag.equalsIgnoreCase("D")) {
                    deleteTo.add(name);
                }
            }
        }
    }

    /**
     * Removal and insertion both compare ignoring case through SortedStrings, whose search expects
     * names to be in order already.
     */
    private static void mergeInto(Vector<String> names, ArrayList<String> add, ArrayList<String> delete) {
        int i;
        int size = delete.size();
        if (size > 0) {
            for (i = 0; i < size; i++) {
                SortedStrings.removeSorted(delete.get(i), names);
            }
        }
        size = add.size();
        if (size > 0) {
            for (i = 0; i < size; i++) {
                SortedStrings.insertSorted(names, add.get(i));
            }
        }
    }

    private static ArrayList<String> getAddNames() {
        // Checks addNames only, since loadNameLists fills both lists together.
        if (addNames == null) loadNameLists();
        return addNames;
    }

    private static ArrayList<String> getDeleteNames() {
        if (deleteNames == null) loadNameLists();
        return deleteNames;
    }

}
