/*
 * Request whose XML body lists locally stored profiles. After the shared header it writes a
 * Profilelist element with Version 1.0, then one Profile per row of the profile content provider.
 * Each Profile carries a running ID and the row's FLOW_NUM value as uuid. A failure while reading
 * rows is only logged, and the list is closed with the profiles written so far. A failure anywhere
 * else makes buildBody return null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public class ProfileListRequest extends BaseRequest{
    private static final String TAG = ProfileListRequest.class.getSimpleName();


    public ProfileListRequest(int cmd, RequestParams2 requestParams, Context context){
        super(requestParams, context);
        super.setCommandId(cmd);
    }

    @Override
    public final String buildBody() {


        try {

            startDocument();


            writeHeader();

            String tagValue;
            serializer.startTag(null, "Profilelist");
            tagValue = "1.0";
            serializer.attribute(null, "Version", tagValue);

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(ProviderUris.PROFILE_URI,
                        null, null, null, null);
                if(cursor != null){
                    // IDs are 1-based positions in cursor order, not stored values: the third row
                    // gets ID "3".
                    int idIndex = 0;
                    while(cursor.moveToNext()){
                        idIndex ++;
                        serializer.startTag(null, "Profile");
                        serializer.attribute(null, "ID",
                                String.valueOf(idIndex));

                        serializer.startTag(null, "uuid");
                        serializer.text(cursor.getString(cursor.getColumnIndex("FLOW_NUM")));
                        serializer.endTag(null, "uuid");

                        serializer.endTag(null, "Profile");
                    }
                }
            }catch (Exception e) {
                Logger8.error(TAG, "exception:"+e);
            }finally{
                if(cursor != null){
                    // Closing in finally releases the cursor even when serialization fails partway
                    // through.
                    cursor.close();
                }
            }
            // Runs even after a row-reading failure, so the body stays well formed with a possibly
            // shorter list.
            serializer.endTag(null, "Profilelist");

            endDocument();

        } catch (Exception e) {
            Logger8.error(TAG,"exception:"+e);
            return null;
        }
        Logger8.info("GetPolicyListRequest",writer.toString());
        return writer.toString();
    }
}
