/*
 * Fetches one page of emotions for a single topic through ImgResApiImpl.getTopicEmotions and
 * relays the data, progress and error callbacks to the caller's listener. Relaying happens through
 * innerListener, which stops forwarding once cancel has been called. Each loadTopics call uses the
 * same inner listener, so paged replies all reach the same caller.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.TopicDataObject;

public class TopicDataRequest {
    private long topicId;
    private DataListener2<TopicDataObject> eventListener;
    /**
     * Once true it stays true. It only silences later callbacks and does not stop a request
     * already sent.
     */
    private boolean cancelled;

    private DataListener2<TopicDataObject> innerListener = new DataListener2<TopicDataObject>() {
        @Override
        public void onDataReceived(TopicDataObject data) {
            dispatchData(data);
        }

        public void dispatchData(TopicDataObject data) {
            if (!cancelled && eventListener != null) {
                eventListener.onDataReceived(data);
            }
        }

        @Override
        public void onProgress(Object data, int progress) {
            if (!cancelled && eventListener != null) {
                eventListener.onProgress(data, progress);
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (!cancelled && eventListener != null) {
                eventListener.onException(code, reason);
            }
        }
    };

    public TopicDataRequest(long topicId, DataListener2<TopicDataObject> listener) {
        this.topicId = topicId;
        eventListener = listener;
    }

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
        }
    }

    /**
     * cursor and count are passed through unchanged. Calling again with a later cursor fetches the
     * next page.
     */
    public void loadTopics(long cursor, int count) {
        ImgResApiImpl.getInstance().getTopicEmotions(topicId, cursor, count, innerListener);
    }
}
