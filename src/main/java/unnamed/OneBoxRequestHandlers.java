/*
 * Builds the fixed handler chain that configures a OneBoxPresenter for a conversation: OA-message
 * conversations first, then conversations with a float window, then ordinary ones resolved by user
 * id. The first canHandle that returns true ends the chain, so the order decides which setup wins.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.Map;

public class OneBoxRequestHandlers {

    public static OneBoxRequestHandler createChain(){
        OneBoxRequestHandler oaWorkRequestHandler = new OaMessageRequestHandler();
        OneBoxRequestHandler floatWindowRequestHandler = new FloatWindowRequestHandler();
        OneBoxRequestHandler normalRequestHandler = new NormalOneBoxHandler();

        oaWorkRequestHandler.setNext(floatWindowRequestHandler);
        floatWindowRequestHandler.setNext(normalRequestHandler);
        return oaWorkRequestHandler;
    }

    //OA消息
    static class OaMessageRequestHandler extends OneBoxRequestHandler {
        @Override
        protected boolean canHandle(OneBoxPresenter oneBoxCenter, Conversation conversation) {
            // Only conversations with tag 7 and a non-null extension map are taken; others fall
            // through to the float-window handler.
            if (conversation.tag() != 7) {
                return false;
            }

            Map<String, String> conversationExtension = conversation.extension();
            if (conversationExtension == null) {
                return false;
            }

            // Display mode 0 is set before the org id is read, and true is returned even when
            // parsing fails, so an OA conversation never reaches the later handlers.
            oneBoxCenter.setDisplayMode(0);
            String orgIdStr = conversationExtension.get("org_id");
            try {
                // A missing org_id also makes parseLong throw NumberFormatException, which hides
                // the onebox; zero or negative ids are accepted but leave the org id unset.
                long orgId = Long.parseLong(orgIdStr);
                if (orgId > 0) {
                    oneBoxCenter.setOrgId(orgId);
                }
            } catch (NumberFormatException e) {
                TraceLogger2.logErrorByTag("im", TextHelper.concat("OAWorkRequestHandler get oid exception ", e.getMessage()));
                oneBoxCenter.setShown(false);
            }
            return true;
        }
    }

    //浮层Onebox
    static class FloatWindowRequestHandler extends OneBoxRequestHandler {
        @Override
        protected boolean canHandle(OneBoxPresenter oneBoxCenter, Conversation conversation) {
            boolean hasFloatWindow = FloatWindowManager.hasFloatWindow(conversation);
            if (!hasFloatWindow) {
                return false;
            }

            // The return value of bindConversation decides whether the pull arrow shows; display
            // mode 1 is set only by this handler.
            boolean showPullArrow = oneBoxCenter.bindConversation(conversation);
            oneBoxCenter.setShowPullArrow(showPullArrow);
            oneBoxCenter.setDisplayMode(1);
            return true;
        }
    }


    //普通Onebox
    static class NormalOneBoxHandler extends OneBoxRequestHandler {
        @Override
        protected boolean canHandle(OneBoxPresenter oneBoxCenter, Conversation conversation) {
            boolean canHandle = false;
            // Display mode is set to 0 before the check, so it stays changed even when this last
            // handler declines.
            oneBoxCenter.setDisplayMode(0);
            long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
            // A conversation id that yields uid 0 is declined, and since this handler is last, the
            // chain ends without further setup.
            if (uid != 0) {
                oneBoxCenter.setUid(uid);
                canHandle = true;
            }
            return canHandle;
        }
    }
}
