/*
 * Builds a SensitiveWordsModel from a pushed command's body and header JSON strings, copying the
 * flow number, global-policy flag, body MD5, type and words list.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensitiveWordsParser
{
    private static final String TAG = SensitiveWordsParser.class.getSimpleName();
    
    public static SensitiveWordsModel parseSensitiveWords(
            String bodyStr, String headerStr)
    {
        SensitiveWordsModel ret = null;

        try
        {
            JSONObject body = new JSONObject(bodyStr);
            JSONObject header = new JSONObject(headerStr);

            ret = new SensitiveWordsModel();

            if (!header.isNull("flownum"))
            {
                ret.flowNum = header.getString("flownum");
            }
            if (!header.isNull("isGlobalPolicy"))
            {
                ret.isGlobalPolicy = header.getString("isGlobalPolicy");
            }
            if (!header.isNull("bodyMD5"))
            {
                ret.bodyMD5 = header.getString("bodyMD5");
            }
            if (!body.isNull("type"))
            {
                ret.type = body.getString("type");
            }
            // Words are appended in array order, e.g. {"words":["a","b"]} adds "a" then "b";
            // absent or JSON-null keys are skipped, but any JSONException discards the partly
            // filled model and returns null.
            if (!body.isNull("words"))
            {
                JSONArray words = body.getJSONArray("words");
                for (int i = 0; i < words.length(); i++)
                {
                    ret.content.add(words.getString(i));
                }
            }
        }
        catch (JSONException e)
        {
            Logger8.debug(TAG, " parse SensitiveWords error " + e.toString());
            ret = null;
        }

        return ret;
    }

}
