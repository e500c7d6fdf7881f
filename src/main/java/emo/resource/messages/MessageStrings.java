package emo.resource.messages;

import com.syrotro.office.base.R;

import emo.main.MainApp;

/**
 * Interface fields are implicitly public static final, so each MainApp.getResourceString call runs
 * once, when the interface is first initialized. A later change of locale does not update these
 * values.
 */
public interface MessageStrings  {
    String undoSeriesText          	 = MainApp.getResourceString(
                                                        R.string.a0000_UNDO_SERIES);

    String error1Text              	 = MainApp.getResourceString(
                                                        R.string.a0000_ERROR1_1);

    String error2Text                = MainApp.getResourceString(
                                                        R.string.a0000_ERROR2_1);

    String error3Text                 = MainApp.getResourceString(
                                                        R.string.a0000_ERROR3_1);

    String error4Text                 = MainApp.getResourceString(
                                                        R.string.a0000_ERROR4);
    String error5Text                 = MainApp.getResourceString(
                                                        R.string.a0000_ERROR5);
    String changeSourceTitle          = MainApp.getResourceString(
                                                        R.string.a0000_CHANGESOURCE_TITLE);
    String updateValueTitle           = MainApp.getResourceString(
                                                        R.string.a0000_UPDATAVALUE_TITLE);
}
