/*
 * Runs as a single shared dispatcher that queues ForwardCombineParams and forwards each one in
 * turn through textDispatcher, together with decrypted content models. Queue handling matches the
 * running-flag scheme of ForwardDispatcherBase: enqueue appends, dispatchNext starts the head only
 * when idle, and onTaskFinished starts the next one. processMessage walks each message list by
 * index, building models directly for the four text types and through fileDispatcher or
 * fileV2Dispatcher callbacks for the two file types. When the walk is done, finishParams sends the
 * whole list with the id-keyed model map. contentModelCache is shared by all params until reset.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.forward.ForwardType;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EncryptForwardDispatcher extends ForwardDispatcherBase {
    /**
     * Shared across every queued params, since the singleton lives as long as the process.
     */
    private HashMap<Message, ContentModel> contentModelCache = new HashMap<>();
    private ArrayList<ForwardCombineParams> pendingParams = new ArrayList<>();
    /**
     * Does the final forward of each params, with null models or with the collected map.
     */
    private ForwardCombineTask textDispatcher = new ForwardCombineTask();
    private ForwardSingleTask fileDispatcher = new ForwardSingleTask();
    private ForwardEncryptedMediaTask fileV2Dispatcher = new ForwardEncryptedMediaTask();

    /**
     * Private so that getInstance is the only way to get a dispatcher.
     */
    private EncryptForwardDispatcher() {
    }

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile EncryptForwardDispatcher instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static EncryptForwardDispatcher getInstance() {
        if (instance == null) {
            synchronized (EncryptForwardDispatcher.class) {
                if (instance == null) {
                    instance = new EncryptForwardDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void reset() {
        super.reset();
        pendingParams.clear();
        contentModelCache.clear();
    }

    public void enqueue(ArrayList<ForwardCombineParams> params) {
        if (params != null) {
            // Null entries are dropped from the caller's list so dispatchNext never removes a null
            // params.
            params.removeAll(Collections.singleton(null));
            pendingParams.addAll(params);
        }
        dispatchNext();
    }

    @Override
    protected void dispatchNext() {
        if (pendingParams.size() < 1) {
            running = false;
            return;
        }
        // Only one params is walked at a time; later ones wait for onTaskFinished.
        if (running) {
            return;
        }
        running = true;
        final ForwardCombineParams params = pendingParams.remove(0);
        // An invalid params reports "params is incorrect" to its own callback and is skipped.
        if (!params.isValid()) {
            reportParamError(params);
            onTaskFinished();
        } else if (isEncryptFeatureOpen() && !params.isAllNormal()) {
            processMessage(params, 0);
        } else {
            // With the feature off or no encrypted message, the list is forwarded with null models
            // and the queue moves on at once.
            textDispatcher.forwardWithModels(params, null);
            onTaskFinished();
        }
    }

    /**
     * Visits each message once in order, then finishParams forwards the list. Both file branches
     * pause until a callback calls back with nextIndex. Example: for [text V2, file V2], index 0
     * caches a model, index 1 hands off to fileV2Dispatcher, and its callback's call with index 2
     * finishes.
     */
    private void processMessage(final ForwardCombineParams params, int index) {
        if (isBeyondEnd(params, index)) {
            finishParams(params);
            return;
        }
        final int nextIndex = index + 1;
        final Message message = params.input.get(index);
        final ForwardType type = ForwardType.transformation(message, params.conversation);
        // NORMAL messages are forwarded as they are, so no model is built for them.
        if (type == ForwardType.NORMAL) {
            processMessage(params, nextIndex);
            return;
        }
        ContentModel model = contentModelCache.get(message);
        if (model != null) {
            // 已有缓存结果
            processMessage(params, nextIndex);
        } else if (type == ForwardType.ENCRYPT_TEXT ||
                type == ForwardType.ENCRYPT_REPLY_TEXT ||
                type == ForwardType.ENCRYPT_TEXT_V2 ||
                type == ForwardType.ENCRYPT_REPLY_TEXT_V2) {
            // 同步拿到结果
            model = MessageModelMapper.INSTANCE.toContentModel(message.messageContent(),
                    message.atOpenIds(), message);
            contentModelCache.put(message, model);
            processMessage(params, index + 1);
        } else if (type == ForwardType.ENCRYPT_FILE ||
                type == ForwardType.ENCRYPT_FILE_V2) {
            // 异步拿到结果
            final ForwardSingleParams singleParams = ForwardSingleParams.fromCombine(params, index);
            singleParams.setCallback(new Callback<Message>() {
                @Override
                public void onProgress(Message message, int progress) {

                }

                @Override
                public void onSuccess(Message result) {
                    // A null result adds no model, and the message is then forwarded without one.
                    if (result != null) {
                        ContentModel model = MessageModelMapper.INSTANCE.toContentModel(result.messageContent(),
                                result.atOpenIds(), result);
                        contentModelCache.put(message, model);
                    }
                    processMessage(params, nextIndex);
                }

                @Override
                public void onException(String code, String reason) {
                    // A failed file step does not stop the batch; the next message is handled.
                    processMessage(params, nextIndex);
                }
            });
            // The original file type is sent through downloadAndForward; the V2 type is sent
            // through forwardContent.
            if (type == ForwardType.ENCRYPT_FILE) {
                fileDispatcher.downloadAndForward(singleParams);
            } else {
                fileV2Dispatcher.forwardContent(singleParams);
            }
        } else {
            processMessage(params, nextIndex);
        }
    }

    private boolean isBeyondEnd(ForwardCombineParams params, int index) {
        return index >= params.input.size();
    }

    private void finishParams(final ForwardCombineParams params) {
        // Uses the cache as it is at this moment, so models added earlier for the same messages
        // are included.
        textDispatcher.forwardWithModels(params, collectContentModels(params));
        onTaskFinished();
    }

    /**
     * Keys are String.valueOf(messageId()); messages with no cached model are left out.
     */
    private Map<String, ContentModel> collectContentModels(ForwardCombineParams params) {
        Map<String, ContentModel> modelMap = new HashMap<>();
        for (Message message : params.input) {
            ContentModel contentModel = contentModelCache.get(message);
            if (contentModel != null) {
                modelMap.put(String.valueOf(message.messageId()), contentModel);
            }
        }
        return modelMap;
    }
}
