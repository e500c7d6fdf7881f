/*
 * Read-only ad data: creation time, link, summary, and an image described by media id, headers and
 * params.
 */
package unnamed;

import java.util.Map;

public interface GrpChatAdModel {

    interface MediaInfo {
        Map<String, String> getHeaders();
        Map<String, String> getParams();
        String getMediaId();
    }

    long getCreatedAt();
    String getLinkUrl();
    String getSummary();
    MediaInfo getImage();
}
