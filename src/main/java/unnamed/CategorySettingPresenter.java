/*
 * Drives the settings screen of a single category: renaming it, disbanding it, and listing its
 * conversations with avatars for those whose ids contain user ids. A rename writes the new title
 * into the category before calling the service and restores the old title on failure. Loading
 * appends unseen conversations to a list shared with the view and collects user ids parsed from
 * conversation ids that contain a colon. It then fetches those users' profiles and attaches an
 * icon and alias to the matching conversations. The constructor registers a category change
 * listener, which detach removes.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySettingPresenter implements CategorySettingContract.SettingPresenter {
    private DingtalkBaseActivity activity;
    private CategorySettingContract.SettingView view;
    private CategoryObject category;
    private CategoryChangeListener categoryListener;
    /**
     * Only grows; each entry is also stored in conversationMap under its id.
     */
    private List<DingtalkConversation> conversations = new ArrayList<DingtalkConversation>();
    /**
     * Lets profile results find their conversation by id, and keeps repeated loads from adding the
     * same id twice.
     */
    private Map<String, DingtalkConversation> conversationMap = new HashMap<String, DingtalkConversation>();

    public CategorySettingPresenter(DingtalkBaseActivity activity,
            CategorySettingContract.SettingView view,
            CategoryObject category) {
        this.activity = activity;
        this.view = view;
        this.category = category;
        if (view == null) {
            throw new NullPointerException("CategorySettingContract.View is null");
        }

        if (category == null) {
            throw new NullPointerException("CategorySettingPresenter categoryObject is null");
        }
        view.setPresenter(this);
        // Right after binding, the view receives the current title through showFailTip.
        view.showFailTip(category.title);
        registerCategoryListener();
    }

    private void registerCategoryListener() {
        if (categoryListener == null) {
            categoryListener = new CategoryChangeListener() {
            };
            CategoryService categoryService = IMEngine.getIMService(CategoryService.class);
            // Unlike the manager presenter, a null CategoryService here throws instead of being
            // skipped.
            categoryService.addCategoryChangeListener(categoryListener);
        }
    }

    @Override
    public void renameCategory(String name) {
        // Empty names, and names equal to the current title, are ignored before any view or
        // network work starts.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Captured before the title is overwritten, so the failure path can put it back.
        final String lastTitle = category.title;
        if (TextUtils.equals(name, lastTitle)) {
            return;
        }
        // The view shows the new name at once, before the service replies.
        view.refreshView();
        view.showFailTip(name);
        Callback<Void> modifyCategoryCallback = new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                handleRenameSuccess(data);
            }

            private void handleRenameSuccess(Void data) {
                if (view.isViewActive()) {
                    view.onRenamed();
                }
            }

            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                if (view.isViewActive()) {
                    // The title is restored only while the view is active; otherwise the category
                    // keeps the rejected name.
                    category.title = lastTitle;
                    view.showFailTip(lastTitle);
                    view.registerForwardReceiver();
                    if ("130030".equals(code)) {
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(
                            R.string.dt_im_category_invalid_name));
                    } else if ("130036".equals(code)) {
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(
                            R.string.dt_im_category_name_too_length_AT,
                            String.valueOf(24)));
                    } else if ("130031".equals(code)) {
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(
                            R.string.dt_im_category_count_over_limits));
                    } else {
                        view.showError(code, reason);
                    }
                }
                // This is logged on every failure, whether or not the view is active.
                TraceLogger2.logError("im", null, TextHelper.concat("Category Setting disband fail s:", code,
                    " s2:", reason));
            }
        };
        if (activity != null) {
            modifyCategoryCallback = ArtifactLocator.newCallback(modifyCategoryCallback, Callback.class, activity);
        }
        // Must happen before modifyCategory, because the service receives this same object
        // carrying the new title.
        category.title = name;
        // The service is fetched through IMModule here, rather than through IMEngine as elsewhere
        // in this class.
        IMModule.Companion.getInstance().getService(CategoryService.class).modifyCategory(category, modifyCategoryCallback);
    }

    @Override
    public void disbandCategory() {
        view.refreshView();
        Callback<Void> deleteCategoryCallback = new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                handleDisbandSuccess(data);
            }

            private void handleDisbandSuccess(Void data) {
                if (view.isViewActive()) {
                    view.onDisbanded();
                }
            }

            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                if (view.isViewActive()) {
                    // This one code is treated as a completed disband: the view gets its message
                    // and a true result, and registerForwardReceiver is not called.
                    if ("130032".equals(code)) {
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(
                            R.string.dt_im_category_disbanded));
                        view.showDisbandResult(true);
                    } else {
                        view.registerForwardReceiver();
                        view.showError(code, reason);
                        view.showDisbandResult(false);
                    }
                }
                TraceLogger2.logError("im", null, TextHelper.concat("Category Setting disband fail s:", code,
                    " s2:", reason));
            }
        };
        if (activity != null) {
            deleteCategoryCallback = ArtifactLocator.newCallback(deleteCategoryCallback, Callback.class, activity);
        }
        CategoryService categoryService = IMEngine.getIMService(CategoryService.class);
        // Deletes by id; the local category object is left unchanged.
        categoryService.deleteCategory(category.id, deleteCategoryCallback);
    }

    @Override
    public List<DingtalkConversation> getConversations() {
        return conversations;
    }

    @Override
    public void loadConversations() {
        Callback<List<Conversation>> listConversationsCallback = new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> data) {
                handleConversations(data);
            }

            private void handleConversations(List<Conversation> data) {
                if (!view.isViewActive()) {
                    return;
                }
                List<Long> uidList = new ArrayList<Long>();
                if (data != null) {
                    for (Conversation conv : data) {
                        // Conversations without an id are skipped, since the id is needed both as
                        // a map key and for parsing a user id.
                        if (conv == null || conv.conversationId() == null) {
                            continue;
                        }
                        DingtalkConversation cov = new DingtalkConversation();
                        cov.mConversation = conv;
                        if (!conversationMap.containsKey(conv.conversationId())) {
                            conversations.add(cov);
                            conversationMap.put(conv.conversationId(), cov);
                            // Only ids containing a colon are parsed, and a uid of 0 or below is
                            // not collected.
                            if (conv.conversationId().contains(":")) {
                                long uid = ConversationUtils.getUidFromCid(conv.conversationId());
                                if (uid > 0) {
                                    uidList.add(uid);
                                }
                            }
                        }
                    }
                }
                // The list is shown before avatars arrive; a second refresh may follow when
                // profiles come back.
                view.refreshConversations();
                // Profiles are requested only for conversations newly added in this load that
                // yielded a uid.
                if (!uidList.isEmpty()) {
                    loadUserIcons(uidList);
                }
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                // Failures are logged and shown as a toast even when the view is gone.
                ImLogger.logInfo("listConversations", TextHelper.concat(
                    "categorySettingPresenter listConversations fail s:",
                    code, " s1:", reason));
                ToastUtils5.showErrorToast(code, reason);
            }
        };
        if (activity != null) {
            listConversationsCallback = ArtifactLocator.newCallback(listConversationsCallback, Callback.class, activity);
        }
        IMEngine.getIMService(ConversationService.class).
                listConversationsByCategoryId(category, listConversationsCallback);
    }

    /**
     * Requests profiles for all the uids in one call and, for each profile returned, fills in the
     * icon of the matching conversation.
     */
    private void loadUserIcons(List<Long> uidList) {
        if (uidList == null || uidList.isEmpty()) {
            return;
        }
        DataListener2<List<UserProfileObject>> dataListener = new DataListener2<List<UserProfileObject>>() {
            @Override
            public void onDataReceived(List<UserProfileObject> data) {
                handleUserProfiles(data);
            }

            private void handleUserProfiles(List<UserProfileObject> data) {
                if (data != null) {
                    for (UserProfileObject profile : data) {
                        long uid = profile.uid;
                        // The two user parts of an id may be in either order, so both
                        // currentUid:uid and uid:currentUid are looked up. With current uid 10 and
                        // profile uid 20, the keys are 10:20 and 20:10.
                        String cid = TextHelper.concat(String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()),
                            ":", String.valueOf(uid));
                        DingtalkConversation convInner = conversationMap.get(cid);
                        if (convInner != null) {
                            ArrayList<UserIconObject> urlList = new ArrayList<UserIconObject>();
                            UserIconObject userIcon = new UserIconObject();
                            userIcon.mediaId = profile.avatarMediaId;
                            userIcon.nick = ContactInterface.getInterfaceImpl().getAlias(profile);
                            urlList.add(userIcon);
                            // Replaces any earlier icon list with a single entry holding the
                            // avatar media id and the alias.
                            convInner.mediaIdList = urlList;
                        }
                        cid = TextHelper.concat(
                            String.valueOf(uid),
                            ":",
                            String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()));
                        convInner = conversationMap.get(cid);
                        if (convInner != null) {
                            ArrayList<UserIconObject> urlList = new ArrayList<UserIconObject>();
                            UserIconObject userIcon = new UserIconObject();
                            userIcon.mediaId = profile.avatarMediaId;
                            userIcon.nick = ContactInterface.getInterfaceImpl().getAlias(profile);
                            urlList.add(userIcon);
                            convInner.mediaIdList = urlList;
                        }
                    }
                    // Called once after all profiles are handled, and only when data is non-null;
                    // a null result leaves the view as it was.
                    view.refreshConversations();
                }
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            // Profile failures are ignored, so conversations keep whatever icon list they already
            // had.
            @Override
            public void onException(String code, String reason) {

            }

        };
        if (activity != null) {
            // Wrapped through CallbackProxy rather than ArtifactLocator, which the IM callbacks
            // use.
            dataListener = CallbackProxy.newCallback(dataListener, DataListener2.class, activity);
        }
        ContactInterface.getInterfaceImpl().getUserProfileList(uidList, dataListener, true);

    }

    @Override
    public void detach() {
        // Resets the field so that a second detach does nothing. A new listener is registered only
        // by the constructor.
        if (categoryListener != null) {
            CategoryService categoryService = IMEngine.getIMService(CategoryService.class);
            categoryService.removeCategoryChangeListener(categoryListener);
            categoryListener = null;
        }
    }

}
