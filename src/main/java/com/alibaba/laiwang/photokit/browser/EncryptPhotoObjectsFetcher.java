package com.alibaba.laiwang.photokit.browser;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the encrypted picture messages the browser and the grid show. Their pictures are fetched
 * (and decrypted) one at a time: getPhotoUrl answers a path the image loader can read, and
 * cancelGet drops a fetch the screen no longer needs. It travels in the fragment arguments
 * ("photoList_fetcher"), so it is Serializable.
 */
public interface EncryptPhotoObjectsFetcher<T extends Message> extends Serializable {

    void fetchPhotoObjects(Callback<List<T>> callback);

    void getPhotoUrl(T message, Callback<String> callback);

    /** The browser's photo of a message, with the url its picture was read from. */
    PhotoObject getPhotoObject(T message, String url);

    void cancelGet(T message);
}
