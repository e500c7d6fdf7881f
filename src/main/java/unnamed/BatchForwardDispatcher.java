/*
 * Queues ForwardMapParams and handles one at a time, turning each list of messages into a map from
 * message id string to ContentModel that is passed to that params' callback. enqueue adds to
 * pendingParams and calls dispatchNext, which takes the head of the queue only while the running
 * flag is clear. Each finish path calls onTaskFinished, which clears the flag and pulls the next
 * entry. processMessage walks the list by index, building models directly for encrypted text and
 * through fileDispatcher's callback for encrypted files. contentModelCache keeps models across
 * params until reset.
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

public class BatchForwardDispatcher extends ForwardDispatcherBase {
    /**
     * Lives across params, so a message converted for an earlier params is not converted again;
     * only reset empties it.
     */
    private HashMap<Message, ContentModel> contentModelCache = new HashMap<>();
    /**
     * First in, first out: dispatchNext always removes index 0.
     */
    private ArrayList<ForwardMapParams> pendingParams = new ArrayList<>();
    private MultiToTaskSingleTask fileDispatcher = new MultiToTaskSingleTask();

    @Override
    public void reset() {
        super.reset();
        // Queued params are dropped without any callback, and cached models are discarded with
        // them.
        pendingParams.clear();
        contentModelCache.clear();
    }

    public void enqueue(ArrayList<ForwardMapParams> params) {
        if (params != null) {
            // Null entries are removed so dispatchNext never takes a null params; this changes the
            // caller's list.
            params.removeAll(Collections.singleton(null));
            pendingParams.addAll(params);
        }
        // Runs even for a null list, so enqueue also restarts an idle queue.
        dispatchNext();
    }

    @Override
    protected void dispatchNext() {
        // An empty queue only clears the flag; nothing is dispatched.
        if (pendingParams.size() < 1) {
            running = false;
            return;
        }
        // While a params is still being walked, new entries wait until its chain reaches
        // onTaskFinished.
        if (running) {
            return;
        }
        running = true;
        final ForwardMapParams params = pendingParams.remove(0);
        // Invalid params (no activity, or a null or empty list) get the "params is incorrect"
        // error, and the queue moves on at once.
        if (!params.isValid()) {
            reportParamError(params);
            onTaskFinished();
        } else if (isEncryptFeatureOpen() && !params.isAllNormal()) {
            // The per-message walk runs only when the feature switch is on and at least one
            // message is not NORMAL.
            processMessage(params, 0);
        } else {
            // With the switch off or only normal messages, the callback receives null instead of a
            // map.
            params.deliverResult(null);
            onTaskFinished();
        }
    }

    /**
     * Handles input[index] and then continues at index + 1, either by calling itself directly or
     * from a file callback. Once index reaches the list size, the collected models are delivered.
     * Example: for [normal, encrypted text, encrypted file], index 0 is skipped, index 1 caches a
     * model, index 2 waits for the download, and the callback's call with index 3 finishes.
     */
    private void processMessage(final ForwardMapParams params, int index) {
        if (isBeyondEnd(params, index)) {
            finishParams(params);
            return;
        }
        // Final so the anonymous callback below can capture it.
        final int nextIndex = index + 1;
        final Message message = params.input.get(index);
        // ForwardMapParams carries no conversation, so the type is worked out with a null
        // conversation here.
        final ForwardType type = ForwardType.transformation(message, params.conversation);
        // Normal messages get no model and so are absent from the delivered map.
        if (type == ForwardType.NORMAL) {
            processMessage(params, nextIndex);
            return;
        }
        ContentModel model = contentModelCache.get(message);
        if (model != null) {
            // 已有缓存结果
            processMessage(params, nextIndex);
        } else if (type == ForwardType.ENCRYPT_TEXT || type == ForwardType.ENCRYPT_REPLY_TEXT) {
            // 同步拿到结果
            model = MessageModelMapper.INSTANCE.toContentModel(message.messageContent(),
                    message.atOpenIds(), message);
            contentModelCache.put(message, model);
            processMessage(params, index + 1);
        } else if (type == ForwardType.ENCRYPT_FILE) {
            // 异步拿到结果
            final ForwardLocalSingleParams singleParams = new ForwardLocalSingleParams(params.activity, message);
            singleParams.setCallback(new Callback<Message>() {
                @Override
                public void onProgress(Message message, int progress) {

                }

                @Override
                public void onSuccess(Message result) {
                    // A null result leaves no cache entry, so this message is left out of the map,
                    // but the walk still goes on.
                    if (result != null) {
                        ContentModel model = MessageModelMapper.INSTANCE.toContentModel(result.messageContent(),
                                result.atOpenIds(), result);
                        contentModelCache.put(message, model);
                    }
                    processMessage(params, nextIndex);
                }

                @Override
                public void onException(String code, String reason) {
                    // The failure is not passed to the params callback; the message simply ends up
                    // with no model.
                    processMessage(params, nextIndex);
                }
            });
            // The walk for this params pauses here until one of the callbacks above resumes it
            // with nextIndex.
            fileDispatcher.downloadAndSend(singleParams);
        } else {
            // Any other non-normal type, such as the V2 types, gets no model in this dispatcher.
            processMessage(params, nextIndex);
        }
    }

    private boolean isBeyondEnd(ForwardMapParams params, int index) {
        return index >= params.input.size();
    }

    private void finishParams(final ForwardMapParams params) {
        // Delivery comes before onTaskFinished, so the callback runs before the next queued params
        // starts.
        params.deliverResult(collectContentModels(params));
        onTaskFinished();
    }

    /**
     * Goes through the input in order and reads the shared cache. A message whose id is 42 is
     * stored under the key "42". Messages with the same id leave the model of the later one.
     */
    private Map<String, ContentModel> collectContentModels(ForwardMapParams params) {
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
