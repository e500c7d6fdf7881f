/*
 * Pre-downloads each image linked in a robot markdown message, and passes the image loader's
 * process events to the consumer. start() parses the formatted message text and visits its image
 * nodes. For each one with a non-empty display URL, it posts work to the UI thread that registers
 * this task as an image event listener and requests the download. onImageProcessListener hands
 * events to MessageDispatcher. stop() unregisters the listener on the UI thread.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.MessageContent;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Image;
import org.commonmark.node.Node;

class MarkdownImageTask implements MessageTask, ImageEventListener {
    private final DingtalkMessage message;
    private ImageMagician imageMagician;
    private final PreDownloader preDownloadManager;
    private MessageConsumer messageConsumer;

    MarkdownImageTask(DingtalkMessage message, PreDownloader preDownloadManager){
        this.message = Preconditions.checkNotNull(message);
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        this.preDownloadManager = Preconditions.checkNotNull(preDownloadManager);
    }

    /**
     * Returns silently unless the content is RobotMarkdownContent; the instanceof check also
     * covers null content. The text is formatted with the message's at-open-ids before parsing,
     * and initComponents runs before the parser is read.
     */
    private void preDownloadMarkdownImages(final DingtalkMessage entity) {
        if (entity != null && entity.messageContent() != null
                && entity.messageContent() instanceof MessageContent.RobotMarkdownContent) {
            final MessageContent.RobotMarkdownContent markdownContent = (MessageContent.RobotMarkdownContent) entity.messageContent();
            preDownloadManager.initComponents();
            Node document = MdUtils.parseMarkdown(preDownloadManager.getMarkdownParser() , MarkdownImageTask.class.getSimpleName() , entity.getRowId()
                    , MarkdownTextUtils.formatMarkdownText(markdownContent.text(), entity.atOpenIds()));
            if (document != null) {
                // AbstractVisitor visits child nodes by default, so images inside paragraphs,
                // lists or quotes are reached as well as top-level ones.
                document.accept(new AbstractVisitor() {
                    @Override
                    public void visit(Image image) {
                        final ImageInfoBuilder.ImageInfo imageInfo = ImageInfoBuilder.buildImageInfo(image.getDestination(), entity
                                , markdownContent.authMediaParamMap(), MdViewFactory.resolveStyle(entity).getImageStyle());
                        // Images whose info cannot be built, or that have an empty display URL,
                        // are skipped without logging.
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.displayUrl)) {
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Registration happens once per image and on the UI thread,
                                    // matching stop, which also unregisters there.
                                    imageMagician.registerEventListener(MarkdownImageTask.this);
                                    imageMagician.preDownloadImage(imageInfo.displayUrl, (View)null, false, imageInfo.extension, ImAuthHelper.getBizTypeExtension());
                                }
                            });
                        }
                    }
                });
            }
        }

    }

    @Override
    public void start() {
        preDownloadMarkdownImages(this.message);
    }

    @Override
    public void setConsumer(MessageConsumer consumer) {
        this.messageConsumer = consumer;
    }

    @Override
    public void stop() {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageMagician.unregisterEventListener(MarkdownImageTask.this);
            }
        });
    }

    /**
     * Errors, memory warnings and progress are ignored; only process events reach the consumer.
     */
    @Override
    public void onError(int i, String s, String s1, View view) {;}

    @Override
    public void onMemoryOverflow(long l, long l1, String[] strings) {;}

    @Override
    public void onDownloadProgressListener(View view, int i, String s) {;}

    @Override
    public void onImageProcessListener(int status, View view, String type, long l) {
        // The consumer may still be null if setConsumer has not been called; dispatch checks for
        // that.
        MessageDispatcher.dispatch(status, messageConsumer, type, message);
    }
}
