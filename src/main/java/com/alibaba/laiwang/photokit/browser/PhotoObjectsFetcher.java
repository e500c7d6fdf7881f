package com.alibaba.laiwang.photokit.browser;

import com.alibaba.wukong.Callback;

import java.io.Serializable;

/**
 * Lists the photos the browser and the grid show when no array is given. It travels in the
 * fragment arguments ("photoList_fetcher"), so it is Serializable.
 */
public interface PhotoObjectsFetcher extends Serializable {

    void fetchPhotoObjects(Callback<PhotoFetcherResult> callback);
}
