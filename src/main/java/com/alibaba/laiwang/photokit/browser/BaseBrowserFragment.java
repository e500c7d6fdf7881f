/*
 * Shows a swipeable full-screen photo browser in which each page moves through its own
 * image-loading states and fetches a small, a big or an origin-sized URL. A PhotoPagerContext per
 * photo decides which URL to pre-download, records itself in pageHoldersByUrl under that URL, and
 * reacts when the fragment-wide imageEventListener forwards completion, error and progress events
 * for that URL. Failed downloads go to RetryManager, which re-issues them a limited number of
 * times before the page shows an error. PhotoViewHolder ties recycled page views to contexts.
 * BrowserHandler hides the save and list tool buttons after a delay. Concrete subclasses supply
 * the pager wiring through the abstract methods.
 */
package com.alibaba.laiwang.photokit.browser;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.davemorrissey.labs.subscaleview.GestureImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.ChatTextUtils;
import unnamed.DocLensManager;
import unnamed.FileSizeFormatter;
import unnamed.FileUtils5;
import unnamed.MessagingBootstrap;
import unnamed.ChatImageLoader.ImageSize;
import unnamed.ImageTransitionController;
import unnamed.AppUtils;
import unnamed.ResIds;
import unnamed.SwipeGestureListener;
import unnamed.TfsImageStrategy;
import unnamed.TraceLog;

/**
 * Abstract base for the browser screen: it owns the shared views, the option flags read from the
 * arguments and the per-photo contexts, while subclasses build the pager in initViews and
 * implement the abstract page and photo accessors.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public abstract class BaseBrowserFragment extends Fragment {

    private static final String TAG = "BaseBrowserFragment";

    /**
     * Consulted by registerForwardReceiver and by a tap on the image; when null,
     * registerForwardReceiver returns false and a tap runs the exit animation.
     */
    protected ShouldDismissCallback shouldDismissCallback;
    /**
     * Maps a URL being downloaded to the contexts waiting for its events; registerPending fills it
     * and imageEventListener reads it to route each event to the right pages.
     */
    protected HashMap<String, ArrayList<PhotoPagerContext>> pageHoldersByUrl = new HashMap<String, ArrayList<PhotoPagerContext>>();

    protected View containerView;
    protected PhotoViewPager photoPager;
    /**
     * These status views are shared by every page, but only the context whose isMainPager is true
     * writes to them in updateStatusViews.
     */
    protected TextView downloadOriginView;
    protected TextView downloadingOriginView;
    protected TextView errorView;
    protected View picListView;
    protected View picSaveView;
    protected View toolsView;
    protected View backgroundView;
    /**
     * Posts message 0 five seconds after the tools are shown; handleMessage then hides the save
     * and list buttons.
     */
    protected BrowserHandler handler;

    protected String bizTag;

    /**
     * Read from the fragment arguments in onCreate; when there are no arguments, this and the
     * other two flags stay false.
     */
    protected boolean disableSave;
    protected boolean disableViewAll;

    /**
     * When true, attachSwipeListener puts a swipe-to-dismiss touch listener on each bound page
     * image.
     */
    protected boolean enableSwipeToDismiss;
    /**
     * When true, a tap on the page image returns at once, without finishing or animating.
     */
    protected boolean disableFinish;

    /**
     * Together with enterAnimationShown, limits the enter animation to the first main page that
     * gets a holder, and skips it entirely when set.
     */
    protected boolean skipInitAnimation;
    protected boolean enterAnimationShown;

    /**
     * Starts false, so the list button stays hidden unless a subclass turns this on.
     */
    protected boolean picListEnabled = false;
    /**
     * Gates shouldShowOrigin; while false, no page offers or downloads the origin image.
     */
    protected boolean originEnabled = false;

    protected int pendingPosition;
    protected int pendingPageCount;
    /**
     * Index into pageContexts; dispatchBackPressed and resetCurrentPage bounds-check it before
     * use.
     */
    protected int currentPosition;

    protected final LinkedList<View> recycledViews = new LinkedList<View>();
    /**
     * One context per photo, indexed by pager position.
     */
    protected final ArrayList<PhotoPagerContext> pageContexts = new ArrayList<PhotoPagerContext>();

    /**
     * Receives onPhotoLongClick from the main page once its big or origin image has loaded.
     */
    protected ItemActionListener browseListener;


    protected PhotoViewPager.PageChangeListener pageChangeListener;

    /**
     * Instance field initializers run before this body, so imageMagician and imageEventListener
     * are already set here; the listener is registered for the fragment's whole life and removed
     * in onDestroy.
     */
    protected BaseBrowserFragment() {
        handler = new BrowserHandler();
        imageMagician.registerEventListener(imageEventListener);
        retryManager = new RetryManager(imageMagician);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys read as false, so absent arguments leave save, view-all and
        // swipe-to-dismiss in their default states.
        Bundle arguments = getArguments();
        if (arguments != null) {
            disableSave = arguments.getBoolean("is_disable_save");
            disableViewAll = arguments.getBoolean("is_disable_view_all");
            enableSwipeToDismiss = arguments.getBoolean("intent_key_enable_swipe_to_dismiss");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        final View root = inflater.inflate(ResIds.LayoutIds.fragment_layout_browser, container, false);
        containerView = root.findViewById(ResIds.ViewIds.rl_container);
        photoPager = (PhotoViewPager) root.findViewById(ResIds.ViewIds.photo_browser_pager);
        downloadOriginView = (TextView) root.findViewById(ResIds.ViewIds.photo_page_download_origin);
        downloadingOriginView = (TextView) root.findViewById(ResIds.ViewIds.photo_page_downloading_origin);
        errorView = (TextView) root.findViewById(ResIds.ViewIds.photo_page_error);
        picListView = root.findViewById(ResIds.ViewIds.iv_pic_list);
        picSaveView = root.findViewById(ResIds.ViewIds.iv_pic_save);
        toolsView = root.findViewById(ResIds.ViewIds.tools);
        backgroundView = root.findViewById(ResIds.ViewIds.background);

        // The tools container is made visible here, and onStart then decides which of its buttons
        // show.
        toolsView.setVisibility(View.VISIBLE);

        // Runs after every view field above is assigned, so a subclass can use them while it
        // builds the pager.
        initViews();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // scheduleHideTools reads the visibility set by updateToolsVisibility just above.
        updateToolsVisibility();
        scheduleHideTools();
    }

    @Override
    public void onDestroy() {
        if (imageMagician != null) {
            imageMagician.unregisterEventListener(imageEventListener);
        }
        // Removes any pending hide message so it does not fire after the fragment is destroyed.
        cancelHideTools();

        super.onDestroy();
    }

    /**
     * Returns true after starting the exit animation of the current page; returns false when
     * currentPosition is out of range or has no context, so the caller handles back itself.
     */
    public boolean dispatchBackPressed() {
        if (currentPosition >= 0 && currentPosition < pageContexts.size()) {
            PhotoPagerContext curPpc = pageContexts.get(currentPosition);
            if (curPpc != null) {
                curPpc.onSwipeEnd();
                return true;
            }
        }
        return false;
    }

    protected void updateToolsVisibility() {
        // The list button needs view-all allowed, at least two pages and picListEnabled; for
        // example, a single photo always hides it.
        if (disableViewAll || pageContexts.size() <= 1 || !picListEnabled) {
            picListView.setVisibility(View.GONE);
        } else {
            picListView.setVisibility(View.VISIBLE);
        }
        if (disableSave) {
            picSaveView.setVisibility(View.GONE);
        } else {
            picSaveView.setVisibility(View.VISIBLE);
        }
    }

    protected void scheduleHideTools() {
        // Cancels first so that repeated calls keep one pending message instead of stacking
        // several.
        cancelHideTools();

        // Schedules the hide only when at least one button is visible; with both gone there is
        // nothing to hide.
        if (picSaveView.getVisibility() == View.VISIBLE || picListView.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    protected void cancelHideTools() {
        // Removes only messages with what 0, the hide message BrowserHandler handles.
        handler.removeMessages(0);
    }

    /** A tap on the picture hides the tools when one is shown, else shows them (hidden again after 5 s). */
    protected void toggleTools() {
        if (picSaveView.getVisibility() == View.VISIBLE || picListView.getVisibility() == View.VISIBLE) {
            cancelHideTools();
            picSaveView.setVisibility(View.GONE);
            picListView.setVisibility(View.GONE);
        } else {
            updateToolsVisibility();
            scheduleHideTools();
        }
    }

    /**
     * Subclass accessors and hooks; the pager subclass maps positions to photos and reacts to page
     * selection.
     */
    public abstract String getPhotoUrl(int index);

    public abstract void setPhotoFlag(int index, boolean glamour);

    public abstract void savePhoto(int position, boolean origin, Callback<String> callback);

    public abstract void setItemListener(ItemActionListener listener);

    public abstract void setTouchEnabled(boolean enable);

    public abstract Bitmap getPhotoBitmap(int position);

    public abstract void setPagerEnabled(boolean enable);

    protected abstract void onPageSelected(int position);

    protected abstract void onPageDeselected(int position);

    public abstract int getPhotoCount();

    public abstract Object getCurrentPhoto();

    public abstract PhotoObject getCurrentPhotoObject();

    protected abstract void initViews();

    /**
     * Does nothing when there are no contexts or currentPosition is out of range; otherwise resets
     * the current page's image view.
     */
    public void resetCurrentPage() {
        if (pageContexts == null || pageContexts.isEmpty() || currentPosition < 0 || currentPosition >= pageContexts.size()) {
            return;
        }

        PhotoPagerContext curPpc = pageContexts.get(currentPosition);
        if (curPpc != null) {
            curPpc.resetImage();
        }
    }

    public void setDismissCallback(ShouldDismissCallback callback) {
        this.shouldDismissCallback = callback;
    }

    /**
     * Matches only the end of the whole URL, so a query string defeats it: "a.jpeg" gives "jpg",
     * "a.jpg?w=1" gives "", and anything not listed gives "".
     */
    private static String getImageFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.endsWith("webp")) {
            return "webp";
        } else if (url.endsWith("jpg") || url.endsWith("jpeg")) {
            return "jpg";
        } else if (url.endsWith("png")) {
            return "png";
        } else if (url.endsWith("heif")) {
            return "heif";
        } else {
            return "";
        }
    }

    /**
     * Read on each call, so every reporting method follows the current feature flag.
     */
    private static boolean isStatisticsEnabled(){
        return DocLensManager.getInstance().getFeatures().isTraceEnabled();
    }

    /**
     * Per-photo controller: it picks which URL to load, tracks loadStatus, draws into whichever
     * PhotoViewHolder is bound, updates the shared status views when it is the main page, and
     * handles taps, long presses, swipes and image events for that photo.
     */
    public class PhotoPagerContext implements View.OnClickListener, View.OnLongClickListener, SwipeGestureListener.SwipeCallback, ImageEventListener, GestureImageView.d {
        /**
         * loadImage moves INIT to BIG_LOADING, BIG_COMPLETE, ORIGIN_LOADING or ORIGIN_COMPLETE.
         * Loading states become complete on a type-3 event or an error once retries run out.
         * downloadOrigin moves BIG_COMPLETE to ORIGIN_LOADING, and taps on the progress or
         * origin-error view return to BIG_COMPLETE.
         */
        private static final int STATUS_INIT = 0;
        private static final int STATUS_BIG_LOADING = 1;
        private static final int STATUS_BIG_COMPLETE = 2;
        private static final int STATUS_BIG_ERROR = 3;
        private static final int STATUS_ORIGIN_LOADING = 4;
        private static final int STATUS_ORIGIN_COMPLETE = 5;
        private static final int STATUS_ORIGIN_ERROR = 6;

        /**
         * Created on the constructing thread's looper and used only to post and cancel
         * delayedShowTask.
         */
        private Handler handler = new Handler();

        /**
         * Null while the page is not bound to a view; most drawing methods check this first and do
         * nothing.
         */
        protected PhotoViewHolder photoHolder;
        protected final PhotoObject photoObject;

        /**
         * Only the main page registers click listeners, sets the pager's main image view and
         * writes the shared status views.
         */
        protected boolean isMainPager;
        /**
         * Set when the full-size display is scheduled through delayedShowTask; cleared by the
         * image-view callbacks and on unbind, and read by updateLoadingView.
         */
        protected boolean isBigImageShown;

        private int loadStatus;
        /**
         * Last percentage reported for the origin URL, shown as text on the downloading view.
         */
        private int downloadProgress;
        /**
         * Set when a save needs the origin first; once the origin completes,
         * onImageProcessListener calls savePhoto(true) and clears it, and a cancel tap or origin
         * error also clears it.
         */
        protected boolean downloadOriginPending;

        /**
         * Both results show a toast only while the fragment is added, because getString needs an
         * attached fragment.
         */
        private Callback<String> downloadCallback = new Callback<String>() {
            @Override
            public void onProgress(String message, int progress) {
            }

            @Override
            public void onSuccess(String path) {
                if (isAdded()) {
                    AppUtils.showToast(getString(ResIds.StringIds.pic_save_success) + path);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (isAdded()) {
                    AppUtils.showToast(getString(ResIds.StringIds.pic_save_fail));
                }
            }
        };

        public PhotoPagerContext(PhotoObject info) {
            this.photoObject = info;
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }

        public void savePhoto(boolean downloadOrigin) {
            // Saves the best file already loaded: the origin URL if complete, otherwise the big
            // URL, or starts the origin download first when downloadOrigin is true and an origin
            // URL exists. Every other status, including origin still loading, only shows a toast.
            if (loadStatus == STATUS_ORIGIN_COMPLETE) {
                String url = getOriginUrl();
                if (url != null) {
                    MessagingBootstrap.getMessageShower().show(url, null, photoObject.filename, downloadCallback);
                }
            } else if (loadStatus == STATUS_BIG_COMPLETE) {
                if (downloadOrigin && downloadOrigin()) {
                    // The save is deferred here; when the origin finishes, onImageProcessListener
                    // calls savePhoto(true), which reports through downloadCallback.
                    downloadOriginPending = true;
                } else {
                    String url = getBigUrl();
                    if (url != null) {
                        MessagingBootstrap.getMessageShower().show(url, null, photoObject.filename, downloadCallback);
                    }
                }
            } else {
                if (isAdded()) {
                    AppUtils.showToast(getString(ResIds.StringIds.pic_save_no_download_fail));
                }
            }
        }

        //自定义下载
        public void savePhotoWithCallback(boolean downloadOrigin, final Callback<String> callback) {
            // Same choice as savePhoto but reports through the caller's callback; when nothing is
            // loaded yet it signals that with onProgress("", 0) instead of a toast.
            if (loadStatus == STATUS_ORIGIN_COMPLETE) {
                String url = getOriginUrl();
                if (url != null) {
                    MessagingBootstrap.getMessageShower().show(url, null, photoObject.filename, callback);
                }
            } else if (loadStatus == STATUS_BIG_COMPLETE) {
                if (downloadOrigin && downloadOrigin()) {
                    // The deferred save later runs through savePhoto and its own toast callback,
                    // not through the callback passed in here.
                    downloadOriginPending = true;
                } else {
                    String url = getBigUrl();
                    if (url != null) {
                        MessagingBootstrap.getMessageShower().show(url, null, photoObject.filename, callback);
                    }
                }
            } else {
                if (isAdded() && callback != null) {
                    //没有下载到本地，回调给业务
                    callback.onProgress("", 0);
                }
            }
        }

        @Override
        public boolean registerForwardReceiver() {
            if (shouldDismissCallback != null) {
                return shouldDismissCallback.shouldDismiss();
            }
            return false;
        }

        private boolean downloadOrigin() {
            // Returns false on an empty origin URL so savePhoto falls back to the big file;
            // otherwise it switches to ORIGIN_LOADING and returns true.
            final String url = getOriginUrl();
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            loadStatus = STATUS_ORIGIN_LOADING;
            // Registered before the pre-download starts so imageEventListener can route this URL's
            // events to this page.
            registerPending(url);
            String originUrl = getOriginUrl();
            HashMap<String, String> originHeaders = getOriginHeaders();
            HashMap<String, String> originParams = getOriginParams();
            imageMagician.preDownloadImage(originUrl, "BrowserFragment_Orgin", true, originParams, originHeaders);
            // Stored so that RetryManager can re-issue the same request with the same params and
            // headers after a failure.
            retryManager.putRequest(originUrl, true, originParams, originHeaders);

            // Refreshes the spinner and shows the progress view now that the status is
            // ORIGIN_LOADING.
            updateLoadingView();
            updateStatusViews();

            reportLoadOrigin(url);

            return true;
        }

        private void reportLoadThumb(String url) {
            // Starts the LoadThumb flow keyed by URL and tags it with the format from
            // getImageFormat; endStatistics closes it on completion.
            if (isStatisticsEnabled() && !TextUtils.isEmpty(url)) {
                FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel =
                        FullFlowStatisticsManager.getInstance().start("LoadThumb", url).getFullFlowUnifyStatisticsModel();

                fullFlowUnifyStatisticsModel.mime = getImageFormat(url);
                fullFlowUnifyStatisticsModel.subType = "im-big";

                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", url).startStep("5");
            }
        }

        private void reportLoadOrigin(String url) {
            // Unlike reportLoadThumb, this does not check for an empty URL before starting the
            // LoadOrigin flow.
            if (isStatisticsEnabled()) {
                FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel =
                        FullFlowStatisticsManager.getInstance().start("LoadOrigin", url).getFullFlowUnifyStatisticsModel();
                fullFlowUnifyStatisticsModel.subType = "im";
                fullFlowUnifyStatisticsModel.mime = getImageFormat(url);

                FullFlowStatisticsManager.getInstance().getStatistics("LoadOrigin", url).startStep("1");
            }
        }

        private void endStatistics(String url) {
            // Ends both the LoadThumb and LoadOrigin flows for the URL, since the same completion
            // event can belong to either.
            if (isStatisticsEnabled() && !TextUtils.isEmpty(url)) {
                FullFlowStatisticsManager.getInstance().endForMultiBizTypes(url, "LoadThumb", "LoadOrigin", url);
            }
        }

        public Bitmap getCachedBitmap() {
            // Returns null when unbound, when the view is missing, or when getDrawingCache throws;
            // drawing cache is switched on lazily on first use.
            Bitmap bmp = null;
            if (photoHolder != null) {
                GestureImageView imageView = photoHolder.getImageView();
                if (imageView != null) {
                    if (!imageView.isDrawingCacheEnabled()) {
                        imageView.setDrawingCacheEnabled(true);
                    }
                    try {
                        bmp = imageView.getDrawingCache();
                    } catch (Exception ignore) {
                    }
                }
            }
            return bmp;
        }

        public void cancelPreDownload() {
            // Cancels both the big and the origin pre-downloads for this photo, whichever is
            // running.
            imageMagician.cancelPreDownloadImage(getBigUrl(), true);
            imageMagician.cancelPreDownloadImage(getOriginUrl(), true);
        }

        public void releaseView() {
            if (photoHolder != null) {
                photoHolder.getImageView().destroyDrawingCache();
                photoHolder.getImageView().d();
            }
        }

        public void setMainPager(boolean isMain) {
            // Acts only on a change; it wires listeners, starts loading if needed, refreshes the
            // shared status views and may start the enter animation.
            if (isMainPager != isMain) {
                isMainPager = isMain;
                setupClickListeners();
                loadImage();

                updateStatusViews();

                showInitInfo(photoObject == null ? 0 : photoObject.id);
            }
        }

        public void bindHolder(PhotoViewHolder holder) {
            // Ignores re-binding the same holder. loadImage runs before tryShowImage because
            // tryShowImage draws according to the status that loadImage sets.
            if (photoHolder != holder) {
                photoHolder = holder;

                attachSwipeListener();
                applyTileBackground();
                setupClickListeners();
                loadImage();
                tryShowImage();
                updateLoadingView();

                showInitInfo(photoObject == null ? 0 : photoObject.id);
            }
        }

        public void unbindHolder(PhotoViewHolder holder) {
            // Acts only when the holder is the one bound. loadStatus is kept, so binding again
            // shows the cached image without a new download.
            if (holder == photoHolder) {
                if (photoHolder != null) {
                    // Cancels the pending full-size display so it cannot draw into a view already
                    // handed to another page.
                    if (delayedShowTask != null) {
                        handler.removeCallbacks(delayedShowTask);
                        delayedShowTask = null;
                    }
                    detachSwipeListener();
                    photoHolder.getWaitingView().setVisibility(View.GONE);
                    photoHolder.getImageView().setOnImageEventListener(null);
                    photoHolder.getImageView().d();
                    // Clears the image so a recycled view does not briefly show this photo on
                    // another page.
                    showImage(null, false, null, null);
                    isBigImageShown = false;
                }
                photoHolder = null;
            }
        }

        protected void applyTileBackground() {
            if (photoHolder != null) {
                int tileColor = getResources().getColor(ResIds.ColorIds.photokit_photo_background);
                photoHolder.getImageView().setTileBackgroundColor(tileColor);
            }
        }

        protected void attachSwipeListener() {
            // The listener is created once per context and reused on every bind; nothing is
            // attached when swipe-to-dismiss is off.
            if (enableSwipeToDismiss && photoHolder != null) {
                if (swipeDismissListener == null) {
                    swipeDismissListener = new SwipeGestureListener(getActivity(), this);
                }
                photoHolder.getImageView().setSwipeToDismissTouchListener(swipeDismissListener);
            }
        }

        protected void detachSwipeListener() {
            if (photoHolder != null) {
                photoHolder.getImageView().setSwipeToDismissTouchListener(null);
            }
        }

        private void setupClickListeners() {
            // Listeners are only added here; a page that stops being main keeps the ones it
            // already set.
            if (isMainPager && photoHolder != null) {
                photoPager.setMainGestureImageView(photoHolder.getImageView());
                photoHolder.getImageView().setOnClickListener(this);
                photoHolder.getImageView().setOnLongClickListener(this);
            }
        }

        private void loadImage() {
            // Runs only from INIT, so each context picks its download once. Later binds reuse
            // loadStatus and the cache.
            if (loadStatus == STATUS_INIT) {
                String originUrl = getOriginUrl();
                if (originUrl != null && shouldShowOrigin()) {
                    if (imageMagician.hasImageCache(originUrl)) {
                        loadStatus = STATUS_ORIGIN_COMPLETE;

                        reportLoadOrigin(originUrl);
                    } else {
                        String bigUrl = getBigUrl();
                        // Loads the origin directly when its size is known and at most 100 * 1024
                        // = 102400 bytes, or when the big URL equals it; for example picSize 80000
                        // goes to the origin, while picSize 0 (unknown) takes the big path unless
                        // the URLs match.
                        if ((photoObject.picSize > 0 && photoObject.picSize <= 100 * 1024) || bigUrl != null && bigUrl.equals(originUrl)) {
                            loadStatus = STATUS_ORIGIN_LOADING;
                            // The page registers for the URL and the retry record is stored before
                            // preDownloadImage, so an early event or failure already finds both.
                            registerPending(originUrl);

                            HashMap<String, String> originHeaders = getOriginHeaders();
                            HashMap<String, String> originParams = getOriginParams();

                            retryManager.putRequest(originUrl, true, originParams, originHeaders);

                            reportLoadOrigin(originUrl);

                            imageMagician.preDownloadImage(originUrl, "BrowserFragment_Orgin", true, originParams, originHeaders);
                        } else {
                            if (imageMagician.hasImageCache(bigUrl)) {
                                loadStatus = STATUS_BIG_COMPLETE;

                                reportLoadThumb(bigUrl);
                            } else {
                                loadStatus = STATUS_BIG_LOADING;
                                registerPending(bigUrl);

                                HashMap<String, String> bigHeaders = getBigHeaders();
                                HashMap<String, String> bigParams = getBigParams();
                                retryManager.putRequest(bigUrl, false, bigParams, bigHeaders);

                                reportLoadThumb(bigUrl);

                                imageMagician.preDownloadImage(bigUrl, "BrowserFragment_BIG", true, bigParams, bigHeaders);
                            }
                        }
                    }
                } else {
                    // The origin is not offered, so only the big URL is used: it is complete when
                    // cached, otherwise pre-downloaded.
                    String bigUrl = getBigUrl();
                    if (imageMagician.hasImageCache(bigUrl)) {
                        loadStatus = STATUS_BIG_COMPLETE;

                        reportLoadThumb(bigUrl);
                    } else {
                        loadStatus = STATUS_BIG_LOADING;
                        registerPending(bigUrl);

                        HashMap<String, String> bigHeaders = getBigHeaders();
                        HashMap<String, String> bigParams = getBigParams();
                        retryManager.putRequest(bigUrl, false, bigParams, bigHeaders);

                        reportLoadThumb(bigUrl);

                        imageMagician.preDownloadImage(bigUrl, "BrowserFragment_BIG", true, bigParams, bigHeaders);
                    }
                }
            }
        }

        private void tryShowImage() {
            // Draws according to loadStatus; it returns early when unbound, and later callbacks
            // call it again after the status changes.
            TraceLog.logDebug(TAG, "tryShowImage:" + TraceLog.shortenUrl(photoObject.url));
            if (photoHolder == null) {
                return;
            }
            // While the big image loads, the small one is shown if cached, otherwise the view is
            // cleared.
            if (loadStatus == STATUS_BIG_LOADING) {
                loadSmallImage(true);
            } else if (loadStatus == STATUS_BIG_COMPLETE) {
                TraceLog.logDebug(TAG, "tryShowImage->STATUS_BIG_COMPLETE:" + TraceLog.shortenUrl(getBigUrl()));
                // The big file is drawn by the image view itself only when the origin is not
                // offered and the extension is .jpg, .png or .webp; other cases go through
                // showImage.
                if (!shouldShowOrigin() && isSupportedImage(getBigUrl())) {
                    loadSmallImage(false);
                    isBigImageShown = true;
                    GestureImageView imageView = photoHolder.getImageView();
                    if (imageView != null) {
                        imageView.setOnImageEventListener(this);
                        // Size comes from the big URL; a width under 120 selects scale type 1, and
                        // a null size or wider image selects 4.
                        ImageSize imageSize = ImageUtils.getImageSize(getBigUrl());
                        if (imageSize != null && imageSize.getWidth() < 120) {
                            imageView.setMinimumScaleType(1);
                        } else {
                            imageView.setMinimumScaleType(4);
                        }
                    }
                    imageMagician.clearMemoryCache(0.75f);

                    // Only the latest display request stays pending, so quick successive calls do
                    // not draw twice.
                    if (delayedShowTask != null) {
                        handler.removeCallbacks(delayedShowTask);
                        delayedShowTask = null;
                    }
                    // The task clears its own reference, then re-checks the holder because the
                    // page may have been unbound during the delay.
                    delayedShowTask = new Runnable() {
                        @Override
                        public void run() {
                            delayedShowTask = null;
                            if (photoHolder != null) {
                                photoHolder.getImageView().a(getBigUrl(), 0);
                            }
                        }
                    };
                    handler.postDelayed(delayedShowTask, 50);
                } else {
                    // Used for GIFs and whenever the origin is offered; original mode is turned
                    // off for the big image.
                    showImage(getBigUrl(), false, getBigParams(), getBigHeaders());
                    GestureImageView imageView = photoHolder.getImageView();
                    imageView.setOriginalMode(false);
                }
            } else if (loadStatus == STATUS_BIG_ERROR) {
                // After the big image fails, the small cached one is shown if present, otherwise
                // the view is cleared.
                loadSmallImage(true);
                TraceLog.logDebug(TAG, "tryShowImage->STATUS_BIG_ERROR:" + TraceLog.shortenUrl(getSmallUrl()));
            } else if (loadStatus == STATUS_ORIGIN_LOADING) {
                // During the origin download the big image is shown if cached, otherwise the view
                // is cleared.
                if (imageMagician.hasImageCache(getBigUrl())) {
                    showImage(getBigUrl(), false, getBigParams(), getBigHeaders());
                } else {
                    showImage(null, false, null, null);// clears the previous image
                }
            } else if (loadStatus == STATUS_ORIGIN_COMPLETE) {
                // Same full-size path as the big case, but it draws the origin URL with the
                // photo's orientation; the scale type is still chosen from the big URL's size.
                if (isSupportedImage(getOriginUrl())) {
                    loadSmallImage(false);
                    isBigImageShown = true;
                    GestureImageView imageView = photoHolder.getImageView();
                    if (imageView != null) {
                        imageView.setOnImageEventListener(this);
                        ImageSize imageSize = ImageUtils.getImageSize(getBigUrl());
                        if (imageSize != null && imageSize.getWidth() < 120) {
                            imageView.setMinimumScaleType(1);
                        } else {
                            imageView.setMinimumScaleType(4);
                        }
                    }
                    imageMagician.clearMemoryCache(0.75f);

                    if (delayedShowTask != null) {
                        handler.removeCallbacks(delayedShowTask);
                        delayedShowTask = null;
                    }
                    delayedShowTask = new Runnable() {
                        @Override
                        public void run() {
                            delayedShowTask = null;
                            if (photoHolder != null) {
                                photoHolder.getImageView().a(getOriginUrl(), photoObject.orientation);
                            }
                        }
                    };
                    handler.postDelayed(delayedShowTask, 50);
                } else {
                    // An origin with an unlisted extension, such as a GIF, is shown through its
                    // big URL instead.
                    showImage(getBigUrl(), false, getBigParams(), getBigHeaders());
                }
            } else if (loadStatus == STATUS_ORIGIN_ERROR) {
                // After the origin fails, the page falls back to the cached big image or clears
                // the view.
                if (imageMagician.hasImageCache(getBigUrl())) {
                    showImage(getBigUrl(), false, getBigParams(), getBigHeaders());
                } else {
                    showImage(null, false, null, null);// clears the previous image
                }
                TraceLog.logDebug(TAG, "tryShowImage->STATUS_ORIGIN_LOADING:" + TraceLog.shortenUrl(getBigUrl()));
            }
        }

        private void updateStatusViews() {
            // Only the main page writes the shared views, so off-screen pages never overwrite what
            // the visible page shows.
            if (isMainPager) {
                if (loadStatus == STATUS_BIG_LOADING) {
                    //STATUS_BIG_LOADING
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else if (loadStatus == STATUS_BIG_COMPLETE) {
                    if (shouldShowOrigin()) {
                        // A known size is shown on the button through FileSizeFormatter.
                        if (photoObject.picSize > 0) {
                            downloadOriginView.setVisibility(View.VISIBLE);
                            downloadOriginView.setText(getString(ResIds.StringIds.view_origin_pic, FileSizeFormatter.formatSize(photoObject.picSize)));
                        } else {
                            // With no size, the query is stripped and the pixel size is read from
                            // the URL. For example, a 4000x3000 origin against a 1080 target width
                            // shows the button because 4000 > 1080.
                            boolean showOriginEnter = false;
                            String originUrl = getOriginUrl();

                            if (!TextUtils.isEmpty(originUrl)) {
                                int index = originUrl.lastIndexOf("?");
                                if (index >= 0) {
                                    originUrl = originUrl.substring(0, index);
                                }
                                ImageSize originSize = ImageUtils.getImageSize(originUrl);
                                ImageSize dstSize = TfsImageStrategy.getInstance().optimalSize(790, 4096);
                                if (dstSize != null && originSize != null && dstSize.getWidth() < Math.max(originSize.getHeight(), originSize.getWidth())) {
                                    showOriginEnter = true;
                                }
                            }
                            if (showOriginEnter) {
                                downloadOriginView.setVisibility(View.VISIBLE);
                                downloadOriginView.setText(getString(ResIds.StringIds.view_origin_pic_no_size));
                            } else {
                                downloadOriginView.setVisibility(View.GONE);
                            }
                        }
                        // The listener is set even when the button is hidden; a tap runs
                        // downloadOrigin.
                        downloadOriginView.setOnClickListener(this);
                        downloadingOriginView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    } else {
                        downloadOriginView.setVisibility(View.GONE);
                        downloadingOriginView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    }
                } else if (loadStatus == STATUS_BIG_ERROR) {
                    //STATUS_BIG_ERROR
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(ResIds.StringIds.pic_download_failed);
                    // The big-image error takes no tap, so it cannot be retried from here.
                    errorView.setOnClickListener(null);
                } else if (loadStatus == STATUS_ORIGIN_LOADING) {
                    //STATUS_ORIGIN_LOADING
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.VISIBLE);
                    // Shows the last percentage reported by onDownloadProgressListener, starting
                    // at 0.
                    downloadingOriginView.setText(downloadProgress + "%");
                    downloadingOriginView.setOnClickListener(this);
                    errorView.setVisibility(View.GONE);
                } else if (loadStatus == STATUS_ORIGIN_COMPLETE) {
                    //STATUS_ORIGIN_COMPLETE
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else if (loadStatus == STATUS_ORIGIN_ERROR) {
                    //STATUS_ORIGIN_ERROR
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(ResIds.StringIds.pic_download_origin_failed);
                    // Tapping the origin error runs onClick, which returns the page to
                    // BIG_COMPLETE.
                    errorView.setOnClickListener(this);
                }
            }
        }

        private void updateLoadingView() {
            if (photoHolder != null) {
                // The spinner shows while the big image loads, or while the full-size display is
                // active and the small image is not cached.
                if (loadStatus == STATUS_BIG_LOADING || (isBigImageShown && !imageMagician.hasImageCache(getSmallUrl()))) {
                    photoHolder.getWaitingView().setVisibility(View.VISIBLE);
                } else {
                    photoHolder.getWaitingView().setVisibility(View.GONE);
                }
            }
        }

        private void registerPending(String url) {
            // Null URLs are ignored; the list is created on first use and holds each context at
            // most once.
            if (url != null) {
                ArrayList<PhotoPagerContext> list = pageHoldersByUrl.get(url);
                if (list == null) {
                    list = new ArrayList<PhotoPagerContext>();
                    pageHoldersByUrl.put(url, list);
                }
                if (!list.contains(this)) {
                    list.add(this);
                }
            }
        }

        public boolean shouldShowOrigin() {
            // The origin is offered only when the photo has one, originEnabled is true, and
            // neither its URL nor picSize marks it as oversized.
            boolean isSuperHugePhoto = ImageUtils.isOversizedImageUrl(getOriginUrl()) || ImageUtils.isOversizedFileSize(photoObject.picSize, null);
            if (photoObject.hasOrigin() && originEnabled && !isSuperHugePhoto) {
                return true;
            }
            return false;
        }

        private boolean isSupportedImage(String url) {
            // Compares dotted lowercase extensions, so ".jpeg" returns false.
            String extension = FileUtils5.getFileExtension(url);
            return ".jpg".equals(extension) || ".png".equals(extension) || ".webp".equals(extension);
        }

        private String originUrlCache;
        public String getOriginUrl() {
            // An empty result is recomputed on each call. Spaces become %20, so "a b.jpg" gives
            // "a%20b.jpg"; originUrl falls back to url.
            if (TextUtils.isEmpty(originUrlCache)) {
                if (photoObject.originUrl != null) {
                    originUrlCache = photoObject.originUrl;
                } else {
                    originUrlCache = photoObject.url;
                }
                if (originUrlCache != null) {
                    originUrlCache = originUrlCache.replaceAll(" ", "%20");
                }
            }
            return originUrlCache;
        }

        private HashMap<String, String> getOriginHeaders() {
            // Specific origin headers win, and shared urlHeader is used otherwise; params below
            // follow the same rule.
            return photoObject.originUrlHeader != null ? photoObject.originUrlHeader : photoObject.urlHeader;
        }

        private HashMap<String, String> getOriginParams() {
            return photoObject.originUrlParams != null ? photoObject.originUrlParams : photoObject.urlParams;
        }

        private String bigUrlCache;
        public String getBigUrl() {
            // Priority is bigUrl, then url, which may be adapted to a phone size; null when both
            // are null. Super-long images use getDestSize with 450 and 10000, and GIFs are adapted
            // without autoCut.
            if (TextUtils.isEmpty(bigUrlCache)) {
                if (photoObject.bigUrl != null) {
                    bigUrlCache = photoObject.bigUrl;
                } else if (photoObject.url != null) {
                    if (photoObject.supportAdapterUrl) {
                        ImageSize dstSize = TfsImageStrategy.getInstance().optimalSize(790, 4096);
                        if (ImageUtils.isSuperLongImageUrl(photoObject.url)) {
                            dstSize = ImageUtils.getDestSize(photoObject.url, 450, 10000);
                        }
                        boolean autoCut = !".gif".equals(FileUtils5.getFileExtension(photoObject.url));
                        bigUrlCache = TfsImageStrategy.getInstance().adaptToPhoneSized(photoObject.url, dstSize.getWidth(), dstSize.getHeight(), autoCut);
                    } else {
                        bigUrlCache = photoObject.url;
                    }
                }
            }
            return bigUrlCache;
        }

        private HashMap<String, String> getBigHeaders() {
            return photoObject.bigUrlHeader != null ? photoObject.bigUrlHeader : photoObject.urlHeader;
        }

        private HashMap<String, String> getBigParams() {
            return photoObject.bigUrlParams != null ? photoObject.bigUrlParams : photoObject.urlParams;
        }

        private String smallUrlCache;
        public String getSmallUrl() {
            // Same scheme as getBigUrl with smaller targets (450, or 240 for super-long images);
            // it also skips an empty url, not just a null one.
            if (TextUtils.isEmpty(smallUrlCache)) {
                if (photoObject.smallUrl != null) {
                    smallUrlCache = photoObject.smallUrl;
                } else if (!TextUtils.isEmpty(photoObject.url)) {
                    if (photoObject.supportAdapterUrl) {
                        ImageSize dstSize = TfsImageStrategy.getInstance().optimalSize(450, 4096);
                        if (ImageUtils.isSuperLongImageUrl(photoObject.url)) {
                            dstSize = ImageUtils.getDestSize(photoObject.url, 240, 10000);
                        }
                        boolean autoCut = !".gif".equals(FileUtils5.getFileExtension(photoObject.url));
                        smallUrlCache = TfsImageStrategy.getInstance().adaptToPhoneSized(photoObject.url, dstSize.getWidth(), dstSize.getHeight(), autoCut);
                    } else {
                        smallUrlCache = photoObject.url;
                    }
                }
            }
            return smallUrlCache;
        }

        private HashMap<String, String> getSmallHeaders() {
            return photoObject.smallUrlHeader != null ? photoObject.smallUrlHeader : photoObject.urlHeader;
        }

        private HashMap<String, String> getSmallParams() {
            return photoObject.smallUrlParams != null ? photoObject.smallUrlParams : photoObject.urlParams;
        }

        private void loadSmallImage(boolean resetIfNecessary) {
            // Uses the small URL if cached, else the file-URL form of the photo's url if that is
            // cached; it never starts a download.
            String requestUrl = null;
            String url = getSmallUrl();
            if (imageMagician.hasImageCache(url)) {
                requestUrl = url;
            } else {
                String localUrl = photoObject.url;
                if (!TextUtils.isEmpty(localUrl)) {
                    localUrl = ChatTextUtils.toFileUrl(localUrl);
                }
                if (!TextUtils.isEmpty(localUrl) && imageMagician.hasImageCache(localUrl)) {
                    requestUrl = localUrl;
                }
            }

            if (!TextUtils.isEmpty(requestUrl)) {
                HashMap<String, String> params = getSmallParams();
                HashMap<String, String> headers = getSmallHeaders();

                // GIFs take mode 2 and other images mode 0, both with the small params and
                // headers, even when the file URL is used.
                if (".gif".equals(FileUtils5.getFileExtension(requestUrl))) {
                    imageMagician.setImageDrawable(photoHolder.getImageView(), requestUrl, null, 2, false, false, params, headers);
                } else {
                    imageMagician.setImageDrawable(photoHolder.getImageView(), requestUrl, null, 0, false, false, params, headers);
                }
            } else if (resetIfNecessary) {
                // Clears the view only when the caller asks and nothing cached was found;
                // otherwise the current image stays.
                showImage(null, false, null, null);
            }
        }

        private void showImage(String url, boolean isOrigin, HashMap<String, String> imageParams, HashMap<String, String> imageHeaders) {
            // Returns when unbound; a null url clears the view, a GIF takes mode 2, and other
            // images take mode 8 for origin or 6 for big.
            if (photoHolder == null || imageMagician == null) {
                return;
            }
            GestureImageView imageView = photoHolder.getImageView();
            if (url == null) {
                //clear the image
                imageMagician.setImageDrawable(imageView, url, null);
            } else {
                if (".gif".equals(FileUtils5.getFileExtension(url))) {
                    imageMagician.setImageDrawable(imageView, url, null, 2, false, false, imageParams, imageHeaders);
                } else {
                    imageMagician.setImageDrawable(imageView, url, null, isOrigin ? 8 : 6, false, isOrigin, imageParams, imageHeaders);
                }
                ChatTextUtils.concat("setImageDrawable=", TraceLog.shortenUrl(url), ", isOrigin=", String.valueOf(isOrigin));
            }
        }

        public void resetImage() {
            if (photoHolder != null) {
                GestureImageView imageView = photoHolder.getImageView();
                // Does nothing when the page is unbound.
                imageView.c();
            }
        }

        /**
         * Holds the pending 50 ms full-size display; tryShowImage and unbindHolder cancel it.
         */
        private Runnable delayedShowTask;

        @Override
        public void onError(int errorCode, String msg, String url, View view) {
            TraceLog.logError("img", ChatTextUtils.concat("onError, errCode=", String.valueOf(errorCode), ", errDes=", msg, ", url=", url));
            // Status changes only after retry returns false, meaning the limit was reached. The
            // URL must also match the one this status is loading, so a stale big-URL error during
            // the origin download is ignored.
            if (url != null && !retryManager.retry(url)) {
                if (loadStatus == STATUS_BIG_LOADING && url.equals(getBigUrl())) {
                    loadStatus = STATUS_BIG_ERROR;
                    updateLoadingView();
                    updateStatusViews();
                } else if (loadStatus == STATUS_ORIGIN_LOADING && url.equals(getOriginUrl())) {
                    // Clears a deferred save so it does not run on a later origin success.
                    downloadOriginPending = false;
                    loadStatus = STATUS_ORIGIN_ERROR;
                    updateLoadingView();
                    updateStatusViews();
                }
            }
        }

        @Override
        public void a(Exception e) {
            // Drops the full-size flag and refreshes the spinner.
            isBigImageShown = false;
            updateLoadingView();
        }

        @Override
        public void b(Exception e) {
            // Besides clearing the flag, it falls back to drawing the big URL through showImage.
            isBigImageShown = false;
            updateLoadingView();

            if (photoHolder != null) {
                showImage(getBigUrl(), false, getBigParams(), getBigHeaders());
            }
        }

        @Override
        public void c(Exception e) {
            // Same fallback as above: it clears the flag and redraws the big URL.
            isBigImageShown = false;
            updateLoadingView();

            if (photoHolder != null) {
                showImage(getBigUrl(), false, getBigParams(), getBigHeaders());
            }
        }

        @Override
        public void n() {
            // Clears the full-size flag and refreshes the spinner only.
            isBigImageShown = false;
            updateLoadingView();
        }

        @Override
        public void o() {
            // Same as above, with no redraw.
            isBigImageShown = false;
            updateLoadingView();
        }

        @Override
        public void onImageProcessListener(int type, View view, String url, long time) {
            if (url == null) {
                return;
            }
            // 3: the image is now in the memory cache
            if (type == 3){
                // Success resets this URL's retry count and ends its statistics flows.
                retryManager.clearEntry(url);
                endStatistics(url);
                if (loadStatus == STATUS_BIG_LOADING && url.equals(getBigUrl())) {
                    loadStatus = STATUS_BIG_COMPLETE;
                    tryShowImage();
                    updateLoadingView();
                    updateStatusViews();
                } else if (loadStatus == STATUS_ORIGIN_LOADING && url.equals(getOriginUrl()) && view == null) {
                    loadStatus = STATUS_ORIGIN_COMPLETE;
                    tryShowImage();
                    updateLoadingView();
                    updateStatusViews();

                    // Completes a save that downloadOrigin deferred; savePhoto now finds
                    // ORIGIN_COMPLETE and saves the origin file.
                    if (downloadOriginPending) {
                        downloadOriginPending = false;
                        savePhoto(true);
                    }
                }
            }
        }

        @Override
        public void onDownloadProgressListener(View view, int downloadProgress, String url) {
            // Progress counts only for the origin URL; big-image progress is ignored.
            if (url != null && url.equals(getOriginUrl())) {
                this.downloadProgress = downloadProgress;

                updateStatusViews();
            }
        }

        @Override
        public void onMemoryOverflow(long currentMemorySize, long memoryLimit, String[] browserUrls) {
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ResIds.ViewIds.photo_page_download_origin) {
                downloadOrigin();
            } else if (view.getId() == ResIds.ViewIds.photo_page_downloading_origin) {
                // Cancels the origin download and falls back to BIG_COMPLETE, dropping any
                // deferred save, then refreshes the spinner, status views and tools.
                downloadOriginPending = false;
                loadStatus = STATUS_BIG_COMPLETE;
                imageMagician.cancelPreDownloadImage(getOriginUrl(), true);

                updateLoadingView();
                updateStatusViews();
                updateToolsVisibility();
            } else if (view.getId() == ResIds.ViewIds.photo_page_error) {
                // Clears the origin error by returning to BIG_COMPLETE, which shows the
                // download-origin button again.
                loadStatus = STATUS_BIG_COMPLETE;
                updateLoadingView();
                updateStatusViews();
            } else if (view.getId() == ResIds.ViewIds.photo_page_view) {
                // A tap on the image finishes the activity directly when the dismiss callback
                // answers false; otherwise, including with no callback, it runs the exit
                // animation.
                if (disableFinish) {
                    return;
                }

                if (shouldDismissCallback != null && !shouldDismissCallback.shouldDismiss()) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    onSwipeEnd();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Forwards only for the main page with a loaded big or origin image, but always
            // returns true so the long press is consumed.
            if (isMainPager && browseListener != null && (loadStatus == STATUS_ORIGIN_COMPLETE || loadStatus == STATUS_BIG_COMPLETE)) {
                browseListener.onPhotoLongClick(photoObject);
            }
            return true;
        }

        private SwipeGestureListener swipeDismissListener;

        @Override
        public void onSwipe(float tx, float ty) {
            if (photoHolder != null) {
                View targetView = photoHolder.getImageView();
                // A new controller per drag event applies the offset to the image and background
                // views.
                ImageTransitionController ctl = new ImageTransitionController(targetView, backgroundView);
                ctl.applyDrag(tx, ty);
            }
        }

        @Override
        public void onSwipeEnd() {
            // Uses id 0 when there is no photo object.
            showImageInfo(photoObject == null ? 0 : photoObject.id);
        }

        protected void showImageInfo(long id) {
            if (photoHolder != null) {
                View targetView = photoHolder.getImageView();
                ImageTransitionController ctl = new ImageTransitionController(targetView, backgroundView);
                // Starts the exit animation with the photo id and hides the tools; nothing happens
                // while unbound.
                ctl.runExitAnimation(getActivity(), id);
                toolsView.setVisibility(View.GONE);
            }
        }

        protected boolean showInitInfo(long id) {
            boolean isInitShow = false;
            // The enter animation runs at most once per fragment, for the first main page that has
            // a holder, unless skipInitAnimation is set.
            if (isMainPager && photoHolder != null && !skipInitAnimation && !enterAnimationShown) {
                enterAnimationShown = true;
                View targetView = photoHolder.getImageView();
                ImageTransitionController ctl = new ImageTransitionController(targetView, backgroundView);
                ctl.scheduleEnterAnimation(getActivity(), id);
                isInitShow = true;
            }

            // Without the animation, the background is shown at once.
            if (!isInitShow) {
                backgroundView.setVisibility(View.VISIBLE);
            }

            return isInitShow;
        }
    }

    /**
     * Registered with imageMagician in the constructor; each callback looks up the URL in
     * pageHoldersByUrl and forwards to every context waiting on it, and URLs with no entry are
     * dropped.
     */
    private final ImageEventListener imageEventListener = new ImageEventListener() {
        @Override
        public void onImageProcessListener(int type, View view, String url, long time) {
            ArrayList<PhotoPagerContext> holders = pageHoldersByUrl.get(url);
            if (holders != null && holders.size() > 0) {
                for (PhotoPagerContext page : holders) {
                    page.onImageProcessListener(type, view, url, time);
                }
            }
        }

        @Override
        public void onError(int errorCode, String msg, String url, View view) {
            ArrayList<PhotoPagerContext> holders = pageHoldersByUrl.get(url);
            if (holders != null && holders.size() > 0) {
                for (PhotoPagerContext page : holders) {
                    page.onError(errorCode, msg, url, view);
                }
            }
        }

        @Override
        public void onDownloadProgressListener(View view, int downloadProgress, String url) {
            ArrayList<PhotoPagerContext> holders = pageHoldersByUrl.get(url);
            if (holders != null && holders.size() > 0) {
                for (PhotoPagerContext page : holders) {
                    page.onDownloadProgressListener(view, downloadProgress, url);
                }
            }
        }

        @Override
        public void onMemoryOverflow(long currentMemorySize, long memoryLimit, String[] browserUrls) {

        }
    };

    /**
     * Tracks retry counts and request details per URL, so a failed pre-download can be re-issued
     * with the same params, headers and kind.
     */
    static class RetryManager {

        /**
         * Counts 1, 2 and 3 each allow a retry, and the fourth failure sees 3 >= 3 and gives up,
         * so one URL gets at most three retries between successes.
         */
        private final static int RETRY_LIMIT = 3;
        private final ImageMagician imageMagician;
        private final Map<String, Integer> retryCounts = new HashMap<String, Integer>();
        private final Map<String, HashMap<String, String>> requestParams = new HashMap<String, HashMap<String, String>>();
        private final Map<String, HashMap<String, String>> requestHeaders = new HashMap<String, HashMap<String, String>>();
        private final Map<String, Boolean> isOriginRequests = new HashMap<String, Boolean>();

        RetryManager(ImageMagician imageMagician) {
            this.imageMagician = imageMagician;
        }

        void putRequest(@Nullable String url, boolean isOriginRequest,
                        @Nullable HashMap<String, String> params, @Nullable HashMap<String, String> header) {
            if (!TextUtils.isEmpty(url)) {
                requestHeaders.put(url, header);
                requestParams.put(url, params);
                isOriginRequests.put(url, isOriginRequest);
            }
        }

        void clearEntry(@Nullable String url) {
            // Called on success: drops the details and resets the count, so later failures start
            // over at one.
            if (!TextUtils.isEmpty(url)) {
                removeEntry(url);
                retryCounts.remove(url);
            }
        }

        private void removeEntry(@NonNull String url) {
            // Keeps retryCounts, so after the limit each further retry for the URL keeps returning
            // false until clearEntry.
            requestHeaders.remove(url);
            requestParams.remove(url);
            isOriginRequests.remove(url);
        }

        // returns true if a new download was started, false if the url is empty or the retry limit was reached
        boolean retry(@Nullable String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            // The first failure records 1; later ones increment until the limit is reached.
            if (!retryCounts.containsKey(url)) {
                retryCounts.put(url, 1);
            } else {
                int lastCount = retryCounts.get(url);
                if (lastCount >= RETRY_LIMIT) {
                    TraceLog.logError("img", ChatTextUtils.concat("RetryManager retry, url = ", url, ", exceed ", String.valueOf(RETRY_LIMIT), " times"));
                    removeEntry(url);
                    return false;
                }

                retryCounts.put(url, lastCount + 1);
            }

            boolean isOriginRequest = false;
            // A URL with no stored kind is treated as a big image and re-issued with null params
            // and headers.
            if (isOriginRequests.containsKey(url)) {
                isOriginRequest = isOriginRequests.get(url);
            }

            TraceLog.logDebug("img", ChatTextUtils.concat("RetryManager retry, url = ", url));

            boolean isBigImage = !isOriginRequest;


            // Only big-image retries restart the LoadThumb flow.
            if (isBigImage && !TextUtils.isEmpty(url) && isStatisticsEnabled()) {
                FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel =
                        FullFlowStatisticsManager.getInstance().start("LoadThumb", url).getFullFlowUnifyStatisticsModel();
                fullFlowUnifyStatisticsModel.mime = getImageFormat(url);
            }

            imageMagician.preDownloadImage(url,
                    isOriginRequest ? "BrowserFragment_Orgin" : "BrowserFragment_BIG",
                    true,
                    requestParams.get(url),
                    requestHeaders.get(url));

            return true;
        }
    }

    /**
     * Created in the fragment constructor and shared by every page context.
     */
    private RetryManager retryManager;

    /**
     * Initialized before the constructor body runs, which lets the constructor register the
     * listener and build the RetryManager.
     */
    private ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

    /**
     * Finds a page's image and waiting views once; bind and unbind keep at most one context
     * attached to the holder.
     */
    public static class PhotoViewHolder {

        private GestureImageView imageView;
        private View waitingView;
        private PhotoPagerContext pagerContext;

        public PhotoViewHolder(View root) {
            imageView = (GestureImageView) root.findViewById(ResIds.ViewIds.photo_page_view);
            waitingView = root.findViewById(ResIds.ViewIds.photo_waiting);
        }

        public GestureImageView getImageView() {
            return imageView;
        }

        public View getWaitingView() {
            return waitingView;
        }

        public void bind(PhotoPagerContext context) {
            // Unbinds the previous context first, so a recycled view stops serving its old page; a
            // null context leaves the holder unbound.
            unbind();
            if (context != null) {
                pagerContext = context;
                pagerContext.bindHolder(this);
            }
        }

        public void unbind() {
            if (pagerContext != null) {
                pagerContext.unbindHolder(this);
                pagerContext = null;
            }
        }

    }

    public interface ShouldDismissCallback {
        /**
         * Asked on a tap on the image: true runs the exit animation, false finishes the activity
         * at once.
         */
        boolean shouldDismiss();
    }

    public interface ItemActionListener {
        void onItemClick(View view, int currentItem, PhotoObject photoObject);

        void onPhotoLongClick(PhotoObject photoObject);
    }

    /**
     * Created in the fragment constructor, so it runs on that thread's looper.
     */
    public class BrowserHandler extends Handler {
        protected BrowserHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Hides both tool buttons only while the activity is still alive.
                    if (AppUtils.isActivityAlive(getActivity())) {
                        picSaveView.setVisibility(View.GONE);
                        picListView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
