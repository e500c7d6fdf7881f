package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 接收新的曝光接口
 */
public interface ExposureHandler {

    @Nullable
    String getKey();

    @NonNull
    ExposureTarget onExposure(@NonNull ExposureInfo info);

}
