package unnamed;

/**
 * 坐标点.
 */
public final class GeoPoint {

    /**
     * 纬度.
     */
    public double latitude;
    /**
     * 经度.
     */
    public double longitude;

}
