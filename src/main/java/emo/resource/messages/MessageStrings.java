package emo.resource.messages;

import com.syrotro.office.base.R;

import unnamed.AppContext2;

/**
 * Interface fields are implicitly public static final, so each AppContext2.getString call runs
 * once, when the interface is first initialized. A later change of locale does not update these
 * values.
 */
public interface MessageStrings  {
    String undoSeriesText          	 = AppContext2.getString(
                                                        R.string.a0000_UNDO_SERIES);

    String error1Text              	 = AppContext2.getString(
                                                        R.string.a0000_ERROR1_1);

    String error2Text                = AppContext2.getString(
                                                        R.string.a0000_ERROR2_1);

    String error3Text                 = AppContext2.getString(
                                                        R.string.a0000_ERROR3_1);

    String error4Text                 = AppContext2.getString(
                                                        R.string.a0000_ERROR4);
    String error5Text                 = AppContext2.getString(
                                                        R.string.a0000_ERROR5);
    String changeSourceTitle          = AppContext2.getString(
                                                        R.string.a0000_CHANGESOURCE_TITLE);
    String updateValueTitle           = AppContext2.getString(
                                                        R.string.a0000_UPDATAVALUE_TITLE);
}
