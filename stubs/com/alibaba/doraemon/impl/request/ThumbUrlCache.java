// Stand-in for the Doraemon ThumbUrlCache (not published): remembers the thumbnail path of an image id.
package com.alibaba.doraemon.impl.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThumbUrlCache {
    private static final ThumbUrlCache INSTANCE = new ThumbUrlCache();
    private final Map<String, String> thumbs = new ConcurrentHashMap<>();

    private ThumbUrlCache() {
    }

    public static ThumbUrlCache getInstance() {
        return INSTANCE;
    }

    public void put(String imageId, String thumbPath) {
        if (imageId != null && thumbPath != null) {
            thumbs.put(imageId, thumbPath);
        }
    }

    /** The album keys thumbnails by the MediaStore row id. */
    public void put(long imageId, String thumbPath) {
        put(String.valueOf(imageId), thumbPath);
    }

    public String get(String imageId) {
        return imageId == null ? null : thumbs.get(imageId);
    }
}
