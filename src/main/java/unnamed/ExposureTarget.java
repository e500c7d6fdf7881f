package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 代码捕获的曝光的上报信息
 */
public class ExposureTarget {

    /** 页面名称*/
    @NonNull
    public final String page;

    /** 事件key */
    @Nullable
    public final String key;

    public ExposureTarget(@NonNull String page, @Nullable String key) {
        this(page, key, null);
    }

    public ExposureTarget(@NonNull String page, @Nullable String key, @Nullable Map<String, String> args) {
        this.page = page;
        this.key = key;
        this.args = args;
    }

    @Nullable
    public Map<String, String> args;

}
