/*
 * Forwards a document-scan result, either one PDF or a list of images, to a single chosen
 * conversation. The constructor reads a DocScanForwardExtra from the Bundle, and paramInvalidate
 * checks it before share2SingleConversationImpl runs. A PDF is always uploaded as a space file.
 * Images are uploaded as space files when the conversation has encryption enabled, and are
 * otherwise sent as picture messages. Both send paths work on background threads from
 * createThread, share one lazily created progress dialog, and end in finish(), which dismisses the
 * dialog and closes the hosting activity.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.forward.extra.DocScanForwardExtra;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.doclens.DocFileType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.LinkedList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ChatMessageSender;
import unnamed.ChatTextUtils;
import unnamed.CryptoHelper;
import unnamed.DingtalkBase;
import unnamed.MainHandler2;
import unnamed.StringNotifier;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.UploadOptions;

public class DocScanForwardHandler extends BaseForwardHandler {
    /**
     * Set only by parseIntentExtra. It stays null when the Bundle holds nothing under the doclens
     * key, and paramInvalidate then reports the input as invalid.
     */
    private DocScanForwardExtra mDocScanForwardExtra;

    /**
     * Created by whichever send method runs first and reused afterwards. Only finish() dismisses
     * it.
     */
    private DDProgressDialog mProgressDialog;
    /**
     * 图片是异步发送，由于存在多个图片，需要等所有图片发完后，才finish activity
     */
    private int mNonSendCount;

    /**
     * Parsing happens here so that paramInvalidate and the share call already see the extra when
     * they run.
     */
    public DocScanForwardHandler(Bundle bundle) {
        parseIntentExtra(bundle);
    }

    /**
     * A null Bundle returns null and leaves the field as it was. Otherwise the field is
     * overwritten, possibly with null.
     */
    public DocScanForwardExtra parseIntentExtra(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        mDocScanForwardExtra = (DocScanForwardExtra) bundle.getSerializable("intent_key_forward_doclens_extra");
        return mDocScanForwardExtra;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected boolean paramInvalidate() {
        if (mDocScanForwardExtra == null) {
            return true;
        }

        if (mDocScanForwardExtra.getType() == DocFileType.IMAGE) {
            return mDocScanForwardExtra.getDocImagePath() == null || mDocScanForwardExtra.getDocImagePath().isEmpty();
        } else if (mDocScanForwardExtra.getType() == DocFileType.PDF) {
            return TextUtils.isEmpty(mDocScanForwardExtra.getDocPdfPath());
        } else {
            return super.paramInvalidate();
        }
    }

    @Override
    protected void share2SingleConversationImpl(DingtalkBaseActivity activity, DingtalkConversation ccc, String title) {
        if (mDocScanForwardExtra == null || ccc == null || activity == null) {
            return;
        }

        if (mDocScanForwardExtra.getType() == DocFileType.PDF) {
            if (!TextUtils.isEmpty(mDocScanForwardExtra.getDocPdfPath())) {
                List<String> docPdfPathList = new LinkedList<String>();
                docPdfPathList.add(mDocScanForwardExtra.getDocPdfPath());
                sendSpaceFileMessage(activity, ccc.mConversation, this.mAppendText, docPdfPathList);
            }
        } else if (mDocScanForwardExtra.getType() == DocFileType.IMAGE) {
            // The encryption state of the target conversation is the only thing that selects file
            // upload or picture messages for images.
            boolean isEncrypt = CryptoHelper.getInstance().isEncryptEnabled(ccc.mConversation);
            //防泄密分享图片，使用文件方式发送
            List<String> docImagePathList = mDocScanForwardExtra.getDocImagePath();
            if (isEncrypt) {
                sendSpaceFileMessage(activity, ccc.mConversation, this.mAppendText, docImagePathList);
            } else {
                sendImageMessage(activity, ccc.mConversation, this.mAppendText, docImagePathList);
            }
        }
    }

    /**
     * Each call fetches a thread artifact, joins the group named after ChatMsgActivity, sets that
     * group's concurrency to 1, and gives it immediate priority.
     */
    private Thread createThread() {
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(ChatMsgActivity.class.getSimpleName());
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.IMMEDIATE);
        return thread;
    }

    /**
     * 发送文件消息
     */
    private void sendSpaceFileMessage(DingtalkBaseActivity activity, final Conversation cc, final String appendInfo, final List<String> sendFiles) {
        // A null or empty list skips all uploading and goes to the not-found toast in the else
        // branch.
        if (sendFiles != null && !sendFiles.isEmpty()) {
            if (mProgressDialog == null) {
                mProgressDialog = new DDProgressDialog(activity);
                mProgressDialog.setMessage(DingtalkBase.getInstance().getApplication().getString(AppResources11.string.msg_space_uploading));
            }
            mProgressDialog.show();

            Thread thread = createThread();
            thread.setPriority(Priority.IMMEDIATE);
            thread.start(new Runnable() {
                @Override
                public void run() {
                    // The caller's list is copied into a queue, so removals never touch it. The
                    // queue is shared by the notifier and the delayed runnable below, which drain
                    // it one file at a time.
                    final LinkedList<String> taskes = new LinkedList<String>(sendFiles);
                    final boolean isEncrypt = CryptoHelper.getInstance().isEncryptEnabled(cc);

                    UploadOptions param = new UploadOptions();
                    // Only the first file is uploaded here. Each later file is taken off the queue
                    // by the delayed runnable after the notifier fires.
                    param.setLocalPath(taskes.remove());
                    param.setConversation(cc);
                    param.setNeedEncrypt(isEncrypt);
                    param.setNeedThumbnail(true);

                    // The notifier is wrapped with the activity as its owner, so its lifetime
                    // follows that activity.
                    StringNotifier listener = ArtifactLocator.newCallback(new StringNotifier() {
                        @Override
                        public void onNotify(String reason, String localizedMessage) {
                            TraceLogger2.logError("im", "MsgForward", "uploadFile2Space onFailed time:" + System.currentTimeMillis());
                            try {
                                if (TextUtils.isEmpty(reason)) {
                                    ToastUtils5.showToast(localizedMessage);
                                } else {
                                    ToastUtils5.showError(reason, localizedMessage);
                                }

                                // Once the queue is empty, the appended text is sent to the
                                // conversation and the page is closed. With a single file this
                                // happens on the first notification.
                                if (taskes.size() == 0) {
                                    sendText(new ChatMessageSender(cc), appendInfo);

                                    finish(activity);
                                } else {
                                    // The same notifier is kept so that the next upload reports
                                    // back here and the queue keeps draining.
                                    final StringNotifier o = this;
                                    //没有发完，继续下一个
                                    MainHandler2.getInstance().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!ToastUtils5.isActivityAlive(activity)) {
                                                return;
                                            }

                                            if (taskes.size() > 0) {
                                                UploadOptions param = new UploadOptions();
                                                param.setLocalPath(taskes.remove());
                                                param.setConversation(cc);
                                                param.setNeedEncrypt(isEncrypt);
                                                param.setNeedThumbnail(true);

                                                SpaceInterface.getInterfaceImpl().uploadFile2Space(activity, param, o);
                                            }
                                        }
                                    }, 300);
                                }
                            } catch (Exception e) {
                                // If an exception occurs while files remain, nothing further is
                                // scheduled. The page is closed only when the queue is already
                                // empty.
                                TraceLogger2.logError("im", "MsgForward", ChatTextUtils.concat("MsgForward upload exception ", e.getMessage()));
                                if (taskes.size() == 0) {
                                    sendText(new ChatMessageSender(cc), appendInfo);

                                    finish(activity);
                                }
                            }
                        }
                    }, StringNotifier.class, activity);

                    SpaceInterface.getInterfaceImpl().uploadFile2Space(activity, param, listener);
                }
            });
        } else {
            // An empty or null file list shows a not-found toast and closes the page at once.
            ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources11.string.file_upload_error_not_found));
            finish(activity);
        }
    }

    /**
     * Either step is skipped on its own: the dialog when it is absent or hidden, and the activity
     * when it is null or no longer alive.
     */
    private void finish(Activity activity) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (activity != null && ToastUtils5.isActivityAlive(activity)) {
            activity.finish();
        }
    }

    /**
     * 发送图片消息
     */
    private void sendImageMessage(DingtalkBaseActivity activity, Conversation cc, final String appendInfo, final List<String> filePath) {
        // A null or empty list closes the page immediately, without a toast.
        if (filePath != null && !filePath.isEmpty()) {
            if (mProgressDialog == null) {
                mProgressDialog = new DDProgressDialog(activity);
                mProgressDialog.show();
            }

            // The countdown starts at the number of pictures. With 3 paths, the page closes after
            // the third onSent or onFailed, in any mix of the two.
            mNonSendCount = filePath.size();
            final ChatMessageSender messageSender = new ChatMessageSender(cc);
            // The listener is bound to the activity through the event butler. Success and failure
            // both decrement the shared count, so one failed picture still lets the page close.
            messageSender.setListener(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ChatMessageSender.SendListener() {
                @Override
                public void onSent(Message message) {
                    mNonSendCount--;
                    // The check is <= 0 rather than == 0, so callbacks that arrive after the count
                    // reaches zero call finish again.
                    if (mNonSendCount <= 0) {
                        ToastUtils5.showToast(AppResources11.string.share_success);
                        finish(activity);
                    }
                }

                @Override
                public void onProgress3(Message message, int progress) {

                }

                @Override
                public void onFailed(Message ccc, String errorCode, String errorMsg) {
                    ToastUtils5.showError(errorCode, errorMsg);
                    TraceLogger2.logError("im", "DocScanForwardHandler", ChatTextUtils.concat("send Image failed : ", errorMsg));
                    mNonSendCount--;
                    if (mNonSendCount <= 0) {
                        finish(activity);
                    }
                }
            }, ChatMessageSender.SendListener.class, activity));

            Thread thread = createThread();
            // On the background thread, pictures are sent in list order with original quality, and
            // the appended text is sent after all of them.
            thread.start(new Runnable() {
                @Override
                public void run() {
                    if (filePath != null && !filePath.isEmpty()) {
                        for (String path : filePath) {
                            messageSender.sendPictureWithOrigin(path, null, 1);
                        }

                        messageSender.sendTextPlain(appendInfo, null);
                    }
                }
            });
        } else {
            finish(activity);
        }
    }
}
