/*
 * Provides the forward entry of the multi-select menu and decides which concrete forward handler
 * runs. When the merge switch is on, performAction shows an action sheet whose items map by index
 * to the one-by-one, merge and, if enabled, screenshot handlers. Otherwise it passes the selection
 * straight to the one-by-one handler. Sub-handlers are created lazily and kept for reuse, and
 * release forwards to the one-by-one and merge handlers if they exist.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheet;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选消息操作中，转发和合并转发的菜单拦截器。
 */
public class ForwardMenuHandler extends ChatMoreAction {

    /**
     * Created on first use by getSingleForwardHandler, so its broadcast receiver is registered
     * only after a forward path is chosen.
     */
    private ForwardHandler singleForwardHandler;

    private MergeForwardHandler mergeForwardHandler;

    private MultiSelectScreenshotAction screenshotForwardHandler;

    /**
     * Read once in the constructor from the im_merge_forward_enable config switch, defaulting to
     * true. A later change to the switch affects only new instances.
     */
    private boolean mergeEnabled;

    public ForwardMenuHandler(Activity activity, SelectionManager chatManager) {
        super(activity, chatManager);
        mergeEnabled = ContactInterface.getInterfaceImpl().getConfigSwitch("im_merge_forward_enable", true);
    }

    @Override
    public void applyIcon(ImageView iv) {
        if (iv != null) {
            iv.setImageDrawable(activity.getResources().getDrawable(ResourceIds.DrawableIds.message_more_icon_forward));
        }
    }

    @Override
    public void applyLabel(TextView tv) {
        if (tv != null) {
            tv.setText(activity.getText(ResourceIds.StringIds.message_more_forward));
        }
    }

    @Override
    public void applyContentDescription(View v) {
        if (v != null) {
            v.setContentDescription(activity.getText(ResourceIds.StringIds.message_more_forward));
        }
    }

    /**
     * Left empty because this handler overrides performAction and hands the selection to a
     * sub-handler instead.
     */
    @Override
    public void execute(Conversation conversation, List<Message> messages) {

    }

    @Override
    public void performAction(final Conversation conversation, final Collection<Message> selectMessage) {
        if (mergeEnabled) {
            if (activity != null) {
                showForwardMenu(conversation,selectMessage);
            }

        } else {
            // With merging disabled, no sheet is shown and the selection goes straight to
            // one-by-one forwarding.
            ChatMoreAction handler = getSingleForwardHandler();
            handler.processSelection(conversation, selectMessage);
        }
    }

    @Override
    public void release() {
        if (singleForwardHandler != null) {
            singleForwardHandler.release();
        }
        if (mergeForwardHandler != null) {
            mergeForwardHandler.release();
        }
    }

    @Override
    public boolean isSupported(Message message) {
        // Accepts every message at menu level; the per-kind rules sit in the isSupported methods
        // of the sub-handlers.
        return true;
    }

    @Override
    public String getMenuItemKey() {
        return "forward";
    }

    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        // No tip is needed since isSupported rejects nothing.
        return null;
    }

    /**
     * 弹出「转发」面板：展示「逐条转发」与「合并转发」入口；
     * 如果 ImGrayFeatures.isAndScreenshotForwardEnabled() 返回 true，则额外展示截图转发入口。
     */
    private void showForwardMenu(final Conversation conversation, final Collection<Message> selectMessage){
        Map<String,String> map = new HashMap<>();
        DtActionSheet.Builder builder = new DtActionSheet.Builder(activity);

        // Counts the selected messages for the click statistic, using 0 for a null or empty
        // selection.
        int num = selectMessage == null || selectMessage.isEmpty()?0:selectMessage.size() ;
        map.put("num", String.valueOf(num));
        StatisticsUtils.trackClickWithParams("chat_more_forward_click",map);

        // Item order matters: the click listener maps index 0 to one-by-one, 1 to merge and 2 to
        // screenshot forwarding. Any new item must be appended in step with that switch.
        List<String> strings = new ArrayList<>();
        strings.add(AppContext2.getString(ResourceIds.StringIds.dt_im_message_batch_forward));
        strings.add(AppContext2.getString(ResourceIds.StringIds.dt_im_message_merge_forward));

        if (ImGrayFeatures.isAndScreenshotForwardEnabled()) {
            strings.add(AppContext2.getString(ResourceIds.StringIds.dt_im_screenshot_foraward_msg));
        }

        String[] arrays = strings.toArray(new String[0]);
        builder.setItems(arrays,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ChatMoreAction handler = null;
                switch (i) {
                    case 0 :
                        handler = getSingleForwardHandler();
                        break;
                    case 1 :
                        handler = getMergeForwardHandler();
                        break;
                    case 2:
                        handler = getScreenshotForwardHandler();
                        break;
                    default:
                        break;
                }
                // An unknown index leaves handler null, so the click does nothing.
                if (handler!=null) {
                    handler.processSelection(conversation, selectMessage);
                }

            }
        });
        builder.show();
    }


    /**
     * synchronized so that concurrent callers share one instance of each kind.
     */
    private synchronized ForwardHandler getSingleForwardHandler(){
        if (singleForwardHandler == null) {
            singleForwardHandler = new ForwardHandler(activity, manager);
        }

        return singleForwardHandler;
    }

    private synchronized MergeForwardHandler getMergeForwardHandler(){
        if (mergeForwardHandler == null) {
            mergeForwardHandler = new MergeForwardHandler(activity, manager);
        }

        return mergeForwardHandler;
    }

    private synchronized MultiSelectScreenshotAction getScreenshotForwardHandler(){
        if (screenshotForwardHandler == null) {
            screenshotForwardHandler = new MultiSelectScreenshotAction(activity, manager);
        }

        return screenshotForwardHandler;
    }
}
