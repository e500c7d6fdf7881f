/*
 * Preloads chat-list images. Each request goes to the provider first, so encrypted-image requests
 * can start a file download, and only the requests it declines use the inherited load. Cancel
 * stops the provider's download before the base cancel.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.alibaba.doraemon.image.ImageDrawableRequest;
import com.alibaba.doraemon.impl.image.ListPreLoader;

/**
 * 会话图片预加载
 */
public class ChatImagePreLoader extends ListPreLoader {

    /** provider */
    private ChatImagePreloadProvider provider;

    /**
     * 初始化 PreLoder
     * @param context 上下文
     * @param provider 预加载对象提供者
     * @param maxPreload 预加载数量
     */
    public ChatImagePreLoader(@NonNull Context context, @NonNull ChatImagePreloadProvider provider, int maxPreload, boolean appendStart) {
        super(context, provider, maxPreload, appendStart);
        this.provider = provider;
    }

    @Override
    protected void loadRequest(@NonNull ImageView view, @NonNull ImageDrawableRequest request) {
        // True even when the provider decides not to download, so such requests never reach the
        // base load.
        boolean handled = provider.loadEncryptedImage(view, request);
        // 处理加密的图片消息，其它消息走原始的预加载逻辑
        if (!handled) {
            super.loadRequest(view, request);
        }
    }

    /**
     * 取消下载
     */
    @Override
    public void cancel(@NonNull ImageView view, @NonNull ImageDrawableRequest request) {
        provider.cancelImageDownload(view, request);
        super.cancel(view, request);
    }

}
