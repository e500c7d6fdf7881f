package emo.resource.text.common;

import com.syrotro.office.base.R;

import emo.main.MainApp;

/**
 * The labels of the common dialog buttons, resolved once when the interface is first used (as
 * the other resource tables of emo.resource).
 */
public interface LayoutRefresher {

    String ok = MainApp.getResourceString(R.string.a0000_ok);

    String cancel = MainApp.getResourceString(R.string.a0000_cancel);
}
