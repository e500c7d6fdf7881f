/*
 * Default note component with every feature off: isNoteEnable reports false, the navigation and
 * logout hooks do nothing, getNoteFragment returns null, and each asynchronous request fails at
 * once by calling onException on its listener. Callers get an instance through getInterfaceImpl,
 * which asks InterfaceFactory for the NoteInterface class.
 */
package com.alibaba.android.note.base.interfaces;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ComponentBase;
import unnamed.DataListener2;
import unnamed.InterfaceFactory;

public class NoteInterface extends ComponentBase {

    public static NoteInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(NoteInterface.class);
    }

    public NoteInterface() {
        super();
    }

    public NoteInterface(boolean isPresent) {
        super(isPresent);
    }

    public boolean isNoteEnable() {
        return false;
    }

    public void nav2CreateNote(Activity activity, Bundle bundle) {
        return;
    }

    public void nav2ShareNoteDetail(Activity activity, String shareNoteId, String navSource
    ) {
        return;
    }

    public void msgToNote(long msgId, DataListener2<Void> listener) {
        // A null listener is accepted, and the request then ends with no callback.
        if (null != listener) {
            listener.onException("", "");
        }
    }

    public void createNoteWithEncryptTextMsg(long msgId, String cid,
            DataListener2<Void> listener) {
        if (null != listener) {
            listener.onException("", "");
        }
    }

    public void saveToMyNote(String shareId, DataListener2<Void> listener) {
        if (null != listener) {
            listener.onException("", "");
        }
    }

    public NoteListFragment getNoteFragment() {
        return null;
    }

    public void onUserLogout() {
    }
}
