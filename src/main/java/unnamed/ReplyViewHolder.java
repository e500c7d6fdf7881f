/*
 * Renders a reply message: the reply text, plus a quote area with the source sender's nick, the
 * quoted text and an optional quoted image. Views, the image loader and the gesture detector are
 * set up on the first bind, and each bind refreshes replyInfo from the model. Taps on the
 * container go through the gesture detector, which hit-tests replyInfo's image and link against
 * the quote views to open a picture preview or navigate.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.im.MessageContent;

public class ReplyViewHolder extends ChatDetailItem {
    /**
     * Resolved once, when the class loads, from the app context, and shared by every holder. It
     * colors the nick prefix of the quote.
     */
    private static final int quoteColor = AppContextHolder.getContext().getResources().getColor(R.color.text_color_gray);
    protected View replyContainer;
    protected InterceptableLinearLayout replyContentLayout;

    protected View quoteArea;
    protected TextView quoteText;
    protected ImageView quoteImage;

    protected TextView replyText;
    protected QuoteContentHelper.QuoteContent replyInfo;

    protected ImageMagician imageLoader;

    private boolean initialized;
    private GestureDetectorCompat gestureDetector;


    ReplyViewHolder(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_item_from_reply_msg;
    }

    @Override
    protected void bindContent(View parent, boolean isFromSearch) {
        if(model == null) {
            return;
        }

        if(!initialized){
            initViews();
            initialized = true;
        }

        if(contentView == null) {
            return;
        }

        bindReply();
    }

    private void initViews(){
        if(contentView == null) {
            return;
        }
        replyContainer = contentView.findViewById(R.id.ll_reply_content_container);
        replyContentLayout = (InterceptableLinearLayout) contentView.findViewById(R.id.ll_reply_content);
        replyContentLayout.setIntercepting(true);
        quoteArea = contentView.findViewById(R.id.ll_quote_area);
        quoteText = (TextView) contentView.findViewById(R.id.tv_quote_text);
        quoteText.setMovementMethod(SpanLinkMovementMethod.getInstance());
        quoteImage = (ImageView) contentView.findViewById(R.id.iv_quote_img);
        replyText = (TextView) contentView.findViewById(R.id.tv_reply_text);

        if (quoteImage != null) {
            // setBackground exists from API level 16 (Jelly Bean); older devices use the
            // deprecated setBackgroundDrawable with the same placeholder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                quoteImage.setBackground(MdViewFactory.placeholderImage);
            } else {
                quoteImage.setBackgroundDrawable(MdViewFactory.placeholderImage);
            }
        }

        // This can be null; loadImage then shows the image view without loading anything into it.
        imageLoader = (ImageMagician)Doraemon.getArtifact("IMAGE");
        if(gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(activity, gestureListener);
        }
        replyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                if(gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });

        // Returns false, so a long click forwarded from onLongPress is not consumed here.
        replyContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        public boolean onDown(MotionEvent e){
            return true;
        }

        public boolean onDoubleTap(MotionEvent e){
            return true;
        }

        // The image is checked before the link, so a touch on the image opens the preview even
        // when a link exists. Whenever replyInfo is set, the tap is reported as handled, even if
        // it hits neither view.
        public boolean onSingleTapConfirmed(MotionEvent e){
            boolean ret = false;
            if(replyInfo != null){
                boolean clickImageView = (replyInfo.imageInfo != null
                        && isTouchInView(e, quoteImage));
                if(clickImageView){
                    openPicPreview();
                }else{
                    boolean clickTextView = (replyInfo.link != null
                            && isTouchInView(e, quoteText));
                    if(clickTextView){
                        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(replyInfo.link), null);
                    }
                }
                ret = true;
            }
            return ret;
        }

        public void onLongPress(MotionEvent paramMotionEvent){
            if(replyContainer != null) {
                replyContainer.performLongClick();
            }
        }

    };

    /**
     * Builds a one-photo preview from the quoted image's source url. The swipe object ties the
     * preview to quoteImage and the message id, and the bundle key turns on swipe-to-dismiss.
     */
    private void openPicPreview(){
        PhotoObject[] photoObjects = new PhotoObject[1];
        photoObjects[0] = UrlDispatcher.buildPhotoObject(model.message, replyInfo.imageInfo.sourceUrl, replyInfo.imageInfo);
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        SwipeObject swipeObject = SwipeHelper.buildSwipeObject(model.message.messageId(), quoteImage);
        bundle.putParcelable("intent_key_swipe_object", swipeObject);
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activity, photoObjects, null, true, bundle);
    }

    /**
     * getHitRect gives the view's bounds in its parent's coordinates, while the event's x and y
     * are relative to replyContainer, whose touch listener fed the detector. All four edges count
     * as inside: with bounds from 10,20 to 110,80, a touch at 110,50 is a hit.
     */
    private boolean isTouchInView(MotionEvent e, View view){
        Rect rect = new Rect();
        view.getHitRect(rect);
        float x = e.getX();
        float y = e.getY();
        boolean inView = (x >= rect.left &&  x <= rect.right && y >= rect.top && y <= rect.bottom);
        return inView;
    }

    private void bindReply() {
        if(model == null || model.message == null){
            return;
        }

        MessageContent content = model.message.messageContent();
        if(content instanceof MessageContent.ReplyMessageContent){
            MessageContent.ReplyMessageContent replyMessageContent  = (MessageContent.ReplyMessageContent)content;
            // Read again on every bind, so tap handling and the quote views follow the message
            // that is currently bound.
            replyInfo = QuoteContentHelper.getReplyQuote(model.message);

            String text = TextHelper.replaceAtUids(replyMessageContent.getReplyText(), model.message.atOpenIds());
            replyText.setText(text);

            // Hidden first so that a recycled row never keeps another message's quote. It is shown
            // again only when there is quoted text.
            quoteText.setVisibility(View.GONE);
            if(replyInfo != null){
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(replyMessageContent.getSourceNick());
                ssBuilder.append(": ");
                // The span covers only the nick and colon built so far, and text appended
                // afterwards falls outside its exclusive end. For the nick Ann, the span covers 0
                // to 5, and the quoted text that follows keeps the default color.
                ssBuilder.setSpan(new ForegroundColorSpan(quoteColor), 0, ssBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                if(replyInfo.text != null) {
                    ssBuilder.append(replyInfo.text);
                    showQuoteText(ssBuilder);
                }

                loadImage(replyInfo.imageInfo);
            }
        }
    }

    private void showQuoteText(CharSequence charSequence){
        quoteText.setVisibility(View.VISIBLE);
        quoteText.setText(charSequence);
    }

    /**
     * The image view is shown and loaded only when image info exists; otherwise it is hidden. The
     * display url is passed along with the image type, the extension and the auth biz type
     * extension.
     */
    private void loadImage(ImageInfoBuilder.ImageInfo imageInfo){
        if(imageInfo != null){
            quoteImage.setVisibility(View.VISIBLE);
            if(imageLoader != null) {
                imageLoader.setImageDrawable(quoteImage, imageInfo.displayUrl, null, imageInfo.type, true, false, imageInfo.extension, ImAuthHelper.getBizTypeExtension());
            }
        }else{
            quoteImage.setVisibility(View.GONE);
        }
    }

}
