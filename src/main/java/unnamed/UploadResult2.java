/*
 * Holds what an upload reports back: the media id, the authorized media id, whether the file came
 * from cache, and its MD5. Only the two ids can be read through getters.
 */
package unnamed;

public class UploadResult2 {

    private String mediaId;
    private String authMediaId;
    private boolean fromCache;
    private String md5;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getAuthMediaId() {
        return authMediaId;
    }

    public void setAuthMediaId(String authMediaId) {
        this.authMediaId = authMediaId;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
