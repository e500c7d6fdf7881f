package unnamed;

import android.content.ContentValues;

/** The values a request to the EMM server carries (written into the request body by its request class). */
public class RequestParams2 {
    public ContentValues values = new ContentValues();
}
