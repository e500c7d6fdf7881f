/*
 * Process-wide holder of the open conversation id, mirrored into the IM ConversationService. Chat
 * windows report show, hide and close; hiding or closing sends null to the service, but while
 * multiInstantiation is set no null is sent and closing keeps the stored id.
 */
package unnamed;

import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

/**
 * 记录当前打开的会话
 */
public class CurrentConversation {

    private static CurrentConversation instance;

    private String currentCid = null;

    private boolean multiInstantiation = false;

    private boolean isWindowHidden = false;

    public final String getCurrentCid() {
        return currentCid;
    }

    public void setCurrentCid(String cid) {
        this.currentCid = cid;
        IMEngine.getIMService(ConversationService.class).setCurrentConversationId(this.currentCid);
    }

    /**
     * Closing a window that is not current changes nothing, e.g. closing A while B is current.
     */
    public void onWindowClosed(String cid) {
        if (cid == null) {
            return;
        }

        if (cid.equals(currentCid)) {
            if (!multiInstantiation) {
                currentCid = null;
            }
            applyCurrentCid(null);
        }
    }

    /**
     * Showing pushes the stored id back to the service even when hiding or closing held it back.
     */
    public void onWindowShown() {
        isWindowHidden = false;
        IMEngine.getIMService(ConversationService.class).setCurrentConversationId(currentCid);
    }

    public void onWindowHidden() {
        isWindowHidden = true;
        applyCurrentCid(null);
    }

    public boolean isWindowHidden() {
        return isWindowHidden;
    }

    /**
     * Lazy singleton; only this accessor is synchronized.
     */
    public synchronized static CurrentConversation getInstance() {
        if (instance == null) {
            instance = new CurrentConversation();
        }
        return instance;
    }

    public boolean isCurrentCid(String cid) {
        return (currentCid != null && currentCid.equals(cid));
    }

    public void setMultiInstantiation(boolean val) {
        multiInstantiation = val;
    }

    private void applyCurrentCid(String cid) {
        if (cid != null || !multiInstantiation) {
            IMEngine.getIMService(ConversationService.class).setCurrentConversationId(cid);
        }
    }
}
