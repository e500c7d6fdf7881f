/*
 * Reads a display name from the first row of whatever a content URI returns. It tries the column
 * "_display_name" first and falls back to "display_name" when that is missing or empty; on any
 * failure it returns null rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ContactNameResolver {
    public static String queryContactName(Context context, Uri contactData){
        String displayName = null;
        if(context!=null && contactData!=null) {
            Cursor data = null;
            try {
                // A null projection asks for every column, so either name column may be present.
                data = context.getContentResolver().query(contactData, null, null, null, null);
                if (data != null && data.moveToFirst()){
                    try {
                        // getColumnIndexOrThrow throws when the column is absent; the inner catch
                        // keeps that from skipping the fallback below.
                        displayName = data.getString(data.getColumnIndexOrThrow("_display_name"));
                    }catch (Exception ex2){
                        ex2.printStackTrace();
                    }
                    // The fallback also runs when the first column exists but holds an empty or
                    // null value.
                    if (TextUtils.isEmpty(displayName)) {
                        try {
                            displayName = data.getString(data.getColumnIndexOrThrow("display_name"));
                        }catch (Exception ex3){
                            ex3.printStackTrace();
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The cursor is closed on every path, including a query that throws after it was
                // assigned.
                if (data != null) {
                    data.close();
                }
            }
        }
        // Null when context or URI is null, the cursor is null or empty, or neither column gives a
        // value.
        return displayName;
    }
}
