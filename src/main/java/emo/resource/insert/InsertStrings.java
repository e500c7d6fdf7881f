package emo.resource.insert;

import com.syrotro.office.base.R;

import emo.main.MainApp;

/**
 * Each value is resolved once, when the interface is initialized.
 */
public interface InsertStrings {

    String insertPicture    = MainApp.getResourceString(
                                                        R.string.a0000_INSERT_PICTURE);

    String insertInCell     = MainApp.getResourceString(
                                                        R.string.a0000_INSERT_IN_CELL);
}
