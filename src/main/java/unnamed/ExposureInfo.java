package unnamed;

public class ExposureInfo {

    /** 曝光时间 */
    public final long exposureTime;

    public ExposureInfo(long exposureTime) {
        this.exposureTime = exposureTime;
    }

}
