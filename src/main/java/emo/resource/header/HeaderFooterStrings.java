package emo.resource.header;

import com.syrotro.office.base.R;

import emo.main.MainApp;

/**
 * All labels are resolved once, when the interface is first initialized. They keep the value they
 * had at that moment for as long as the process runs.
 */
public interface HeaderFooterStrings {

    String confidentialLabel        = MainApp.getResourceString(
                                                        R.string.a0000_CONFIDENTIAL);

    String atLabel                  = MainApp.getResourceString(
                                                        R.string.a0000_AT);

    String pageLabel                = MainApp.getResourceString(
                                                        R.string.a0000_PAGE);

    String ofLabel                  = MainApp.getResourceString(
                                                        R.string.a0000_OF);
    
    String renderString    = MainApp.getResourceString(
                                                        R.string.a0000_RANDERSTRING);

}
