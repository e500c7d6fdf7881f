/*
 * Supplies the texts for inserting a picture and inserting into a cell, each read once from string
 * resources.
 */
package emo.resource.insert;

import com.syrotro.office.base.R;

import unnamed.AppContext2;

public interface InsertStrings {

    String insertPicture    = AppContext2.getString(
                                                        R.string.a0000_INSERT_PICTURE);

    String insertInCell     = AppContext2.getString(
                                                        R.string.a0000_INSERT_IN_CELL);
}
