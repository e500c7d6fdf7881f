package emo.resource.messages;

import com.syrotro.office.base.R;

import emo.main.MainApp;

/**
 * Names of the spreadsheet's undo steps. CUT, PASTE, INSERT and DELETE are the string resources of those words; the
 * texts of the others are given nowhere in the code: each is empty until they are supplied.
 */
public interface EditTypes {
    String AUTO_FORMAT = "";
    String BORDER = "";
    String CLEAR = "";
    String COLUMN_WIDTH = "";
    String CUT = MainApp.getResourceString(R.string.a0000_cut);
    String DELETE = MainApp.getResourceString(R.string.a0000_delete);
    String DELETE_COMMENT = "";
    String FORMAT_EDIT = "";
    String INSERT = MainApp.getResourceString(R.string.a0000_insert);
    String INSERT_COMMENT = "";
    String LIST_RESIZE = "";
    String LIST_STYLE = "";
    String NUMBER_FORMAT = "";
    String PASTE = MainApp.getResourceString(R.string.a0000_paste);
    String ROW_HEIGHT = "";
    String formatEdit = "";
}
