/*
 * Drives a chat-record detail screen that is assembled through Builder. build() links the
 * presenter to its view and, when messages were given, makes a ChatMdRenderer whose completion
 * callback pushes the list to the view. loadTitle sets the title, which captureScrollView later
 * uses as the picture's file name; the capture is drawn on the calling thread, saved on a
 * background thread and reported back through MainHandler2. registerReceiver listens on the local
 * broadcast bus for save, DING and forward results, matched by file path or seed, and detach()
 * unregisters it and releases the renderer.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * 聊天详情的Presenter.
 */

public class ChatDetailPresenter implements ChatDetailContract.Presenter {

    /**
     * Used by the renderer, the profile callback wrapper, forwarding and DING; it is only set
     * through Builder.setActivity.
     */
    private Activity activity;

    private ChatDetailContract.View view;

    /**
     * Stays null when no message list was given before build(), and getRenderer() then returns
     * null.
     */
    private ChatMdRenderer renderer;

    //消息列表
    private List<ChatDetailModel> messages;

    /**
     * Passed only to the renderer; forwardMessage uses its own parameter of the same name instead.
     */
    private Message origMessage;

    private ListView listView;

    //保存的图片地址
    private String savedFileUri;

    //文件标题
    private String title;

    private BroadcastReceiver receiver;

    /**
     * Passed with each forward and compared with the seed in FORWARD broadcasts, so only
     * broadcasts carrying this same seed reach the view.
     */
    private long forwardSeed;

    /**
     * No builder setter exists, so this keeps its default of 0; that value is handed to DingSender
     * and must equal the seed in a DING result broadcast. A broadcast without the extra reads -1
     * and so never matches.
     */
    private long dingSeed;

    /**
     * Instances come only from Builder, which fills the fields before build().
     */
    private ChatDetailPresenter() {
        //隐藏构造方法
    }


    //构造renderer渲染对象
    private void initRenderer() {
        // With no messages the renderer stays null, and loadMessages then shows null instead of
        // loading.
        if (messages != null) {
            renderer = new ChatMdRenderer(activity, origMessage, listView, messages);
            renderer.setLoadResultListener(new MarkdownPreloader.LoadResultCallback() {
                @Override
                public void onComplete() {
                    // The renderer finishes loading asynchronously, so the activity may be gone by
                    // then; in that case the list is not shown.
                    if (ToastUtils5.isActivityAlive(activity) && view != null) {
                        view.showMessages(messages);
                    }
                }
            });
        }
    }

    //获取聊天记录
    @Override
    public void loadMessages() {
        // The view must have been set in the builder, since it is used here without a null check.
        if (messages == null) {
            view.showMessages(null);
        } else {
            // An inactive view or a missing renderer skips loading; the messages reach the view
            // only through the renderer's onComplete callback.
            if (view.isViewActive() && renderer!=null) {
                renderer.load();
            }
        }
    }

    //获取标题（群名称或单聊对方名称）
    @Override
    public void loadTitle(final Conversation conversation) {

        if (conversation != null) {
            // Type 1 needs a user profile: the uid is taken from the conversation id and the title
            // is set asynchronously once the profile arrives. Any other type builds the title at
            // once with a null name.
            if ((conversation.type() == 1)) {
                long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
                DataListener2<UserProfileObject> contactCallback = new DataListener2<UserProfileObject>() {
                    @Override
                    public void onDataReceived(UserProfileObject data) {
                        handleProfile(data);
                    }

                    public void handleProfile(UserProfileObject data) {
                        // The profile may arrive after the screen closes; nothing is stored or
                        // shown then, and a null profile also leaves the title unchanged.
                        if (view.isViewActive() && data != null) {
                            String name = ContactInterface.getInterfaceImpl().getAlias(data);
                            title = ConversationUtils.getChatRecordTitle(conversation, name);
                            view.showTitle(title);
                        }
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A failed lookup only logs, and the title stays as it was.
                        TraceLogger2.logError("im", null, TextHelper.concat("getTitle getUser fail s:", code, " s1:", reason));
                    }
                };

                // With an activity, the listener is wrapped by ArtifactLocator.newCallback
                // together with that activity before it goes to the contact lookup.
                if (this.activity != null) {
                    contactCallback = ArtifactLocator.newCallback(
                            contactCallback, DataListener2.class, this.activity);
                }

                ContactInterface.getInterfaceImpl().getUserProfile(uid, contactCallback);
            } else {
                title = ConversationUtils.getChatRecordTitle(conversation, (String) null);
                view.showTitle(title);
            }
        }

    }

    //生成长图
    @Override
    public void captureScrollView(ScrollView scrollView) {

        if (scrollView == null) {
            view.showFailure();
        } else {
            // When the bitmap is captured, view.hideLoading() runs on failure. After a save, it runs
            // only if the view is still active.
            view.showLoading();

            // Drawing the views happens here on the calling thread; only the file write moves to
            // the background thread below.
            Bitmap temp = ImageFileSaver.captureScrollView(scrollView);

            if (temp == null) {
                ToastUtils5.showToast(ResIds.StringIds.dt_save_failed);
                view.hideLoading();
            } else {

                final Bitmap bitmap = temp;
                // title is read when the thread runs, not now, so a title set after this call is
                // still used for the file name.
                ToastUtils5.createThread("screenshot", 1).start(new Runnable() {
                    @Override
                    public void run() {
                        String fileName = null;
                        String retPath = null;
                        // With no title yet, the name comes from ImageFileSaver.createFileName(),
                        // a timestamp.
                        if (!TextUtils.isEmpty(title)) {
                            fileName = title + ".png";
                        } else {
                            fileName = ImageFileSaver.createFileName();
                        }

                        retPath = ImageFileSaver.saveBitmap(bitmap, fileName);
                        final String path = retPath;
                        final String name = fileName;
                        // The result is posted back to the main handler; if the view became
                        // inactive meanwhile, savedFileUri is left unset and hideLoading is
                        // skipped.
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (view.isViewActive()) {
                                    if (!TextUtils.isEmpty(path)) {     //保存成功则显示，否则提示
                                        // Remembered so that a later savefile2space broadcast
                                        // carrying this same path can delete the local copy.
                                        savedFileUri = path;
                                        view.showSavedFile(path, name);
                                    } else {
                                        ToastUtils5.showToast(ResIds.StringIds.dt_save_failed);
                                    }

                                    view.hideLoading();
                                }
                            }
                        });
                    }
                });

            }
        }
    }

    //注册广播:保存、弹DING和转发
    @Override
    public void registerReceiver() {

        // The receiver is registered at most once. detach() unregisters it and nulls it so it can
        // be registered again.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    // Save result: when the broadcast path equals the last saved picture, the
                    // local file is deleted and the view gets showFailure(); any other path is
                    // ignored.
                    if (TextUtils.equals("com.alibaba.dingtalk.cspace.savefile2space", intent.getAction())) {
                        String resultPath = intent.getStringExtra("data");
                        if (resultPath != null && resultPath.equals(savedFileUri)) {
                            ImageFileSaver.deleteFile(savedFileUri);

                            if (view.isViewActive()) {
                                view.showFailure();
                            }
                        }
                    } else if (TextUtils.equals("action_ding_create_result", intent.getAction())) {
                        // Only DING results whose origin extra is 15 or 2 and whose seed equals
                        // dingSeed are handled; a missing origin or seed reads -1 and is ignored.
                        if ((intent.getIntExtra("key_ding_create_result_from", -1) == 15
                                || intent.getIntExtra("key_ding_create_result_from", -1) == 2)
                                && intent.getLongExtra("key_ding_create_result_seed", -1) == dingSeed) {
                            if (view.isViewActive()) {
                                view.showFailure();
                            }
                        }
                    } else if (TextUtils.equals("com.workapp.conversation.FORWARD", intent.getAction())) {
                        // Forward results are matched on forwardSeed alone.
                        if (intent.getLongExtra("intent_key_menu_seed", -1) == forwardSeed) {
                            if (view.isViewActive()) {
                                view.showFailure();
                            }
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alibaba.dingtalk.cspace.savefile2space");
            intentFilter.addAction("action_ding_create_result");
            intentFilter.addAction("com.workapp.conversation.FORWARD");

            // Registration uses the application context, so the receiver outlives the activity
            // until detach() is called.
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(receiver, intentFilter);
        }
    }

    //转发消息
    @Override
    public void forwardMessage(Conversation conversation, Message origMessage) {

        // Null arguments do nothing. The parameter shadows the origMessage field, so the message
        // given here is forwarded, with forwardSeed tagging the result broadcast.
        if (conversation != null && origMessage != null) {
            MenuForwardHandler forwardHandler = new MenuForwardHandler();
            forwardHandler.handle(activity, conversation, origMessage, forwardSeed, null, null);
        }
    }

    //DING消息
    @Override
    public void sendDing(Conversation conversation, Message message) {
        // No null checks happen here; dingSeed is passed so the DING result broadcast can be
        // matched in the receiver.
        DingSender.createTask(activity, conversation, message, dingSeed);
    }

    @Override
    public ChatMdRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void detach() {

        if (receiver != null) {
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(receiver);
            receiver = null;
        }
        
        //释放资源
        if (renderer != null) {
            // The renderer is released but kept in the field, so getRenderer() still returns it
            // after detach().
            renderer.release();
        }
    }

    //构造器    
    public static final class Builder {

        /**
         * Each setter writes straight into this one instance, so calling build() twice returns the
         * same object and makes a new renderer.
         */
        private ChatDetailPresenter presenter;

        public Builder() {
            presenter = new ChatDetailPresenter();
        }

        public Builder setActivity(Activity activity) {
            presenter.activity = activity;
            return this;
        }

        public Builder setMessages(List<ChatDetailModel> messages) {
            presenter.messages = messages;
            return this;
        }

        public Builder setForwardSeed(long forwardSeed) {
            presenter.forwardSeed = forwardSeed;
            return this;
        }


        public Builder setView(ChatDetailContract.View v) {
            presenter.view = v;
            return this;
        }


        public Builder setOrigMessage(Message origMessage) {
            presenter.origMessage = origMessage;
            return this;
        }

        public Builder setListView(ListView listView) {
            presenter.listView = listView;
            return this;
        }

        
        public ChatDetailPresenter build() {
            // The view receives this presenter before the renderer exists, so getRenderer()
            // returns null if called from within setPresenter.
            if (presenter.view != null) {
                presenter.view.setPresenter(presenter);
            }
            // setActivity, setMessages, setOrigMessage and setListView must come before build(),
            // since initRenderer reads them only here; later setter calls change the fields but
            // never reach the renderer.
            presenter.initRenderer();
            return presenter;
        }
    }
}
