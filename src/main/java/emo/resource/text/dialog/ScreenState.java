package emo.resource.text.dialog;

import com.syrotro.office.base.R;

import emo.main.MainApp;

/**
 * Labels of the message dialogs' buttons (ErrorDialog). save, dontSave and cancel are the string
 * resources of those words; the texts of the others are given nowhere in the code: each is empty
 * until they are supplied.
 */
public interface ScreenState {
    String accept = "";
    String cancel = MainApp.getResourceString(R.string.a0000_cancel);
    String confirm = "";
    String decline = "";
    String discard = "";
    String dontSave = MainApp.getResourceString(R.string.a0000_notsave);
    String ignore = "";
    String keep = "";
    String lookupFailedPrefix = "";
    String no = "";
    String proceed = "";
    String save = MainApp.getResourceString(R.string.a0000_save);
    String tableMissingMessage = "";
    String yes = "";
    String yesToAll = "";
}
