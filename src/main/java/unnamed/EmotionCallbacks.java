/*
 * Listener with start, detail and finish callbacks for loading emotion details.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;

public interface EmotionCallbacks {

    public interface EmotionListener {
        void onStart();

        void onDetail(EmotionDetailObject obj);

        void onFinish();
    }
}
