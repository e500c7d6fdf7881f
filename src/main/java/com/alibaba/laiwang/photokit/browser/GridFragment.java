/*
 * Shows PhotoObject entries in a grid. They come from a "photoList" array in the arguments or,
 * when there is none, from a PhotoObjectsFetcher callback. fillPhotos copies the PhotoObject
 * entries into the list given to PhotoListAdapter. It chooses selectedPosition from the fetcher
 * index, the current photo or the scroll-to-bottom flag. getSwipeObjects turns each visible cell
 * into a swipe object keyed by the photo id.
 */
package com.alibaba.laiwang.photokit.browser;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoListAdapter;
import unnamed.R;
import unnamed.SwipeHelper;
import unnamed.TraceLog;

public class GridFragment extends BaseGridFragment {

    private static final String TAG = GridFragment.class.getSimpleName();
    /**
     * This list is cleared and refilled in place, so the instance passed to PhotoListAdapter in
     * createAdapter stays the one that gets filled.
     */
    private List<PhotoObject> photoObjects = new ArrayList<PhotoObject>();

    public static GridFragment newInstance(Bundle args) {
        if (args == null) {
            // A null bundle is logged and yields null instead of a fragment.
            TraceLog.logError(TAG,"Bad param bundle,it is null.");
            return null;
        }
        GridFragment fragment = new GridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments(Bundle arg) {
        Object[] photoArray = (Object[]) arg.getSerializable("photoList");
        PhotoObjectsFetcher photoFetcher = (PhotoObjectsFetcher) arg.getSerializable("photoList_fetcher");
        final PhotoObject currentPhoto = (PhotoObject) arg.getSerializable("current_photo");
        final boolean scrollToBottom = arg.getBoolean("scroll_to_bottom",false);
        // An argument array is used at once and the fetcher is ignored. Only the fetcher path sets
        // loading.
        if (photoArray != null) {
            fillPhotos(photoArray, currentPhoto, scrollToBottom, -1);
        } else if (photoFetcher != null) {
            loading = true;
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
                    loading = false;
                    updateView();
                }

                public void handleProgress(PhotoFetcherResult photoFetcherResult, int i) {

                }

                public void handleResult(PhotoFetcherResult photoFetcherResult) {
                    loading = false;
                    // A result with no objects keeps the previous list, and the view is refreshed
                    // either way.
                    if (photoFetcherResult != null && photoFetcherResult.objects != null && photoFetcherResult.objects.length > 0) {
                        fillPhotos(photoFetcherResult.objects, currentPhoto, scrollToBottom, photoFetcherResult.curIndex);
                    }
                    updateView();
                }
            });
        }
    }

    @Override
    protected BasePictureListAdapter createAdapter() {
        return new PhotoListAdapter(getActivity(), photoObjects);
    }

    private void fillPhotos(Object[] photoArray, PhotoObject currentPhoto, boolean scrollToBottom, int curIndex) {
        photoObjects.clear();
        spacing = photoArray.length;
        boolean match = false;
        // A curIndex also sets match, so it disables scrollToBottom. A later match on currentPhoto
        // still replaces it. For example, curIndex 4 with no match and scrollToBottom true keeps
        // 4.
        if (curIndex != -1) {
            selectedPosition = curIndex;
            match = true;
        }

        for (int i = 0; i < spacing; i++) {
            // Null and non-PhotoObject entries are skipped, but selectedPosition takes the array
            // index, so skipped entries still count toward it.
            if (photoArray[i] instanceof PhotoObject) {
                photoObjects.add((PhotoObject) photoArray[i]);
                if (currentPhoto != null && currentPhoto.equals(photoArray[i])) {
                    selectedPosition = i;
                    match = true;
                }
            }
        }
        // With 8 array entries and no match, selectedPosition becomes 7.
        if (!match && scrollToBottom) {
            selectedPosition = spacing - 1;
        }
    }

    @Override
    public ArrayList<SwipeObject> getSwipeObjects() {
        ArrayList<SwipeObject> list = new ArrayList<>();
        ListAdapter adapter = gridView.getAdapter();
        int begin = gridView.getFirstVisiblePosition();
        int end = gridView.getLastVisiblePosition();
        // Only visible cells are scanned, and child index i - begin maps an adapter position to
        // its on-screen child. An exception on one item skips only that item.
        for (int i = begin; i <= end; i++) {
            try {
                Object object = adapter.getItem(i);
                if (object instanceof PhotoObject) {
                    PhotoObject photoObject = (PhotoObject) object;
                    View itemView = gridView.getChildAt(i - begin);
                    if (itemView != null) {
                        View imageView = itemView.findViewById(R.id.iv_pic);
                        SwipeObject swipeObject = SwipeHelper.buildSwipeObject(photoObject.id, imageView);
                        list.add(swipeObject);
                    }
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    @Override
    protected int getItemCount() {
        return photoObjects.size();
    }
}
