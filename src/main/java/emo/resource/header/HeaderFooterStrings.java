/*
 * Supplies the header and footer label texts, each fetched once from the app's string resources
 * through AppContext2 when the interface is initialized.
 */
package emo.resource.header;

import com.syrotro.office.base.R;

import unnamed.AppContext2;

public interface HeaderFooterStrings {

    String confidentialLabel        = AppContext2.getString(
                                                        R.string.a0000_CONFIDENTIAL);

    String atLabel                  = AppContext2.getString(
                                                        R.string.a0000_AT);

    String pageLabel                = AppContext2.getString(
                                                        R.string.a0000_PAGE);

    String ofLabel                  = AppContext2.getString(
                                                        R.string.a0000_OF);
    
    /**
     * Loaded the same way as the labels above, from its own resource key.
     */
    String renderString    = AppContext2.getString(
                                                        R.string.a0000_RANDERSTRING);

}
