/*
 * Plain holder of three device identifier strings; each starts as an empty string rather than
 * null, and only classes in this package can change them.
 */
package unnamed;

public class DeviceInfo2 {
    private String imei = "";
    private String imsi = "";
    private String utdid = "";

    public String getImei() {

        return imei;
    }

    void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    void setImsi(String imsi) {
        this.imsi = imsi;
    }

    void setUtdid(String utdid) {
        this.utdid = utdid;
    }
}
