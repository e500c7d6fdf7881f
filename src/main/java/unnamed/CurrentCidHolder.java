package unnamed;

/**
 * The one conversation of the list that shows the title tip (the first unauthenticated campus
 * conversation), so the tip bubble appears once.
 */
public class CurrentCidHolder {

    private static final CurrentCidHolder INSTANCE = new CurrentCidHolder();

    private volatile String cid;

    public static CurrentCidHolder getInstance() {
        return INSTANCE;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
