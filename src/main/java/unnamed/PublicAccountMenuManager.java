/*
 * Drives the custom menu of a public-account chat. The constructor restores a menu cached in the
 * conversation's local extras and refetches it through the task service when the cache is missing
 * or expired. saveMenuCache stores a fetched menu only when its version is newer, and
 * renderButtons then fills the MenuInputView and switches between menu and keyboard input. Button
 * clicks are dispatched by type to action messages, reports, web pages, or an org page that first
 * needs a token. Pending callbacks sit in wrapper objects whose clear() detaches them, so
 * release() and each new request silence older results.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.models.idl.CustomButtonModel;
import com.alibaba.android.dingtalkim.models.idl.CustomMenuModel;
import com.alibaba.android.dingtalkim.models.idl.PublicAccountActionReportModel;
import com.alibaba.android.dingtalkim.views.MenuInputView;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicAccountMenuManager {
    /**
     * Keys in the conversation's local extras: the menu as JSON, the save time in milliseconds,
     * the validity in seconds, and the server's menu version.
     */
    private static final String PUB_ACCOUNT_MENU = "pubAccountMenu";
    private static final String PUB_ACCOUNT_MENU_TIME_STAMP = "pubAccountMenuTimeStamp";
    private static final String PUB_ACCOUNT_MENU_VALID_TIME = "pubAccountMenuValidTime";
    private static final String PUB_ACCOUNT_MENU_VERSION = "pubAccountMenuVersion";
    private ChatMsgBaseActivity activity;
    private Conversation conversation;
    private InputPanelView inputPanelView;
    private MenuInputView menuInputView;
    private long publicAccountUid;
    /**
     * Guards bindListeners so the click listeners are installed once per manager, however often
     * the menu is rendered.
     */
    private boolean listenersAttached;
    /**
     * Wrapper of the pending menu fetch; each loadMenuData call and release() clear and replace
     * it.
     */
    private MenuCallbackWrapper menuLoader;
    private DDProgressDialog progressDialog;
    // when true the text input panel is shown; cached under "disable_input"
    private boolean disableInput = false;
    /**
     * Restored from the "show_menu_first" extra and updated by saveMenuCache; together with
     * isSpecialConversation it decides whether the menu panel opens instead of the keyboard.
     */
    private boolean showMenuFirst = false;
    /**
     * Wrapper of the pending action-message request, so a newer click or release() can drop the
     * older result.
     */
    private LongCallbackWrapper actionCallback = null;

    /**
     * True for three fixed public account uids, which get the menu opened first just as
     * showMenuFirst does.
     */
    private boolean isSpecialConversation() {
        return this.publicAccountUid == 20981 || this.publicAccountUid == 20999 || this.publicAccountUid == 237050;
    }

    public PublicAccountMenuManager(ChatMsgBaseActivity activity, Conversation conversation, InputPanelView inputView, MenuInputView menuInputView) {
        this.activity = activity;
        this.conversation = conversation;
        this.inputPanelView = inputView;
        this.menuInputView = menuInputView;
        // If any of the four collaborators is null, the manager stays idle: no uid, no menu and no
        // fetch.
        if (this.activity != null && this.conversation != null && this.inputPanelView != null && this.menuInputView != null) {
            this.publicAccountUid = ConversationUtils.getUidFromCid(this.conversation.conversationId());
            TraceLogger2.logError("im", (String) null, TextHelper.concat("PublicAccountMenuManager init tag:", String.valueOf(this.conversation.tag()), " cid:", this.conversation.conversationId()));
            String needRequestMenu = this.conversation.extension("needRequestMenu");
            // Only conversations with tag 5, 8 or 12, or with the "needRequestMenu" extension
            // equal to "1", get a menu; others leave the input panel untouched.
            if (this.conversation.tag() == 5 || this.conversation.tag() == 8 || this.conversation.tag() == 12 || "1".equals(needRequestMenu)) {
                Map<String, String> localExtras = this.conversation.localExtras();
                // Missing local extras count as an empty cache, which leads to a fetch from
                // version 0 below.
                if (localExtras == null) {
                    localExtras = new HashMap<>();
                }
                String localValidTimeStr = localExtras.get(PUB_ACCOUNT_MENU_VALID_TIME);
                String localTimeStampStr = localExtras.get(PUB_ACCOUNT_MENU_TIME_STAMP);
                String localVersionStr = localExtras.get(PUB_ACCOUNT_MENU_VERSION);
                String localMenuStr = localExtras.get(PUB_ACCOUNT_MENU);
                if (localExtras.containsKey("show_menu_first")) {
                    this.showMenuFirst = Boolean.parseBoolean(localExtras.get("show_menu_first"));
                }
                if (localExtras.containsKey("disable_input")) {
                    this.disableInput = Boolean.parseBoolean(localExtras.get("disable_input"));
                }
                // Tag 12 and needRequestMenu conversations force disableInput to true, overriding
                // the cached flag, so their text input panel is shown.
                if (12 == this.conversation.tag() || "1".equals(needRequestMenu)) {
                    this.disableInput = true;
                }
                this.inputPanelView.setVisibility(this.disableInput ? View.VISIBLE : View.GONE);
                // Without all three bookkeeping values the cache is not used: the menu is fetched
                // from version 0 with hasMenuData false, and no cached menu is rendered.
                if (TextUtils.isEmpty(localValidTimeStr) || TextUtils.isEmpty(localTimeStampStr) || TextUtils.isEmpty(localVersionStr)) {
                    loadMenuData(0L, false);
                    return;
                }
                // A cached menu is rendered at once, before any refetch, so the buttons are
                // visible while a newer version may still be loading.
                if (!TextUtils.isEmpty(localMenuStr)) {
                    parseButtons(localMenuStr);
                    if (this.activity != null && this.activity.getChatEntryHandler() != null) {
                        if (isSpecialConversation() || this.showMenuFirst) {
                            this.activity.getChatEntryHandler().showMenuInput(false);
                        }
                    }
                }
                long validTime = 0;
                long timeStamp = 0;
                long version = 0;
                long currTime = System.currentTimeMillis();
                try {
                    // validTime is stored in seconds and converted to milliseconds. A parse
                    // failure skips the remaining assignments and leaves them at zero; with
                    // timeStamp at zero the expiry test below holds for the current clock, so a
                    // fetch follows.
                    validTime = Integer.valueOf(localValidTimeStr).intValue() * 1000L;
                    timeStamp = Long.valueOf(localTimeStampStr).longValue();
                    version = Long.valueOf(localVersionStr).longValue();
                } catch (Exception e) {
                }
                // Example: with stored timestamp T and validity 600, validTime is 600000, and a
                // reload happens when now is before T or at or after T + 600000. The stored
                // version is sent so that only a newer menu gets saved.
                if (currTime < timeStamp || currTime >= validTime + timeStamp) {
                    loadMenuData(version, !TextUtils.isEmpty(localMenuStr));
                } else {
                    TraceLogger2.logError("im", (String) null, TextHelper.concat("PublicAccountMenuManager not reload:", currTime < timeStamp ? "time error" : "time right", " validTime:", String.valueOf(validTime), " timeStamp:", String.valueOf(timeStamp)));
                }
            }
        }
    }

    /**
     * Detaches both pending callbacks, so a late response reaches its wrapper but is no longer
     * forwarded to the views.
     */
    public void release() {
        if (this.menuLoader != null) {
            this.menuLoader.clear();
            this.menuLoader = null;
        }
        if (this.actionCallback != null) {
            this.actionCallback.clear();
            this.actionCallback = null;
        }
    }

    /**
     * localVersion goes to getMenuByCid and to saveMenuCache, which saves only a strictly newer
     * version; hasMenuData tells the success handler that a cached menu was already rendered.
     */
    private void loadMenuData(final long localVersion, final boolean hasMenuData) {
        TraceLogger2.logError("im", (String) null, "PublicAccountMenuManager loadMenuData v:" + localVersion);
        // Clearing the previous wrapper means only the latest fetch can update the views.
        if (this.menuLoader != null) {
            this.menuLoader.clear();
            this.menuLoader = null;
        }
        this.menuLoader = new MenuCallbackWrapper(new DataListener2<CustomMenuModel>() {
            @Override
            public void onDataReceived(CustomMenuModel result) {
                onMenuLoaded(result);
            }

            public void onMenuLoaded(CustomMenuModel result) {
                TraceLogger2.logError("im", (String) null, TextHelper.concat(new String[]{"loadMenuData success:", result == null ? " result null" : "result not null ", hasMenuData ? " hasData" : " noData"}));
                if (result != null) {
                    // A false return (same or older version, or missing validity or version) keeps
                    // the cached menu already rendered and renders nothing new.
                    if (PublicAccountMenuManager.this.saveMenuCache(result, localVersion)) {
                        if (result.menu != null && result.menu.size() != 0) {
                            TraceLogger2.logError("im", (String) null, TextHelper.concat(new String[]{"loadMenuData saveCache success menu size :", String.valueOf(result.menu.size())}));
                            // Opens the menu panel only when no menu was cached before, the
                            // message box is empty, the activity is a ChatMsgActivity in input
                            // mode 0, and the conversation is special or showMenuFirst is set.
                            if (!hasMenuData && TextUtils.isEmpty(PublicAccountMenuManager.this.inputPanelView.getSendMessageEditText().getText().toString()) && PublicAccountMenuManager.this.activity != null && (PublicAccountMenuManager.this.activity instanceof ChatMsgActivity) && ((ChatMsgActivity) PublicAccountMenuManager.this.activity).getInputMode() == 0 && PublicAccountMenuManager.this.activity.getChatEntryHandler() != null && (PublicAccountMenuManager.this.isSpecialConversation() || PublicAccountMenuManager.this.showMenuFirst)) {
                                PublicAccountMenuManager.this.activity.getChatEntryHandler().showMenuInput(false);
                            }
                        } else {
                            TraceLogger2.logError("im", (String) null, TextHelper.concat(new String[]{"loadMenuData saveCache success menu size 0"}));
                            // With no buttons, disableInput alone decides: false hides the text
                            // panel, while true shows it and switches to the input panel.
                            if (!PublicAccountMenuManager.this.disableInput) {
                                PublicAccountMenuManager.this.inputPanelView.setVisibility(View.GONE);
                            } else {
                                PublicAccountMenuManager.this.inputPanelView.setVisibility(View.VISIBLE);
                                if (PublicAccountMenuManager.this.activity != null && PublicAccountMenuManager.this.activity.getChatEntryHandler() != null) {
                                    PublicAccountMenuManager.this.activity.getChatEntryHandler().showInputPanel(false);
                                }
                            }
                        }
                        // Runs for an empty menu too, which hides both switch controls.
                        PublicAccountMenuManager.this.renderButtons(result.menu);
                        return;
                    }
                    TraceLogger2.logError("im", (String) null, TextHelper.concat(new String[]{"loadMenuData saveCache fail menu size :", String.valueOf(result.menu != null ? result.menu.size() : 0)}));
                    return;
                }
                // A null result only restores the panel visibility from disableInput.
                PublicAccountMenuManager.this.inputPanelView.setVisibility(PublicAccountMenuManager.this.disableInput ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onProgress(Object data, int i) {
            }

            @Override
            public void onException(String code, String reason) {
                // Errors are only logged, and the views keep whatever the constructor rendered.
                TraceLogger2.logError("im", (String) null, TextHelper.concat("loadMenuData error code:", code, " reason:", reason));
            }
        });
        ServiceHub.getInstance().getTaskService().getMenuByCid(this.conversation.conversationId(), localVersion, this.menuLoader);
    }

    /**
     * Writes the fetched menu into the conversation's local extras and returns true, or returns
     * false without writing. Example: localVersion 3 with latestVersion 3 returns false, while
     * latestVersion 4 with validSecondTime present is saved.
     */
    private boolean saveMenuCache(CustomMenuModel result, long localVersion) {
        if (result == null) {
            return false;
        }
        if (result.validSecondTime == null || result.latestVersion == null || result.latestVersion.longValue() <= localVersion) {
            TraceLogger2.logError("im", (String) null, "saveCache not execute");
            return false;
        }
        TraceLogger2.logError("im", (String) null, "saveCache execute");
        Map<String, String> localExtras = this.conversation.localExtras();
        if (localExtras == null) {
            localExtras = new HashMap<>();
        }
        localExtras.put(PUB_ACCOUNT_MENU_VALID_TIME, String.valueOf(result.validSecondTime));
        // The timestamp is the moment of saving, so the validity window starts now, not when the
        // server built the menu.
        localExtras.put(PUB_ACCOUNT_MENU_TIME_STAMP, String.valueOf(System.currentTimeMillis()));
        localExtras.put(PUB_ACCOUNT_MENU_VERSION, String.valueOf(result.latestVersion));
        // Flags absent from the response keep their current field values and cached strings.
        if (result.showMenuFirst != null) {
            this.showMenuFirst = NumberParser.parseBoolean(result.showMenuFirst);
            localExtras.put("show_menu_first", String.valueOf(this.showMenuFirst));
        }
        if (result.enableInput != null) {
            // disableInput takes the parsed enableInput value, so renderButtons and the panel
            // visibility follow the server's enableInput.
            this.disableInput = NumberParser.parseBoolean(result.enableInput);
            localExtras.put("disable_input", String.valueOf(this.disableInput));
        }
        // An empty or missing menu removes the stored JSON, so the next constructor run renders no
        // cached buttons.
        if (result.menu != null && result.menu.size() > 0) {
            localExtras.put(PUB_ACCOUNT_MENU, JsonUtils2.toJson(result.menu));
        } else {
            localExtras.remove(PUB_ACCOUNT_MENU);
        }
        // Persists the whole map through the conversation.
        this.conversation.updateLocalExtras(localExtras);
        return true;
    }

    /**
     * Turns cached menu JSON back into button models; an empty string yields a null list, which
     * renderButtons treats as no menu.
     */
    private void parseButtons(String data) {
        ArrayList<CustomButtonModel> menuList = null;
        if (!TextUtils.isEmpty(data)) {
            menuList = (ArrayList) JsonUtils2.fromJson(data, new TypeToken<ArrayList<CustomButtonModel>>() {
            }.getType());
        }
        renderButtons(menuList);
    }

    /**
     * Serves both the cached and the fetched menu; the visibility line at the end runs in every
     * branch, so the text panel ends up matching disableInput.
     */
    private void renderButtons(List<CustomButtonModel> dataList) {
        this.menuInputView.setData(dataList);
        if (dataList != null && dataList.size() > 0) {
            TraceLogger2.logError("im", (String) null, TextHelper.concat(new String[]{"renderData show size :", String.valueOf(dataList.size())}));
            // When disableInput is false, the menu panel is opened and both switch controls are
            // hidden, so the menu is the only input. When it is true, both switches are shown so
            // the user can move between menu and keyboard.
            if (!this.disableInput) {
                if (this.activity.getChatEntryHandler() != null) {
                    this.activity.getChatEntryHandler().showMenuInput(false);
                    this.menuInputView.setSwitchToKeyboardVisible(false);
                }
                this.inputPanelView.hideSwitchMenu();
            } else {
                this.menuInputView.setSwitchToKeyboardVisible(true);
                this.inputPanelView.showSwitchMenu();
            }
            // Listeners are bound only once a non-empty menu has been rendered.
            bindListeners();
        } else {
            TraceLogger2.logError("im", (String) null, TextHelper.concat(new String[]{"renderData hide size 0"}));
            this.inputPanelView.hideSwitchMenu();
            this.menuInputView.setSwitchToKeyboardVisible(false);
        }
        this.inputPanelView.setVisibility(this.disableInput ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        if (!this.listenersAttached) {
            this.listenersAttached = true;
            // If the switch-menu button is absent, only the menu view's two listeners are set.
            if (this.inputPanelView.getSwitchMenuButton() != null) {
                this.inputPanelView.getSwitchMenuButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublicAccountMenuManager.this.activity != null && PublicAccountMenuManager.this.activity.getChatEntryHandler() != null) {
                            PublicAccountMenuManager.this.activity.getChatEntryHandler().showMenuInput(true);
                        }
                    }
                });
            }
            this.menuInputView.setOnSwitchToKeybordClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PublicAccountMenuManager.this.activity != null && PublicAccountMenuManager.this.activity.getChatEntryHandler() != null) {
                        PublicAccountMenuManager.this.activity.getChatEntryHandler().showInputPanel(true);
                    }
                }
            });
            this.menuInputView.setOnButtonClickListener(new MenuInputView.OnButtonClickListener() {
                @Override
                public void onClick(CustomButtonModel data, MenuInputView view) {
                    if (data != null && view != null) {
                        // A button with no type does nothing but still closes the menus below.
                        if (data.type != null) {
                            switch (data.type.intValue()) {
                                // Type 1 has no action here. Type 2 sends an action message, 3
                                // reports and opens actionData as a URL, 4 opens an org page, 5
                                // only reports, and any other type shows the version-too-low
                                // dialog.
                                case 1:
                                    break;
                                case 2:
                                    PublicAccountMenuManager.this.requestActionCallback(data);
                                    break;
                                case 3:
                                    PublicAccountMenuManager.this.reportAction(data);
                                    PublicAccountMenuManager.this.openWebView(data);
                                    break;
                                case 4:
                                    // The org id comes from the conversation's "id" extension. If
                                    // that is missing nothing opens, and a non-numeric value is
                                    // printed and ignored.
                                    if (PublicAccountMenuManager.this.conversation != null && !TextUtils.isEmpty(PublicAccountMenuManager.this.conversation.extension("id"))) {
                                        try {
                                            long orgId = Long.parseLong(PublicAccountMenuManager.this.conversation.extension("id"));
                                            PublicAccountMenuManager.this.openOrgWebPage(PublicAccountMenuManager.this.conversation.conversationId(), orgId, data.actionData);
                                            break;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                    break;
                                case 5:
                                    PublicAccountMenuManager.this.reportAction(data);
                                    break;
                                default:
                                    PublicAccountMenuManager.this.handleUnsupportedAction();
                                    break;
                            }
                        }
                        // Every click on a non-null button closes all open menus afterwards.
                        view.dismissAllMenus();
                    }
                }
            });
        }
    }

    /**
     * Sends a click report with event type 1, the button id as actionData, and the label; buttons
     * without a buttonId are not reported.
     */
    private void reportAction(final CustomButtonModel buttonModel) {
        if (buttonModel != null && !TextUtils.isEmpty(buttonModel.buttonId)) {
            PublicAccountActionReportModel model = new PublicAccountActionReportModel();
            model.cid = this.conversation.conversationId();
            model.actionData = buttonModel.buttonId;
            model.label = buttonModel.label;
            model.eventType = 1;
            ServiceHub.getInstance().getTaskService().reportAction(model, new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void result) {
                    onReportDone(result);
                }

                public void onReportDone(Void result) {
                }

                @Override
                public void onProgress(Object data, int i) {
                }

                @Override
                public void onException(String code, String reason) {
                    // Failures for type 3 buttons are neither logged nor shown, since openWebView
                    // runs right after the report whatever its outcome. Other types log the
                    // failure and toast when an error code is present.
                    if (buttonModel.type.intValue() != 3) {
                        TraceLogger2.logError("im", "menu", TextHelper.concat(new String[]{" actionReport error:", code, reason}));
                        if (!TextUtils.isEmpty(code)) {
                            ToastUtils5.showToast(code, reason);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the button's actionData as an action message and keeps the activity's loading state on
     * until the result; buttons with null actionData are ignored.
     */
    private void requestActionCallback(final CustomButtonModel data) {
        if (data != null && data.actionData != null) {
            // Dropping the previous wrapper stops an earlier click's result from hiding the
            // loading started by this one.
            if (this.actionCallback != null) {
                this.actionCallback.clear();
                this.actionCallback = null;
            }
            this.actionCallback = new LongCallbackWrapper(new DataListener2<Long>() {
                @Override
                public void onDataReceived(Long result) {
                    onActionDone(result);
                }

                public void onActionDone(Long result) {
                    PublicAccountMenuManager.this.activity.hideLoading();
                }

                @Override
                public void onProgress(Object id, int i) {
                }

                @Override
                public void onException(String code, String reason) {
                    PublicAccountMenuManager.this.activity.hideLoading();
                    ToastUtils5.showToast(code, reason);
                }
            });
            ServiceHub.getInstance().getTaskService().sendMessageByActionId(this.conversation.conversationId(), data.actionData, this.actionCallback);
            // showLoading follows the request call; the success and error paths both hide it
            // again.
            this.activity.showLoading();
        }
    }

    /**
     * Fetches a token for the conversation in the org's corp, then opens url with that token
     * appended, while a non-cancelable progress dialog covers the wait.
     */
    private void openOrgWebPage(final String cid, long uidOrgId, final String url) {
        // Only one progress dialog is kept; one that is still showing is dismissed before it is
        // replaced.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new DDProgressDialog(this.activity);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.activity.getString(AppResources11.StringIds.processing));
        this.progressDialog.show();
        // The org id is first mapped to a corp id, and the listener is wrapped through the event
        // butler together with the activity.
        OAInterface.getInterfaceImpl().getCidTokenForOrg(OAInterface.getInterfaceImpl().getCorpIdByOid(uidOrgId), cid, ArtifactLocator.getEventButler().newCallback(new DataListener2<String>() {
            @Override
            public void onDataReceived(String cidToken) {
                onTokenReceived(cidToken);
            }

            public void onTokenReceived(String cidToken) {
                PublicAccountMenuManager.this.progressDialog.dismiss();
                // An empty token, or an empty resulting URL, closes the dialog without navigating.
                if (!TextUtils.isEmpty(cidToken)) {
                    String finalUrl = PublicAccountMenuManager.this.appendCidToUrl(url, cidToken);
                    if (!TextUtils.isEmpty(finalUrl)) {
                        WebViewInterface.getInterfaceImpl().nav2WebView(PublicAccountMenuManager.this.activity, finalUrl, null);
                    }
                }
            }

            @Override
            public void onProgress(Object data, int i) {
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showToast(code, reason);
                PublicAccountMenuManager.this.progressDialog.dismiss();
            }
        }, DataListener2.class, this.activity));
    }

    /**
     * Forwards menu callbacks to a delegate until clear() nulls it, after which every callback is
     * dropped. It implements the raw DataListener2, so onDataReceived casts its payload to
     * CustomMenuModel.
     */
    static class MenuCallbackWrapper implements DataListener2 {
        private DataListener2<CustomMenuModel> delegate;

        @Override
        public void onDataReceived(Object o) {
            deliverMenu((CustomMenuModel) o);
        }

        public MenuCallbackWrapper(DataListener2<CustomMenuModel> inner) {
            this.delegate = inner;
        }

        public void clear() {
            this.delegate = null;
        }

        public void deliverMenu(CustomMenuModel customMenuModel) {
            if (this.delegate != null) {
                this.delegate.onDataReceived(customMenuModel);
            }
        }

        @Override
        public void onProgress(Object id, int progress) {
            if (this.delegate != null) {
                this.delegate.onProgress(id, progress);
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (this.delegate != null) {
                this.delegate.onException(code, reason);
            }
        }
    }

    /**
     * Same forwarding and clear() behavior as MenuCallbackWrapper, for the Long result of an
     * action message.
     */
    static class LongCallbackWrapper implements DataListener2 {
        private DataListener2<Long> delegate;

        @Override
        public void onDataReceived(Object o) {
            deliverLong((Long) o);
        }

        public LongCallbackWrapper(DataListener2<Long> inner) {
            this.delegate = inner;
        }

        public void clear() {
            this.delegate = null;
        }

        public void deliverLong(Long longVal) {
            if (this.delegate != null) {
                this.delegate.onDataReceived(longVal);
            }
        }

        @Override
        public void onProgress(Object id, int progress) {
            if (this.delegate != null) {
                this.delegate.onProgress(id, progress);
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (this.delegate != null) {
                this.delegate.onException(code, reason);
            }
        }
    }

    /**
     * Returns url with a dd_cid_for_send parameter set to the second argument (the token, when
     * called from openOrgWebPage), or null for an empty url.
     */
    public String appendCidToUrl(String url, String cid) {
        String decodedUrl;
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            builder.append(url);
            // The decoded copy is used only to detect a query string, so an encoded '?' also
            // counts, while the parameter is appended to the undecoded url. Example: "host/page"
            // becomes "host/page?dd_cid_for_send=T" and "host/page?a=1" becomes
            // "host/page?a=1&dd_cid_for_send=T". A decoding failure leaves parts null, so '?' is
            // used.
            try {
                decodedUrl = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                decodedUrl = null;
            }
            String[] parts = null;
            if (decodedUrl != null) {
                parts = decodedUrl.split("\\?");
            }
            // a query string already present means the parameter is appended with '&'
            if (parts == null || parts.length < 2) {
                builder.append("?dd_cid_for_send=").append(cid);
            } else {
                builder.append("&dd_cid_for_send=").append(cid);
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Opens the button's actionData directly as a web URL; null actionData does nothing.
     */
    private void openWebView(CustomButtonModel data) {
        if (data != null && data.actionData != null) {
            WebViewInterface.getInterfaceImpl().nav2WebView(this.activity, data.actionData, null);
        }
    }

    /**
     * Confirming opens a download page in a web view, and cancel just closes the dialog.
     */
    private void showVersionLowDialog() {
        DDAppCompatAlertDialog.Builder dialog = new DDAppCompatAlertDialog.Builder(this.activity);
        dialog.setMessage(AppResources11.StringIds.version_low).setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                WebViewInterface.getInterfaceImpl().nav2WebView(PublicAccountMenuManager.this.activity, "https://app.example/base/download.html", null);
            }
        }).setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        dialog.setHelperEnabled(true).show();
    }

    /**
     * Reached for button types the click handler does not handle.
     */
    private void handleUnsupportedAction() {
        showVersionLowDialog();
    }
}
