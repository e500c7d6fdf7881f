/*
 * Decides whether a conversation shows a toolbar and supplies its contents, first from a local
 * cache and then from the server. onConversation checks the conversation's toolbar flag, and when
 * the flag is off it only readies the view. loadToolbar queries the cache for the current language
 * and shows any hit at once. It falls back to fetchToolbarFromRpc on a miss, a query error, an
 * expired entry or a newer conversation version. The RPC path refetches if the language changed
 * meanwhile, stores degraded results without showing them, and otherwise saves the result and
 * shows the saved copy. The shared toolbarShown flag lets the failure and degraded paths call
 * onReady only when nothing is on screen yet.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

public class ToolbarPresenter implements ToolbarContract.ConversationCallback {

    private ToolbarContract.ToolbarView view;

    /**
     * Set by a cache hit and reset at the start of each load. The RPC callbacks read it to decide
     * whether to ready the view.
     */
    private boolean toolbarShown;

    public ToolbarPresenter(ToolbarContract.ToolbarView view) {
        this.view = view;
    }

    @Override
    public void onConversation(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        boolean eanbled = ToolbarUtils.isToolbarEnabled(conversation);
        if (!eanbled) {
            ImLogger.logStrings("ToolbarPresenter", "toolbar disabled, cid: ", conversation.conversationId());
            view.onReady();
            return;
        }
        loadToolbar(conversation);
    }

    private void loadToolbar(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // The language is captured once, so the cache query, the RPC and the logs all use the same
        // value. handleRpcResult compares against it to detect a change during the request.
        final String language = ToastUtils5.getLanguage();
        // Reset before querying so that a toolbar shown by an earlier load does not count as shown
        // for this one.
        toolbarShown = false;
        Callback<ToolbarObject> callback = new Callback<ToolbarObject>() {
            public void onSuccess(ToolbarObject object) {
                handleResult(object);
            }

            public void onException(String code, String reason) {
                ImLogger.logWithTag("ToolbarPresenter", TextHelper
                        .concat("getToolbar from db failed, cid: ", conversation.conversationId(),
                                " language: ", language, ", code: ", code, ", reason: ", reason));
                // A cache error is treated like a miss and goes to the server.
                fetchToolbarFromRpc(conversation, language);
            }

            @Override
            public void onProgress(ToolbarObject data, int progress) {
            }

            public void handleResult(final ToolbarObject object) {
                if (object == null) {
                    ImLogger.logStrings("ToolbarPresenter", "toolbar not exist in db/cache, cid: ", conversation.conversationId(),
                            ", language: ", language, ", try rpc");
                    fetchToolbarFromRpc(conversation, language);
                } else {
                    // The cached toolbar is shown before any staleness check, so it appears at
                    // once while a refresh may still follow.
                    toolbarShown = true;
                    view.showToolbar(conversation, object);
                    long currTimeMs = ToastUtils5.currentTimeMillis();
                    // mCacheExpiredMs is compared as an absolute time. An entry whose expiry
                    // equals the current time already counts as expired.
                    if (currTimeMs >= object.mCacheExpiredMs) {
                        ImLogger.logStrings("ToolbarPresenter", "toolbar expired, cid: ", conversation.conversationId(),
                                ", language: ", language, ", try rpc");
                        fetchToolbarFromRpc(conversation, language);
                    } else {
                        long currVersion = ToolbarUtils.getToolbarVersion(conversation);
                        long cacheVersion = object.mVersion;
                        // A conversation version above the cached one forces a refresh even before
                        // expiry. For example, version 5 against a cached 3 goes to the server,
                        // while an equal or lower version keeps the cache as it is.
                        if (currVersion > cacheVersion) {
                            ImLogger.logObjects("ToolbarPresenter", "toolbar version changed from ", cacheVersion,
                                    " to ", currVersion, ", cid: ", conversation.conversationId(),
                                    ", language: ", language, ", try rpc");
                            fetchToolbarFromRpc(conversation, language);
                        }
                    }
                }
            }
        };
        // The cache lookup is keyed by conversation id and language. The callback is wrapped
        // together with the activity through CallbackProxy.
        ToolbarCacheManager.getInstance().queryToolbar(conversation.conversationId(), language,
                CallbackProxy.wrap(callback, Callback.class, view.getActivity()));
    }

    private void fetchToolbarFromRpc(final Conversation conversation, final String language) {
        DataListener2<ToolbarObject> listener = new DataListener2<ToolbarObject>() {
            @Override
            public void onDataReceived(ToolbarObject object) {
                handleRpcResult(object);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                // RPC failure is logged. Any cached toolbar already shown stays on screen; otherwise
                // the view is readied without a toolbar.
                ImLogger.logWithTag("ToolbarPresenter", TextHelper
                        .concat("getToolbar by rpc failed, cid: ", conversation.conversationId(),
                                " language: ", language, ", code: ", code, ", reason: ", reason));
                if (!toolbarShown) {
                    view.onReady();
                }
            }

            public void handleRpcResult(final ToolbarObject object) {
                // A null RPC result is only logged; the view is not readied on this path.
                if (object == null) {
                    ImLogger.logStrings("ToolbarPresenter", "toolbar by rpc is null, cid: ",
                            conversation.conversationId(), ", language: ", language);
                } else {
                    String currLanguage = ToastUtils5.getLanguage();
                    // If the language changed while the request ran, the result is dropped and the
                    // request is repeated with the new language. The new request then compares
                    // against its own language.
                    if (!TextUtils.equals(currLanguage, language)) {
                        ImLogger.logStrings("ToolbarPresenter", "language changed from ", language,
                                " to: ", currLanguage);
                        fetchToolbarFromRpc(conversation, currLanguage);
                        return;
                    }
                    // 降级返回菜单时，只存不展示
                    if (object.isDegrade) {
                        // Only the cached entry's expiry and version are updated, so later loads
                        // use these values in their expiry and version checks. Any toolbar already
                        // shown stays as it is.
                        ToolbarCacheManager.getInstance().updateExpireAndVersion(conversation.conversationId(), language,
                                object.mCacheExpiredMs, object.mVersion);
                        if (!toolbarShown) {
                            view.onReady();
                        }
                        return;
                    }
                    Callback<ToolbarObject> callback = new Callback<ToolbarObject>() {
                        public void onSuccess(ToolbarObject savedObject) {
                            // The view is refreshed with the copy the cache returns after saving,
                            // which may replace a cached toolbar shown earlier.
                            view.showToolbar(conversation, savedObject);
                        }

                        public void onException(String code, String reason) {
                            // A save failure is only logged, so an RPC result that fails to save
                            // is not shown.
                            ImLogger.logWithTag("ToolbarPresenter", TextHelper
                                    .concat("saveToolbar failed, cid: ", conversation.conversationId(),
                                            " language: ", language, ", code: ", code, ", reason: ", reason));
                        }

                        @Override
                        public void onProgress(ToolbarObject data, int progress) {
                        }
                    };
                    ToolbarCacheManager.getInstance().saveToolbar(conversation.conversationId(), language, object,
                            CallbackProxy.wrap(callback, Callback.class, ToolbarPresenter.this.view.getActivity()));
                }
            }
        };
        // The server request is keyed by conversation id only; the language is used for the cache
        // key and the change check.
        ServiceHub.getInstance().getTaskListService().getConversationToolbar(conversation.conversationId(),
                CallbackProxy.wrap(listener, DataListener2.class, view.getActivity()));
    }

    @Override
    public void detach() {

    }
}
