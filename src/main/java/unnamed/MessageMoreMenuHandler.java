/*
 * Supplies the bottom menu of multi-select mode with its actions. prepareHandlers builds an
 * ordered list of ChatMoreAction objects once, and the count and bind methods let the view draw
 * entry i from list slot i. A click runs that entry on the conversation and selected messages held
 * by the shared SelectionManager. release forwards to each action but keeps the list, so the list
 * is not rebuilt afterwards.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.views.MessageMoreMenuView;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选模式下底部菜单的 Presenter
 */
public class MessageMoreMenuHandler implements MessageMoreMenuView.MessageMoreMenuPresenter {

    /**
     * Starts empty, and that emptiness is what tells prepareHandlers the actions are not built
     * yet; list order is display order.
     */
    private List<ChatMoreAction> handlers = new ArrayList<ChatMoreAction>();
    private SelectionManager manager;

    /**
     * Both arguments are required, and the handler registers itself as the view's presenter so the
     * view can query it.
     */
    public MessageMoreMenuHandler(SelectionManager manager, MenuContract.MenuView<MenuContract.ViewPresenter> view) {
        if (manager == null) {
            throw new NullPointerException("manager can not be NULL");
        }
        if (view == null) {
            throw new NullPointerException("view can not be NULL");
        }
        this.manager = manager;
        view.setPresenter(this);
    }

    @Override
    public int getItemCount() {
        return handlers.size();
    }

    @Override
    public void bindItemIcon(int index, ImageView iconView) {
        handlers.get(index).applyIcon(iconView);
    }

    @Override
    public void bindItemText(int index, TextView textView) {
        handlers.get(index).applyLabel(textView);
    }

    @Override
    public void bindItemView(int index, View v) {
        handlers.get(index).applyContentDescription(v);
    }

    @Override
    public void onItemClicked(int index) {
        // A click is ignored while the manager has no conversation, so actions only ever receive a
        // non-null one.
        if (manager.getConversation() != null) {
            ChatMoreAction handler = handlers.get(index);
            handler.performAction(manager.getConversation(), manager.getSelectedMessages());
        }
    }

    @Override
    public boolean prepareHandlers() {
        // Without an activity or a conversation no action is built: false is returned and the list
        // stays empty for a later try.
        if (manager.getActivity() == null || manager.getConversation() == null) {
            return false;
        }

        // Returns true only on the call that fills the list; once it is filled, every later call
        // returns false.
        if (handlers.size() <= 0) {

            Activity activity = manager.getActivity();
            // This is only the initial capacity; micro-app entries can push the list past it.
            handlers = new ArrayList<ChatMoreAction>(9);

            handlers.add(new ForwardMenuHandler(activity,manager));
            // Resulting order, for example with both gray flags off, the space switch off and two
            // micro apps: forward, mail forward, favorite, delete, app 1, app 2, so index 4 is the
            // first app.
            if (ImGrayFeatures.isBatchSaveMediaEnabled() && activity instanceof DingtalkBaseActivity) {
                handlers.add(new SavePictureHandler((DingtalkBaseActivity) activity,manager));
            }
            if (ImGrayFeatures.isMultiMessageToTaskEnabled()) {
                handlers.add(new MoreToTaskHandler(activity,manager));
            }
            handlers.add(new MailForwardAction(activity,manager));
            handlers.add(new FavoriteMessagesAction(activity,manager));
            handlers.add(new DeleteMessagesAction(activity,manager));

            ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
            if (contactInterface.getConfigSwitch("chat_msg_to_space")) {
                handlers.add(new SaveImagesAction(activity,manager));
            }

            List<MicroAPPObject> microAPPObjects = OAInterface.getInterfaceImpl().getAllMicroAppIm2MicroApp(activity, manager.getConversation());
            // A null or empty result simply adds no entries.
            if (microAPPObjects != null && microAPPObjects.size() > 0) {
                for (MicroAPPObject app : microAPPObjects) {
                    handlers.add(new MicroAppMoreAction(activity, manager, app));
                }
            }
            return true;
        }

        return false;

    }

    @Override
    public void release() {
        if (handlers != null) {
            for (ChatMoreAction handler : handlers) {
                handler.release();
            }
        }
    }

}
