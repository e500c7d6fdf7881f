/*
 * Converts between media-id URIs and HTTP URLs through MediaIdManager, catching any Throwable so
 * callers get the input back, null or false instead of an exception. Each converter first checks
 * isMediaIdUri and skips input already in the target form.
 */
package unnamed;

import android.text.TextUtils;

import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

public class MediaIdUtils {
    /**
     * 二次转换媒体Url
     * 
     * @param mediaUrl mediaIdUrl
     * @return tfsUrl
     */
    public static String toHttpUrl(String mediaUrl) {
        // Starts from the input, so a non-media-id string or a failed conversion comes back
        // unchanged.
        String tfsUrl = mediaUrl;
        if (MediaIdManager.isMediaIdUri(mediaUrl)){
            try{
                tfsUrl = MediaIdManager.transferToHttpUrl(mediaUrl);
            }catch (Throwable e){
            }
        }
        return tfsUrl;
    }

    public static String toMediaIdUrl(String httpURL) {
        // Null input and strings that are already media-id URIs are returned as they are.
        String localImangePath = httpURL;
        if (httpURL != null && !MediaIdManager.isMediaIdUri(httpURL)) {
            try{
                localImangePath = MediaIdManager.transferToMediaIdFromUrl(httpURL);
            }catch (Throwable e){

            }
        }
        return localImangePath;
    }

    public static MediaId toMediaIdObj(String mediaId) {
        MediaId retMediaId = null;
        // Returns null for null or empty input and whenever conversion throws.
        if(!TextUtils.isEmpty(mediaId)){
            try{
                retMediaId = MediaIdManager.transferToMediaIdObj(mediaId);
            } catch(Throwable e){
            }
        }
        return retMediaId;
    }
    
    public static boolean isMediaId(String mediaId) {
        return MediaIdManager.isMediaIdUri(mediaId);
    }

    /**
     * True only if conversion in the matching direction completes. Media-id URIs must convert to
     * HTTP. Other URLs must convert to a media-id URL that then parses into a non-null MediaId.
     * Null or empty input gives false.
     */
    public static boolean isConvertibleUrl(String url){
        if(!TextUtils.isEmpty(url)){
            if(MediaIdManager.isMediaIdUri(url)){
                try{
                    MediaIdManager.transferToHttpUrl(url);
                    return true;
                } catch (Throwable e){
                    return false;
                }
            } else {
                try{
                    String mediaIdUrl = MediaIdManager.transferToMediaIdFromUrl(url);
                    MediaId mediaId = MediaIdManager.transferToMediaIdObj(mediaIdUrl);
                    return mediaId != null;
                }catch (Throwable e){
                    return false;
                }
            }
        } else {
            return false;
        }
    }
}
