/*
 * Per-render state that node renderers receive: the root layout to fill, a render entry point for
 * descending into child nodes, the image loader and list view, data of the message shown, the
 * style, and listeners for links, images and touches. The listener interfaces all carry message
 * identity so a handler knows which message was acted on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;

import org.commonmark.node.Node;

public interface RenderContext {
    LinearLayout getRootLayout();

    /**
     * Dispatches the node to the renderer registered for its type.
     */
    void render(Node node);

    ListView getListView();

    ImageMagician getImageMagician();

    long getMessageId();

    boolean isLeft();

    Map<String, AuthMediaParam> getAuthMediaParams();

    Message getMessage();

    LinkClickListener getLinkClickListener();

    ImageClickListener getImageClickListener();

    RenderStyle getRenderStyle();

    TextTouchListener getTextTouchListener();

    MarkdownCacher getMdParseCacher();

    /**
     * Receives the message id along with the link, so one listener can serve many messages.
     */
    interface LinkClickListener {
        /**
         * @param link click link url
         */
        void onLinkClick(long messageId, String link);
    }

    interface ImageClickListener {
        /**
         * @param imageView image view
         * @param srcMessage message
         * @param originalImagePartUrlList all original image urls
         * @param originalImageUrl clicked original image url
         * @param authMediaParams authMediaParams
         */
        void onImageClick(View imageView, Message srcMessage, List<String> originalImagePartUrlList,
                          String originalImageUrl, Map<String, AuthMediaParam> authMediaParams);

    }

    interface TextTouchListener {
        boolean onTouch(View v, MotionEvent event, long messageId);
    }
}
