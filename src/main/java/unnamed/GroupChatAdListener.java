/*
 * Callbacks for a group chat ad: loadStickyAd is annotated for a worker thread, showAd for the
 * main thread.
 */
package unnamed;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public interface GroupChatAdListener {

    @WorkerThread
    void loadStickyAd(Conversation conversation);

    @MainThread
    void showAd(@Nullable Message message);
}
