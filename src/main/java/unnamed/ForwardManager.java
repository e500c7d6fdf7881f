/*
 * Process-wide queue that forwards batches of messages one batch at a time. dispatchNext takes the
 * oldest batch when none is running. A batch of only normal messages, or any batch while the
 * encrypt feature is off, goes whole to the NORMAL task. Otherwise forwardAt sends the messages
 * one by one, each callback starting the next, and reports the collected results at the end.
 * Forwarded encrypted files are cached so that a later forward of the same message reuses the
 * result.
 */
package unnamed;

import android.util.SparseArray;

import com.alibaba.android.dingtalkim.imtools.forward.ForwardType;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ForwardManager extends ForwardDispatcherBase {
    /**
     * 待执行的参数
     */
    private ArrayList<ForwardBatchParams> pendingParams;

    /**
     * 转发任务处理
     */
    private SparseArray<ForwardTask> handlerByType;

    // region 单例模式

    private volatile static ForwardManager instance;

    private ForwardManager() {
        pendingParams = new ArrayList<>();
        // Keyed by ForwardType ordinal. The V1 and V2 text and reply types get separate instances
        // of the same task classes, while ENCRYPT_FILE_V2 uses ForwardServiceTask instead of the
        // encrypt-file task.
        handlerByType = new SparseArray<>(7);
        handlerByType.put(ForwardType.NORMAL.ordinal(), new ForwardTransformTask());
        handlerByType.put(ForwardType.ENCRYPT_TEXT.ordinal(), new ForwardTextTask());
        handlerByType.put(ForwardType.ENCRYPT_REPLY_TEXT.ordinal(), new ForwardReplyTextTask());
        handlerByType.put(ForwardType.ENCRYPT_FILE.ordinal(), new ForwardEncryptFileTask());
        handlerByType.put(ForwardType.ENCRYPT_TEXT_V2.ordinal(), new ForwardTextTask());
        handlerByType.put(ForwardType.ENCRYPT_REPLY_TEXT_V2.ordinal(), new ForwardReplyTextTask());
        handlerByType.put(ForwardType.ENCRYPT_FILE_V2.ordinal(), new ForwardServiceTask());
    }

    /**
     * Double-checked locking on the class with a volatile field, so only one instance is created
     * even when several threads call this at once.
     */
    public static ForwardManager getInstance() {
        if (instance == null) {
            synchronized (ForwardManager.class) {
                if (instance == null) {
                    instance = new ForwardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the base state and the queue of waiting batches.
     */
    @Override
    public void reset() {
        super.reset();
        pendingParams.clear();
    }

    // endregion

    public void enqueue(ArrayList<ForwardBatchParams> params) {
        // Removes nulls from the caller's own list before queuing. dispatchNext runs even for a
        // null argument, so the call also restarts an idle queue.
        if (params != null) {
            params.removeAll(Collections.singleton(null)); // 移除null对象
            pendingParams.addAll(params);
        }
        dispatchNext();
    }

    @Override
    protected void dispatchNext() {
        // Only one batch runs at a time: running stays set until onTaskFinished. Batches are taken
        // first in, first out.
        if (pendingParams.size() < 1 || running) {
            return;
        }
        running = true;
        ForwardBatchParams batchParams = pendingParams.remove(0);
        // An invalid batch reports onException with an empty code and is finished without
        // forwarding anything.
        if (!batchParams.isValid()) {
            if (batchParams.callback != null) {
                batchParams.callback.onException("", "params is incorrect");
            }
            onTaskFinished();
            return;
        }

        boolean isFeatureOpen = isEncryptFeatureOpen();
        // 有加密消息（文件/文字）时，执行逐一转发
        if (!isFeatureOpen || batchParams.isAllNormal()) { // 普通消息执行直接转发
            // The NORMAL task gets the whole batch, and the batch counts as finished as soon as
            // execute returns.
            handlerByType.get(ForwardType.NORMAL.ordinal()).execute(batchParams);
            onTaskFinished();
        } else { // 逐条转发消息
            ArrayList<Message> result = new ArrayList<>(batchParams.input.size());
            forwardAt(batchParams, result, 0);
        }
    }

    /**
     * Each message's success or failure calls this again with position + 1, so messages go
     * strictly in order and failed ones are left out of result. Example: three messages where the
     * second fails end with onSuccess on two messages. If every message fails, the callback gets
     * onException with empty strings.
     */
    private void forwardAt(final ForwardBatchParams params, final ArrayList<Message> result,
                           final int position) {
        if (isDone(params, position)) { // 转发完毕
            finishForward(params, result);
            return;
        }

        final Message message = params.input.get(position);
        final ForwardType type = ForwardType.transformation(message, params.conversation);

        final ForwardSingleParams forwardParams = ForwardSingleParams.fromBatch(params, position);
        forwardParams.setCallback(new Callback<Message>() { // 消息转发回调
            @Override
            public void onProgress(Message messages, int i) {
                handleProgress(messages, i);
            }

            @Override
            public void onSuccess(Message forwarded) {
                handleResult(forwarded);
            }

            public void handleProgress(Message messages, int i) {

            }

            // Only results of ENCRYPT_FILE messages are cached, keyed by the original message.
            public void handleResult(Message forwarded) {
                if (forwarded != null) {
                    result.add(forwarded);
                    // 缓存文件消息
                    if (type == ForwardType.ENCRYPT_FILE)
                        encryptedFileCache.put(message, forwarded);
                }
                forwardAt(params, result, position + 1); // 转发下一个
            }

            @Override
            public void onException(String code, String reason) {
                forwardAt(params, result, position + 1); // 转发下一个
            }
        });
        // 获取已经加密好的消息
        if (type == ForwardType.ENCRYPT_FILE) {
            // A file already forwarded once is sent again from its cached forwarded copy through
            // the NORMAL task, skipping the encrypt-file task.
            Message encryptedMsg = encryptedFileCache.get(message);
            if (encryptedMsg != null) {
                forwardParams.input = encryptedMsg;
                handlerByType.get(ForwardType.NORMAL.ordinal()).execute(forwardParams);
                return;
            }
        }
        handlerByType.get(type.ordinal()).execute(forwardParams);
    }

    private boolean isDone(ForwardBatchParams params, int position) {
        return position >= params.input.size();
    }

    private void finishForward(ForwardBatchParams params, ArrayList<Message> result) {
        if (params.callback != null) {
            if (result.size() > 0) {
                params.callback.onSuccess(result);
            } else {
                params.callback.onException("", "");
            }
        }
        onTaskFinished();
    }

    // region 消息加密转发缓存

    /**
     * 缓存已转发的加密文件消息
     */
    private HashMap<Message, Message> encryptedFileCache = new HashMap<>();

    // endregion
}
