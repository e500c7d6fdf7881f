package unnamed;

import android.content.ContentValues;

/** The values a request to the EMM server carries (written into the request body by its request class). */
public class RequestParams2 {
    public ContentValues values = new ContentValues();

    public RequestParams2() {
    }

    public RequestParams2(ContentValues values) {
        this.values = values != null ? values : new ContentValues();
    }
}
