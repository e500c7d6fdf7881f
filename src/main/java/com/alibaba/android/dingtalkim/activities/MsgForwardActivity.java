/*
 * Runs the screen where the user picks where to forward or share something: a recent chat, a
 * contact, a group, a new chat, the file helper, mail or a circle. parseIntent turns the launch
 * intent into mode flags and payload fields. loadSourceMessage may fetch the message being
 * forwarded, and initForward then builds at most one BaseForwardHandler, chooses single or
 * multiple selection, loads the recent list on a worker thread and registers local broadcast
 * receivers. Every single-target choice ends in forwardTo, which gives the conversation to the
 * handler; in multiple mode the choices collect in a MessageRecipientsView and go out together
 * through handleMultiShare. Parsing must run before handler setup, and handler setup before
 * edit-mode setup, because each step reads fields the one before it sets.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.circlebase.CircleInterface;
import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.BaseSearchLogConsts;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.base.view.MessageRecipientsView;
import com.alibaba.android.dingtalkim.forward.BaseForwardHandler;
import com.alibaba.android.dingtalkim.forward.ConversationPickHandler;
import com.alibaba.android.dingtalkim.forward.DocScanForwardHandler;
import com.alibaba.android.dingtalkim.forward.EmotionConversationPickerHandler;
import com.alibaba.android.dingtalkim.forward.EmotionSendForwardHandler;
import com.alibaba.android.dingtalkim.forward.EmotionShareForwardHandler;
import com.alibaba.android.dingtalkim.forward.FavoriteForwardHandler;
import com.alibaba.android.dingtalkim.forward.ForwardCombineHandler;
import com.alibaba.android.dingtalkim.forward.MailForwardHandler;
import com.alibaba.android.dingtalkim.forward.MessageForwardHandler;
import com.alibaba.android.dingtalkim.forward.MessageForwardMailStyleHandler;
import com.alibaba.android.dingtalkim.forward.MiniAppForwardHandler;
import com.alibaba.android.dingtalkim.forward.MsgForwardStatistics;
import com.alibaba.android.dingtalkim.forward.NameCardForwardHandler;
import com.alibaba.android.dingtalkim.forward.OpenEncryptFileForwardHandler;
import com.alibaba.android.dingtalkim.forward.PickForwardHandler;
import com.alibaba.android.dingtalkim.forward.RemindForwardHandler;
import com.alibaba.android.dingtalkim.forward.ShareSdkForwardHandler;
import com.alibaba.android.dingtalkim.forward.ShareTextSendForwardHandler;
import com.alibaba.android.dingtalkim.forward.ShareTypeForwardHandler;
import com.alibaba.android.dingtalkim.forward.SpaceForwardHandler;
import com.alibaba.android.dingtalkim.forward.SpaceForwardHandlerV2;
import com.alibaba.android.dingtalkim.forward.SpaceLinkForwardHandler;
import com.alibaba.android.dingtalkim.forward.TeleConfForwardHandler;
import com.alibaba.android.dingtalkim.forward.WebFileForwardHandler;
import com.alibaba.android.dingtalkim.impls.MsgForwardContactChooseControl;
import com.alibaba.android.dingtalkim.impls.MsgForwardGroupChooseControl;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;
import com.alibaba.android.dingtalkim.models.DialogParamsObject;
import com.alibaba.android.dingtalkim.models.ShareDelegate;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AggregationManager;
import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.CloudSettingManager2;
import unnamed.CollectionUtils5;
import unnamed.SingleChatAvatarHelper;
import unnamed.ConversationListAdapter;
import unnamed.ConversationLoader;
import unnamed.ConversationNavigator;
import unnamed.ConversationUtils;
import unnamed.ConversationUtils2;
import unnamed.DataListener;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.DingtalkConversationComparator;
import unnamed.ForbidPrivateChatHelper;
import unnamed.ForwardDialogHelper;
import unnamed.FunctionTitleRegistry;
import unnamed.ImGrayFeatures;
import unnamed.IntentExtras;
import unnamed.MainHandler2;
import unnamed.MessageCryptoUtils;
import unnamed.MessageHelper;
import unnamed.MessageUtils;
import unnamed.NumberParser;
import unnamed.SelectOperation;
import unnamed.SelectedMessagesCache;
import unnamed.ShoppingConversationHelper;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * Implements the click listener for the header rows, the item listener for both conversation
 * lists, and DataListener. The search fragment's choose controls report to the activity through
 * DataListener: onToggle for multiple selection and deliver for a single picked contact.
 */
public class MsgForwardActivity extends IMBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        DataListener {
    private static final String TAG = MsgForwardActivity.class.getSimpleName();
    protected String emotionPackageId;
    protected String emotionPackageDesc;
    protected String corpId;
    protected boolean confirmSend;
    /**
     * Read from intent_key_menu_seed (default 0), passed to the handlers and echoed in every
     * intent and broadcast this screen sends. The encrypt-file handler instead uses
     * encryptMenuSeed.
     */
    protected long menuSeed;
    protected MsgForwardContactChooseControl contactChooseControl;
    protected MsgForwardGroupChooseControl groupChooseControl;
    protected ListView recentMailListView;
    protected ConversationListAdapter recentMailAdapter;
    protected String mailServerId;
    protected String mailMsgId;
    protected String mailTitle;
    protected String mailAccountName;
    //搜索
    protected boolean searchMode;
    protected NamecardDo nameCard;
    protected MiniAppDo miniApp;
    /**
     * Holds only the first element of msg_entity_list. When it is a SpaceDo or a SpaceLinkDo it
     * selects a space handler, and any non-null value also forces fromShare to true.
     */
    protected Object msgEntity;
    /**
     * Read from intent_key_forward_count with a default of 1 and passed unchanged to the message
     * forward handlers.
     */
    protected int forwardCount;
    protected String sourceConversationId;
    protected Message sourceMessage;
    protected String shareText;
    protected AbsSearchFragment searchFragment;
    /**
     * True while recipients are being collected in recipientsView instead of being sent on the
     * first tap. It is set by setupEditMode or toggled by options item 2, and always through
     * setMultipleMode so the rows, the adapter and the recipient bar stay in step.
     */
    private boolean multipleMode;
    /**
     * Replaced on every setupForwardHandler call; the old instance gets onDestroy first. It stays
     * null when msgEntity is neither SpaceDo nor SpaceLinkDo, and in that case forwardTo does
     * nothing.
     */
    private BaseForwardHandler forwardHandler;
    private MessageRecipientsView recipientsView;
    private Button finishButton;
    /**
     * Defaults to true and only matters in forwardMode 1, where it decides whether the contact row
     * is shown.
     */
    private boolean pickOrgContact;
    /**
     * Ids from the conversation_ids extra. They are used twice: as preselected recipients when the
     * recipient bar is first built, and as disabled entries in the list adapter.
     */
    private String[] conversationIds;
    /**
     * The non-empty ids from conversationIds. It stays null when the extra is absent or empty. In
     * multiple mode a tap on one of these conversations is ignored.
     */
    private HashSet<String> disabledCids;
    private TextView recentMailTitleView;
    /**
     * Recipients passed in the conversation extra. When the recipient bar is first created they
     * are used in place of conversationIds.
     */
    private ArrayList<MessageRecipientDataObject> selectedRecipients;
    private View searchHeaderView;
    private SearchView searchView;
    private boolean remindMode;
    private RemindForwardHandler.RemindForwarAtyLogic remindLogic;
    /**
     * A fresh seed made each time the new-chat or group row is opened while the encrypt-file
     * handler is active. A FORWARD broadcast that carries any other seed closes the screen instead
     * of forwarding.
     */
    private long encryptMenuSeed;
    private String sharePicUrl;
    private String shareTitle;
    private String shareUrl;
    private boolean needSpaceCopy;
    private String spaceTransferSrc;
    private String spaceStatisticKey;
    private String sharePicUrlToDing;
    private String dingTextContent;
    protected List<IMInterface.SendMessageObject> favoriteMessages;
    private View contactRowView;
    private View headerView;
    /**
     * Read from file_private_tag with a default of 0. The value 1 forces shareType 4 from fileUrl
     * and turns fromShare off, unless favorite messages turn it back on later in parsing.
     */
    private int filePrivateTag;
    private String shareMimeType;
    private EmotionObjectWrapper emotionWrapper;
    private ShareDelegate shareDelegate;
    private String navFrom;
    /**
     * Read from intent_key_im_forward_edit_mode. The value 2 turns multiple mode on, and the menu
     * toggle is offered only when it is 0.
     */
    private int editMode;
    private String shareCallbackId;
    private long[] atIdList;
    private String shareBizType;
    /**
     * Read in setupForwardHandler (default 0), not in parseIntent. Code that runs during parsing
     * therefore sees the value from the previous intent. It selects the handler, the header rows
     * and several statistics events.
     */
    private int forwardMode;
    private boolean filterShopping;
    private boolean shareSingleImageUseUri;
    /**
     * The result of the checks at the end of setupForwardHandler. It gates the toggle menu item
     * and the check listener attached in bindAdapterOptions.
     */
    private boolean supportMultipleForward;
    private boolean searchModeDummy;
    protected RelativeLayout newForwardRow;
    private MsgForwardStatistics msgForwardStatistics;
    protected RelativeLayout forwardGroupRow;
    protected RelativeLayout mailRow;
    protected RelativeLayout mailParticipantRow;
    protected RelativeLayout circleRow;
    protected ViewGroup fileHelperView;
    protected RelativeLayout connectionCircleRow;
    protected TextView groupSelectText;
    protected TextView dingMailText;
    protected ListView recentListView;
    protected ConversationListAdapter conversationAdapter;
    protected String sourceMessageId;
    protected String fileName;
    protected String fileUrl;
    // share from extra
    protected boolean fromShare;
    protected ActivityLogicInjecter emotionShareDelegate;
    protected String conferenceId;
    protected String confAction;
    /**
     * Handler used to debounce search queries and to reattach the query listener after
     * clearSearchListener.
     */
    private Handler uiHandler = new Handler();
    protected boolean outShare = false;
    protected boolean emotionShare = false;
    protected boolean docScan = false;
    protected boolean teleConf = false;
    protected boolean sendEmotion = false;
    /**
     * Starts as true and is set to false at the top of onCreate, then back to true in onDestroy.
     * Asynchronous callbacks check it so they don't touch views after the screen is gone.
     */
    private boolean destroyed = true;
    /**
     * Key into SelectedMessagesCache for multi-message forwards. The ding mail row takes the
     * cached messages out with it, and onDestroy removes them if they are still there.
     */
    private long timeStamp = 0L;
    /**
     * Maximum number of recipients, taken from count_limit. Zero or negative values fall back to
     * 50. It is forwarded to the search fragment, the contact picker and the group page.
     */
    private int countLimit = 50;
    //邮件模式
    protected boolean mailMode = false;
    protected boolean mailOperation = false;
    private List<DingtalkConversation> recentMailConversations = new ArrayList<>();
    /**
     * Registered in initForward for action_message_multi_forward_completed, so a finished
     * multi-send closes this screen.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    // 转发广播接收器
    BroadcastReceiver forwardReceiver = new BroadcastReceiver() {
        // A broadcast that arrives after destruction is dropped. Otherwise the order of the
        // branches matters: the dialog and loading actions are always handled, multiple mode
        // reacts only to contact picks, share and mail modes send any other action to
        // handleConversationIntent, and only after that come the namecard, FORWARD and
        // group-choice actions.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (isDestroyed()) {
                return;
            }
            // The dialog requests come from other components that have no window of their own, so
            // this screen shows the dialog for them whatever its mode.
            if ("intent_action_show_confirm_dialog".equals(intent.getAction())) {
                showConfirmDialog(intent);
            } else if ("intent_action_show_loading_dialog".equals(intent.getAction())) {
                showLoading();
            } else if ("intent_action_dismiss_loading_dialog".equals(intent.getAction())) {
                dismissLoadingDialog();
            } else if (multipleMode) {
                if ("com.workapp.choose.people.from.contact".equals(intent.getAction())
                        && recipientsView != null && conversationAdapter != null) {
                    ArrayList<MessageRecipientDataObject> currRec = recipientsView.getRecipientList();
                    if (currRec != null && currRec.size() > 0) {
                        for (MessageRecipientDataObject recipientData : currRec) {
                            if (recipientData.getType() == MessageRecipientDataObject.MessageDataType.CONTACT) {
                                //联系人为单选，添加前要移除之前的
                                recipientsView.removeRecipient(recipientData.getId());
                            }
                        }
                    }
                    List<UserIdentityObject> addSelections = intent.getParcelableArrayListExtra("choose_user_identities");
                    if (addSelections != null && addSelections.size() > 0) {
                        for (UserIdentityObject userIdentity : addSelections) {
                            MessageRecipientDataObject recipient = MessageRecipientDataObject.fromUserIdentitiyObject(userIdentity);
                            if (recipient != null) {
                                recipientsView.addRecipient(recipient);
                            }
                        }
                    }
                    //每次选择操作之后重新设置list的操作
                    currRec = recipientsView.getRecipientList();
                    // The adapter keeps its own set of checked ids. It is rebuilt from the
                    // recipient bar after every contact change so the checkboxes match, and
                    // notifySelection then syncs the search controls.
                    conversationAdapter.setSelectedCids(ForwardDialogHelper.toCidList(currRec));
                    notifySelection();
                }
            } else if (emotionShare || emotionShare || outShare || mailMode
                    || "action_share".equals(intent.getAction())
                    || forwardMode == 5) {
                handleConversationIntent(intent);
            } else if ("com.workapp.conversation.forward.NAMECARD".equals(intent.getAction())) {
                handleConversationIntent(intent);
            } else if ("com.workapp.conversation.FORWARD".equals(intent.getAction())) {
                // The FORWARD action is also what this activity sends on back press (see
                // sendForwardBroadcast), so it receives its own broadcast as well as those from
                // the pages it opens.
                long menuSeed = intent.getLongExtra("intent_key_menu_seed", 0L);
                // With the encrypt-file handler, only a broadcast whose seed equals
                // encryptMenuSeed is forwarded, and an empty conversation id is skipped. Example:
                // the group page was opened with seed 42 and the broadcast carries 42, so the
                // conversation is loaded and forwarded; if it carries 0, the screen closes.
                if (forwardHandler instanceof OpenEncryptFileForwardHandler) {
                    if (menuSeed != encryptMenuSeed) {
                        finish();
                        return;
                    }
                    String cid = intent.getStringExtra("conversation_id");
                    if (!TextUtils.isEmpty(cid)) {
                        forwardToConversation(cid);
                    }
                } else {
                    // Handlers for modes 3 and 4 keep the screen open after a FORWARD broadcast;
                    // in every other mode it closes.
                    if (forwardMode != 3 && forwardMode != 4) {
                        finish();
                    }
                }
            } else if ("action_choose_group_conversation".equals(intent.getAction())) {
                // The group page returns the chosen group as a Serializable Conversation plus its
                // title, and the choice goes straight to the handler.
                Conversation conversation = (Conversation) intent.getSerializableExtra("conversation");
                String title = intent.getStringExtra("title");
                forwardTo(title, conversation);
            }
        }
    };
    /**
     * Typing restarts a 500 ms timer, so only the text that stays in place for half a second is
     * searched. An empty query runs at once, so clearing the box restores the list without
     * waiting.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Removing the pending runnable first ensures that at most one search is queued at any
            // time.
            uiHandler.removeCallbacks(searchRunnable);
            if (TextUtils.isEmpty(s)) {
                uiHandler.post(searchRunnable);
            } else {
                uiHandler.postDelayed(searchRunnable, 500L);
            }
            return false;
        }
    };
    /**
     * The query is read when the runnable runs, not when it was posted, so a delayed run always
     * uses the latest text.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // When the fragment is reused, an empty query keeps the search fragment open while
            // searchMode is true, rather than falling back to the conversation list.
            if (isSearchFragmentReusing()) {
                searchKeywordWithEmpty(searchView.getQuery().toString().trim(), searchMode);
            } else {
                searchKeyword(searchView.getQuery().toString().trim());
            }
        }
    };
    private List<DingtalkConversation> conversations = new ArrayList<>();
    private ArrayList<Uri> imageUris = new ArrayList<>();
    private ArrayList<Uri> fileUris = new ArrayList<>();
    protected int shareType = -1;
    /**
     * Called by the adapter when a row's checkbox changes. It returns whether the recipient bar
     * accepted the change.
     */
    private ConversationListAdapter.OnItemCheckListener adapterListener = new ConversationListAdapter.OnItemCheckListener() {
        @Override
        public boolean onItemChecked(int position, DingtalkConversation conversation, boolean isChecked) {
            return updateRecipientSelection(conversation, isChecked);
        }
    };
    /**
     * Keeps the adapter checkboxes and the search choose controls in step with edits made directly
     * in the recipient bar.
     */
    private MessageRecipientsView.SelectionCallback recipientsListener = new MessageRecipientsView.SelectionCallback() {
        @Override
        public void onRecipientsChanged(List<MessageRecipientDataObject> recipients) {
            if (conversationAdapter != null) {
                conversationAdapter.setSelectedCids(ForwardDialogHelper.toCidList(recipients));
            }
            notifySelection();
        }

        @Override
        public void onConfirm() {
            // The bar's confirm button sends to every recipient it holds in one handler call.
            sendMultipleShare();
        }

        @Override
        public void onTipClicked() {
            // Opens the selected-recipients page with the current list under
            // intent_key_message_recipients.
            if (recipientsView != null && recipientsView.getRecipientList() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_key_message_recipients", recipientsView.getRecipientList());
                IMInterface.getInterfaceImpl().navToMessageRecipientsSelectResult(MsgForwardActivity.this, bundle);
            }
        }
    };

    /**
     * The conversation extra may hold either a display wrapper or a raw Conversation; both are
     * reduced to the raw Conversation.
     */
    private void handleConversationIntent(Intent intent) {
        Serializable rawConv = IntentExtras.getSerializable(intent, "conversation");
        Conversation conversation = null;
        if (rawConv instanceof DingtalkConversation) {
            conversation = ((DingtalkConversation) rawConv).mConversation;
        } else if (rawConv instanceof Conversation) {
            conversation = (Conversation) rawConv;
        }
        // A broadcast without a usable conversation is ignored and the picker stays open.
        if (conversation == null) {
            return;
        }
        // A mail-originated choice in single mode (choose_mode 1) sends the mail into the chosen
        // conversation. Only on success does it open that conversation and close this screen.
        if (intent.getBooleanExtra("from_mail", false) && intent.getIntExtra("choose_mode", -1) == 1) {
            final String cid = conversation.conversationId();
            final Conversation convObj = conversation;
            DataListener2<Void> sendMailListener = new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void aVoid) {
                    // The send finishes asynchronously, so a result that arrives after onDestroy
                    // must not navigate or show a toast.
                    if (destroyed) {
                        return;
                    }
                    ConversationNavigator.navigateToConversationWithRewriter(MsgForwardActivity.this, convObj, new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("im_navigator_from", "cmail");
                            intent.putExtra("conversation_id", cid);
                            intent.putExtra("conversation", convObj);
                            // CLEAR_TOP clears any activities above an existing instance of the
                            // target, so the user lands in the chat and not back on pages stacked
                            // on it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            return intent;
                        }
                    });
                    finish();
                }

                @Override
                public void onProgress(Object o, int progress) {
                }

                @Override
                public void onException(String errCode, String errMsg) {
                    if (destroyed) {
                        return;
                    }
                    // On failure the screen stays open so the user can pick another target.
                    ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.send_fail));
                }
            };
            // The listener is wrapped by the event butler's newCallback together with this
            // activity. The send result is therefore delivered through that wrapper and not
            // straight from the mail interface.
            MailInterface.getInterfaceImpl().sendMail(mailAccountName, mailServerId, cid, true,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(sendMailListener, DataListener2.class, this));
        } else if (mailMode && "action_choose_group_conversation".equals(intent.getAction())) {
            forwardTo(null, conversation, true);
        } else {
            forwardTo(null, conversation);
        }
    }

    /**
     * Rebuilt after each supportInvalidateOptionsMenu call. Item id 1 is the search action view
     * and item id 2 is the single or multiple toggle that onOptionsItemSelected handles.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (searchMode) {
            MenuItem searchItem = menu.add(0, 1, 1, "");
            // The SearchView is created once and reused on later menu rebuilds, so its listener
            // and query survive.
            if (searchView == null) {
                searchView = ToastUtils5.createSearchView(this, AppResources11.StringIds.search);
                searchView.setOnQueryTextListener(queryListener);
            }
            searchItem.setActionView(searchView);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            searchItem.expandActionView();
            ToastUtils5.showKeyboard(this, searchView);
        } else if (searchView != null) {
            ToastUtils5.hideSoftInput(this, searchView);
            searchView.setQuery("", false);
        }
        // The toggle appears only when the handler allows multiple forwarding and editMode is 0.
        // Its label depends on the mode the screen is in now.
        if (supportMultipleForward && editMode == 0) {
            MenuItem forwardModeItem;
            if (multipleMode) {
                forwardModeItem = menu.add(0, 2, 2, AppResources11.StringIds.dt_im_trans_to_multiple_menu_single_select);
            } else {
                forwardModeItem = menu.add(0, 2, 2, AppResources11.StringIds.dt_im_trans_multiple);
            }
            forwardModeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected final void cancelPendingSearch() {
        uiHandler.removeCallbacks(searchRunnable);
    }

    /**
     * Returns 0 in multiple mode and 1 in single mode. The value goes to the search fragment and
     * the group page as choose_mode, along with a matching count_limit.
     */
    protected int getChooseMode() {
        return multipleMode ? 0 : 1;
    }

    /**
     * Pushes the current recipient bar contents into the choose controls before a new search
     * fragment appears, so already chosen entries show as checked there.
     */
    protected void prepareMultipleSearch() {
        if (multipleMode) {
            //把选中的结果同步给搜索页
            notifySelection();
        }
    }

    protected final void searchKeyword(String keyWord) {
        searchKeywordWithEmpty(keyWord, false);
    }

    /**
     * Switches between two layouts. An empty keyword without canEmptySearchKeyword shows the
     * header rows and the recent list again. Anything else hides them and shows the global search
     * fragment, creating it on first use or calling search on the existing one. Example:
     * searchKeyword(null) from setMultipleMode takes the first path, while refreshSearchMode
     * passes an empty keyword with true and takes the second.
     */
    protected final void searchKeywordWithEmpty(String keyWord, boolean canEmptySearchKeyword) {
        if (isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Without reuse, any existing fragment is removed on every call, so each search builds a
        // new fragment with fresh arguments.
        if (!isSearchFragmentReusing()) {
            boolean isNeedToCommit = false;
            if (searchFragment != null) {
                fragmentTransaction.remove(searchFragment);
                searchFragment = null;
                isNeedToCommit = true;
            }
            // The transaction is committed only when it changed something. Loss of state is
            // allowed because this can run after onSaveInstanceState.
            if (isNeedToCommit) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }

        //如果keyword为空则展示tab
        if (TextUtils.isEmpty(keyWord) && !canEmptySearchKeyword) {
            // With reuse, the fragment is dropped only when returning to the list, so consecutive
            // searches keep the same fragment.
            if (isSearchFragmentReusing()) {
                boolean isNeedToCommit = false;
                if (searchFragment != null) {
                    fragmentTransaction.remove(searchFragment);
                    searchFragment = null;
                    isNeedToCommit = true;
                }
                if (isNeedToCommit) {
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
            findViewById(AppResources11.ViewIds.ll_search_fragment_container).setVisibility(View.GONE);

            // This row logic repeats the one in setMultipleMode. Because setMultipleMode calls
            // searchKeyword(null) at its end, the result computed here is the one left on screen,
            // so both copies must change together.
            if (multipleMode) {
                setNewRowVisible(false);
                setFileHelperVisible(false);
                mailRow.setVisibility(View.GONE);
                setMailParticipantVisible(false);
                circleRow.setVisibility(View.GONE);
                connectionCircleRow.setVisibility(View.GONE);
            } else {
                setNewRowVisible(true);
                if (mailMode) {
                    setFileHelperVisible(false);
                    setMailParticipantVisible(true);
                    circleRow.setVisibility(View.GONE);
                    connectionCircleRow.setVisibility(View.GONE);
                } else if (forwardMode == 5) {
                    setFileHelperVisible(false);
                    setMailParticipantVisible(false);
                    circleRow.setVisibility(View.GONE);
                    connectionCircleRow.setVisibility(View.GONE);
                } else {
                    setFileHelperVisible(true);
                    setMailParticipantVisible(false);
                    setupCircleRow();
                    setupConnectionCircleRow();
                }
                // The row is shown only when canShowGroupRow passes, and never in multiple mode.
                mailRow.setVisibility(canShowGroupRow() ? View.VISIBLE : View.GONE);
            }

            // The group row is requested in both modes. Mail mode also reveals the recent mail
            // list, but only once loadConversations has filled it.
            if (mailMode) {
                setForwardGroupVisible(true);
                if (!recentMailConversations.isEmpty()) {
                    setRecentMailVisible(true);
                }
            } else {
                setForwardGroupVisible(true);
            }
            recentListView.setVisibility(View.VISIBLE);
        } else if (!destroyed) {
            setNewRowVisible(false);
            setForwardGroupVisible(false);
            setFileHelperVisible(false);
            mailRow.setVisibility(View.GONE);
            setMailParticipantVisible(false);
            circleRow.setVisibility(View.GONE);
            connectionCircleRow.setVisibility(View.GONE);
            recentListView.setVisibility(View.GONE);
            setRecentMailVisible(false);
            if (searchFragment == null) {
                findViewById(AppResources11.ViewIds.ll_search_fragment_container).setVisibility(View.VISIBLE);
                Bundle searchFragmentArgs = new Bundle();
                searchFragmentArgs.putString("keyword", keyWord);
                // Accounts with no org employees get show_org_contact set to false. Otherwise the
                // argument is left out and the fragment's own default applies.
                if (UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject() == null
                        || UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject().orgEmployees == null
                        || UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject().orgEmployees.size() == 0) {
                    // 没有组织时不展示企业通讯录
                    searchFragmentArgs.putBoolean("show_org_contact", false);
                }
                searchFragmentArgs.putBoolean("show_local_contact", true);
                searchFragmentArgs.putBoolean("show_group_conversation", true);
                searchFragmentArgs.putBoolean("show_public_groupconversation", false);
                searchFragmentArgs.putInt("choose_mode", getChooseMode());
                // The tab flags are a bit set: when my-space is enabled, bit 0x10 is added, so 39
                // becomes 55.
                int selectableTabFlags = 39;
                if (IMInterface.getInterfaceImpl().enableMySpace()) {
                    searchFragmentArgs.putBoolean("intent_key_function_forward_only", true);
                    selectableTabFlags |= 0x10;
                }
                searchFragmentArgs.putInt("intent_key_search_tab_show_flag", selectableTabFlags);
                searchFragmentArgs.putBoolean("intent_key_search_show_global_homepage", false);

                searchFragment = SearchInterface.getInterfaceImpl().getGlobalSearchFragment();
                // Multiple mode allows up to countLimit picks (50 by default) and first syncs the
                // current selection. Single mode allows exactly 1.
                if (getChooseMode() == 0) {
                    searchFragmentArgs.putInt("count_limit", countLimit);
                    prepareMultipleSearch();
                } else {
                    searchFragmentArgs.putInt("count_limit", 1);
                }
                searchFragmentArgs.putInt("intent_key_search_entry",
                        BaseSearchLogConsts.SearchEntryCode.CONTACT_PICKER_SEARCH.getValue());
                // The search interface may return no fragment. Every later use is guarded, so the
                // container is then shown empty.
                if (searchFragment != null) {
                    searchFragment.setContactChooseOperation(contactChooseControl);
                    searchFragment.setGroupChooseOperation(groupChooseControl);
                    searchFragment.setArguments(searchFragmentArgs);
                }

                // A new transaction is needed because the earlier one may already have been
                // committed, and a committed FragmentTransaction cannot be committed again.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (searchFragment != null) {
                    fragmentTransaction.add(AppResources11.ViewIds.ll_search_fragment_container, searchFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else if (searchFragment != null) {
                searchFragment.search(keyWord);
            }
            findViewById(AppResources11.ViewIds.ll_search_fragment_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each visibility setter here ANDs the requested state with a forwardConfig switch, so
     * configuration can hide a row that the modes would show, but can never show one they hide.
     */
    private void setRecentMailVisible(boolean visible) {
        visible = visible && IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showRecentMail;
        recentMailTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        recentMailListView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setMailParticipantVisible(boolean visible) {
        mailParticipantRow.setVisibility(visible
                && IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showMailParticipant ? View.VISIBLE : View.GONE);
    }

    private void setForwardGroupVisible(boolean visible) {
        forwardGroupRow.setVisibility(visible
                && IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showGroup ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the conversation by id and forwards it. A missing conversation is dropped without
     * feedback.
     */
    private void forwardToConversation(final String conversationId) {
        ConversationLoader.loadConversation(this, conversationId, new ConversationLoader.ConversationCallback() {
            @Override
            public void onConversationReady(Conversation conversation) {
                if (conversation != null) {
                    forwardTo(null, conversation);
                }
            }
        });
    }

    /**
     * Both circle availability checks need a shareDelegate, which exists only for outShare
     * intents.
     */
    private boolean isWorkCircleAvailable() {
        return shareDelegate != null && CircleInterface.getInterfaceImpl().isWorkCircleOpen();
    }

    private boolean isConnectionCircleAvailable() {
        return shareDelegate != null && ContactInterface.getInterfaceImpl().isConnectionCircleEnable();
    }

    /**
     * Builds a one-member profile from the picked identity, derives the avatar icon string from
     * it, and asks the IM service to create a chat with that user. On success the chat is
     * forwarded under the user's display name; on failure an error toast is shown.
     */
    private void createConversationForUser(final UserIdentityObject user) {
        if (user == null || user == null) {
            return;
        }
        UserProfileObject profile = new UserProfileObject();
        profile.uid = user.uid;
        profile.nick = user.displayName;
        profile.avatarMediaId = user.mediaId;
        List<UserProfileObject> profiles = new ArrayList<>(1);
        profiles.add(profile);
        String icon = ConversationTools.getInstance().buildIconString(profiles, false);
        IMEngine.getIMService(ConversationService.class).createConversation(
                new Callback<Conversation>() {
                    @Override
                    public void onProgress(Conversation data, int progress) {
                    }

                    @Override
                    public void onSuccess(Conversation data) {
                        // In mail mode the new chat is forwarded with sendMailConfirm set to true,
                        // as group choices are.
                        if (mailMode) {
                            forwardTo(user.displayName, data, true);
                        } else {
                            forwardTo(user.displayName, data);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        ToastUtils5.showErrorToast(code, reason);
                    }
                }, profile.nick, icon, null, 1, profile.uid);
    }

    /**
     * The order matters. destroyed is cleared first, and views are built before parseIntent
     * because parsing writes to dingMailText and the file-helper row. The rest of the setup waits
     * for the source message lookup and runs on success and on failure alike.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        setTitle(getString(AppResources11.StringIds.dt_select_contact_title));
        // initViews must come before parseIntent, since parseIntent calls setters that need the
        // header rows already found.
        initViews();
        final Intent intent = getIntent();
        parseIntent(intent);
        // Both outcomes call initForward, so a failed lookup still opens the picker, with
        // sourceMessage left at whatever parseIntent set.
        loadSourceMessage(new Callback<Message>() {
            @Override
            public void onProgress(Message data, int progress) {
            }

            @Override
            public void onSuccess(Message data) {
                sourceMessage = data;
                initForward(intent);
            }

            @Override
            public void onException(String code, String reason) {
                initForward(intent);
            }
        });
    }

    /**
     * The handler is built before edit mode because setMultipleMode reads forwardHandler and
     * forwardMode. The choose controls are created last, and until then notifySelection skips them
     * because they are null.
     */
    private void initForward(Intent intent) {
        // Each call builds a new handler from the current flags; the previous handler is destroyed
        // inside.
        setupForwardHandler(intent);
        setupEditMode(intent);
        loadConversations();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.workapp.conversation.FORWARD");
        intentFilter.addAction("com.workapp.conversation.forward.NAMECARD");
        intentFilter.addAction("action_share");
        intentFilter.addAction("action_choose_group_conversation");
        intentFilter.addAction("com.workapp.choose.people.from.contact");
        intentFilter.addAction("intent_action_show_confirm_dialog");
        intentFilter.addAction("intent_action_show_loading_dialog");
        intentFilter.addAction("intent_action_dismiss_loading_dialog");
        // The receivers are registered only here, which runs once per onCreate. onNewIntent relies
        // on the same registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(forwardReceiver, intentFilter);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver, new IntentFilter("action_message_multi_forward_completed"));
        // Statistics are created after parsing so they carry navFrom and the space transfer fields
        // from the intent.
        msgForwardStatistics = new MsgForwardStatistics(navFrom, spaceTransferSrc, spaceStatisticKey);
        msgForwardStatistics.enterPageStatistics();
        // The controls are created fresh here, but a search fragment gets them only when
        // searchKeywordWithEmpty creates it.
        initChooseControls();
    }

    /**
     * Has three outcomes. A message already taken from the intent is returned at once. When
     * MessageHelper is enabled, the message is fetched by conversation and message id. Otherwise
     * success is reported with a null message, so callers always continue.
     */
    private void loadSourceMessage(@NonNull final Callback<Message> callback) {
        if (sourceMessage != null) {
            callback.onSuccess(sourceMessage);
        } else if (MessageHelper.getInstance().isEnabled()) {
            // Fetching needs both ids. In debug mode the gap throws so it shows up in development;
            // in release it is reported as error 1001 and the picker still opens.
            if (TextUtils.isEmpty(sourceConversationId) || TextUtils.isEmpty(sourceMessageId)) {
                String errorMsg = "forward activity get src mid or cid is empty";
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    throw new IllegalStateException(errorMsg);
                }
                callback.onException(String.valueOf(1001), errorMsg);
                return;
            }
            // The inner callback is wrapped by ArtifactLocator.newCallback together with this
            // activity, and the fetch result comes back through that wrapper.
            fetchSourceMessage(
                    sourceConversationId,
                    sourceMessageId,
                    ArtifactLocator.newCallback(new Callback<Message>() {
                        @Override
                        public void onProgress(Message data, int progress) {
                        }

                        @Override
                        public void onSuccess(Message data) {
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            callback.onException(code, reason);
                        }
                    }, Callback.class, this));
        } else {
            // sourceMessage is null here, so handlers chosen afterwards see no source message.
            callback.onSuccess(sourceMessage);
        }
    }

    private void initChooseControls() {
        contactChooseControl = new MsgForwardContactChooseControl(this);
        groupChooseControl = new MsgForwardGroupChooseControl(this);
    }

    /**
     * A new intent repeats parsing and handler setup but does not reload conversations or register
     * receivers again. parseIntent only ever sets most mode flags to true, so a mode such as
     * outShare or mailMode chosen by an earlier intent stays on.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        resetMultipleState();
        parseIntent(intent);
        loadSourceMessage(new Callback<Message>() {
            @Override
            public void onProgress(Message data, int progress) {
            }

            @Override
            public void onSuccess(Message data) {
                setupForwardHandler(intent);
                setupEditMode(intent);
            }

            @Override
            public void onException(String code, String reason) {
                setupForwardHandler(intent);
                setupEditMode(intent);
            }
        });
    }

    /**
     * Hides the contact row, which only forwardMode 1 shows again. The recipients themselves are
     * cleared later in setMultipleMode.
     */
    private void resetMultipleState() {
        setContactRowVisible(false);
    }

    /**
     * The branches are exclusive and checked in order: system SEND, SEND_MULTIPLE, outShare,
     * remind, emotion share, emotion send, mail, mail operation, doc scan, tele conference, and
     * finally plain message or payload forwarding. An intent matching an early branch never reads
     * the payload extras of the last one.
     */
    private void parseIntent(Intent intent) {
        final String action = intent.getAction();
        final String type = intent.getType();
        // Example: count_limit 0 or -3 becomes 50, while 10 stays 10.
        countLimit = IntentExtras.getInt(intent, "count_limit", 50);
        if (countLimit <= 0) {
            countLimit = 50;
        }
        navFrom = intent.getStringExtra("im_navigator_from");
        timeStamp = intent.getLongExtra("intent_key_time_stamp", 0L);
        //初始化文字
        dingMailText.setText(AppResources11.StringIds.dt_functional_ding_mail);
        pickOrgContact = intent.getBooleanExtra("intent_key_pick_org_contact", true);
        sendEmotion = false;
        menuSeed = IntentExtras.getLong(intent, "intent_key_menu_seed", 0L);
        filterShopping = IntentExtras.getBoolean(intent, "intent_key_filter_shopping", false);
        shareSingleImageUseUri = IntentExtras.getBoolean(intent, "intent_key_share_single_image_use_uri", false);
        //解析外部共享过来的消息
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Map<String, String> context = new HashMap<>();
            context.put("to", "dingfriend");
            ArtifactLocator.getStatistics().ctrlClicked(MsgForwardActivity.class.getSimpleName(), "share_to", context);
            fromShare = IntentExtras.getBoolean(intent, "from_share", true);
            shareMimeType = type;
            // Text parsing can itself fall back to file parsing when the text extra is empty.
            if ("text/plain".equals(type)) {
                parseTextShareIntent(intent);
            } else if (type.startsWith("image/")) {
                parseImageShareIntent(intent);
            } else {
                parseFileShareIntent(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            Map<String, String> context = new HashMap<>();
            context.put("to", "dingfriend");
            ArtifactLocator.getStatistics().ctrlClicked(MsgForwardActivity.class.getSimpleName(), "share_to", context);
            fromShare = true;
            shareMimeType = type;
            if (type.startsWith("image/")) {
                parseMultiImageShareIntent(intent);
            } else {
                parseFileShareIntent(intent);
            }
        } else if (TextUtils.equals("outShare", intent.getStringExtra("android.intent.ding.EXTRA_ACTION_TYPE"))) {
            // 外部应用share过来的
            outShare = true;
            shareDelegate = new ShareDelegate(this, intent);
        } else if (isRemindIntent(intent)) {
            remindMode = true;
        } else if (TextUtils.equals("intent_key_share_emotion_action_type",
                intent.getStringExtra("android.intent.ding.EXTRA_ACTION_TYPE"))) {
            emotionShare = true;
            emotionPackageId = intent.getStringExtra("intent_key_emotion_package_id");
            emotionPackageDesc = intent.getStringExtra("intent_key_emotion_package_full_desc");
            // The delegate comes out of the extras bundle as a Serializable. Its type later
            // decides between the picker and the share emotion handler.
            emotionShareDelegate = (ActivityLogicInjecter) intent.getExtras().getSerializable("intent_key_emotion_share_delegate");
        } else if (TextUtils.equals("intent_key_send_emotion_action_type",
                intent.getStringExtra("android.intent.ding.EXTRA_ACTION_TYPE"))) {
            sendEmotion = true;
            // The wrapper is taken from intent_key_choose_limit_tip, and a value of any other type
            // is ignored, which leaves emotionWrapper as it was.
            Serializable wrapper = intent.getSerializableExtra("intent_key_choose_limit_tip");
            if (wrapper instanceof EmotionObjectWrapper) {
                emotionWrapper = (EmotionObjectWrapper) wrapper;
            }
        } else if (TextUtils.equals("intent_key_send_mail_to_chat_action_type",
                intent.getStringExtra("android.intent.mail.EXTRA_ACTION_TYPE"))) {
            // Mail mode records the mail ids used for sending, for matching recent mail chats in
            // loadConversations and for the new-chat extras.
            mailMode = true;
            setForwardGroupVisible(true);
            mailServerId = intent.getStringExtra("intent_key_mail_server_id");
            mailMsgId = intent.getStringExtra("intent_key_mail_msg_id");
            mailAccountName = intent.getStringExtra("intent_key_mail_account_name");
            mailTitle = intent.getStringExtra("mail_title");
        } else if (TextUtils.equals("intent_key_mail_operation_type",
                intent.getStringExtra("android.intent.mail.EXTRA_ACTION_TYPE"))) {
            // This flag affects only the conversation filter in loadConversations.
            mailOperation = true;
        } else if (TextUtils.equals("intent_action_forward_doclens", intent.getAction())) {
            docScan = true;
        } else if (TextUtils.equals("intent_action_from_tele_conf", intent.getAction())) {
            teleConf = true;
            conferenceId = intent.getStringExtra("conferenceId");
            confAction = intent.getStringExtra("k_conf_action");
        } else {
            // Plain forwarding reads the whole payload set. Later checks decide which of these
            // fields wins.
            sourceMessageId = IntentExtras.getString(intent, "message_id");
            sourceMessage = (Message) IntentExtras.getSerializable(intent, "message");
            forwardCount = IntentExtras.getInt(intent, "intent_key_forward_count", 1);
            sourceConversationId = IntentExtras.getString(intent, "conversation_id");
            sharePicUrl = IntentExtras.getString(intent, "share_pic_url");
            shareText = IntentExtras.getString(intent, "share_text");
            shareTitle = IntentExtras.getString(intent, "share_title");
            shareUrl = IntentExtras.getString(intent, "share_url");
            // fromShare is settled in steps, and the last one that applies wins: the from_share
            // extra, then off for inner sources, then on for a msgEntity or a file name with a
            // URL, then off for filePrivateTag 1, then on again for favorites. Example: a private
            // file (tag 1) with no favorites ends as false.
            fromShare = IntentExtras.getBoolean(intent, "from_share", false);
            if (IntentExtras.getBoolean(intent, "intent_key_share_source_from_inner", false)) {
                fromShare = false;
            }
            // navFrom is defaulted from the early fromShare value, before the payload checks below
            // change it.
            if (fromShare && TextUtils.isEmpty(navFrom)) {
                navFrom = "share";
            }
            sharePicUrlToDing = IntentExtras.getString(intent, "share_pic_url_to_ding");
            fileName = IntentExtras.getString(intent, "file_name");
            fileUrl = IntentExtras.getString(intent, "file_url");
            filePrivateTag = IntentExtras.getInt(intent, "file_private_tag", 0);
            // Only the first of three checks that applies sets shareType: a share URL gives 1; a
            // ding picture URL gives 3 and, with shareSingleImageUseUri, also becomes the only
            // image URI; a private file tag of 1 gives 4 with fileUrl wrapped as a file URI.
            // Otherwise shareType keeps its earlier value, -1 at first.
            if (!TextUtils.isEmpty(shareUrl)) {
                shareType = 1;
            } else if (!TextUtils.isEmpty(sharePicUrlToDing)) {
                shareType = 3;
                // Without the flag the picture URL is passed to ShareTypeForwardHandler only as
                // sharePicUrlToDing, and imageUris keeps what it held.
                if (shareSingleImageUseUri) {
                    imageUris.clear();
                    imageUris.add(Uri.parse(sharePicUrlToDing));
                }
            } else if (filePrivateTag == 1) {
                shareType = 4;
                fileUris.clear();
                fileUris.add(Uri.fromFile(new File(fileUrl)));
            }
            // Only the first element of the entity list is used; any later elements are ignored.
            ArrayList<Parcelable> list = IntentExtras.getParcelableArrayList(intent, "msg_entity_list");
            if (list != null && list.size() > 0) {
                msgEntity = list.get(0);
            }
            if (msgEntity != null) {
                fromShare = true;
            }
            if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl)) {
                fromShare = true;
            }
            // A private file is not treated as a share. This check runs after the msgEntity and
            // file checks, so it overrides them.
            if (filePrivateTag == 1) {
                fromShare = false;
            }
            needSpaceCopy = IntentExtras.getBoolean(intent, "need_space_copy", false);
            nameCard = (NamecardDo) IntentExtras.getParcelable(intent, "person_name_card");
            miniApp = (MiniAppDo) IntentExtras.getParcelable(intent, "intent_key_for_miniapp_msg");
            corpId = IntentExtras.getString(intent, "corpid");
            confirmSend = IntentExtras.getBoolean(intent, "is_confirm", true);
            favoriteMessages = IntentExtras.getParcelableArrayList(intent, "message_favorite_key");
            // A non-null favorites list, even an empty one, marks the intent as a share and later
            // selects FavoriteForwardHandler.
            if (favoriteMessages != null) {
                fromShare = true;
            }
            spaceTransferSrc = IntentExtras.getString(intent, "space_transfer_src");
            spaceStatisticKey = IntentExtras.getString(intent, "space_statistic_key");
            dingTextContent = IntentExtras.getString(intent, "ding_text_content");
            // Empty ids are left out of the disabled set, and disabledCids stays null when no id
            // remains usable.
            if (intent.hasExtra("conversation_ids")) {
                conversationIds = intent.getStringArrayExtra("conversation_ids");
                if (conversationIds != null && conversationIds.length > 0) {
                    disabledCids = new HashSet<>();
                    for (String cid : conversationIds) {
                        if (!TextUtils.isEmpty(cid)) {
                            disabledCids.add(cid);
                        }
                    }
                }
            }
            // Only a SpaceDo entity changes the file-helper row here. Its later visibility is
            // decided again by setMultipleMode and the search reset.
            if (msgEntity != null && msgEntity instanceof SpaceDo) {
                boolean isEncrypt = ((SpaceDo) msgEntity).isEncrypt == 1;
                if (isEncrypt) {
                    // 加密文件不显示文件助手
                    setFileHelperVisible(false);
                } else {
                    setFileHelperVisible(true);
                }
            }
            // These recipients prefill the recipient bar the first time multiple mode builds it.
            selectedRecipients = intent.getParcelableArrayListExtra("conversation");
        }
    }

    /**
     * choose mode 0 forces multiple selection whatever editMode is. Otherwise multiple selection
     * is on only for editMode 2. Example: choose mode 1 with editMode 2 gives multiple mode;
     * choose mode 1 with editMode 0 gives single mode.
     */
    private void setupEditMode(Intent intent) {
        editMode = IntentExtras.getInt(intent, "intent_key_im_forward_edit_mode", 0);
        if (IntentExtras.getInt(intent, "intent_key_pick_conv_choose_mode", 1) == 0) {
            setMultipleMode(true);
        } else {
            setMultipleMode(editMode == 2);
        }
    }

    /**
     * Loads the conversation first, then the message inside it. A missing conversation is reported
     * as error 1001, which loadSourceMessage passes on unchanged.
     */
    private void fetchSourceMessage(@NonNull final String sourceCid, @NonNull final String sourceMid,
            @NonNull final Callback<Message> callback) {
        ConversationLoader.loadConversation(this, sourceCid, new ConversationLoader.ConversationCallback() {
            @Override
            public void onConversationReady(Conversation conversation) {
                if (conversation == null) {
                    callback.onException(String.valueOf(1001), " forward message get conversation null");
                } else {
                    // The message id is parsed with NumberParser, and the result goes to the
                    // callback supplied by the caller.
                    conversation.getMessage(NumberParser.parseLong(sourceMid), callback);
                }
            }
        });
    }

    /**
     * Remind mode needs a data URI whose remind_type query parameter parses to a number above 0.
     */
    private boolean isRemindIntent(Intent intent) {
        return intent != null && intent.getData() != null
                && NumberParser.parseInt(intent.getData().getQueryParameter("remind_type")) > 0;
    }

    /**
     * Builds a new handler from the flags parsed earlier; the first matching case wins, and the
     * previous handler is destroyed first. The order sets priority: emotion share, remind, emotion
     * send, outShare, doc scan, mail, tele conference, share types, space entity, namecard, mini
     * app, web file, favorites, and finally the forwardMode cases. Flags from one branch of
     * parseIntent can therefore never be overruled by payload fields.
     */
    private void setupForwardHandler(Intent intent) {
        if (forwardHandler != null) {
            forwardHandler.onDestroy();
            forwardHandler = null;
        }
        //获取转发参数
        forwardMode = IntentExtras.getInt(intent, "intent_key_im_forward_mode", 0);

        // An emotion share whose delegate is a UseEmotionPackageDelegate gets the conversation
        // picker handler; any other delegate gets the share handler.
        if (emotionShare) {
            if (emotionShareDelegate instanceof EmotionPackageDetailActivity.UseEmotionPackageDelegate) {
                forwardHandler = new EmotionConversationPickerHandler(emotionPackageId, emotionPackageDesc, emotionShareDelegate);
            } else {
                forwardHandler = new EmotionShareForwardHandler(emotionPackageId, emotionPackageDesc, emotionShareDelegate);
            }
        } else if (remindMode) {
            remindLogic = new RemindForwardHandler.RemindForwarAtyLogic();
            forwardHandler = new RemindForwardHandler(remindLogic);
        } else if (sendEmotion) {
            forwardHandler = new EmotionSendForwardHandler(emotionWrapper);
        } else if (outShare) {
            forwardHandler = new ShareSdkForwardHandler(shareDelegate);
        } else if (docScan) {
            forwardHandler = new DocScanForwardHandler(intent.getExtras());
        } else if (mailMode) {
            forwardHandler = new MailForwardHandler(mailAccountName, mailServerId);
        } else if (teleConf) {
            forwardHandler = new TeleConfForwardHandler(conferenceId, confAction);
        } else if (shareType == 2) {
            forwardHandler = new ShareTextSendForwardHandler(sourceMessage, shareText, fromShare, atIdList, shareCallbackId, shareBizType);
        } else if (shareType > -1) {
            int pictureOrientation = getIntent().getIntExtra("com.workapp.choose.pictire.orientation", 0);
            forwardHandler = new ShareTypeForwardHandler(sourceMessage, filePrivateTag, pictureOrientation, shareType, imageUris, fileUris, shareText, fromShare, sharePicUrlToDing, shareMimeType, dingTextContent, shareUrl, sharePicUrl, shareTitle);
            ((ShareTypeForwardHandler) forwardHandler).setIsMessage(getIntent().getBooleanExtra("msg_forward", false));
            ((ShareTypeForwardHandler) forwardHandler).setIsBelongRealm(getIntent().getBooleanExtra("is_belong_realm", false));
        } else if (msgEntity != null) {
            if (msgEntity instanceof SpaceDo) {
                SpaceDo spaceDo = (SpaceDo) msgEntity;
                int pictureOrientation = getIntent().getIntExtra("com.workapp.choose.pictire.orientation", 0);
                // When V2 is enabled, the private tag is written into the SpaceDo instead of being
                // passed as an argument.
                if (SpaceForwardHandlerV2.isSpaceForwardHandlerV2Enable()) {
                    spaceDo.privateTag = filePrivateTag;
                    forwardHandler = new SpaceForwardHandlerV2(needSpaceCopy, sourceMessage, dingTextContent, confirmSend, spaceDo, pictureOrientation);
                } else {
                    forwardHandler = new SpaceForwardHandler(needSpaceCopy, sourceMessage, dingTextContent, confirmSend, spaceDo, filePrivateTag, pictureOrientation);
                }
            } else if (msgEntity instanceof SpaceLinkDo) {
                SpaceLinkDo spaceLink = (SpaceLinkDo) msgEntity;
                forwardHandler = new SpaceLinkForwardHandler(spaceLink, confirmSend);
            }
        } else if (nameCard != null) {
            forwardHandler = new NameCardForwardHandler(nameCard);
        } else if (miniApp != null) {
            forwardHandler = new MiniAppForwardHandler(miniApp);
        } else if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl)) {
            int pictureOrientation = getIntent().getIntExtra("com.workapp.choose.pictire.orientation", 0);
            forwardHandler = new WebFileForwardHandler(fileName, fileUrl, sourceMessage, dingTextContent, filePrivateTag, pictureOrientation);
            ((WebFileForwardHandler) forwardHandler).setFrom(intent.getStringExtra("space_transfer_src"));
        } else if (favoriteMessages != null) {
            forwardHandler = new FavoriteForwardHandler(favoriteMessages);
        } else if (forwardMode == 1) {
            // Pick mode also decides whether the contact row is shown and rebuilds the menu so the
            // toggle matches the new handler.
            forwardHandler = new PickForwardHandler(intent, menuSeed);
            setContactRowVisible(pickOrgContact);
            supportInvalidateOptionsMenu();
        } else if (forwardMode != 2 && forwardMode != 3) {
            if (forwardMode == 4) {
                forwardHandler = new ForwardCombineHandler(intent);
                forwardHandler.setForwardTimeStamp(timeStamp);
            } else if (forwardMode == 5) {
                setFileHelperVisible(false);
                dingMailText.setText(AppResources11.StringIds.dt_mail_picker_editmailcontent);
                forwardHandler = new MessageForwardMailStyleHandler(forwardCount, menuSeed);
            } else {
                // The pick handler supports multiple picks only when the intent asks for choose
                // mode 0.
                ConversationPickHandler conversationPickHandler = new ConversationPickHandler(confirmSend, corpId, menuSeed);
                conversationPickHandler.setSupportMultiple(IntentExtras.getInt(intent, "intent_key_pick_conv_choose_mode", 1) == 0);
                forwardHandler = conversationPickHandler;
            }
        } else {
            MessageForwardHandler handler;
            // A message that MessageHelper treats as valid is forwarded through the encrypt-file
            // handler. Several rows and the FORWARD broadcast handling then change to match.
            if (MessageHelper.getInstance().isEnabled() && MessageHelper.getInstance().isValidMessage(sourceMessage)) {
                handler = new OpenEncryptFileForwardHandler(
                        sourceMessageId, corpId, menuSeed,
                        sourceMessage, forwardCount, sourceConversationId, forwardMode);
            } else {
                handler = new MessageForwardHandler(
                        sourceMessageId, corpId, menuSeed,
                        sourceMessage, forwardCount, sourceConversationId, forwardMode);
            }
            handler.setHideEditText(IntentExtras.getBoolean(intent, "intent_key_im_forward_hide_edittext", false));
            handler.setSrcConversation((Conversation) intent.getSerializableExtra("chat_converstion"));
            handler.setForwardTimeStamp(timeStamp);
            forwardHandler = handler;
        }

        // Multiple forwarding is allowed only when all checks pass: not mail mode, the handler
        // supports it, the intent does not disable it, the config switch (default true) is on, and
        // the cloud setting is not "0". Example: all pass but the cloud value is "0", so the
        // result is false.
        if (mailMode) {
            supportMultipleForward = false;
        } else {
            //处理多选的逻辑
            supportMultipleForward = forwardHandler != null && forwardHandler.isSupportMultiple();
            // When the handler refuses, the intent and remote switches are never read.
            if (supportMultipleForward) {
                if (intent != null && !IntentExtras.getBoolean(intent, "intent_key_enable_forward_multiple", true)) {
                    //不允许多选
                    supportMultipleForward = false;
                } else {
                    // Any value of the cloud setting other than "0", including none at all, keeps
                    // multiple forwarding on.
                    supportMultipleForward = ContactInterface.getInterfaceImpl().getConfigSwitch("csconfig_trans_multi_select", true);
                    if (supportMultipleForward) {
                        String iosEnable = CloudSettingManager2.getInstance().getValue("dt_function", "im_trans_multi_enable_ios");
                        if ("0".equals(iosEnable)) {
                            supportMultipleForward = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * The contact row follows the same config gate as the other header rows.
     */
    private void setContactRowVisible(boolean visible) {
        contactRowView.setVisibility(visible
                && IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showContact ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies a selection mode across the whole screen. It sets the header rows, resets the search
     * to the list (which sets the rows a second time), rebuilds the menu, switches the adapter,
     * and creates the recipient bar once and shows or hides it. Every call after the first one
     * empties the recipient bar, so switching modes drops the current selection.
     */
    private void setMultipleMode(boolean isMultipleMode) {
        multipleMode = isMultipleMode;
        if (multipleMode) {
            setNewRowVisible(false);
            setFileHelperVisible(false);
            mailRow.setVisibility(View.GONE);
            setMailParticipantVisible(false);
            circleRow.setVisibility(View.GONE);
            connectionCircleRow.setVisibility(View.GONE);
            groupSelectText.setText(AppResources11.StringIds.dt_im_transmit_select_group);
        } else {
            setNewRowVisible(true);
            if (mailMode) {
                setFileHelperVisible(false);
                setMailParticipantVisible(true);
                circleRow.setVisibility(View.GONE);
                connectionCircleRow.setVisibility(View.GONE);
            } else if (forwardMode == 5) {
                setFileHelperVisible(false);
                setMailParticipantVisible(false);
                circleRow.setVisibility(View.GONE);
                connectionCircleRow.setVisibility(View.GONE);
            } else if (forwardHandler instanceof OpenEncryptFileForwardHandler) {
                mailParticipantRow.setVisibility(View.GONE);
                circleRow.setVisibility(View.GONE);
                connectionCircleRow.setVisibility(View.GONE);
            } else {
                setFileHelperVisible(true);
                setMailParticipantVisible(false);
                // These rows are only ever set visible here, never hidden, and the
                // searchKeyword(null) call below sets them again through setupCircleRow and
                // setupConnectionCircleRow.
                if (IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showCircle
                        && (CircleInterface.getInterfaceImpl().isSupportFowardToCircle(sourceMessage) || isWorkCircleAvailable())) {
                    circleRow.setVisibility(View.VISIBLE);
                }
                if (IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showConnectionCircle
                        && (ContactInterface.getInterfaceImpl().isSupportFowardToConnectionCircle(sourceMessage) || isConnectionCircleAvailable())) {
                    connectionCircleRow.setVisibility(View.VISIBLE);
                }
            }
            mailRow.setVisibility(canShowGroupRow() ? View.VISIBLE : View.GONE);
            groupSelectText.setText(AppResources11.StringIds.chat_forward_group);
        }

        // A pending search is dropped so that a delayed query cannot reopen search results after
        // the mode change.
        cancelPendingSearch();
        searchKeyword(null);
        supportInvalidateOptionsMenu();

        // The adapter may not exist yet during early setup. showConversationList applies
        // multipleMode when it creates the adapter.
        if (conversationAdapter != null) {
            conversationAdapter.setMultipleMode(multipleMode);
        }
        boolean init = false;
        if (multipleMode) {
            // The bar is built once and added to the root LinearLayout. init marks this first
            // build so its prefill is not cleared below.
            if (recipientsView == null) {
                recipientsView = new MessageRecipientsView(this);
                recipientsView.setCallback(recipientsListener);
                LinearLayout rootView = (LinearLayout) findViewById(AppResources11.ViewIds.ll_rootview);
                rootView.addView(recipientsView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Passed recipients win over conversationIds. The id list is fetched
                // asynchronously and added only after the single-chat avatars are filled in.
                if (selectedRecipients != null) {
                    recipientsView.addRecipients(selectedRecipients);
                } else if (conversationIds != null && conversationIds.length > 0) {
                    ArrayList<String> selectedCids = new ArrayList<>();
                    for (String cid : conversationIds) {
                        if (!TextUtils.isEmpty(cid)) {
                            selectedCids.add(cid);
                        }
                    }
                    if (!selectedCids.isEmpty()) {
                        // The fetched conversations are cast to display wrappers and null entries
                        // are skipped. A null or empty result adds no recipients.
                        IMEngine.getIMService(ConversationService.class).getConversations(new Callback<List<Conversation>>() {
                            @Override
                            public void onProgress(List<Conversation> data, int progress) {
                            }

                            @Override
                            public void onSuccess(List<Conversation> data) {
                                // The callback arrives on whatever thread the IM service uses, so
                                // only data work happens here before the avatar fill.
                                if (data == null || data.isEmpty()) {
                                    return;
                                }
                                final ArrayList<DingtalkConversation> list = new ArrayList<>();
                                for (Conversation item : data) {
                                    if (item != null) {
                                        list.add(DingtalkConversation.castToDisplay(item));
                                    }
                                }
                                DataListener2<Void> listener = new DataListener2<Void>() {
                                    @Override
                                    public void onDataReceived(Void aVoid) {
                                        ArrayList<MessageRecipientDataObject> recipients = new ArrayList<>();
                                        for (DingtalkConversation item : list) {
                                            if (item != null) {
                                                recipients.add(MessageRecipientDataObject.fromConversation(item));
                                            }
                                        }
                                        recipientsView.addRecipients(recipients);
                                        if (conversationAdapter != null) {
                                            conversationAdapter.setSelectedCids(ForwardDialogHelper.toCidList(recipients));
                                        }
                                    }

                                    @Override
                                    public void onProgress(Object o, int progress) {
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        TraceLogger2.log("im", null,
                                                TextHelper.concat("fetchSingleChatUserProfile failed, code=", code, ", reason=", reason));
                                    }
                                };
                                // The avatar callback is wrapped by the event butler together with
                                // this activity. The recipients are added to the bar and the
                                // adapter checks are synced only when it reports success.
                                DataListener2<Void> dataCallbackListener = ArtifactLocator.getEventButler()
                                        .newCallback(listener, DataListener2.class, MsgForwardActivity.this);
                                SingleChatAvatarHelper.fillSingleChatAvatars(list, dataCallbackListener);
                            }

                            @Override
                            public void onException(String code, String reason) {
                                TraceLogger2.log("im", TAG,
                                        TextHelper.concat("setMultipleMode getConversations exception ,", code, " reason,", reason));
                            }
                        }, selectedCids);
                    }
                }
                init = true;
            }
            recipientsView.setVisibility(View.VISIBLE);
            // The limit is set again on every switch into multiple mode. The tip count is applied
            // only when the launch intent holds a positive value.
            recipientsView.setRecipientsLimitCount(countLimit);
            int limitTip = getIntent().getIntExtra("intent_key_choose_limit_tip", 0);
            if (limitTip > 0) {
                recipientsView.setLimitTipAT(limitTip);
            }
        } else if (recipientsView != null) {
            recipientsView.setVisibility(View.GONE);
        }
        // Only a bar that was not just built is cleared, so switching modes drops old selections
        // while the initial prefill stays.
        if (recipientsView != null) {
            if (!init) {
                recipientsView.clearRecipients();
            }
            if (finishButton == null) {
                finishButton = (Button) recipientsView.findViewById(AppResources11.ViewIds.btn_finish_select);
            }
            // Pick mode (1) is a confirm step that may finish with no recipients. The other modes
            // send, so they need at least one recipient.
            if (forwardMode == 1) {
                finishButton.setText(AppResources11.StringIds.sure);
                recipientsView.setAllowEmptySelection(true);
                recipientsView.setUseCountStatusHint(true);
            } else {
                finishButton.setText(AppResources11.StringIds.dt_im_trans_to_multiple_action_send);
                recipientsView.setAllowEmptySelection(false);
                recipientsView.setUseCountStatusHint(false);
            }
        }
    }

    private void setNewRowVisible(boolean visible) {
        newForwardRow.setVisibility(visible
                && IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showNewConversation ? View.VISIBLE : View.GONE);
    }

    /**
     * Evaluated as: not mail mode, and one of (a timeStamp above 0 with mode 2, 3 or 4; mode 5; a
     * source message; a message id above 0), and the showDingMail switch. Example: timeStamp 0,
     * mode 2, no message object, message id "123": 123 > 0, so the row shows if the switch is on.
     */
    private boolean canShowGroupRow() {
        return !mailMode
                && (timeStamp > 0L && (forwardMode == 4 || forwardMode == 2 || forwardMode == 3)
                || forwardMode == 5
                || sourceMessage != null
                || NumberParser.parseLong(sourceMessageId) > 0L)
                && IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showDingMail;
    }

    /**
     * Sets shareType to 2 before checking the text. Empty text falls back to file parsing, which
     * changes the type to 4 only when it finds at least one URI.
     */
    private void parseTextShareIntent(Intent intent) {
        //分享AT Text
        sourceMessageId = IntentExtras.getString(intent, "message_id");
        sourceMessage = (Message) IntentExtras.getSerializable(intent, "message");
        shareText = IntentExtras.getString(intent, Intent.EXTRA_TEXT);
        shareType = 2;
        // The callback id, the at-mention ids and the business type are read only when the text is
        // present.
        if (TextUtils.isEmpty(shareText)) {
            parseFileShareIntent(intent);
        } else {
            shareCallbackId = intent.getStringExtra("im_share_callback_id");
            atIdList = intent.getLongArrayExtra("im_at_id_list");
            shareBizType = intent.getStringExtra("im_share_biz_type");
        }
    }

    /**
     * The stream URI is added even when it is null, and shareType becomes 3 either way.
     */
    private void parseImageShareIntent(Intent intent) {
        //分享单个图片
        Uri imageUri = (Uri) IntentExtras.getParcelable(intent, Intent.EXTRA_STREAM);
        imageUris.clear();
        imageUris.add(imageUri);
        shareType = 3;
    }

    /**
     * The list object is replaced by the extra's list, so imageUris may become null when the extra
     * is missing.
     */
    private void parseMultiImageShareIntent(Intent intent) {
        //分享多个图片
        imageUris = IntentExtras.getParcelableArrayList(intent, Intent.EXTRA_STREAM);
        shareType = 3;
    }

    //文件分享
    private void parseFileShareIntent(Intent intent) {
        // Previous file URIs are dropped, so only this intent's files are shared.
        fileUris.clear();
        ClipData clipData = null;
        // ClipData is read from Jelly Bean on. When an intent carries both, ClipData wins over
        // EXTRA_STREAM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            clipData = intent.getClipData();
        }
        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            for (int index = 0; index < itemCount; index++) {
                ClipData.Item item = clipData.getItemAt(index);
                Uri uri = item.getUri();
                fileUris.add(uri);
            }
        } else {
            Uri uri = (Uri) IntentExtras.getParcelable(intent, Intent.EXTRA_STREAM);
            if (uri != null) {
                fileUris.add(uri);
            }
        }
        // An intent with no file URIs leaves shareType as it was, for example 2 after an empty
        // text share.
        if (fileUris.size() > 0) {
            shareType = 4;
        }
    }

    /**
     * The header rows live in a separately inflated view that is attached to the recent list only
     * in showConversationList. That is why every row is found through headerView. The circle rows
     * get their listeners later, in setupCircleRow and setupConnectionCircleRow.
     */
    protected final void initViews() {
        setContentView(AppResources11.Layouts.activity_msg_forward);

        // The header is inflated without a parent so it can be passed to ListView.addHeaderView
        // later.
        headerView = View.inflate(this, AppResources11.Layouts.activity_msg_forward_header, null);
        newForwardRow = (RelativeLayout) headerView.findViewById(AppResources11.ViewIds.rl_forward_new);
        contactRowView = headerView.findViewById(AppResources11.ViewIds.rl_forward_contact);

        forwardGroupRow = (RelativeLayout) headerView.findViewById(AppResources11.ViewIds.rl_forward_group);
        groupSelectText = (TextView) forwardGroupRow.findViewById(AppResources11.ViewIds.tv_select_group);

        fileHelperView = (ViewGroup) headerView.findViewById(AppResources11.ViewIds.file_helper);

        mailRow = (RelativeLayout) headerView.findViewById(AppResources11.ViewIds.rl_ding_mail);
        dingMailText = (TextView) headerView.findViewById(AppResources11.ViewIds.tv_ding_mail);
        mailParticipantRow = (RelativeLayout) headerView.findViewById(AppResources11.ViewIds.rl_mail_participant);

        circleRow = (RelativeLayout) headerView.findViewById(AppResources11.ViewIds.rl_forward_circle);
        connectionCircleRow = (RelativeLayout) headerView.findViewById(AppResources11.ViewIds.rl_forward_connection_circle);

        newForwardRow.setOnClickListener(this);
        contactRowView.setOnClickListener(this);
        forwardGroupRow.setOnClickListener(this);
        fileHelperView.setOnClickListener(this);
        mailRow.setOnClickListener(this);
        mailParticipantRow.setOnClickListener(this);

        recentListView = (ListView) findViewById(AppResources11.ViewIds.lv_recent_conversation);

        recentMailTitleView = (TextView) headerView.findViewById(AppResources11.ViewIds.tv_recent_mail_conversation);
        recentMailListView = (ListView) headerView.findViewById(AppResources11.ViewIds.lv_recent_mail_conversation);

        initSearchView();
    }

    protected final void loadConversations() {
        // The listing callback hands work to a worker thread at IMMEDIATE priority. The filtering,
        // sorting and avatar mapping run off the main thread, and showConversationList moves the
        // result back to it. A failed listing leaves the list empty without feedback.
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }

            @Override
            public void onSuccess(final List<Conversation> list) {
                // The thread comes from the shared pool artifact, so the filter loop runs off the
                // main thread.
                com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon
                        .getArtifact("THREAD");
                thread.setPriority(Priority.IMMEDIATE);
                thread.start(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<DingtalkConversation> tmpData = new ArrayList<>();
                        final ArrayList<Long> uidList = new ArrayList<>();
                        final HashMap<String, DingtalkConversation> conversationObjectHashMap = new HashMap<>();
                        final ArrayList<DingtalkConversation> mailData = new ArrayList<>();
                        // Any exception in the loop or the sort is only printed. The list built up
                        // to that point is still shown, but unsorted.
                        try {
                            String fhCid = ConversationUtils.getFileHelperCid();
                            String redpacketCid = ConversationUtils.getRedpacketCid();
                            // A conversation is kept only when every condition holds. Tags 1 and 6
                            // need the enable_transmit extension set to "1"; tags 4, 7, 10, 16, 19
                            // and 20 never pass; disbanded, kicked-out, parent and aggregated
                            // chats are dropped. Mail modes also drop function-title chats (mail
                            // operation also drops tag 5), and either shopping or robot chats go
                            // depending on filterShopping. The file helper and red packet chats
                            // are also dropped. Example: tag 6 with enable_transmit "1" passes the
                            // first test.
                            for (Conversation conversationObject : list) {
                                //过滤不可转发的会话
                                if (conversationObject != null
                                        && ((1L != conversationObject.tag() && 6L != conversationObject.tag()
                                        || "1".equals(conversationObject.extension("enable_transmit")))
                                        && 7L != conversationObject.tag() && 10L != conversationObject.tag()
                                        && 4L != conversationObject.tag() && 16L != conversationObject.tag()
                                        && 19L != conversationObject.tag() && 20L != conversationObject.tag()
                                        && conversationObject.status() != Conversation.ConversationStatus.DISBAND
                                        && conversationObject.status() != Conversation.ConversationStatus.KICKOUT
                                        && !conversationObject.isParent()
                                        && (!mailMode || !FunctionTitleRegistry.getInstance().containsCid(conversationObject.conversationId()))
                                        && !AggregationManager.getInstance().isAggregated(conversationObject)
                                        && (filterShopping
                                        ? !ShoppingConversationHelper.isShoppingConversation(conversationObject)
                                        : !ConversationUtils2.instance.isRobotConversation(conversationObject))
                                        && (!mailOperation
                                        || !FunctionTitleRegistry.getInstance().containsCid(conversationObject.conversationId())
                                        && 5L != conversationObject.tag()))
                                        && (conversationObject.tag() != 7L
                                        && !fhCid.equals(conversationObject.conversationId())
                                        && !redpacketCid.equals(conversationObject.conversationId())
                                        && 10L != conversationObject.tag())) {
                                    // Ids with a colon are single chats of the form "a:b". The
                                    // peer is whichever half is not the current uid. Example:
                                    // current uid 100, id "100:200" or "200:100", peer 200. A
                                    // non-numeric half makes parseLong throw, which ends the loop.
                                    if (conversationObject.conversationId().contains(":")) {
                                        DingtalkConversation displayConversationObject = new DingtalkConversation();
                                        displayConversationObject.mConversation = conversationObject;
                                        tmpData.add(displayConversationObject);
                                        String[] uidArray = conversationObject.conversationId().split(":");
                                        // The map keeps the wrapper so that showConversationList
                                        // can fill in the avatar once the peer profiles arrive.
                                        if (uidArray[0].equals(String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()))) {
                                            uidList.add(Long.parseLong(uidArray[1]));
                                            conversationObjectHashMap.put(conversationObject.conversationId(), displayConversationObject);
                                        } else {
                                            uidList.add(Long.parseLong(uidArray[0]));
                                            conversationObjectHashMap.put(conversationObject.conversationId(), displayConversationObject);
                                        }
                                    } else {
                                        // Other chats are cast directly. In mail mode those whose
                                        // mail_msg_id matches the mail being sent are also
                                        // collected for the recent mail list.
                                        DingtalkConversation displayConversationObject = DingtalkConversation.castToDisplay(conversationObject, false);
                                        if (displayConversationObject != null) {
                                            tmpData.add(displayConversationObject);
                                            //找出来发邮件的单聊
                                            if (mailMode) {
                                                String msgId = conversationObject.extension("mail_msg_id");
                                                if (TextUtils.equals(mailMsgId, msgId)) {
                                                    mailData.add(displayConversationObject);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // 排序
                            Collections.sort(tmpData, new DingtalkConversationComparator());
                        } catch (Exception exception) {
                            // Errors are only printed; nothing here informs the user.
                            exception.printStackTrace();
                        }
                        //这里用来做个段落标题
                        final HashMap<String, String> sectionMap = new HashMap<>();
                        // The first conversation after sorting carries the recent-conversations
                        // section title.
                        if (!CollectionUtils5.isEmpty(tmpData)) {
                            DingtalkConversation dingtalkConversation = tmpData.get(0);
                            if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                                sectionMap.put(dingtalkConversation.mConversation.conversationId(),
                                        getString(AppResources11.StringIds.chat_recent_conversation));
                            }
                        }

                        final long curUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                        // With my-space enabled, the user's own chat (both halves are the current
                        // uid) is moved to the top with its own section title, and its uid is
                        // queued for a profile. Example: after the move, the self chat shows the
                        // recommend title and the old first item keeps the recent title.
                        if (IMInterface.getInterfaceImpl().enableMySpace() && curUid > 0L) {
                            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                                @Override
                                public void onProgress(Conversation data, int progress) {
                                }

                                @Override
                                public void onSuccess(Conversation data) {
                                    // 单独取出我的cid的数据，然后放到List的第一个
                                    if (data != null) {
                                        DingtalkConversation conversationObject = DingtalkConversation.castToDisplay(data);
                                        if (conversationObject != null && conversationObject.mConversation != null) {
                                            sectionMap.put(conversationObject.mConversation.conversationId(),
                                                    getString(AppResources11.StringIds.dt_conversation_recommend_chat));
                                            // 删除之前的
                                            Iterator<DingtalkConversation> it = tmpData.iterator();
                                            // Any earlier copy of the self chat is removed first
                                            // so it does not appear twice.
                                            while (it.hasNext()) {
                                                DingtalkConversation tmp = it.next();
                                                if (tmp != null && tmp.mConversation != null
                                                        && TextUtils.equals(tmp.mConversation.conversationId(),
                                                        conversationObject.mConversation.conversationId())) {
                                                    it.remove();
                                                    break;
                                                }
                                            }
                                            // 插入新的值
                                            tmpData.add(0, conversationObject);
                                            // The self chat joins uidList and the map so it gets
                                            // an avatar like any other single chat.
                                            uidList.add(curUid);
                                            conversationObjectHashMap.put(conversationObject.mConversation.conversationId(), conversationObject);
                                        }
                                    }
                                    // Success and failure both show the list; a failure only loses
                                    // the self chat at the top.
                                    showConversationList(tmpData, sectionMap, uidList, conversationObjectHashMap, mailData);
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    showConversationList(tmpData, sectionMap, uidList, conversationObjectHashMap, mailData);
                                    TraceLogger2.log("im", null, TextHelper.concat("msg forward load my profile fail:", code,
                                            " reason,", reason));
                                }
                            }, ConversationUtils.buildCid(curUid, curUid));
                        } else {
                            showConversationList(tmpData, sectionMap, uidList, conversationObjectHashMap, mailData);
                        }
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
            }
        }, 500, 3);
    }

    /**
     * Runs the list update on the main thread. It replaces the shared conversation list, builds a
     * new adapter with the disabled ids and the current mode, attaches the header and listeners,
     * fills the recent mail list in mail mode, then requests every queued peer profile and adds
     * avatars once they arrive.
     */
    protected void showConversationList(@NonNull final ArrayList<DingtalkConversation> tmpData,
            @NonNull final HashMap<String, String> sectionMap, @NonNull final ArrayList<Long> uidList,
            @NonNull final HashMap<String, DingtalkConversation> conversationObjectHashMap,
            @NonNull final ArrayList<DingtalkConversation> mailData) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and refilled in place because the adapter keeps a reference
                // to the same list.
                conversations.clear();
                conversations.addAll(tmpData);
                recentListView.setVisibility(View.VISIBLE);
                // A new adapter loses any checks made on an earlier one, so bindAdapterOptions
                // syncs them from the recipient bar afterwards.
                conversationAdapter = new ConversationListAdapter(MsgForwardActivity.this, conversations, sectionMap);
                conversationAdapter.setDisabledCids(disabledCids);
                conversationAdapter.setMultipleMode(multipleMode);
                bindAdapterOptions();
                // addHeaderView is called before setAdapter here, so header positions offset every
                // item and onItemClick must subtract the header count.
                recentListView.addHeaderView(headerView);
                recentListView.setAdapter(conversationAdapter);
                recentListView.setOnItemClickListener(MsgForwardActivity.this);
                // 处理邮件模式下最近单聊的
                if (mailMode && !mailData.isEmpty()) {
                    recentMailConversations.clear();
                    recentMailConversations.addAll(mailData);
                    setRecentMailVisible(true);
                    recentMailAdapter = new ConversationListAdapter(MsgForwardActivity.this, recentMailConversations);
                    recentMailListView.setAdapter(recentMailAdapter);
                    recentMailListView.setOnItemClickListener(MsgForwardActivity.this);
                }
                // The profile callback is wrapped by the event butler with this activity. The
                // final true argument is passed through as given.
                ContactInterface.getInterfaceImpl().getUserProfileList(uidList,
                        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<UserProfileObject>>() {
                            @Override
                            public void onDataReceived(List<UserProfileObject> userProfileObjectList) {
                                if (userProfileObjectList == null) {
                                    return;
                                }
                                // A single chat id can hold the current uid in either half, so
                                // both orders are tried. At most one matches a given conversation.
                                for (UserProfileObject userProfileObject : userProfileObjectList) {
                                    long uid = userProfileObject.uid;
                                    String cid = TextHelper.concat(String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()),
                                            ":", String.valueOf(uid));
                                    DingtalkConversation displayConversationObject = conversationObjectHashMap.get(cid);
                                    if (displayConversationObject != null) {
                                        ArrayList<UserIconObject> mediaIdList = new ArrayList<>();
                                        UserIconObject userIconObject = new UserIconObject();
                                        userIconObject.mediaId = userProfileObject.avatarMediaId;
                                        userIconObject.nick = ContactInterface.getInterfaceImpl().getAlias(userProfileObject);
                                        mediaIdList.add(userIconObject);
                                        displayConversationObject.mediaIdList = mediaIdList;
                                    }
                                    cid = TextHelper.concat(String.valueOf(uid), ":",
                                            String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()));
                                    DingtalkConversation displayConversationObject1 = conversationObjectHashMap.get(cid);
                                    if (displayConversationObject1 != null) {
                                        ArrayList<UserIconObject> mediaIdList = new ArrayList<>();
                                        UserIconObject userIconObject = new UserIconObject();
                                        userIconObject.mediaId = userProfileObject.avatarMediaId;
                                        userIconObject.nick = ContactInterface.getInterfaceImpl().getAlias(userProfileObject);
                                        mediaIdList.add(userIconObject);
                                        displayConversationObject1.mediaIdList = mediaIdList;
                                    }
                                }
                                // The adapters are refreshed once, after all avatars are set, not
                                // once per profile.
                                conversationAdapter.notifyDataSetChanged();
                                if (!recentMailConversations.isEmpty()) {
                                    recentMailAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onProgress(Object o, int progress) {
                            }

                            @Override
                            public void onException(String errCode, String errMsg) {
                            }
                        }, DataListener2.class, MsgForwardActivity.this), true);
            }
        });
    }

    /**
     * The check listener and the synced checks are attached only when multiple forwarding is
     * supported. Otherwise adapter checks never reach the recipient bar.
     */
    protected void bindAdapterOptions() {
        if (supportMultipleForward && conversationAdapter != null) {
            conversationAdapter.setMultipleMode(multipleMode);
            conversationAdapter.setOnItemCheckListener(adapterListener);
            if (recipientsView != null) {
                conversationAdapter.setSelectedCids(ForwardDialogHelper.toCidList(recipientsView.getRecipientList()));
            }
        }
    }

    /**
     * Dispatches header row clicks by view id.
     */
    @Override
    public final void onClick(View v) {
        // In multiple mode the group row opens the group page in multiple-send mode and is handled
        // entirely there.
        if (handleGroupNavClick(v)) {
            return;
        }

        // Opens the contact chooser to create a new chat. The extras describe the payload, checked
        // in this order: namecard, then emotion or mini app (plain share), then mail, then a
        // forwarded message with an id, then any other share with its shareType.
        if (v.getId() == AppResources11.ViewIds.rl_forward_new) {
            Bundle extras = new Bundle();
            extras.putString("title", getString(AppResources11.StringIds.act_create_conversation));
            extras.putInt("choose_people_action", 1);
            extras.putLong("intent_key_menu_seed", menuSeed);
            // A namecard takes priority over every other payload flag.
            if (nameCard != null) {
                extras.putBoolean("name_card_forward", true);
            } else if (!sendEmotion && !emotionShare && miniApp == null) {
                if (mailMode) {
                    //转发邮件到单聊
                    extras.putBoolean("from_mail", true);
                    extras.putString("intent_key_mail_msg_id", mailMsgId);
                    extras.putString("conversation_title", mailTitle);
                    ArtifactLocator.getStatistics().ctrlClicked("mail_2chat_creatnew");
                } else if (!fromShare && !outShare && !TextUtils.isEmpty(sourceMessageId)) {
                    extras.putString("message_id", sourceMessageId);
                    extras.putBoolean("msg_forward", true);
                } else {
                    extras.putBoolean("from_share", true);
                    extras.putInt("extra_share_type", shareType);
                }
            } else {
                extras.putBoolean("from_share", true);
            }
            if (forwardMode == 5) {
                ArtifactLocator.getStatistics().ctrlClicked("mail_chat2_creatnew");
            }
            extras.putInt("intent_key_im_forward_mode", forwardMode);
            // 加密文件转发使用新的 menuSeed
            if (forwardHandler instanceof OpenEncryptFileForwardHandler) {
                // A fresh encrypt seed per opening ensures that only the broadcast from this
                // chooser can trigger the encrypt forward.
                encryptMenuSeed = ToastUtils5.nextSeed();
                extras.putLong("intent_key_menu_seed", encryptMenuSeed);
            } else {
                extras.putLong("intent_key_menu_seed", menuSeed);
            }
            extras.putBoolean("hide_org_external", false);
            extras.putBoolean("show_local_contact", ConversationUtils.isAddLocalContactEnabled());
            // The chooser reports back through the broadcasts handled in forwardReceiver, not
            // through an activity result.
            ContactInterface.getInterfaceImpl().navToChoosePage(this, null, 0, 1000,
                    AppResources11.StringIds.create_conversation_choose_limit, false, extras);
        } else if (v.getId() == AppResources11.ViewIds.rl_forward_contact) {
            //处理选中数据
            ArrayList<UserIdentityObject> selecedMembers =
                    ForwardDialogHelper.getUserIdentities(recipientsView.getRecipientList());
            // The current contact recipients are passed as preselected so the chooser opens with
            // them already checked.
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("seleced_members", selecedMembers);
            // Single-chat ids from conversationIds are turned into peer identities and passed
            // under key_request_select_user_list. Ids without a colon or with a peer uid of 0 are
            // skipped.
            if (conversationIds != null && conversationIds.length > 0) {
                ArrayList<UserIdentityObject> uncheckIdentities = new ArrayList<>();
                for (String tmpCid : conversationIds) {
                    if (tmpCid != null && tmpCid.contains(":")) {
                        long tmpUid = ConversationUtils.getPeerUid(tmpCid);
                        if (tmpUid > 0L) {
                            UserIdentityObject tmpUser = new UserIdentityObject();
                            tmpUser.uid = tmpUid;
                            uncheckIdentities.add(tmpUser);
                        }
                    }
                }
                if (uncheckIdentities.size() > 0) {
                    extras.putParcelableArrayList("key_request_select_user_list", uncheckIdentities);
                }
            }
            extras.putBoolean("hide_org_external", false);
            extras.putBoolean("show_local_contact", ConversationUtils.isAddLocalContactEnabled());
            ContactInterface.getInterfaceImpl().navToChoosePage(this, null, 0, countLimit,
                    AppResources11.StringIds.create_conversation_choose_limit, false, extras);
            if (forwardMode == 1) {
                ArtifactLocator.getStatistics().ctrlClicked("contact_chooser_pickfromcontact");
            }
        } else if (v.getId() == AppResources11.ViewIds.rl_forward_group) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this)
                    .to("https://qr.app.example/group_conversation.html", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            // The rewriter fills the group page intent with the same payload flags
                            // as the new-chat row. It adds remind data and the handler's realm
                            // context where they apply and picks the encrypt seed or the normal
                            // one.
                            if (nameCard != null) {
                                intent.putExtra("name_card_forward", true);
                            } else if (!emotionShare && !sendEmotion && miniApp == null) {
                                // Remind mode passes the original data URI and the remind logic so
                                // the group page can open the chosen conversation directly.
                                if (remindMode && getIntent() != null) {
                                    intent.putExtra("key_direct_uri", String.valueOf(getIntent().getData()));
                                    intent.putExtra("key_direct_open_conversation", remindMode);
                                    intent.putExtra("intent_direct_open_conversation_logic", remindLogic);
                                } else if (!fromShare && !outShare) {
                                    intent.putExtra("message_id", sourceMessageId);
                                    intent.putExtra("msg_forward", true);
                                    if (MessageCryptoUtils.isOpenCryptoMessage(sourceMessage)) {
                                        intent.putExtra("intent_key_show_forward_dialog", false);
                                    }
                                    // The handler's realm context is passed only for plain message
                                    // forwards.
                                    intent.putExtra("share_realm_context", forwardHandler.getRealContext());
                                } else {
                                    intent.putExtra("from_share", true);
                                    intent.putExtra("extra_share_type", shareType);
                                }
                            } else {
                                intent.putExtra("from_share", true);
                            }
                            intent.putExtra("intent_key_im_forward_mode", forwardMode);
                            if (forwardHandler instanceof OpenEncryptFileForwardHandler) {
                                encryptMenuSeed = ToastUtils5.nextSeed();
                                intent.putExtra("intent_key_menu_seed", encryptMenuSeed);
                            } else {
                                intent.putExtra("intent_key_menu_seed", menuSeed);
                            }
                            // The limit and the ids to disable go along so the group page applies
                            // the same rules as this screen.
                            intent.putExtra("count_limit", countLimit);
                            if (conversationIds != null) {
                                intent.putExtra("conversation_ids", conversationIds);
                            }
                            return intent;
                        }
                    });
            if (forwardMode == 1) {
                ArtifactLocator.getStatistics().ctrlClicked("contact_chooser_pickfromconversation");
            } else if (forwardMode == 5) {
                ArtifactLocator.getStatistics().ctrlClicked("mail_chat2_selectgroup");
            }
        } else if (v.getId() == AppResources11.ViewIds.file_helper) {
            // Opens the file helper chat and forwards into it under the assistant title. A missing
            // conversation or a destroyed screen ends the action silently.
            ConversationUtils.openFilesHelper(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                @Override
                public void onProgress(Conversation data, int progress) {
                }

                @Override
                public void onSuccess(Conversation data) {
                    if (data == null || isDestroyed()) {
                        return;
                    }
                    forwardTo(getString(AppResources11.StringIds.fileshelper_logo_assistant), data);
                }

                @Override
                public void onException(String code, String reason) {
                }
            }, Callback.class, this));
        } else if (v.getId() == AppResources11.ViewIds.rl_mail_participant) {
            // Participant selection is limited to 30 in this bundle, not countLimit. The screen
            // closes once the mail interface reports success.
            Bundle bundle = new Bundle();
            bundle.putInt("count_limit", 30);
            bundle.putString("activity_identify", "mail_detail_chat");
            bundle.putString("title", getString(AppResources11.StringIds.act_create_conversation));
            // finish is posted to the main handler because the data callback is not guaranteed to
            // arrive on the main thread.
            MailInterface.getInterfaceImpl().nav2ChooseParticipant(this,
                    mailAccountName, mailServerId, bundle, new DataListener2<Void>() {
                        @Override
                        public void onDataReceived(Void data) {
                            MainHandler2.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onProgress(Object o, int progress) {
                        }

                        @Override
                        public void onException(String errCode, String errMsg) {
                            TraceLogger2.log("im", null, TextHelper.concat("forward cmail participant fail code,", errCode,
                                    " reason,", errMsg));
                        }
                    });
            ArtifactLocator.getStatistics().ctrlClicked("mail_2chat_part");
        } else if (v.getId() == AppResources11.ViewIds.rl_ding_mail) {
            if (forwardMode == 5) {
                ArtifactLocator.getStatistics().ctrlClicked("mail_chat2_cmail");
            }
            // The row composes a mail from one of three sources, checked in order: the loaded
            // source message, a message looked up by id in the intent's conversation, or the
            // messages cached under timeStamp.
            final long msgId = NumberParser.parseLong(sourceMessageId);
            // With a loaded message, the mail uses that message's own conversation.
            if (sourceMessage != null) {
                List<Message> messages = new ArrayList<>();
                messages.add(sourceMessage);
                MailInterface.getInterfaceImpl().nav2WriteMail(this, messages.get(0).conversation(), messages);
                finishDelayed();
            } else if (msgId > 0L) {
                // The conversation id is read through IntentExtras first, then straight from the
                // extras bundle as a fallback.
                String cid = IntentExtras.getString(getIntent(), "conversation_id");
                if (TextUtils.isEmpty(cid)) {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        cid = bundle.getString("conversation_id");
                    }
                }
                if (TextUtils.isEmpty(cid)) {
                    TraceLogger2.log("im", null, " forward cmail cid null");
                    ToastUtils5.showToast(getString(AppResources11.StringIds.im_encrypt_message_forward_error));
                } else {
                    IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                        @Override
                        public void onProgress(Conversation data, int progress) {
                        }

                        @Override
                        public void onSuccess(final Conversation conversation) {
                            // Each asynchronous step checks that the screen is still alive before
                            // it uses it.
                            if (!ToastUtils5.isActivityAlive(MsgForwardActivity.this)) {
                                return;
                            }
                            if (conversation != null) {
                                conversation.getMessage(msgId, new Callback<Message>() {
                                    @Override
                                    public void onProgress(Message data, int progress) {
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        if (!ToastUtils5.isActivityAlive(MsgForwardActivity.this)) {
                                            return;
                                        }
                                        if (message == null) {
                                            TraceLogger2.log("im", null, "forward cmail get msg null");
                                            ToastUtils5.showToast(getString(AppResources11.StringIds.im_encrypt_message_forward_error));
                                        } else {
                                            List<Message> messages = new ArrayList<>();
                                            messages.add(message);
                                            MailInterface.getInterfaceImpl().nav2WriteMail(MsgForwardActivity.this, conversation, messages);
                                            finishDelayed();
                                        }
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        if (!ToastUtils5.isActivityAlive(MsgForwardActivity.this)) {
                                            return;
                                        }
                                        TraceLogger2.log("im", null,
                                                TextHelper.concat("forward cmail get msg fail code,", code, " reason,", reason));
                                        ToastUtils5.showToast(getString(AppResources11.StringIds.im_encrypt_message_forward_error));
                                    }
                                });
                            } else {
                                TraceLogger2.log("im", null, "forward cmail get conv null");
                                ToastUtils5.showToast(getString(AppResources11.StringIds.im_encrypt_message_forward_error));
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if (!ToastUtils5.isActivityAlive(MsgForwardActivity.this)) {
                                return;
                            }
                            TraceLogger2.log("im", null,
                                    TextHelper.concat("forward cmail get conv fail code,", code, " reason,", reason));
                            ToastUtils5.showToast(getString(AppResources11.StringIds.im_encrypt_message_forward_error));
                        }
                    }, cid);
                }
            } else {
                // removeMessages takes the messages out of the cache, so a second tap finds
                // nothing and shows the failure toast.
                List<Message> messages = SelectedMessagesCache.getInstance().removeMessages(timeStamp);
                if (messages != null && messages.size() > 0 && messages.get(0) != null) {
                    MailInterface.getInterfaceImpl().nav2WriteMail(this, messages.get(0).conversation(), messages);
                } else {
                    ToastUtils5.showToast(getString(AppResources11.StringIds.msg_forward_failed));
                }
                // The screen closes after the delay even when no messages were found.
                finishDelayed();
            }
        }
    }

    /**
     * Waits 300 ms so the next page can start before this one finishes, and skips the finish if
     * the screen is already gone.
     */
    private void finishDelayed() {
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils5.isActivityAlive(MsgForwardActivity.this)) {
                    finish();
                }
            }
        }, 300L);
    }

    /**
     * Returns true only for the group row in multiple mode, after opening the group page with the
     * current recipients and handler so it can continue the multi-send.
     */
    protected boolean handleGroupNavClick(View v) {
        if (v.getId() == AppResources11.ViewIds.rl_forward_group && multipleMode) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this)
                    .to("https://qr.app.example/group_conversation.html", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            if (nameCard != null) {
                                intent.putExtra("name_card_forward", true);
                            } else if (!emotionShare && !sendEmotion && miniApp == null) {
                                if (!fromShare && !outShare) {
                                    intent.putExtra("message_id", sourceMessageId);
                                    intent.putExtra("msg_forward", true);
                                } else {
                                    intent.putExtra("from_share", true);
                                    intent.putExtra("extra_share_type", shareType);
                                }
                            } else {
                                intent.putExtra("from_share", true);
                            }
                            // choose_mode 0 and the multiple-send flag put the group page into
                            // multi-select for this session.
                            intent.putExtra("choose_mode", 0);
                            intent.putExtra("intent_key_message_multiple_send", true);
                            if (recipientsView != null) {
                                ArrayList<MessageRecipientDataObject> recipientList = recipientsView.getRecipientList();
                                if (recipientList != null && !recipientList.isEmpty()) {
                                    intent.putParcelableArrayListExtra("conversation", recipientList);
                                }
                            }
                            if (forwardHandler != null) {
                                intent.putExtra("intent_key_message_forward_handler", forwardHandler);
                            }
                            intent.putExtra("intent_key_menu_seed", menuSeed);
                            intent.putExtra("intent_key_im_forward_mode", forwardMode);
                            intent.putExtra("count_limit", countLimit);
                            if (conversationIds != null) {
                                intent.putExtra("conversation_ids", conversationIds);
                            }
                            return intent;
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * The recent mail list is tapped by raw position and keeps its own adapter. The main list is
     * offset by its header views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == AppResources11.ViewIds.lv_recent_mail_conversation) {
            //处理邮件的单聊
            if (recentMailAdapter != null) {
                ArtifactLocator.getStatistics().ctrlClicked("mail_2chat_recentchat");
                // The title is read from the row's session_title view, so a row without that view
                // does not forward.
                if (position < recentMailAdapter.getCount() && recentMailAdapter.getConversation(position) != null) {
                    TextView tv = (TextView) view.findViewById(AppResources11.ViewIds.session_title);
                    if (tv != null) {
                        forwardTo(tv.getText().toString().trim(), recentMailAdapter.getConversation(position).mConversation);
                    }
                }
            }
        } else if (conversationAdapter != null) {
            if (forwardMode == 5) {
                ArtifactLocator.getStatistics().ctrlClicked("mail_chat2_recentchat");
            }
            // Example: with one header view, a tap at position 3 is adapter index 2, and a tap on
            // the header (position 0) gives -1 and is ignored.
            int currPos = position - recentListView.getHeaderViewsCount();
            if (currPos >= 0 && currPos < conversationAdapter.getCount()) {
                DingtalkConversation dingtalkConversation = conversationAdapter.getConversation(currPos);
                if (dingtalkConversation != null) {
                    // Entrance conversations are not targets; they open the group page listing the
                    // chats behind them.
                    if (dingtalkConversation.mConversation != null
                            && ConversationUtils2.instance.isEntranceConversation(dingtalkConversation.mConversation)) {
                        openGroupConversation(dingtalkConversation.mConversation);
                    } else if (multipleMode) {
                        // Disabled ids cannot be toggled. A wrapper without a conversation or id
                        // passes this check and toggleRecipient then rejects it.
                        if (disabledCids == null
                                || dingtalkConversation.mConversation == null
                                || dingtalkConversation.mConversation.conversationId() == null
                                || !disabledCids.contains(dingtalkConversation.mConversation.conversationId())) {
                            toggleRecipient(dingtalkConversation);
                        }
                    } else {
                        // Single-mode taps pass sendMailConfirm as true, which only
                        // MailForwardHandler acts on.
                        TextView tv = (TextView) view.findViewById(AppResources11.ViewIds.session_title);
                        if (tv != null) {
                            forwardTo(tv.getText().toString().trim(), dingtalkConversation.mConversation, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the group page for an entrance conversation with the same payload flags. In multiple
     * mode it also passes the recipients and the handler; in single mode it turns the menu guide
     * off.
     */
    private void openGroupConversation(final Conversation entranceConversation) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this)
                .to("https://qr.app.example/group_conversation.html", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        if (nameCard != null) {
                            intent.putExtra("name_card_forward", true);
                        } else if (!emotionShare && !sendEmotion && miniApp == null) {
                            if (!fromShare && !outShare) {
                                intent.putExtra("message_id", sourceMessageId);
                                intent.putExtra("msg_forward", true);
                            } else {
                                intent.putExtra("from_share", true);
                                intent.putExtra("extra_share_type", shareType);
                            }
                        } else {
                            intent.putExtra("from_share", true);
                        }
                        // The page follows the current selection mode, so a pick there either
                        // forwards or is added to the recipients.
                        intent.putExtra("choose_mode", getChooseMode());
                        if (multipleMode) {
                            intent.putExtra("intent_key_message_multiple_send", true);
                            if (recipientsView != null) {
                                ArrayList<MessageRecipientDataObject> recipientList = recipientsView.getRecipientList();
                                if (recipientList != null && !recipientList.isEmpty()) {
                                    intent.putParcelableArrayListExtra("conversation", recipientList);
                                }
                            }
                            if (forwardHandler != null) {
                                intent.putExtra("intent_key_message_forward_handler", forwardHandler);
                            }
                        } else {
                            intent.putExtra("intent_key_show_menu_guide", false);
                        }
                        intent.putExtra("intent_key_menu_seed", menuSeed);
                        intent.putExtra("intent_key_im_forward_mode", forwardMode);
                        intent.putExtra("count_limit", countLimit);
                        // entranceCid tells the group page which entrance's chats to list.
                        intent.putExtra("entranceCid", entranceConversation.conversationId());
                        return intent;
                    }
                });
    }

    /**
     * The two-argument form forwards without the mail confirmation path.
     */
    protected void forwardTo(String title, Conversation conversation) {
        forwardTo(title, conversation, false);
    }

    /**
     * Single chats are enriched with the peer's avatar and alias before forwarding; a failed
     * profile lookup forwards without them. Group chats are cast and forwarded at once. Nothing
     * happens without a handler or a conversation id.
     */
    protected void forwardTo(final String title, final Conversation conversation, final boolean sendMailConfirm) {
        if (forwardHandler == null || conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
            return;
        }
        // A colon in the id marks a single chat whose peer uid is needed for the profile lookup.
        if (conversation.conversationId().contains(":")) {
            long peerUid = ConversationUtils.getPeerUid(conversation.conversationId());
            // A peer uid of 0 or below drops the forward silently.
            if (peerUid > 0L) {
                DataListener2<UserProfileObject> getUserProfileListener = ArtifactLocator.newCallback(
                        new DataListener2<UserProfileObject>() {
                            @Override
                            public void onDataReceived(UserProfileObject data) {
                                DingtalkConversation conversationObject = new DingtalkConversation();
                                conversationObject.mConversation = conversation;
                                if (data != null) {
                                    ArrayList<UserIconObject> mediaIdList = new ArrayList<>();
                                    UserIconObject userIconObject = new UserIconObject();
                                    userIconObject.mediaId = data.avatarMediaId;
                                    userIconObject.nick = ContactInterface.getInterfaceImpl().getAlias(data);
                                    mediaIdList.add(userIconObject);
                                    conversationObject.mediaIdList = mediaIdList;
                                }
                                forwardToDingtalkConversation(title, conversationObject, sendMailConfirm);
                            }

                            @Override
                            public void onProgress(Object o, int progress) {
                            }

                            // A profile failure does not block the forward; only the avatar is
                            // missing.
                            @Override
                            public void onException(String code, String reason) {
                                DingtalkConversation conversationObject = new DingtalkConversation();
                                conversationObject.mConversation = conversation;
                                forwardToDingtalkConversation(title, conversationObject, sendMailConfirm);
                            }
                        }, DataListener2.class, this);
                ContactInterface.getInterfaceImpl().getUserProfile(peerUid, getUserProfileListener);
            }
        } else {
            // Non-single chats are cast with the flag true before being handed over.
            forwardToDingtalkConversation(title, DingtalkConversation.castToDisplay(conversation, true), sendMailConfirm);
        }
    }

    /**
     * The last step before the handler. Chats with friend-adding forbidden get a blocking dialog
     * when the gray feature is on; all others get the statistics object and then the handler's
     * share call.
     */
    private void forwardToDingtalkConversation(String title, DingtalkConversation conversationObject, boolean sendMailConfirm) {
        if (forwardHandler == null || conversationObject == null || conversationObject.mConversation == null) {
            return;
        }
        // The forbid check runs again here because conversations reach this point from several
        // paths, not only from list taps.
        if (ImGrayFeatures.isForbidGroupPrivateChatEnabled() && conversationObject.mConversation != null
                && ConversationUtils.isAddFriendForbidden(conversationObject.mConversation)) {
            ForbidPrivateChatHelper.showForbidPrivateChatDialog(this, conversationObject.mConversation.conversationId(),
                    conversationObject.mConversation.title());
        } else {
            // The statistics object is set on every forward because the handler can be replaced by
            // a new intent.
            forwardHandler.setMsgForwardStatistics(msgForwardStatistics);
            // Only MailForwardHandler has the confirming variant; every other handler ignores
            // sendMailConfirm.
            if (sendMailConfirm && forwardHandler instanceof MailForwardHandler) {
                ((MailForwardHandler) forwardHandler).share2SingleConversationImpl(this, conversationObject, title, sendMailConfirm);
            } else {
                forwardHandler.share2SingleConversation(this, conversationObject, title);
            }
        }
    }

    /**
     * Sends FORWARD with the given target. A null id sends the bare action, but the back-press
     * call passes an empty id, so the extras are attached with empty values. forwardReceiver then
     * either closes this screen or, with the encrypt handler, ignores the empty id.
     */
    private void sendForwardBroadcast(String conversationId, String title, long orgId) {
        Intent intent = new Intent("com.workapp.conversation.FORWARD");
        // Non-null ids, even empty ones, carry the source message id, the corp id and menuSeed so
        // receivers can match the broadcast.
        if (conversationId != null) {
            intent.putExtra("conversation_id", conversationId);
            intent.putExtra("conversation_title", title);
            intent.putExtra("org_id", orgId);
            intent.putExtra("message_id", sourceMessageId);
            intent.putExtra("corpid", corpId);
            intent.putExtra("intent_key_menu_seed", menuSeed);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * handleBackInSearch runs first and always, so its broadcast and handler callback happen on
     * every back press outside search. searchMode is checked only after it.
     */
    @Override
    public final void onBackPressed() {
        // When a search fragment exists but searchMode is already false, the search is cleared and
        // the screen still goes back.
        if (handleBackInSearch() && searchMode) {
            searchMode = false;
            refreshSearchMode();
            supportInvalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The search header's visibility follows the showSearch switch, and a tap on it enters search
     * mode.
     */
    private void initSearchView() {
        // 搜索框需要配置控制
        searchHeaderView = headerView.findViewById(AppResources11.ViewIds.view_search);
        if (IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showSearch) {
            searchHeaderView.setVisibility(View.VISIBLE);
        } else {
            searchHeaderView.setVisibility(View.GONE);
        }
        if (searchHeaderView != null) {
            searchHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterSearchMode();
                }
            });
        }
    }

    /**
     * my-space hides the file helper whatever is requested, since the self chat then takes that
     * place at the top of the list.
     */
    private void setFileHelperVisible(boolean visible) {
        if (IMInterface.getInterfaceImpl().enableMySpace()) {
            visible = false;
        }
        fileHelperView.setVisibility(visible
                && IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showFileHelper ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets up the circle row from the first case that applies: forward the source message (not for
     * encrypt files), share the outShare content into the work circle, or post the mini app. Each
     * call sets a new listener. When no case applies, visibility is left as it was.
     */
    private void setupCircleRow() {
        if (IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showCircle) {
            // The encrypt-file handler blocks only this first case; the later cases can still show
            // the row.
            if (CircleInterface.getInterfaceImpl().isSupportFowardToCircle(sourceMessage)
                    && !(forwardHandler instanceof OpenEncryptFileForwardHandler)) {
                circleRow.setVisibility(View.VISIBLE);
                circleRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CircleInterface.getInterfaceImpl().forwardToCircle(MsgForwardActivity.this, sourceMessage);
                        finish();
                    }
                });
            } else if (isWorkCircleAvailable()) {
                // This case needs the shareDelegate from outShare; the click shares into a mock
                // conversation and leaves the screen open.
                circleRow.setVisibility(View.VISIBLE);
                circleRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Conversation conversation = IMEngine.getIMService(ConversationService.class).mockConversation("-102");
                        shareDelegate.shareToConversation(conversation);
                    }
                });
            } else if (miniApp != null && CircleInterface.getInterfaceImpl().isWorkCircleOpen()) {
                // The mini app case reads the mini app's icon, name, title, content, image and
                // link fields and closes the screen after posting.
                circleRow.setVisibility(View.VISIBLE);
                circleRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CircleInterface.getInterfaceImpl().forwardToCircle(MsgForwardActivity.this, miniApp.miniAppIcon,
                                miniApp.miniAppName, miniApp.miniAppTitle, miniApp.miniAppContent, miniApp.miniAppImg,
                                miniApp.miniAppLink);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Sets up the connection circle row from the first case that applies: forward the source
     * message, share the outShare content, or post a shared URL (shareType 1). The last branch may
     * set both a linked message listener and a mini app listener, and the mini app one replaces
     * the other.
     */
    private void setupConnectionCircleRow() {
        if (IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showConnectionCircle) {
            // Only this first case forwards the source message itself; the others post a URL, a
            // title, text and a picture.
            if (ContactInterface.getInterfaceImpl().isSupportFowardToConnectionCircle(sourceMessage)) {
                connectionCircleRow.setVisibility(View.VISIBLE);
                connectionCircleRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactInterface.getInterfaceImpl().forwardToConnectionCircle(MsgForwardActivity.this, sourceMessage);
                    }
                });
            } else if (isConnectionCircleAvailable()) {
                connectionCircleRow.setVisibility(View.VISIBLE);
                connectionCircleRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Conversation conversation = IMEngine.getIMService(ConversationService.class).mockConversation("-103");
                        shareDelegate.shareToConversation(conversation);
                    }
                });
            } else if (1 == shareType && ContactInterface.getInterfaceImpl().isSupportForwardUrlToConnectionCircle()) {
                // shareType 1 means a share URL was supplied, so its title, text and picture are
                // posted with it.
                connectionCircleRow.setVisibility(View.VISIBLE);
                connectionCircleRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactInterface.getInterfaceImpl().forwardUrlToConnectionCircle(MsgForwardActivity.this,
                                shareUrl, shareTitle, shareText, sharePicUrl);
                        finish();
                    }
                });
            } else {
                // A linked message is read when clicked, not when the row is set up. If it has no
                // content, the load error toast shows and the screen stays open.
                if (MessageUtils.isLinkedMessage(sourceMessage) && ContactInterface.getInterfaceImpl().isSupportForwardUrlToConnectionCircle()) {
                    connectionCircleRow.setVisibility(View.VISIBLE);
                    connectionCircleRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) sourceMessage.messageContent();
                            if (linkedContent != null) {
                                ContactInterface.getInterfaceImpl().forwardUrlToConnectionCircle(MsgForwardActivity.this,
                                        linkedContent.url(), linkedContent.title(), linkedContent.text(), linkedContent.picUrl());
                                finish();
                            } else {
                                ToastUtils5.showToast(AppResources11.StringIds.load_error);
                            }
                        }
                    });
                }
                // Because this runs after the linked message check, a mini app wins the click when
                // both apply.
                if (miniApp != null && ContactInterface.getInterfaceImpl().isSupportForwardUrlToConnectionCircle()) {
                    connectionCircleRow.setVisibility(View.VISIBLE);
                    connectionCircleRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactInterface.getInterfaceImpl().forwardUrlToConnectionCircle(MsgForwardActivity.this,
                                    miniApp.miniAppLink, miniApp.miniAppTitle, miniApp.miniAppContent, miniApp.miniAppIcon);
                            finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the search UI and rebuilds the menu so the search action view expands.
     */
    protected void enterSearchMode() {
        searchMode = true;
        refreshSearchMode();
        supportInvalidateOptionsMenu();
    }

    /**
     * Hides the search header while searching, and leaving search clears the query. Entering
     * search opens the fragment with an empty keyword allowed, focuses the box after 500 ms, and
     * hides the toolbar title without freeing its space.
     */
    protected void refreshSearchMode() {
        if (searchHeaderView != null) {
            searchHeaderView.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        }
        // The subclass hook gets an empty string so it can reset along with the query.
        if (!searchMode) {
            clearSearchQuery();
            onSearchTextChanged("");
        } else {
            searchKeywordWithEmpty("", true);
        }
        onSearchModeChanged(searchMode);
        if (searchMode) {
            // The delay lets the rebuilt menu expand its action view before focus is requested.
            MainHandler2.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && searchView != null) {
                        searchView.requestFocus(View.FOCUS_DOWN, null);
                    }
                }
            }, 500L);
        }
        // INVISIBLE rather than GONE keeps the toolbar layout steady while the search view is
        // shown.
        if (toolbar != null && toolbar.getTitleTextView() != null) {
            toolbar.getTitleTextView().setVisibility(searchMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Clears the query without submitting; the query listener still receives the change.
     */
    public void clearSearchQuery() {
        if (searchView != null) {
            searchView.setQuery("", false);
        }
    }

    /**
     * Clears the box without starting a search, because the listener is detached first. The
     * listener is reattached after 100 ms unless the screen is destroyed, so the clearing change
     * is never seen.
     */
    public void clearSearchListener() {
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView.setQuery("", false);
            // The delay must outlast the text change from setQuery so that change is not heard by
            // the listener.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        searchView.setOnQueryTextListener(queryListener);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Empty hooks that subclasses may override; this class itself takes no action here.
     */
    public void onSearchTextChanged(String newText) {
    }

    public void onSearchModeChanged(boolean isSearchModel) {
    }

    /**
     * Returns true after closing a search fragment and going back to the list. Otherwise it
     * broadcasts an empty FORWARD (except for outShare), gives the handler its back-press
     * callback, and returns false.
     */
    protected boolean handleBackInSearch() {
        if (searchFragment != null) {
            // The pending search is cancelled before clearing, so the cleared query is not
            // followed by a late search.
            cancelPendingSearch();
            if (searchView != null) {
                searchView.setQuery("", true);
            }
            searchKeyword(null);
            supportInvalidateOptionsMenu();
            return true;
        } else {
            // outShare screens skip the broadcast, and the handler still gets its back-press
            // callback.
            if (!outShare) {
                sendForwardBroadcast("", "", 0L);
            }
            if (forwardHandler != null) {
                forwardHandler.onBackPressed(this);
            }
            return false;
        }
    }

    /**
     * Item 2 toggles the mode only while multiple forwarding is supported. Home acts as back, so
     * the search and broadcast handling run. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (supportMultipleForward && item.getItemId() == 2) {
            // The toggle goes through setMultipleMode, so current recipients are cleared on every
            // switch.
            multipleMode = !multipleMode;
            setMultipleMode(multipleMode);
            if (multipleMode) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_forward_mutiple_clicked");
            } else {
                ArtifactLocator.getStatistics().ctrlClicked("chat_forward_mutiple_exit_clicked");
            }
        } else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    /**
     * Called when a result is toggled in the search fragment. The recipient bar is rebuilt from
     * both choose controls, groups first and then contacts, whether the toggle added or removed an
     * entry.
     */
    @Override
    public void onToggle(boolean isRemove) {
        // The listener is dropped briefly so that clearing the query after a pick does not start
        // another search.
        clearSearchListener();
        List<DingtalkConversation> conversationList = groupChooseControl.getChooseResult();
        List<UserIdentityObject> identities = contactChooseControl.getChooseResult();
        List<MessageRecipientDataObject> recipients = new ArrayList<>();
        // Null entries from either control are skipped, and the adapter checks are synced to the
        // same list.
        if (conversationList != null && !conversationList.isEmpty()) {
            for (DingtalkConversation item : conversationList) {
                if (item != null) {
                    recipients.add(MessageRecipientDataObject.fromConversation(item));
                }
            }
        }
        if (identities != null && !identities.isEmpty()) {
            for (UserIdentityObject item : identities) {
                if (item != null) {
                    recipients.add(MessageRecipientDataObject.fromUserIdentitiyObject(item));
                }
            }
        }
        if (recipientsView != null) {
            recipientsView.clearRecipients();
            recipientsView.addRecipients(recipients);
        }
        if (conversationAdapter != null) {
            conversationAdapter.setSelectedCids(ForwardDialogHelper.toCidList(recipients));
        }
    }

    /**
     * Receives a single contact picked in search. Identities without a uid (0) are created as
     * users first; the result is then turned into a chat and forwarded. Other types are ignored.
     */
    @Override
    public <T extends Serializable> void deliver(T t) {
        if (t instanceof UserIdentityObject) {
            UserIdentityObject identity = (UserIdentityObject) t;
            // Only the first returned identity is used, and a creation error shows its message as
            // a toast.
            if (identity.uid == 0L) {
                List<UserIdentityObject> identities = new ArrayList<>();
                identities.add(identity);
                ContactInterface.getInterfaceImpl().createUsersByIdentities(identities,
                        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<UserIdentityObject>>() {
                            @Override
                            public void onDataReceived(List<UserIdentityObject> data) {
                                if (data != null && data.size() > 0) {
                                    createConversationForUser(data.get(0));
                                }
                            }

                            @Override
                            public void onProgress(Object o, int progress) {
                            }

                            @Override
                            public void onException(String errCode, String errMsg) {
                                ToastUtils5.showToast(errMsg);
                            }
                        }, DataListener2.class, this));
            } else {
                createConversationForUser(identity);
            }
        }
    }

    /**
     * Tear-down order: the destroyed flag goes first so that callbacks already on their way stop
     * acting. Then the search fragment releases its choose control, both receivers are
     * unregistered, the handler is destroyed, cached messages are freed, and any loading dialog is
     * closed before the superclass runs.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        if (searchFragment != null) {
            searchFragment.setContactChooseOperation((SelectOperation) null);
        }
        // Both receivers were registered with the local broadcast manager in initForward, so they
        // are removed from the same instance.
        if (forwardReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(forwardReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (forwardHandler != null) {
            forwardHandler.onDestroy();
        }
        // Messages not consumed by the ding mail row are removed here so they do not stay in the
        // cache after this screen.
        if (timeStamp > 0L) {
            SelectedMessagesCache.getInstance().removeMessages(timeStamp);
        }
        // The loading dialog is closed before the window goes away.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Toggles one conversation in the recipient bar. Checked state is looked up in the adapter by
     * local cid, while the bar is keyed by conversation id. The adapter changes only when the bar
     * reports that it accepted the add or remove, so the two stay consistent.
     */
    private void toggleRecipient(DingtalkConversation dingtalkConversation) {
        if (recipientsView == null || dingtalkConversation == null || dingtalkConversation.mConversation == null
                || conversationAdapter == null) {
            return;
        }
        // Blocked chats show the same forbid dialog as single forwards and are not added.
        if (ImGrayFeatures.isForbidGroupPrivateChatEnabled() && ConversationUtils.isAddFriendForbidden(dingtalkConversation.mConversation)) {
            ForbidPrivateChatHelper.showForbidPrivateChatDialog(this, dingtalkConversation.mConversation.conversationId(),
                    dingtalkConversation.mConversation.title());
        } else {
            // The adapter and the bar use different keys for the same conversation, so both are
            // computed here.
            String key = ConversationUtils.getLocalCid(dingtalkConversation.mConversation);
            String recipientId = dingtalkConversation.mConversation.conversationId();
            // Adding or removing depends on the adapter's selection, not on the bar's contents.
            boolean isAdd = !conversationAdapter.getSelectedCids().contains(key);
            if (isAdd) {
                if (recipientsView.addRecipient(MessageRecipientDataObject.fromConversation(dingtalkConversation))) {
                    conversationAdapter.selectCid(key);
                }
            } else if (recipientsView.removeRecipient(recipientId)) {
                conversationAdapter.deselectCid(key);
            }
        }
    }

    /**
     * Sends to every recipient in the bar with one handler call. Without a bar, a handler or a
     * list, nothing happens.
     */
    private void sendMultipleShare() {
        if (recipientsView != null && forwardHandler != null) {
            ArrayList<MessageRecipientDataObject> recipientList = recipientsView.getRecipientList();
            if (recipientList != null) {
                forwardHandler.handleMultiShare(this, recipientList);
            }
        }
    }

    /**
     * Bridges adapter checkboxes to the recipient bar. Adding reports the bar's answer, removal
     * always reports success, and missing data reports false.
     */
    private boolean updateRecipientSelection(DingtalkConversation conversationObject, boolean isSelect) {
        boolean isHandled;
        if (recipientsView != null && conversationObject != null && conversationObject.mConversation != null) {
            if (isSelect) {
                isHandled = recipientsView.addRecipient(MessageRecipientDataObject.fromConversation(conversationObject));
            } else {
                // Removal uses the conversation id, the key the bar stores recipients under.
                recipientsView.removeRecipient(conversationObject.mConversation.conversationId());
                isHandled = true;
            }
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * Shows a confirm dialog described by a DialogParamsObject in the broadcast. The positive
     * button sends actionConfirm and cancelling sends actionCancel, each carrying all of the
     * original extras. The negative button only closes the dialog: a button dismissal does not
     * fire the cancel listener, so no broadcast is sent.
     */
    private void showConfirmDialog(final Intent intent) {
        if (!ToastUtils5.isActivityAlive(this)) {
            return;
        }
        // Without a params object no dialog is shown and no reply is sent.
        final DialogParamsObject object = (DialogParamsObject) IntentExtras.getSerializable(intent, "intent_key_dialog_params_object");
        if (object == null) {
            return;
        }
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        // Any exception while building or showing the dialog is dropped, so the sender never gets
        // a reply.
        try {
            builder.setTitle(object.titleResId).setMessage(object.messageResId)
                    .setNegativeButton(object.negativeResId, null)
                    .setPositiveButton(object.positiveResId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ToastUtils5.isActivityAlive(MsgForwardActivity.this)) {
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(object.actionConfirm)) {
                                    Intent confirm = new Intent(object.actionConfirm);
                                    // Copying the original extras lets the receiver match the
                                    // reply to its request.
                                    confirm.putExtras(intent);
                                    LocalBroadcastManager.getInstance(MsgForwardActivity.this).sendBroadcast(confirm);
                                }
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // An empty cancel action means no reply is sent on cancel.
                            if (!TextUtils.isEmpty(object.actionCancel)) {
                                Intent cancel = new Intent(object.actionCancel);
                                cancel.putExtras(intent);
                                LocalBroadcastManager.getInstance(MsgForwardActivity.this).sendBroadcast(cancel);
                            }
                        }
                    });
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Splits the recipient bar into contacts and conversations, gives each list to its choose
     * control, and asks an open search fragment to redraw its checks. It does nothing before the
     * bar exists.
     */
    private void notifySelection() {
        if (recipientsView != null) {
            if (contactChooseControl != null) {
                contactChooseControl.setChoosedList(ForwardDialogHelper.getUserIdentities(recipientsView.getRecipientList()));
            }
            if (groupChooseControl != null) {
                groupChooseControl.setChoosedList(ForwardDialogHelper.getConversations(recipientsView.getRecipientList()));
            }
            // The refresh runs when at least one control exists, so a half-set-up screen still
            // refreshes.
            if ((contactChooseControl != null || groupChooseControl != null) && searchFragment != null) {
                searchFragment.refreshChooseState();
            }
        }
    }

    /**
     * Defaults to reusing one search fragment unless the feature switch is turned off.
     */
    protected boolean isSearchFragmentReusing() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_search_reusing_search_fragment", true);
    }
}
