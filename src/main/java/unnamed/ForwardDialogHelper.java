/*
 * Builds and shows the confirmation dialog for forwarding to chosen recipients, plus helpers that
 * sort a recipient list by kind. A recipient counts only when it is a CONTACT holding a
 * UserIdentityObject or a GROUP_CONVERSATION holding a DingtalkConversation. The list-splitting
 * helpers skip every other entry. The showForwardDialog overloads all lead into the six-argument
 * version. That version picks a title and shows one recipient as avatar and name, or several as an
 * avatar grid. It then hands the tip view and the edit text to the listener before the dialog
 * appears. Button clicks report back through ForwardDialogListener. The handler-based overload
 * adapts a BaseForwardHandler to that listener and records click statistics.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject.MessageDataType;
import com.alibaba.android.dingtalkim.forward.BaseForwardHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardDialogHelper {

    /**
     * Turns recipients into id strings. A contact with uid 42 becomes "42:", and a group
     * contributes the value from ConversationUtils.getCidOfDisplay. Contacts with uid 0 or below
     * and groups with an empty id are dropped. A null or empty input returns null rather than a
     * list, while a non-empty input whose entries are all dropped returns an empty list.
     */
    public static List<String> toCidList(List<MessageRecipientDataObject> recipients) {
        List<String> result = null;
        if(recipients != null && !recipients.isEmpty()){
            result = new ArrayList<String>();
            for(MessageRecipientDataObject recipient : recipients){
                if(recipient != null){
                    if(recipient.getType()== MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject){
                        UserIdentityObject userIdentityObject = (UserIdentityObject)recipient.getData();
                        if(userIdentityObject.uid>0){
                            result.add(String.valueOf(userIdentityObject.uid) + ":" );
                        }
                    }
                    else if(recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation){
                        DingtalkConversation conversation = (DingtalkConversation) recipient.getData();
                        String conversationId = ConversationUtils.getCidOfDisplay(conversation);
                        if(!TextUtils.isEmpty(conversationId)){
                            result.add(conversationId);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keeps the identity object of each contact recipient in input order. Unlike toCidList, it
     * keeps a contact whatever its uid. It returns null for a null or empty input, and an empty
     * list when no entry is a contact.
     */
    public static ArrayList<UserIdentityObject> getUserIdentities(List<MessageRecipientDataObject> recipients){
        ArrayList<UserIdentityObject> result = null;
        if(recipients != null && !recipients.isEmpty()){
            result = new ArrayList<UserIdentityObject>();
            for(MessageRecipientDataObject recipient : recipients){
                if(recipient != null && recipient.getType() == MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject){
                    UserIdentityObject userIdentityObject = (UserIdentityObject)recipient.getData();
                    result.add(userIdentityObject);
                }
            }
        }
        return result;
    }

    /**
     * Same contract as getUserIdentities, but for group conversations. Contacts and entries with a
     * mismatched payload are skipped.
     */
    public static ArrayList<DingtalkConversation> getConversations(List<MessageRecipientDataObject> recipients) {
        ArrayList<DingtalkConversation> result = null;
        if (recipients != null && !recipients.isEmpty()) {
            result = new ArrayList<DingtalkConversation>();
            for (MessageRecipientDataObject recipient : recipients) {
                if (recipient != null && recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
                    result.add((DingtalkConversation) recipient.getData());
                }
            }
        }
        return result;
    }

    /**
     * Shows the dialog wired to a BaseForwardHandler. Send passes the typed text to
     * share2Conversations and logs a click with the recipient count. Cancel logs its own click.
     * The handler fills the tip and sets the input hint. Nothing is shown when the activity,
     * recipient list or handler is null, or when the list is empty. Since alertTitle is passed as
     * null, the title comes from the recipient count.
     */
    public static void showForwardDialog(final DingtalkBaseActivity activity, final List<MessageRecipientDataObject> recipients, final String helpStr, final BaseForwardHandler forwardHandler){
        if (activity == null || recipients == null || recipients.isEmpty() || forwardHandler == null){
            return;
        }

        showForwardDialog(activity, recipients, null, helpStr, new ForwardDialogListener() {
            @Override
            public void onSend(String appendText) {
                forwardHandler.share2Conversations(activity, recipients, appendText);

                Map<String, String> params = new HashMap<String, String>();
                // The count is sent as text, e.g. three recipients give "3".
                params.put("chat_count", String.valueOf(recipients.size()));
                ArtifactLocator.getStatistics().ctrlClicked("chat_forward_alert_send_clicked", params);
            }

            @Override
            public void onCancel() {
                ArtifactLocator.getStatistics().ctrlClicked("chat_forward_alert_cancel_clicked");
            }

            @Override
            public void onTipReady(final TextView tipTextView) {
                // findViewById can return null, so the handler is only asked to fill a view that
                // exists.
                if (tipTextView != null) {
                    forwardHandler.fillForwardTip(tipTextView);
                }
            }

            @Override
            public void onEditTextReady(final EditText editText) {
                // Runs after helpStr has been written and the field's visibility set, so the
                // handler sees the field in its final state.
                forwardHandler.resetAppendHint(editText);
            }
        });
    }

    /**
     * Overload with no title override, no preset text and the input field shown.
     */
    public static void showForwardDialog(final DingtalkBaseActivity activity, final List<MessageRecipientDataObject> recipients, final ForwardDialogListener onDialogListener){
        showForwardDialog(activity, recipients, false, onDialogListener);
    }

    /**
     * Overload with the default title and no preset text. When hideUserinputView is true the field
     * is gone from view, but onSend still receives whatever text the field holds.
     */
    public static void showForwardDialog(final DingtalkBaseActivity activity, final List<MessageRecipientDataObject> recipients,final boolean hideUserinputView , final ForwardDialogListener onDialogListener){
        showForwardDialog(activity, recipients, null, null, hideUserinputView, onDialogListener);
    }

    /**
     * Overload that always keeps the input field visible.
     */
    public static void showForwardDialog(final DingtalkBaseActivity activity, final List<MessageRecipientDataObject> recipients, final String alertTitle, final String helpStr , final ForwardDialogListener onDialogListener){
        showForwardDialog(activity, recipients, alertTitle, helpStr, false, onDialogListener);
    }

    /**
     * Returns without showing anything for a null activity or a null or empty recipient list. The
     * listener may be null, and then both buttons only hide the soft keyboard. The dialog is shown
     * at the end, and touches outside it do not dismiss it.
     */
    public static void showForwardDialog(final DingtalkBaseActivity activity, final List<MessageRecipientDataObject> recipients, final String alertTitle, final String helpStr, final boolean hideUserinputView, final ForwardDialogListener onDialogListener){
        if(activity == null || recipients == null || recipients.isEmpty()){
            return;
        }

        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        // A non-empty alertTitle wins. Otherwise two or more recipients get the multiple-target
        // title and exactly one gets the single-target title.
        if(!TextUtils.isEmpty(alertTitle)){
            builder.setTitle(alertTitle);
        }
        else if(recipients.size() > 1){
            builder.setTitle(R.string.dt_im_trans_to_multiple);
        }
        else{
            builder.setTitle(R.string.dt_im_trans_to_single);
        }

        // Inflated with no parent because the builder hosts the view through setView.
        final View view = LayoutInflater.from(activity).inflate(R.layout.box_msg_forward, null);
        builder.setView(view);
        GridView gvContent = (GridView) view.findViewById(R.id.gv_content);
        View rlSingleParent = view.findViewById(R.id.rl_single_parent);
        // Exactly one recipient shows the larger avatar-and-name row and hides the grid. Any
        // larger count hides that row and fills the grid with avatars only.
        if (recipients.size() == 1){
            rlSingleParent.setVisibility(View.VISIBLE);
            gvContent.setVisibility(View.GONE);

            AvatarImageView aivHead = (AvatarImageView) rlSingleParent.findViewById(R.id.aiv_head);
            TextView tvName = (TextView) rlSingleParent.findViewById(R.id.tv_name);

            // Avatar and name are first set from the data already in the recipient.
            // loadRecipientProfile fetches the profile only if the name view is still empty
            // afterwards.
            setRecipientAvatar(aivHead, recipients.get(0));
            setRecipientName(tvName, recipients.get(0));
            loadRecipientProfile(activity, tvName, aivHead, recipients.get(0));
        } else {
            rlSingleParent.setVisibility(View.GONE);
            gvContent.setVisibility(View.VISIBLE);
            // getCount and getView read the caller's recipients list at the time they run, so the
            // grid reflects that list as it is during layout.
            gvContent.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    return recipients.size();
                }

                @Override
                public Object getItem(int position) {
                    return getRecipient(position);
                }

                public MessageRecipientDataObject getRecipient(int position){
                    return recipients.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ForwardItemHolder holder = null;
                    // Cells are recycled. A new cell is inflated and given a holder only when
                    // convertView is null, and a reused cell gets its holder back from the tag.
                    // Only the avatar is rebound, so grid cells show no name.
                    if(convertView == null){
                        convertView = LayoutInflater.from(activity).inflate(R.layout.box_msg_fowward_item, parent, false);
                        holder = new ForwardItemHolder();
                        convertView.setTag(holder);
                        holder.avatarView = (AvatarImageView)convertView.findViewById(R.id.aiv_head);
                    }
                    else{
                        holder = (ForwardItemHolder)convertView.getTag();
                    }

                    MessageRecipientDataObject recipient = getRecipient(position);
                    setRecipientAvatar(holder.avatarView, recipient);

                    return convertView;
                }

            });
        }

        // The tip view is handed over even if the layout lacks it; the handler-based listener
        // guards against null.
        final TextView tvTipInfo = (TextView) view.findViewById(R.id.tv_tip_info);
        if (onDialogListener != null) {
            onDialogListener.onTipReady(tvTipInfo);
        }

        final EditText editText = (EditText) view.findViewById(R.id.et_content);
        // Preset text is written with the cursor placed at its end, e.g. "hi" puts the selection
        // at 2.
        if (!TextUtils.isEmpty(helpStr)) {
            editText.setText(helpStr);
            editText.setSelection(helpStr.length());
        }
        // The field is set up and passed to onEditTextReady even when hidden.
        editText.setVisibility(hideUserinputView ? View.GONE : View.VISIBLE);

        if (onDialogListener != null) {
            onDialogListener.onEditTextReady(editText);
        }

        String sendButtonText;
        // One recipient gets a plain send label. More recipients pass the count as a format
        // argument, e.g. four give "4".
        if (recipients.size() == 1) {
            sendButtonText = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_trans_to_multiple_action_send);
        } else {
            sendButtonText = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_trans_to_multiple_send_with_count,
                    String.valueOf(recipients.size()));
        }

        builder.setPositiveButton(sendButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDialogListener != null) {
                    // The text is read at click time, so it includes the user's edits.
                    onDialogListener.onSend(editText.getText().toString());
                }
                // The keyboard is hidden after the listener runs, for both Send and Cancel.
                ToastUtils5.hideSoftInput(null, view);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDialogListener != null) {
                    onDialogListener.onCancel();
                }
                ToastUtils5.hideSoftInput(null, view);
            }
        });
        // show() returns the dialog. Outside-touch cancelling is switched off on that returned
        // instance.
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Stored in each grid cell's tag so a reused cell skips the avatar lookup. Only the avatar
     * view is cached.
     */
    static class ForwardItemHolder{
        private AvatarImageView avatarView;

        private ForwardItemHolder() {
        }
    }

    /**
     * Fetches a contact's profile and fills the name and avatar when the data arrives. It runs
     * only for a CONTACT recipient with a UserIdentityObject, a uid above 0, and a name view that
     * is still empty. Errors and progress events are ignored, which leaves the views as they were.
     */
    private static void loadRecipientProfile(Activity currentActivity, final TextView tvName, final AvatarImageView aivHead, final MessageRecipientDataObject recipient) {
        if (tvName != null && aivHead != null && recipient != null && recipient.getType() == MessageDataType.CONTACT
                && recipient.getData() instanceof UserIdentityObject && TextUtils.isEmpty(tvName.getText())) {
            final UserIdentityObject userIdentityObject = (UserIdentityObject) recipient.getData();
            if (userIdentityObject != null && userIdentityObject.uid > 0) {
                DataListener2<UserProfileObject> apiEventListener = new DataListener2<UserProfileObject>() {

                    @Override
                    public void onDataReceived(UserProfileObject data) {
                        applyProfile(data);
                    }

                    @Override
                    public void onException(String errCode, String errMsg) {
                        // do nothing and remain still
                    }

                    public void applyProfile(UserProfileObject userProfileObject) {
                        if (userProfileObject != null) {
                            // The name is built from alias and nick. An empty result leaves the
                            // name text untouched, yet the avatar is still set with that name and
                            // the profile's media id.
                            String displayName = NameInterface.getInterfaceImpl().getDisplayName(userProfileObject.alias, userProfileObject.nick, null, null);
                            if (!TextUtils.isEmpty(displayName)) {
                                tvName.setText(displayName);
                            }
                            aivHead.setAvatar(displayName, userProfileObject.avatarMediaId);
                        }
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }
                };
                // When an activity is given, the listener is wrapped through
                // ArtifactLocator.newCallback with that activity before the request. A null
                // activity sends the bare listener.
                if (currentActivity != null) {
                    apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, currentActivity);
                }
                ContactInterface.getInterfaceImpl().getUserProfile(userIdentityObject.uid, apiEventListener);
            }
        }
    }

    /**
     * For a contact, uses displayName and falls back to nick when it is empty. For a group, uses
     * ConversationUtils' display title. A null view or recipient, or any other kind, leaves the
     * view unchanged.
     */
    public static void setRecipientName(TextView tvName, MessageRecipientDataObject recipient) {
        if (tvName != null && recipient != null) {
            if (recipient.getType() == MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject) {
                UserIdentityObject userIdentityObject = (UserIdentityObject)recipient.getData();
                String name = userIdentityObject.displayName;
                if (TextUtils.isEmpty(name)) {
                    name = userIdentityObject.nick;
                }
                tvName.setText(name);
            }
            else if (recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
                tvName.setText(ConversationUtils.getTitleOfDisplay((DingtalkConversation) recipient.getData()));
            }
        }
    }

    /**
     * A contact avatar is drawn from the same displayName-or-nick choice plus the identity's
     * mediaId. A group avatar is delegated to ConversationUtils. Other cases do nothing.
     */
    public static void setRecipientAvatar(AvatarImageView aivHead, MessageRecipientDataObject recipient) {
        if (aivHead != null && recipient != null) {
            if (recipient.getType() == MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject) {
                UserIdentityObject userIdentityObject = (UserIdentityObject)recipient.getData();
                String displayName = userIdentityObject.displayName;
                if (TextUtils.isEmpty(displayName)) {
                    displayName = userIdentityObject.nick;
                }
                aivHead.setAvatar(displayName, userIdentityObject.mediaId);
            }
            else if (recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
                ConversationUtils.setConversationAvatar(aivHead, (DingtalkConversation) recipient.getData(), null);
            }
        }
    }

    /**
     * Wraps one conversation as a single-element recipient list suitable for showForwardDialog. A
     * null conversation returns null.
     */
    public static List<MessageRecipientDataObject> toRecipientList(DingtalkConversation conversation) {
        if (conversation == null){
            return null;
        }
        List<MessageRecipientDataObject> list = null;
        if (conversation != null) {
            MessageRecipientDataObject recipient = MessageRecipientDataObject.fromConversation(conversation);
            list = new ArrayList<MessageRecipientDataObject>();
            list.add(recipient);
        }
        return list;
    }

    /**
     * Confirm dialog before forwarding
     */
    public static void showConfirmDialog(Activity activity, String input, String textMessage, final ConfirmListener listener) {
        // Nothing is shown if the activity is null or either string is empty. input is only
        // checked here and never displayed. The negative button has no listener and just closes
        // the dialog, while the positive one calls listener.onConfirm if a listener was given.
        if (activity == null || TextUtils.isEmpty(input) || TextUtils.isEmpty(textMessage)) {
            return;
        }
        DDAppCompatAlertDialog.Builder popupDialog = new DDAppCompatAlertDialog.Builder(activity);

        popupDialog.setTitle(R.string.chat_forward_dialog_title)
                .setPositiveButton(R.string.chat_forward_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.chat_forward_no, null)
                .setMessage(textMessage)
                .show();
    }


    /**
     * Called when the user taps the positive button of showConfirmDialog.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * onTipReady and then onEditTextReady run while the dialog is being built, before it shows.
     * onSend, with the field's current text, or onCancel runs on the matching button.
     */
    public interface ForwardDialogListener {
        void onSend(String text);

        void onCancel();

        void onTipReady(TextView tipTextView);

        void onEditTextReady(EditText editText);
    }
}
