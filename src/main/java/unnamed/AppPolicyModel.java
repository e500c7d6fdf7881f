package unnamed;

/** An APN pushed in a Samsung (Knox) policy. */
public class AppPolicyModel {
    public String name;
    public String apn;
    public int authType;
    public String mcc;
    public String mnc;
    public String mmsPort;
    public String mmsProxy;
    public String mmsc;
    public String password;
    public int port;
    public String proxy;
    public String server;
    public String type;
    public String user;
}
