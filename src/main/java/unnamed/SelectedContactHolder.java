/*
 * Holds one process-wide list of selected chat contacts. The instance is created lazily with
 * double-checked locking on a volatile field, so concurrent first calls get the same instance.
 */
package unnamed;

import com.alibaba.taurus.im.share.bean.ChatContactBean;

import java.util.List;

public class SelectedContactHolder {
    private static volatile SelectedContactHolder instance;
    private List<ChatContactBean> selectedContacts;
    private SelectedContactHolder() {

    }


    public static SelectedContactHolder getInstance() {
        if (instance == null) {
            synchronized (SelectedContactHolder.class) {
                if (instance == null) {
                    instance = new SelectedContactHolder();
                }
            }
        }
        return instance;
    }

    public void setSelectedContacts(List<ChatContactBean> mSelectConversationList) {
        // The passed list itself is kept, not copied, so clearSelectedContacts also empties the
        // caller's list.
        selectedContacts = mSelectConversationList;
    }

    public List<ChatContactBean> getSelectedContacts() {
        return selectedContacts;
    }

    public void clearSelectedContacts() {
        // A null list is left as null.
        if (!ObjectUtil.isNull(selectedContacts)) {
            selectedContacts.clear();
        }
    }
}
