/*
 * Builds a ShareForbidUrlsModel from a pushed command's body and header JSON, taking the header's
 * body MD5, the body type and each entry of the urls array in order.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.ShareForbidUrlsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareForbidUrlsParser
{
    private static final String TAG = ShareForbidUrlsParser.class.getSimpleName();
    
    public static ShareForbidUrlsModel parseShareForbidUrls(
            String bodyStr, String headerStr)
    {
        // Absent or JSON-null keys are skipped, but invalid JSON or any other JSONException
        // returns null rather than a partly filled model.
        ShareForbidUrlsModel ret = null;

        try
        {
            JSONObject body = new JSONObject(bodyStr);
            JSONObject header = new JSONObject(headerStr);

            ret = new ShareForbidUrlsModel();

            if (!header.isNull("bodyMD5"))
            {
                ret.bodyMD5 = header.getString("bodyMD5");
            }
            if (!body.isNull("type"))
            {
                ret.type = body.getString("type");
            }
            if (!body.isNull("urls"))
            {
                JSONArray urls = body.getJSONArray("urls");
                for (int i = 0; i < urls.length(); i++)
                {
                    ret.urls.add(urls.getString(i));
                }
            }
        }
        catch (JSONException e)
        {
            Logger8.debug(TAG, " parse ShareForbidUrls error " + e.toString());
            ret = null;
        }

        return ret;
    }
}
