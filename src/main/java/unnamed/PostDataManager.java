/*
 * Lazily created singleton holding a PostListener, plus a static helper that forwards post data to
 * the VlogService found through the service locator. postData does nothing for a null model or
 * when the lookup returns null, and the callback is then never invoked.
 */
package unnamed;

import com.alibaba.wukong.openav.internal.channel.model.PostDataModel;
import com.alibaba.wukong.openav.internal.channel.service.VlogService;

public class PostDataManager {

    private static volatile PostDataManager instance;
    private PostListener listener;

    public static PostDataManager getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (PostDataManager.class) {
                if (instance == null)
                    instance = new PostDataManager();
            }
        }
        return instance;
    }

    public PostListener getListener() {
        return listener;
    }

    public static void postData(PostDataModel postDataModel, AsyncResultCallback<String> callback) {
        if (postDataModel == null) {
            return;
        }
        VlogService vlogService = ServiceLocator3.getService(VlogService.class);
        if (vlogService != null) {
            vlogService.postData(postDataModel, callback);
        }
    }

    private PostDataManager() {

    }

    public interface PostListener {
        void onPosted(String postId);
    }
}
