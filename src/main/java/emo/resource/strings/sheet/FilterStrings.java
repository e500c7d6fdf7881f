package emo.resource.strings.sheet;

/**
 * Entries of an auto filter's drop-down list and the comparison labels of its custom dialog.
 * The list (AutoFilterController) holds the two sort entries, select-all and the custom (top
 * items) entry first, then the column's values, then blanks and non-blanks; the entries are
 * shown and told from the column's values by equality. Their texts are given nowhere in the code:
 * until they are supplied each compared entry holds one control character of its own (distinct,
 * not empty, never a cell's text, shown as nothing), the labels are empty.
 */
public interface FilterStrings {
    String SORT_ASCENDING = "\u0001";
    String SORT_DESCENDING = "\u0002";
    String SELECT_ALL = "\u0003";
    String TOP_ITEMS = "\u0004";
    String BLANKS = "\u0005";
    String NON_BLANKS = "\u0006";
    /** The custom dialog's name for the last entry (the list ends with blanks, non-blanks). */
    String blankItem = NON_BLANKS;
    /** The popup's name for the fourth entry, which opens the custom dialog. */
    String customItem = TOP_ITEMS;
    String operatorLabel1 = "";
    String operatorLabel2 = "";
    String operatorLabel3 = "";
    String operatorLabel4 = "";
    String operatorLabel5 = "";
    String operatorLabel6 = "";
    String operatorLabel7 = "";
    String operatorLabel8 = "";
    String operatorLabel9 = "";
    String operatorLabel10 = "";
    String operatorLabel11 = "";
    String operatorLabel12 = "";
    String operatorLabel13 = "";
}
