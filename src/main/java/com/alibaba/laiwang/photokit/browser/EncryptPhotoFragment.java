/*
 * Shows a swipeable full-screen browser over a list of chat photo messages, where each message is
 * either an encrypted photo handled here or a regular photo handed to the base page logic.
 * onCreate asks the fetcher passed in the arguments for the message list. On success it builds one
 * page context per message, notes which index to open, and wires the pager through initViews. Each
 * page context loads its image when its view holder is bound and releases it when unbound.
 * currentPosition tracks the main (selected) page and pendingPosition the last settled page, and
 * both start at -1 so the first selection always takes effect.
 */
package com.alibaba.laiwang.photokit.browser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.StepNames;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.davemorrissey.labs.subscaleview.GestureImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.MessagingBootstrap;
import unnamed.ChatImageLoader;
import unnamed.AppUtils;
import unnamed.ToastUtils5;
import unnamed.FileUtils4;
import unnamed.FileUtils5;
import unnamed.TraceLog;
import unnamed.ChatTextUtils;
import unnamed.ResIds;

/**
 * Hosts the pager and pager adapter, routes page selection, save and click events to
 * PhotoPageContext objects held in pageContexts, and reports load timing under the "LoadThumb"
 * statistics flow keyed by bizTag.
 */
public class EncryptPhotoFragment extends BaseBrowserFragment implements View.OnClickListener {

    private static final String TAG = "EncryptPhotoFragment";

    /**
     * Message the browser should open on, read from the "current_photo" argument; it is matched
     * against the fetched list to find the starting page.
     */
    private Message currentMessage;

    /**
     * Supplies the message list, photo URLs and PhotoObjects, and cancels per-message downloads;
     * most page operations do nothing when it is null.
     */
    private EncryptPhotoObjectsFetcher objectsFetcher;

    /**
     * Fetched message list; it is replaced only by a non-empty result, and getItemPosition looks
     * objects up in it.
     */
    private List<Message> messages;

    /**
     * Stores args so onCreate can read "current_photo" and "photoList_fetcher"; the caller must
     * put serializable values under those keys.
     */
    public static EncryptPhotoFragment newInstance(Bundle args) {
        EncryptPhotoFragment f = new EncryptPhotoFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Both values are deserialized from the Bundle, so a missing key yields null and
            // simply skips the fetch below.
            currentMessage = (Message) arguments.getSerializable("current_photo");
            objectsFetcher = (EncryptPhotoObjectsFetcher) arguments.getSerializable("photoList_fetcher");
            if (objectsFetcher != null) {
                // Statistics start before the fetch so its failure can be recorded as an error
                // under the same bizTag.
                bizTag = startLoadStatistics(currentMessage);
                objectsFetcher.fetchPhotoObjects(new Callback<List<Message>>() {
                    @Override
                    public void onProgress(List<Message> data, int progress) {
                        // nothing
                    }
                    @Override
                    public void onSuccess(List<Message> data) {
                        // An empty or null list leaves the pager unbuilt, so the fragment shows no
                        // pages instead of failing on index lookups.
                        if (data != null && data.size() > 0) {
                            messages = data;
                            populatePhotos(messages, currentMessage);
                            initViews();
                        }
                    }
                    @Override
                    public void onException(String code, String reason) {
                        FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", bizTag)
                                .error(StepNames.CustomError.FETCH_PHOTO_OBJECTS.getErrorCode(), reason);
                    }
                });
            }

            // -1 means no page is main or settled yet, so the first onPageSelected and
            // onPageDeselected calls both run in full.
            currentPosition = -1;
            pendingPosition = -1;
        }
    }

    /**
     * Builds the statistics key: with a conversation it combines message id and conversation id,
     * otherwise it is just the message id as text. A null message gives a null key.
     */
    private String startLoadStatistics(Message photoMessage) {
        if (photoMessage == null) {
            return null;
        }
        Conversation conversation = photoMessage.conversation();
        String bizTag = conversation == null
                ? String.valueOf(photoMessage.messageId())
                : FullFlowStatisticsManager.getCombineKey(photoMessage.messageId(), conversation.conversationId());
        FullFlowStatisticsManager.getInstance().start("LoadThumb", bizTag).startStep("1");
        // Tags this flow with its own subtype so encrypted-chat big-image loads are reported apart
        // from other thumbnail loads.
        FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", bizTag).getFullFlowUnifyStatisticsModel().subType = "encrypt-im-big";
        return bizTag;
    }

    @Override
    public void setItemListener(ItemActionListener actionListener) {
        browseListener = actionListener;
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        picListEnabled = enabled;
    }

    @Override
    public void setPagerEnabled(boolean enabled) {
    }

    /**
     * Scans the page contexts for one whose message id equals the id in data and jumps there
     * without animation. When the target differs from the main page it also settles it so the
     * image of the page left is reset.
     */
    public void selectCurrentPhoto(Bundle data) {
        if (data != null) {
            Message currentPhoto = (Message) data.getSerializable("current_photo");
            if (currentPhoto != null) {
                int size = pageContexts.size();
                for (int j = 0; j < size; j++) {
                    PhotoPageContext pageContext =
                            (PhotoPageContext) pageContexts.get(j);
                    if (pageContext != null 
                            && pageContext.message != null   && currentPhoto.messageId() == pageContext.message.messageId()) {
                        pendingPageCount = j;
                        if (pendingPageCount != currentPosition) {
                            // Also used as the start index by initViews, so a later rebuild
                            // reopens the same page.
                            photoPager.setCurrentItem(pendingPageCount, false);
                            onPageDeselected(pendingPageCount);
                        } else {
                            photoPager.setCurrentItem(pendingPageCount, false);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getPhotoCount() {
        return currentPosition;
    }

    /**
     * Calling this before any page is selected leaves currentPosition at -1, which this lookup
     * does not guard against.
     */
    @Override
    public Object getCurrentPhoto() {
        PhotoPageContext ppc = (PhotoPageContext) pageContexts.get(currentPosition);
        return null!=ppc?ppc.getMessage():null;
    }

    @Override
    public String getPhotoUrl(int i) {
        return null;
    }

    @Override
    public void setPhotoFlag(int i, boolean origin) {
        // A null context is possible because populatePhotos adds null for regular photos when no
        // fetcher exists.
        PhotoPagerContext ppc = pageContexts.get(i);
        if (ppc != null) {
            ppc.savePhoto(origin);
        }
    }

    @Override
    public void savePhoto(int i, boolean origin, Callback<String> callback) {
        PhotoPagerContext ppc = pageContexts.get(i);
        if (ppc != null) {
            ppc.savePhotoWithCallback(origin, callback);
        }
    }

    /**
     * Removes the current page from the list and refreshes the pager, closing the activity when no
     * page remains. Example: with 3 pages and current index 2, removal leaves size 2, so ci equals
     * the size and page 1 becomes selected; with current index 0, page 0 (the old second page) is
     * selected.
     */
    @Override
    public PhotoObject getCurrentPhotoObject() {
        if (currentPosition >= 0 && currentPosition < pageContexts.size()) {
            PhotoPageContext ppc = (PhotoPageContext) pageContexts.get(currentPosition);
            if (ppc != null) {
                pageContexts.remove(currentPosition);
                if (pageContexts.size() == 0) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    int ci = currentPosition;
                    // Both trackers are cleared first so the onPageSelected and onPageDeselected
                    // calls below are not skipped by their same-position checks.
                    currentPosition = -1;
                    pendingPosition = -1;
                    pagerAdapter.notifyDataSetChanged();
                    if (ci == pageContexts.size()) {
                        onPageSelected(--ci);
                        onPageDeselected(ci);
                    } else {
                        onPageSelected(ci);
                        onPageDeselected(ci);
                    }
                    updateToolsVisibility();
                }
                // Runs after the list update, so the removed context stops downloading and drops
                // its view only once the pager no longer refers to it.
                ppc.cancelPreDownload();
                ppc.releaseView();
            }
        }
        return null;
    }

    @Override
    public android.graphics.Bitmap getPhotoBitmap(int i) {
        PhotoPagerContext ppc = pageContexts.get(i);
        return ppc != null ? ppc.getCachedBitmap() : null;
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageContexts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Returns the object's index in messages, or POSITION_NONE when it is not found, which
        // makes the pager destroy and recreate that page on notifyDataSetChanged.
        @Override
        public int getItemPosition(Object object) {
            int position = POSITION_NONE;
            if (object != null && messages != null) {
                int index = messages.indexOf(object);
                if (index >= 0) {
                    position = index;
                }
            }
            return position;
        }

        // Reuses a page view from recycledViews when one exists so its PhotoViewHolder (kept in
        // the view tag) is bound to the new page context. The content description reads as
        // "position of count" with a 1-based position, e.g. 3 of 10 for position 2.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView;
            PhotoViewHolder ph;

            if (recycledViews.size() > 0) {
                pageView = recycledViews.remove();
                ph = (PhotoViewHolder) pageView.getTag();
            } else {
                pageView = View.inflate(getActivity(), ResIds.LayoutIds.pic_gallery_pager, null);
                ph = new PhotoViewHolder(pageView);
                pageView.setTag(ph);
            }
            container.addView(pageView);

            PhotoPagerContext ppc = pageContexts.get(position);
            ph.bind(ppc);
            if (ph.getImageView() != null) {
                ph.getImageView().setContentDescription(String.format(
                        getString(ResIds.StringIds.pulldown_index_text), (position + 1), getCount()));
            }

            return pageView;
        }

        // Unbinds the holder before the view goes back to recycledViews, so the old page context
        // stops updating a view that another page may soon reuse.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View pageView = (View) object;
            if (pageView.getTag() != null && (pageView.getTag() instanceof PhotoViewHolder)) {
                ((PhotoViewHolder) pageView.getTag()).unbind();
            }
            container.removeView(pageView);
            recycledViews.add(pageView);
        }
    };

    @Override
    protected void initViews() {
        if (pageContexts.size() <= 0 || photoPager == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        updateToolsVisibility();
        picListView.setOnClickListener(this);
        picSaveView.setOnClickListener(this);
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(new PhotoViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(null != pageChangeListener) {
                    pageChangeListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                EncryptPhotoFragment.this.onPageSelected(position);
                if (null != pageChangeListener) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            // When the scroll state is 0 the settled page is recorded and the tool bar is hidden
            // after a delay; any other state keeps the tools shown by cancelling that delay.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 0) {
                    onPageDeselected(photoPager.getCurrentItem());
                    scheduleHideTools();
                } else {
                    cancelHideTools();
                }
                if (null != pageChangeListener) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }});
            // currentPosition is still -1 here, so for a start page of 0 the direct onPageSelected
            // call makes it the main page even if the pager reports no change.
            photoPager.setCurrentItem(pendingPageCount);
            if (pendingPageCount == 0) {
                onPageSelected(pendingPageCount);
            }
            onPageDeselected(pendingPageCount);
    }

    /**
     * Hands the main-pager role from the old page to the new one, so only one page listens for
     * clicks and gestures. A repeat call with the same position does nothing.
     */
    @Override
    protected void onPageSelected(int position) {
        if (currentPosition == position) {
            return;
        }
        if (currentPosition >= 0 && currentPosition < pageContexts.size()) {
            PhotoPagerContext prevCtx = pageContexts.get(currentPosition);
            if (prevCtx != null) {
                TraceLog.traceLog(TAG, currentPosition + "setMainPager:false");
                prevCtx.setMainPager(false);
            }
        }
        currentPosition = position;
        PhotoPagerContext ppc = pageContexts.get(position);
        if (ppc != null) {
            TraceLog.traceLog(TAG, position + "setMainPager:true");
            ppc.setMainPager(true);
        }
        scheduleHideTools();
        updateToolsVisibility();
   }

    /**
     * Resets the image of the previously settled page once another page settles, then records the
     * new one; the same position twice is ignored.
     */
    @Override
    protected void onPageDeselected(int position) {
        if (pendingPosition == position) {
            return;
        }

        if (pendingPosition >= 0 && pendingPosition < pageContexts.size()) {
            PhotoPagerContext ppc = pageContexts.get(pendingPosition);
            if (ppc != null) {
                ppc.resetImage();
            }
        }
        pendingPosition = position;
   }

    /**
     * Rebuilds pageContexts in list order, skipping null messages. Encrypted messages get no
     * PhotoObject; regular ones get one from the fetcher, and without a fetcher a null context is
     * still added so indexes stay aligned with the list.
     */
    private void populatePhotos(List<Message> messages, Message current) {
        pageContexts.clear();
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                Message photo = messages.get(i);
                if (null == photo) {
                    continue;
                }
                PhotoPageContext ctx = null;
                if (isEncryptedMessage(photo)) {
                    ctx = new PhotoPageContext(photo, null);
                } else {
                    if (objectsFetcher != null){
                        PhotoObject object = objectsFetcher.getPhotoObject(photo, null);
                        ctx = new PhotoPageContext(photo, object);
                    }
                }
                pageContexts.add(ctx);
                // Without a conversation the start page is matched by message id, otherwise by
                // equals. If several entries match, the last one wins.
                if (current != null) {
                    if (current.conversation() == null) {
                        if (photo.messageId()  == current.messageId()) {
                            pendingPageCount = pageContexts.size() - 1;
                        }
                    } else {
                        if (current.equals(photo)) {
                            pendingPageCount = pageContexts.size() - 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards a tool-bar click to the item listener with the current index, only when a page
     * context exists at that index.
     */
    private void dispatchViewClick(View v) {
        if (browseListener != null && currentPosition >= 0
                && currentPosition < pageContexts.size()) {
            PhotoPageContext pc = (PhotoPageContext) pageContexts.get(currentPosition);
            if (pc != null) {
                browseListener.onItemClick(v, currentPosition,null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ResIds.ViewIds.iv_pic_save) {
            dispatchViewClick(v);
            // The save button is hidden after one tap, so a page gets at most one save request
            // from it until it is shown again.
            v.setVisibility(View.GONE);
        } else if (vid == ResIds.ViewIds.iv_pic_list) {
            dispatchViewClick(v);
        }
    }

    /**
     * A message with no content counts as not encrypted and takes the base photo path.
     */
    private boolean isEncryptedMessage(Message message) {
        boolean result = false;
        MessageContent messageContent = message.messageContent();
        // 203 is the content type of an encrypted photo message
        if (null != messageContent && 203 == messageContent.type()) {
            result = true;
        }
        return result;
    }


    /**
     * Reads image dimensions and byte size on a background thread, either from a local file or
     * from a "cache:" entry decoded with bounds only. The callback runs on that background thread
     * and receives null when neither source yields data, so callers must switch to the UI thread
     * themselves.
     */
    private void decodeImageSize(final String url, final ImageMagician magician, final ImageSizeCallback callback) {
        if (magician == null || TextUtils.isEmpty(url)) {
            return;
        }

        ToastUtils5.newThread(TAG, 1).setPriority(Priority.IMMEDIATE).start(new Runnable() {
            @Override
            public void run() {
                ImageSizeInfo info = null;
                if (FileUtils4.isLocalFile(url)) {
                    File file = new File(url);
                    if (file.exists()) {
                        info = new ImageSizeInfo();
                        info.fileSize = file.length();
                        info.size = ImageUtils.decodeImageSize(file);
                    }
                }
                // This check runs even after the local-file branch, so a "cache:" URL that also
                // counts as a local file ends with the cache result.
                if (url.startsWith("cache:")) {
                    ImageInputStream stream = magician.getImageCache(url);
                    if (stream != null) {
                        try {
                            BitmapsFactory.DecodeOptions options = new BitmapsFactory.DecodeOptions();
                            options.inJustDecodeBounds = true;
                            BitmapsFactory.decodeStream(stream, options);
                            info = new ImageSizeInfo();
                            // The stream is closed in finally whether decoding succeeds or throws,
                            // so the cache entry is never left open.
                            info.fileSize = stream.length();
                            info.size = new ChatImageLoader.ImageSize(options.outWidth, options.outHeight);
                        } catch (IOException e) {
                            TraceLog.traceError(TAG, ChatTextUtils.concat("Decode cache image exp: ", e.getMessage()));
                        } finally {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                TraceLog.traceError(TAG, ChatTextUtils.concat("Close cache image exp: ", e.getMessage()));
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.onImageSizeReady(info);
                }
            }
        });
    }

    interface ImageSizeCallback {
        void onImageSizeReady(ImageSizeInfo info);
    }

    /**
     * Holds the byte count and pixel size used to decide whether an original image is too large to
     * display and which minimum scale to use.
     */
    class ImageSizeInfo {
        long fileSize;
        ChatImageLoader.ImageSize size;
        private ImageSizeInfo() {}
    }

    /**
     * One page in the browser. Encrypted messages are loaded here through the fetcher's URL, and
     * every other message is passed to the base context built from its PhotoObject. Most overrides
     * branch on isEncryptedMessage for that reason.
     */
    class PhotoPageContext extends PhotoPagerContext
            implements View.OnClickListener, View.OnLongClickListener,
            ImageEventListener {

        private Message message;

        /**
         * Set only once an original image or an untyped URL is shown; save and long-press on
         * encrypted pages do nothing while it is empty.
         */
        private String imageUrl;

        PhotoPageContext(Message message, PhotoObject photo) {
            super(photo);
            this.message = message;
        }

        /**
         * Binding the same holder again is ignored, so an encrypted image is loaded once per
         * holder rather than on every rebind.
         */
        @Override
        public void bindHolder(PhotoViewHolder holder) {
            if (isEncryptedMessage(message)) {
                if (this.photoHolder != holder) {
                    this.photoHolder = holder;
                    attachSwipeListener();
                    applyTileBackground();
                    setupClickListeners();
                    loadImage();
                    showInitInfo(message == null ? 0 : message.messageId());
                }
            } else {
                super.bindHolder(holder);
            }
        }

        @Override
        public void unbindHolder(PhotoViewHolder holder) {
            // Only the holder currently bound is released; a stale holder from the pager is
            // ignored so it cannot clear another page's image.
            if (isEncryptedMessage(message)) {
                if (holder == this.photoHolder) {
                    detachSwipeListener();
                    if (this.photoHolder != null) {
                        this.photoHolder.getImageView().setOnImageEventListener(null);
                        this.photoHolder.getImageView().d();
                        this.photoHolder.getWaitingView().setVisibility(View.GONE);
                        ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                        clearImage(magician);
                    }
                    this.photoHolder = null;
                }
            } else {
                super.unbindHolder(holder);
            }
        }

        @Override
        public void setMainPager(boolean isMain) {
            // For encrypted pages a change of role re-wires the click listeners; for regular pages
            // the small URL, or the big one when small is empty, is linked to the statistics key
            // so loads of that URL are counted under this message.
            if (isEncryptedMessage(message)) {
                if (isMainPager != isMain) {
                    isMainPager = isMain;
                    setupClickListeners();
                    showInitInfo(message == null ? 0 : message.messageId());
                }
            } else {
                super.setMainPager(isMain);
                String big = getBigUrl();
                String small = getSmallUrl();
                String key = !TextUtils.isEmpty(small) ? small : big;
                if (message != null && message.conversation() != null) {
                    if (!TextUtils.isEmpty(key)) {
                        FullFlowStatisticsManager.getInstance().bindAlias("LoadThumb",
                                FullFlowStatisticsManager.getCombineKey(message.messageId(), message.conversation().conversationId()), key);
                    }
                }
            }
        }

        @Override
        public void savePhoto(boolean origin) {
            if (isEncryptedMessage(message)) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    MessagingBootstrap.getMessageShower().show(imageUrl, null, null, downloadCallback2);
                }
            } else {
                super.savePhoto(origin);
            }
        }

        @Override
        public void savePhotoWithCallback(boolean origin, Callback<String> callback) {
            if (isEncryptedMessage(message)) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    MessagingBootstrap.getMessageShower().show(imageUrl, null, null, callback);
                }
            } else {
                super.savePhotoWithCallback(origin, callback);
            }
        }

        /**
         * Shows a success toast with the returned value appended, or a failure toast; both are
         * skipped when the fragment is no longer added, since getString needs an attached
         * fragment.
         */
        private Callback<String> downloadCallback2 = new Callback<String>() {
            @Override
            public void onProgress(String data, int progress) {
                //Nothing
            }
            @Override
            public void onSuccess(String data) {
                if (EncryptPhotoFragment.this.isAdded()) {

                    AppUtils.showToast(getString(ResIds.StringIds.pic_save_success) + data);
                }
            }
            @Override
            public void onException(String code, String reason) {
                if (EncryptPhotoFragment.this.isAdded()) {
                    AppUtils.showToast(getString(ResIds.StringIds.pic_save_fail));
                }
            }
        };

        @Override
        public Bitmap getCachedBitmap() {
            return super.getCachedBitmap();
        }

        @Override
        public String getOriginUrl() {
            if (!isEncryptedMessage(message)) {
                return super.getOriginUrl();
            }
            // Encrypted pages report no origin URL here.
            return null;
        }

        /**
         * Only encrypted pages reset their image when another page settles; regular pages keep
         * their displayed image.
         */
        @Override
        public void resetImage() {
            if (isEncryptedMessage(message)) {
                super.resetImage();
            }
        }

        @Override
        public void cancelPreDownload() {
            if (isEncryptedMessage(message)) {
                if (objectsFetcher != null) {
                    objectsFetcher.cancelGet(message);
                }
            } else {
                super.cancelPreDownload();
            }
        }

        @Override
        public void releaseView() {
            super.releaseView();
        }

        @Override
        public void onClick(View v) {
            if (isEncryptedMessage(message)) {
                int vid = v.getId();
                if (vid == ResIds.ViewIds.photo_page_view) {
                    if (shouldDismissCallback != null && !shouldDismissCallback.shouldDismiss()) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        toggleTools();
                    }
                }
            } else {
                super.onClick(v);
           }
        }

        @Override
        public boolean onLongClick(View v) {
            if (isEncryptedMessage(message)) {
                if (isMainPager && browseListener != null && objectsFetcher != null) {
                    browseListener.onPhotoLongClick(objectsFetcher.getPhotoObject(message, imageUrl));
                }
            } else {
                super.onLongClick(v);
            }
            return false;
        }

        /**
         * These image events are forwarded to the base only for regular pages, since encrypted
         * pages drive the view themselves in showImageWithSize.
         */
        @Override
        public void onError(int errorCode, String msg, String url, View view) {
            if (!isEncryptedMessage(message)) {
                super.onError(errorCode, msg, url, view);
            }
        }

        @Override
        public void onImageProcessListener(int type, View view, String url, long time) {
            if (!isEncryptedMessage(message)) {
                super.onImageProcessListener(type, view, url, time);
            }
        }

        @Override
        public void onDownloadProgressListener(View view, int downloadProgress, String url) {
            if (!isEncryptedMessage(message)) {
                super.onDownloadProgressListener(view, downloadProgress, url);
            }
        }

        @Override
        public void onMemoryOverflow(long currentMemorySize, long memoryLimit, String[] browserUrls) {
            if (!isEncryptedMessage(message)) {
                super.onMemoryOverflow(currentMemorySize, memoryLimit, browserUrls);
            }
        }

        /**
         * A message id of 0 is replaced by this page's own message id when one exists.
         */
        @Override
        protected void showImageInfo(long messageId) {
            super.showImageInfo(messageId == 0 && message != null ? message.messageId() : messageId);
        }

        public Message getMessage() {
            return message;
        }

        /**
         * Only the main page registers as the pager's gesture view and as click and long-click
         * listener; non-main pages stay without listeners.
         */
        private void setupClickListeners() {
            if (isMainPager) {
                if (photoHolder != null) {
                    photoPager.setMainGestureImageView(photoHolder.getImageView());
                    photoHolder.getImageView().setOnClickListener(this);
                    photoHolder.getImageView().setOnLongClickListener(this);
                }
            }
        }

        /**
         * Shows the waiting view, asks the fetcher for the image URL, then displays it according
         * to the message's "encrypt_photo_image_type" extension. "origin" records the URL,
         * measures the image and skips oversized ones; "thumbnail" shows the image but leaves the
         * waiting view up and imageUrl unset; any other or missing value hides the waiting view,
         * records the URL and shows it.
         */
        private void loadImage() {
            if ((photoHolder != null) && (message != null) && (objectsFetcher != null)) {
                photoHolder.getWaitingView().setVisibility(View.VISIBLE);

                objectsFetcher.getPhotoUrl(message, new Callback<String>() {
                    @Override
                    public void onProgress(String data, int progress) {
                        //Nothing
                    }

                    @Override
                    public void onSuccess(final String data) {
                        if (!TextUtils.isEmpty(data) && message.conversation() != null) {
                            FullFlowStatisticsManager.getInstance().bindAlias("LoadThumb",
                                    FullFlowStatisticsManager.getCombineKey(message.messageId(), message.conversation().conversationId()), data);
                        }

                        // The holder may have been unbound while the URL was fetched; a null
                        // holder means the result is dropped.
                        if (null != photoHolder) {
                            final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            if (!TextUtils.isEmpty(data)) {
                                boolean show = false;
                                String imgType = message.extension("encrypt_photo_image_type");
                                if (!TextUtils.isEmpty(imgType)) {
                                    if ("origin".equals(imgType)) {// 原图已下载，显示原图
                                        show = true;
                                        photoHolder.getWaitingView().setVisibility(View.GONE);
                                        imageUrl = data;
                                        decodeImageSize(data, imageMagician, new ImageSizeCallback() {
                                            @Override
                                            public void onImageSizeReady(final ImageSizeInfo info) {
                                                boolean isOverSizeImage = false;
                                                if (info != null && info.size != null) {
                                                    isOverSizeImage = ImageUtils.isOversizedFile(info.fileSize,
                                                            info.size.getWidth(), info.size.getHeight());
                                                }

                                                if (isOverSizeImage) {
                                                    TraceLog.traceError(TAG, "Huge image do not showing");
                                                } else {
                                                    CallbackUtils.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Posted to the UI thread because the size callback
                                                            // arrives on the background thread started by
                                                            // decodeImageSize.
                                                            showImageWithSize(imageMagician, imageUrl, 1, info);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else if ("thumbnail".equals(imgType)) {// 显示缩略图
                                        show = true;

                                        showImage(imageMagician, data, 0);
                                    }
                                }

                                if (!show) {
                                    photoHolder.getWaitingView().setVisibility(View.GONE);
                                    imageUrl = data;
                                    showImage(imageMagician, data, 0);
                                }
                            } else {
                                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", data)
                                        .startStep("17");
                                photoHolder.getWaitingView().setVisibility(View.GONE);
                                clearImage(imageMagician);
                            }
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A failure hides the spinner, records the error code under bizTag and
                        // shows a toast only while the fragment is attached.
                        if (null != photoHolder) {
                            photoHolder.getWaitingView().setVisibility(View.GONE);
                            FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", bizTag)
                                    .error(StepNames.CustomError.GET_PHOTO_URL.getErrorCode(), code);
                            if (EncryptPhotoFragment.this.isAdded()) {
                                AppUtils.showToast(getString(ResIds.StringIds.pic_download_failed));
                            }
                        }
                    }
                });
            }
        }

        private void showImage(ImageMagician imageMagician, String url, int initTypeFlag) {
            showImageWithSize(imageMagician, url, initTypeFlag, null);
        }

        /**
         * Shows url in the holder's image view. GIFs go through the image loader; other files take
         * initTypeFlag 1 (set by the original-image path) or anything else (the loader path). With
         * flag 1, an image 100 pixels wide gets minimum scale type 1, while one 800 pixels wide or
         * of unknown size keeps type 4.
         */
        private void showImageWithSize(ImageMagician imageMagician, String url, int initTypeFlag, ImageSizeInfo info) {
            if (TextUtils.isEmpty(url) || (imageMagician == null) || (photoHolder == null)) {
                return;
            }

            final GestureImageView innerView = photoHolder.getImageView();
            if (innerView == null) {
                return;
            }

            String suffix = FileUtils5.getSuffix(url);
            if (".gif".equals(suffix)) {//GIF
                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", url)
                        .startStep("17");
                imageMagician.setImageDrawable(innerView, url, null, 2, false, false, null, null);
                innerView.a(null, 0);
            } else {
                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", url)
                        .startStep("17");
                if (initTypeFlag == 1) {
                    innerView.setMinimumScaleType(4);
                    if (info != null && info.size != null && info.size.getWidth() < 120) {
                        innerView.setMinimumScaleType(1);
                    }
                    innerView.a(url, 0);
                } else {
                    imageMagician.setImageDrawable(innerView, url, null, 6, false, false, null, null);
                    innerView.a(url, 0);
                }
            }
        }

        /**
         * Empties the image view through the image loader; it does nothing when the loader, holder
         * or view is missing.
         */
        private void clearImage(ImageMagician imageMagician) {
            if ((imageMagician == null) || (photoHolder == null)) {
                return;
            }
            final GestureImageView innerView = photoHolder.getImageView();
            if (innerView == null) {
                return;
            }

            imageMagician.setImageDrawable(innerView, null, null);
            innerView.a(null, 0);
        }
    }
}
