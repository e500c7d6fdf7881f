/*
 * Shows a list of photos as swipeable pages, one PhotoPagerContext per page, and reports page
 * clicks and removals to a listener. Photos come either as an array in the arguments or later from
 * a fetcher callback. fillPhotos turns them into pageContexts, which the pager adapter, click
 * handling and the position-based accessors all read. Three indexes carry the page state.
 * pendingPageCount is the page to show once views exist, currentPosition is the page made main by
 * onPageSelected, and pendingPosition is the last page recorded by onPageDeselected, whose image
 * is reset once another page replaces it.
 */
package com.alibaba.laiwang.photokit.browser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wukong.Callback;

import unnamed.R;
import unnamed.TfsImageStrategy;
import unnamed.TraceLog;

public class BrowserFragment extends BaseBrowserFragment implements View.OnClickListener {
    private static final String TAG = BrowserFragment.class.getSimpleName();
    /**
     * The arguments are read later in onCreate: "photoList" or "photoList_fetcher", plus an
     * optional "current_photo".
     */
    public static BrowserFragment newInstance(Bundle args) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 选中与 bundle 中 current_photo 对应的图片页
     */
    public void selectCurrentPhoto(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The bundle photo is normalized the same way the list entries were. Normalizing can move
        // url into bigUrl, and equals compares both fields, so without this step a photo that is
        // in the list could fail to match.
        PhotoObject photo = normalizePhoto((PhotoObject) bundle.getSerializable("current_photo"));
        if (photo != null) {
            int size = pageContexts.size();
            for (int i = 0; i < size; i++) {
                PhotoPagerContext pagerContext = pageContexts.get(i);
                if (pagerContext == null || pagerContext.photoObject == null) {
                    continue;
                }

                // The search stops at the first equal page, so a later duplicate of the same photo
                // is never chosen here.
                if (photo.equals(pagerContext.photoObject)) {
                    pendingPageCount = i;
                    // When the match is not the main page, onPageDeselected records it, which
                    // resets the image of the previously recorded page. When it already is the
                    // main page, only the pager position is set.
                    if (pendingPageCount != currentPosition) {
                        photoPager.setCurrentItem(pendingPageCount, false);
                        onPageDeselected(pendingPageCount);
                    } else {
                        photoPager.setCurrentItem(pendingPageCount, false);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void setTouchEnabled(boolean isShow){
        picListEnabled = isShow;
    }

    @Override
    public void setPagerEnabled(boolean isShow){
        originEnabled = isShow;
    }

    @Override
    public void setItemListener(ItemActionListener s) {
        this.browseListener = s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // An array in "photoList" takes precedence, and the fetcher is only used when no array
            // was passed.
            Object[] photoObjects = (Object[]) arg.getSerializable("photoList");
            PhotoObjectsFetcher photoFetcher = (PhotoObjectsFetcher) arg.getSerializable("photoList_fetcher");
            final PhotoObject currentPhoto = normalizePhoto((PhotoObject)arg.getSerializable("current_photo"));
            if (photoObjects != null) {
                fillPhotos(photoObjects, currentPhoto, -1);
            } else if (photoFetcher != null) {
                photoFetcher.fetchPhotoObjects(new Callback<PhotoFetcherResult>() {
                    @Override
                    public void onSuccess(PhotoFetcherResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onProgress(PhotoFetcherResult data, int progress) {
                        handleProgress(data, progress);
                    }

                    @Override
                    public void onException(String code, String reason) {

                    }

                    public void handleResult(PhotoFetcherResult result) {
                        // A null result leaves pageContexts as they were and builds no views.
                        // Otherwise the pages are rebuilt and initViews runs, because in this path
                        // the pages only exist once the fetcher answers.
                        if (result != null) {
                            // result.curIndex seeds pendingPageCount, but a match on currentPhoto
                            // inside fillPhotos overrides it.
                            fillPhotos(result.objects, currentPhoto, result.curIndex);
                            initViews();
                        }
                    }

                    public void handleProgress(PhotoFetcherResult result, int progress) {
                    }
                });
            }
            // Both positions start at -1, so the first onPageSelected and onPageDeselected calls
            // always see a change and act on it.
            currentPosition = -1;
            pendingPosition = -1;
        }
    }

    private PhotoObject normalizePhoto(PhotoObject photo) {
        if (photo == null) {
            return photo;
        }
        if (photo.url != null) {
            String[] segmentsList = photo.url.split("/");
            // With fewer than three segments there is no host part, so a url without "//" is left
            // untouched.
            if (segmentsList.length >= 3 && !TfsImageStrategy.getInstance().isOwnHost(segmentsList[2])
                    && TextUtils.isEmpty(photo.smallUrl) && TextUtils.isEmpty(photo.bigUrl) && TextUtils.isEmpty(photo.originUrl)) {
                photo.bigUrl = photo.url;
                photo.picFlag = 0;
                photo.url = null;
            }
        }
        return photo;
    }

    /**
     * Rebuilds pageContexts from scratch; null entries get no page. pendingPageCount takes the
     * page index of the match, which does not count skipped nulls.
     */
    private void fillPhotos(Object[] photoObjects, PhotoObject currentPhoto, int curIndex){
        pageContexts.clear();
        if(photoObjects != null) {
            // A value of -1 means the caller gave no index, so pendingPageCount keeps its earlier
            // value unless a match below sets it.
            if (curIndex != -1) {
                pendingPageCount = curIndex;
            }
            for (int i = 0; i < photoObjects.length; i++) {
                PhotoObject photo = null;
                if (photoObjects[i] == null) {
                    continue;
                }
                photo = normalizePhoto((PhotoObject) photoObjects[i]);
                PhotoPagerContext pagerContext = new PhotoPagerContext(photo);
                pageContexts.add(pagerContext);
                // Each match overwrites the earlier one, so with duplicates the last equal photo
                // decides the page.
                if (currentPhoto != null && currentPhoto.equals(photo)) {
                    pendingPageCount = pageContexts.size() - 1;
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Builds nothing when there are no pages, no pager, or the activity is missing or
        // finishing. A later call, such as the one from the fetcher callback, then does the setup.
        if (pageContexts.size() <= 0 || photoPager == null || getActivity() == null || getActivity().isFinishing()) return;
        updateToolsVisibility();
        picListView.setOnClickListener(this);
        picSaveView.setOnClickListener(this);
        photoPager.setAdapter(pagerAdapter);
        // Each pager event first updates this fragment's own state and then goes to
        // pageChangeListener, if one is set.
        photoPager.setOnPageChangeListener(new PhotoViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                BrowserFragment.this.onPageSelected(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles, the settled page is recorded through onPageDeselected
                // and the tool hide timer is scheduled again. Any other scroll state cancels a
                // pending hide.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    onPageDeselected(photoPager.getCurrentItem());
                    scheduleHideTools();
                } else {
                    cancelHideTools();
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        photoPager.setCurrentItem(pendingPageCount);
        // Page 0 gets onPageSelected called here directly, so it becomes the main page and the
        // tools update without depending on a selection callback from setCurrentItem.
        if (0 == pendingPageCount) {
            onPageSelected(pendingPageCount);
        }
        // Records the start page. While pendingPosition is still -1 this resets no image.
        onPageDeselected(pendingPageCount);
    }

    /**
     * 从列表中删除当前图片并返回它
     *
     * @return 被删除的 PhotoObject，没有当前图片时返回 null
     */
    @Override
    public PhotoObject getCurrentPhotoObject(){
        PhotoObject result = null;
        if(currentPosition < 0 || currentPosition >= pageContexts.size()){
            return null;
        }
        PhotoPagerContext pagerContext = pageContexts.get(currentPosition);
        if(pagerContext != null){
            //delete photo
            pageContexts.remove(currentPosition);
            // Removing the only remaining page finishes the activity instead of refreshing the
            // pager.
            if(pageContexts.size() == 0){
                if(getActivity() != null){
                    getActivity().finish();
                }
            }else{
                int lastPosition = currentPosition;
                // Clearing both positions makes the calls below treat lastPosition as a new page,
                // which it is, because a different photo now sits at that index.
                currentPosition = -1;
                pendingPosition = -1;
                // Every page shown is rebuilt here; see getItemPosition in the adapter.
                pagerAdapter.notifyDataSetChanged();
                // Removing the final page moves the index back. With 3 pages and currentPosition 2
                // the size becomes 2, so page 1 is only recorded with onPageDeselected. Otherwise
                // the photo that slid into lastPosition is selected. For example, removing index 0
                // of 3 selects the former index 1, now at 0.
                if(lastPosition == pageContexts.size()){
                    lastPosition --;
                    onPageDeselected(lastPosition);
                }else {
                    onPageSelected(lastPosition);
                    onPageDeselected(lastPosition);
                }
                updateToolsVisibility();
            }
            // The removed context is cancelled and released in both branches, including when the
            // activity is finishing.
            pagerContext.cancelPreDownload();
            pagerContext.releaseView();
            result = pagerContext.photoObject;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        int size = pageContexts.size();
        for (int i = 0; i < size; i++) {
            PhotoPagerContext pagerContext = pageContexts.get(i);
            pagerContext.cancelPreDownload();
            pagerContext.releaseView();
        }
        super.onDestroy();
    }

    @Override
    public Bitmap getPhotoBitmap(int pos) {
        PhotoPagerContext pagerContext = pageContexts.get(pos);
        return pagerContext != null ? pagerContext.getCachedBitmap() : null;
    }

    @Override
    public String getPhotoUrl(int pos) {
        PhotoPagerContext pagerContext = pageContexts.get(pos);
        return pagerContext != null ? pagerContext.getOriginUrl() : null;
    }

    /**
     * 当前选中的位置，-1 表示没有选中
     */
    @Override
    public int getPhotoCount(){
        return currentPosition;
    }

    @Override
    public void setPhotoFlag(int pos, boolean original) {
        PhotoPagerContext pagerContext = pageContexts.get(pos);
        if (pagerContext != null) {
            pagerContext.savePhoto(original);
        }
    }

    @Override
    public void savePhoto(int pos, boolean original, Callback<String> succCallback) {
        PhotoPagerContext pagerContext = pageContexts.get(pos);
        if (pagerContext != null) {
            pagerContext.savePhotoWithCallback(original, succCallback);
        }
    }

    @Override
    public Object getCurrentPhoto() {
        return null;
    }

    @Override
    protected void onPageSelected(int position) {
        // Selecting the page that is already main does nothing, so setMainPager and the tool
        // updates run once per change.
        if (currentPosition != position) {
            // The old index is bounds-checked because it may still be -1.
            if (currentPosition >= 0 && currentPosition < pageContexts.size()) {
                PhotoPagerContext pagerContext = pageContexts.get(currentPosition);
                if (pagerContext != null) {
                    TraceLog.traceLog(TAG,currentPosition + "setMainPager:false");
                    pagerContext.setMainPager(false);
                }
            }

            currentPosition = position;
            PhotoPagerContext pagerContext = pageContexts.get(position);
            if (pagerContext != null) {
                TraceLog.traceLog(TAG,position + "setMainPager:true");
                pagerContext.setMainPager(true);
            }

            scheduleHideTools();
            updateToolsVisibility();
        }
    }

    @Override
    protected void onPageDeselected(int position) {
        // Resets the image of the previously recorded page, then records position. A repeated
        // position, or a previous value of -1, resets nothing.
        if (pendingPosition != position) {
            if (pendingPosition >= 0 && pendingPosition < pageContexts.size()) {
                PhotoPagerContext pagerContext = pageContexts.get(pendingPosition);
                if (pagerContext != null) {
                    pagerContext.resetImage();
                }
            }
            pendingPosition = position;
        }
    }

    private void notifyPhotoAction(View v) {
        // Reports only when a listener is set and currentPosition points into the list. It passes
        // the clicked view, the index and that page's photo.
        if (browseListener != null && currentPosition >= 0 && currentPosition < pageContexts.size()) {
            PhotoPagerContext pagerContext = pageContexts.get(currentPosition);
            if (pagerContext != null) {
                browseListener.onItemClick(v, currentPosition, pagerContext.photoObject);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pic_save) {
            notifyPhotoAction(v);
            // The save icon hides itself after the click has been reported.
            v.setVisibility(View.GONE);
        } else if (id == R.id.iv_pic_list) {
            notifyPhotoAction(v);
        }
    }

    /**
     * Pages are plain Views, each tagged with its PhotoViewHolder. After destroyItem a page goes
     * into recycledViews and is reused by the next instantiateItem.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageContexts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // instantiateItem returns Views, not PhotoPagerContext objects, so in practice every
            // page answers POSITION_NONE, and notifyDataSetChanged rebuilds every page.
            if(object instanceof PhotoPagerContext){
                int index = pageContexts.indexOf(object);
                if(index>=0){
                    return index;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            PhotoViewHolder holder = null;
            // A recycled view keeps its holder in the tag, so it is rebound instead of being
            // inflated again.
            if (recycledViews.size() > 0) {
                view = recycledViews.remove();
                holder = (PhotoViewHolder) view.getTag();
            } else {
                view = View.inflate(getActivity(), R.layout.pic_gallery_pager, null);
                holder = new PhotoViewHolder(view);
                view.setTag(holder);
            }
            container.addView(view);
            PhotoPagerContext pagerContext = pageContexts.get(position);
            holder.bind(pagerContext);
            if(holder.getImageView()!= null){
                // The accessibility text uses a 1-based index. Position 0 of 5 pages is formatted
                // with 1 and 5.
                holder.getImageView().setContentDescription(String.format(getString(R.string.pulldown_index_text),position+1, getCount()));
            }
            TraceLog.traceLog(TAG,"instantiateItem:" + TraceLog.shortenUrl(pagerContext.getOriginUrl()) + "->" +  TraceLog.shortenUrl(pagerContext.getBigUrl()));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // The holder is unbound before the view is queued, so a reused view carries no old
            // page binding into its next bind.
            if (view.getTag() != null && view.getTag() instanceof PhotoViewHolder) {
                ((PhotoViewHolder) view.getTag()).unbind();
            }
            container.removeView(view);
            recycledViews.add(view);
        }
    };

}
