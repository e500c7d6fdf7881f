package com.alibaba.android.dingtalkim.impls;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DataListener;
import unnamed.SelectOperation;

/**
 * The contacts chosen on the forward screen's search page: the page hands a tapped contact to
 * handleOperation, which chooses it or, when it was chosen, drops it, and tells the forward screen
 * (onToggle, true for a drop), which then reads the choice. The forward screen hands its own
 * choice back with setChoosedList. Contacts are told apart by uid.
 */
public class MsgForwardContactChooseControl extends SelectOperation {
    private final DataListener host;
    private final List<UserIdentityObject> chosen = new ArrayList<>();

    public MsgForwardContactChooseControl(DataListener host) {
        super(1);
        this.host = host;
    }

    @Override
    public void handleOperation(int operation, Object obj) {
        if (!(obj instanceof UserIdentityObject)) {
            return;
        }
        UserIdentityObject user = (UserIdentityObject) obj;
        boolean removed = false;
        for (Iterator<UserIdentityObject> it = chosen.iterator(); it.hasNext(); ) {
            UserIdentityObject item = it.next();
            if (item != null && item.uid == user.uid) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            chosen.add(user);
        }
        if (host != null) {
            host.onToggle(removed);
        }
    }

    public List<UserIdentityObject> getChooseResult() {
        return new ArrayList<>(chosen);
    }

    /** Null clears the choice. */
    public void setChoosedList(List<UserIdentityObject> list) {
        chosen.clear();
        if (list != null) {
            chosen.addAll(list);
        }
    }
}
