/*
 * Holds a file path together with its media id model; both are final and marked @Expose, so Gson
 * configured to require that annotation serializes both.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.RecordMediaIdModel;
import com.google.gson.annotations.Expose;

public class MediaRecord {
    @Expose
    private final String path;
    @Expose
    private final RecordMediaIdModel mediaIdModel;

    public MediaRecord(String path, RecordMediaIdModel model) {
        this.path = path;
        this.mediaIdModel = model;
    }

    public String getPath() {
        return path;
    }

    public RecordMediaIdModel getModel() {
        return mediaIdModel;
    }
}
